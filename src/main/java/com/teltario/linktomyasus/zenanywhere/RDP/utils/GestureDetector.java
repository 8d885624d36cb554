/*
 * Wraps the platform android.view.GestureDetector, forwards its callbacks to a GestureListener and
 * adds a drag state on top. A long press or a double tap arms the drag, the first scroll after
 * that reports onDragStart once, and the ACTION_UP that follows reports onDragEnd.
 * handleTouchEvent must receive every event of the stream, because it resets both drag flags on
 * ACTION_UP and ACTION_CANCEL after the platform detector has seen that event.
 */
package com.teltario.linktomyasus.zenanywhere.RDP.utils;

import android.content.Context;
import android.view.MotionEvent;

/**
 * One-finger gestures of the remote-desktop pointer: down, scroll, taps, double tap, long press,
 * and a drag that starts when the finger moves after a long press or a double tap and ends when
 * it lifts. Built on the platform gesture detector.
 */
public class GestureDetector {

    /** The callbacks; each does nothing unless overridden. */
    public abstract static class GestureListener {
        public void onDown(MotionEvent e) {
        }

        public boolean onScroll(MotionEvent e2) {
            return false;
        }

        public void onDragStart() {
        }

        public void onDragEnd() {
        }

        public void onDragCancel() {
        }

        public void onLongPress(MotionEvent e) {
        }

        public boolean onSingleTapConfirmed() {
            return false;
        }

        public void onSingleTapUp(MotionEvent e) {
        }

        public void onDoubleTap(MotionEvent e) {
        }

        public void onDoubleTapEvent(MotionEvent e) {
        }

        public void onFlingEnd() {
        }

        public void onShowPress() {
        }
    }

    private final GestureListener listener;
    private final android.view.GestureDetector detector;
    /**
     * dragArmed is set by a long press or a double tap; dragging is set by the first scroll after
     * that. ACTION_UP and ACTION_CANCEL clear both.
     */
    private boolean dragArmed;
    private boolean dragging;

    public GestureDetector(Context context, final GestureListener listener) {
        this.listener = listener;
        this.detector = new android.view.GestureDetector(context, new android.view.GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                listener.onDown(e);
                // Returning true marks the down as handled, so handleTouchEvent reports it as
                // consumed.
                return true;
            }

            @Override
            public void onShowPress(MotionEvent e) {
                listener.onShowPress();
            }

            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                listener.onSingleTapUp(e);
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                // Only the first scroll after arming starts the drag. Scrolls without a prior long
                // press or double tap stay plain scrolls.
                if (dragArmed && !dragging) {
                    dragging = true;
                    listener.onDragStart();
                }
                // Only the current event is passed on, and the listener's answer becomes the
                // platform detector's result for this scroll.
                return listener.onScroll(e2);
            }

            @Override
            public void onLongPress(MotionEvent e) {
                // Arms the drag, so a finger that moves after the long press drags instead of
                // scrolling.
                dragArmed = true;
                listener.onLongPress(e);
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                // A fling is reported only as the end of motion; the velocities are dropped.
                listener.onFlingEnd();
                return false;
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                return listener.onSingleTapConfirmed();
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                // Arms the drag as well, so a second tap that is held and moved becomes a drag.
                dragArmed = true;
                listener.onDoubleTap(e);
                return true;
            }

            @Override
            public boolean onDoubleTapEvent(MotionEvent e) {
                listener.onDoubleTapEvent(e);
                // Returns false, so the events inside the double tap are not marked as handled by
                // this callback.
                return false;
            }
        });
    }

    public boolean handleTouchEvent(MotionEvent event) {
        // The platform detector runs first, so its callbacks for the lift (single tap up, fling)
        // fire before the drag ends and the flags are cleared.
        boolean handled = detector.onTouchEvent(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_UP:
                // onDragEnd fires only when a drag really started. A long press lifted without
                // moving only clears the flags.
                if (dragging) {
                    listener.onDragEnd();
                }
                dragging = false;
                dragArmed = false;
                break;
            case MotionEvent.ACTION_CANCEL:
                // Unlike the lift, a cancel always calls onDragCancel, even when no drag was armed
                // or running.
                listener.onDragCancel();
                dragging = false;
                dragArmed = false;
                break;
            default:
                break;
        }
        return handled;
    }
}
