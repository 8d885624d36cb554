/*
 * Tracks one two-finger gesture at a time from the raw touch stream: a second finger going down
 * starts it, moves with two or more pointers report scrolls, and the first lift or a cancel ends
 * it. A gesture counts as a tap only when it ends within TAP_TIMEOUT_MS of its start and the first
 * pointer's Y never drifted past the platform touch slop. Each event goes first to
 * scaleGestureDetector when one is set, so a pinch can share the stream with the scroll.
 */
package com.teltario.linktomyasus.zenanywhere.RDP.utils;

import android.content.Context;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.ViewConfiguration;

/**
 * Two-finger gestures of the remote-desktop pointer: a scroll while two fingers move, and a
 * two-finger tap (both lifted quickly without moving). A pinch detector, when set, sees the same
 * events.
 */
public class DoubleGestureDetector {

    /**
     * Per gesture the callbacks run in this order: start, any number of scrolls, onDoubleTapClick
     * if it was a tap, then end.
     */
    public interface OnDoubleGestureListener {
        void onDoubleGestureStart(MotionEvent event);

        void onDoubleGestureScroll(MotionEvent event);

        void onDoubleGestureEnd();

        void onDoubleTapClick();
    }

    /**
     * Measured in event time: an end 249 ms after the second finger went down is still a tap, one
     * at 250 ms is not.
     */
    private static final long TAP_TIMEOUT_MS = 250;

    public ScaleGestureDetector scaleGestureDetector;
    private final OnDoubleGestureListener listener;
    private final int touchSlop;
    /**
     * active is true only between the start and the end of a gesture; moved latches once the slop
     * is passed and is reset only by a new start.
     */
    private boolean active;
    private boolean moved;
    private long startTime;
    /**
     * event.getY() is the Y of pointer index 0, so the drift test follows the first finger only.
     */
    private float startY;

    public DoubleGestureDetector(Context context, OnDoubleGestureListener listener) {
        this.listener = listener;
        this.touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    /**
     * Returns true while a gesture runs and for the event that ends it, and false otherwise.
     */
    public boolean handleTouchEvent(MotionEvent event) {
        if (scaleGestureDetector != null) {
            scaleGestureDetector.onTouchEvent(event);
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_POINTER_DOWN:
                // Only exactly two pointers start a gesture, so a third finger going down does not
                // restart one.
                if (event.getPointerCount() == 2) {
                    active = true;
                    moved = false;
                    startTime = event.getEventTime();
                    startY = event.getY();
                    listener.onDoubleGestureStart(event);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (active && event.getPointerCount() >= 2) {
                    // Only vertical drift counts: with a slop of 24 px and startY 100, a move to Y
                    // 130 marks the gesture as moved.
                    if (Math.abs(event.getY() - startY) > touchSlop) {
                        moved = true;
                    }
                    listener.onDoubleGestureScroll(event);
                }
                break;
            case MotionEvent.ACTION_POINTER_UP:
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Any first lift ends the gesture; moves of the finger still down are then ignored
                // because active is false.
                if (active) {
                    active = false;
                    // A cancel never produces a tap click, even when quick and still.
                    if (!moved && event.getActionMasked() != MotionEvent.ACTION_CANCEL
                            && event.getEventTime() - startTime < TAP_TIMEOUT_MS) {
                        listener.onDoubleTapClick();
                    }
                    listener.onDoubleGestureEnd();
                    return true;
                }
                break;
            default:
                break;
        }
        return active;
    }
}
