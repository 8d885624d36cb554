/*
 * Draws a pointer image over the view and turns touch gestures into remote mouse actions reported
 * through AsusCursorListener. Every touch goes to two detectors. The single-finger GestureDetector
 * drives CursorGestureListener, which drags the pointer by translating the image matrix and
 * reports clicks. The DoubleGestureDetector drives DoubleGestureListener, which turns two-finger
 * vertical motion into scroll steps and reports double clicks. This class only ever puts
 * translations into the matrix, so mapping the origin through it yields the pointer's top-left
 * corner, which is the position every callback reports. The flags moveEnabled, longPressed and
 * zoomMoving are shared by the touch entry point and both listeners, and a listener must be set
 * before any gesture arrives.
 */
package com.teltario.linktomyasus.zenanywhere.RDP.presentation;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.teltario.linktomyasus.zenanywhere.RDP.utils.DoubleGestureDetector;
import com.teltario.linktomyasus.zenanywhere.RDP.utils.GestureDetector;
import com.teltario.linktomyasus.zenanywhere.utils.Logger;

import unnamed.StringDecoder;

public class AsusCursorView extends ImageView {
    /**
     * Null until setCursorPointerListener is called; every callback below dereferences it without
     * a check, so a gesture arriving earlier throws.
     */
    public AsusCursorListener cursorListener = null;
    public GestureDetector gestureDetector;
    public DoubleGestureDetector doubleGestureDetector;
    /**
     * Only translations are applied to it here, so its translation is the pointer image's top-left
     * corner in view coordinates.
     */
    public Matrix matrix;
    /**
     * Sized once from the drawable's intrinsic size; onLayout uses its width and height to keep
     * the whole image inside the view.
     */
    public RectF imageBounds;
    // Bounds for the pointer position while dragging
    public int viewWidth;
    /**
     * Neither bound is assigned in this class; while one is still 0, onScroll pins the pointer to
     * 0 on that axis.
     */
    public int viewHeight;
    /**
     * While true, onTouchEvent drops every event before either detector sees it.
     */
    public boolean zoomMoving = false;
    public boolean moveEnabled = false;
    public boolean longPressed = false;

    static {
        StringDecoder.decode(1040014880047844614L);
    }

    public interface AsusCursorListener {
        void onMouseButton(int x, int y, boolean pressed);

        void onDoubleClick(int x, int y, boolean pressed);

        void onVerticalScroll(boolean up);

        void onMove(int x, int y);
    }

    public AsusCursorView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AsusCursorView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr, 0);

        gestureDetector = new GestureDetector(context, new CursorGestureListener());
        doubleGestureDetector = new DoubleGestureDetector(context, new DoubleGestureListener());
        matrix = new Matrix();

        setScaleType(ScaleType.MATRIX);
        setImageMatrix(matrix);

        // getDrawable() is read during construction, so the image must already be supplied through
        // the layout attributes handled by the super constructor; otherwise this line throws.
        imageBounds = new RectF(0, 0, getDrawable().getIntrinsicWidth(), getDrawable().getIntrinsicHeight());
    }

    public int getPointerHeight() {
        return getDrawable().getIntrinsicHeight();
    }

    public float[] getPointerPosition() {
        float[] pointerPosition = new float[2];
        // Maps the origin (0, 0); after setTranslate(40, 120) the result is {40, 120}.
        matrix.mapPoints(pointerPosition);
        return pointerPosition;
    }

    public int getPointerWidth() {
        return getDrawable().getIntrinsicWidth();
    }

    @Override
    public final void onLayout(boolean changed, int left, int top, int right, int bottom) {
        if (changed) {
            float width = right - left;
            float height = bottom - top;

            // Keep the pointer image inside the new view bounds
            float[] f = new float[2];
            matrix.mapPoints(f);
            // Caps x at the width minus the image width: in a 1080-wide view with a 48-wide image,
            // 1050 becomes 1032. The lower bound is checked afterwards, so in a view narrower than
            // the image x ends at 0.
            if (f[0] > width - imageBounds.width())
                f[0] = width - imageBounds.width();

            if (f[0] < 0)
                f[0] = 0;

            if (f[1] > height - imageBounds.height())
                f[1] = height - imageBounds.height();

            if (f[1] < 0)
                f[1] = 0;

            // Replaces the whole matrix with the clamped translation and pushes it to the view so
            // the image is redrawn there.
            matrix.setTranslate(f[0], f[1]);
            setImageMatrix(matrix);
        }
    }

    @Override
    public final boolean onTouchEvent(MotionEvent event) {
        if (zoomMoving)
            return false;

        boolean result = gestureDetector.handleTouchEvent(event);

        // The non-short-circuit | makes the double detector see each event even when the first
        // detector consumed it; with || it would be skipped.
        return doubleGestureDetector.handleTouchEvent(event) | result;
    }

    public final class CursorGestureListener extends GestureDetector.GestureListener {
        public MotionEvent lastEvent = null;
        public boolean doubleTapPending = false;

        /**
         * Movement applied on each axis by the latest onScroll, reset to 0 on an axis that hit a
         * bound.
         */
        public int deltaX = 0;
        public int deltaY = 0;

        public final AsusCursorView getView() {
            return AsusCursorView.this;
        }

        @Override
        public final void onDown(MotionEvent e) {
            // Kept as a copy because the dispatched event may be reused after this call; the copy
            // is recycled in onScroll or onDragCancel.
            lastEvent = MotionEvent.obtain(e);
            moveEnabled = true;
        }

        @Override
        public final boolean onScroll(MotionEvent e2) {
            if (!moveEnabled)
                return false;

            // Deltas are taken against the previous event and truncated to int. A 2.7 px move
            // applies 2, and because lastEvent is replaced below, the 0.7 is not carried over. A
            // lastEvent from onDown is required here.
            deltaX = (int) (e2.getX() - lastEvent.getX());
            deltaY = (int) (e2.getY() - lastEvent.getY());

            matrix.postTranslate(deltaX, deltaY);
            setImageMatrix(matrix);

            float[] pointerPosition = getPointerPosition();

            lastEvent.recycle();
            lastEvent = MotionEvent.obtain(e2);

            // Clamp the pointer to the allowed area and drop the movement on that axis
            if (pointerPosition[0] > viewWidth) {
                deltaX = 0;
                pointerPosition[0] = viewWidth;
                matrix.setTranslate(pointerPosition[0], pointerPosition[1]);
            } else if (pointerPosition[0] < 0) {
                deltaX = 0;
                pointerPosition[0] = 0;
                matrix.setTranslate(pointerPosition[0], pointerPosition[1]);
            }

            if (pointerPosition[1] > viewHeight) {
                deltaY = 0;
                pointerPosition[1] = viewHeight;
                matrix.setTranslate(pointerPosition[0], pointerPosition[1]);
            } else if (pointerPosition[1] < 0) {
                deltaY = 0;
                pointerPosition[1] = 0;
                matrix.setTranslate(pointerPosition[0], pointerPosition[1]);
            }

            // The matrix is set to the checked position, so the drawn pointer matches the one
            // reported below.
            matrix.setTranslate(pointerPosition[0], pointerPosition[1]);
            setImageMatrix(matrix);

            cursorListener.onMove((int) pointerPosition[0], (int) pointerPosition[1]);

            // Returns false even though the move was applied and reported.
            return false;
        }

        @Override
        public final void onDragEnd() {
            Logger.logDebug(StringDecoder.decode(1040015588717448454L), StringDecoder.decode(1040015524292939014L));
            // Clearing longPressed here lets onSingleTapConfirmed send clicks again.
            moveEnabled = false;
            longPressed = false;

            float[] f = getPointerPosition();
            // Only when onDoubleTap set the flag, a double tap held into a drag, is a button
            // release sent at the final pointer position.
            if (doubleTapPending) {
                cursorListener.onMouseButton((int) f[0], (int) f[1], false);
                doubleTapPending = false;
            }
        }

        @Override
        public final void onDragStart() {
            Logger.logDebug(StringDecoder.decode(1040015751926205702L), StringDecoder.decode(1040015687501696262L));
            moveEnabled = true;
            longPressed = true;

            float[] f = getPointerPosition();
            // For a double-tap drag, passes this listener and the start position to
            // DelayedPointerRunnable after 200 ms, on the Handler of the calling thread's looper.
            if (doubleTapPending)
                new Handler().postDelayed(new DelayedPointerRunnable(this, f), 200L);
        }

        @Override
        public final void onLongPress(MotionEvent e) {
        }

        @Override
        public final void onDragCancel() {
            // Guarded by lastEvent, so a second cancel, or one before any onDown, leaves
            // moveEnabled and doubleTapPending untouched.
            if (lastEvent != null) {
                lastEvent.recycle();
                lastEvent = null;
                moveEnabled = false;
                doubleTapPending = false;
            }
        }

        @Override
        public final boolean onSingleTapConfirmed() {
            Logger.logDebug(StringDecoder.decode(1040015292364705030L), StringDecoder.decode(1040015227940195590L));

            // No click is sent while a long-press drag is marked.
            if (!longPressed) {
                float[] f = getPointerPosition();
                cursorListener.onMouseButton((int) f[0], (int) f[1], true);
                cursorListener.onMouseButton((int) f[0], (int) f[1], false);
            }

            return true;
        }

        @Override
        public final void onSingleTapUp(MotionEvent e) {
            Logger.logDebug(StringDecoder.decode(1040015159220718854L),
                    StringDecoder.decode(1040015094796209414L) + e + StringDecoder.decode(1040014961652223238L) + e.getButtonState());

            // A plain tap drops a pending double-tap drag so onDragEnd sends no release.
            doubleTapPending = false;

            float[] f = getPointerPosition();
            // A press followed by a release at the same point forms one click.
            cursorListener.onMouseButton((int) f[0], (int) f[1], true);
            cursorListener.onMouseButton((int) f[0], (int) f[1], false);
        }

        @Override
        public final void onDoubleTap(MotionEvent e) {
            Logger.logDebug(StringDecoder.decode(1040015416918756614L), StringDecoder.decode(1040015352494247174L));
            moveEnabled = true;
            // Arms dragging and the release that onDragEnd sends.
            doubleTapPending = true;
        }

        @Override
        public final void onDoubleTapEvent(MotionEvent e) {
            Logger.logDebug(StringDecoder.decode(1040015897955093766L), StringDecoder.decode(1040015833530584326L));
        }

        @Override
        public final void onFlingEnd() {
        }

        @Override
        public final void onShowPress() {
            Logger.logDebug(StringDecoder.decode(1040016035394047238L), StringDecoder.decode(1040015970969537798L));
        }
    }

    public final class DoubleGestureListener implements DoubleGestureDetector.OnDoubleGestureListener {
        public MotionEvent lastEvent = null;

        @Override
        public final void onDoubleGestureStart(MotionEvent event2) {
            Logger.logDebug(StringDecoder.decode(1040016658164305158L), StringDecoder.decode(1040016593739795718L));
            // Fixed reference point for the whole two-finger gesture; single-finger moving is
            // turned off meanwhile.
            lastEvent = MotionEvent.obtain(event2);
            moveEnabled = false;
        }

        @Override
        public final void onDoubleGestureScroll(MotionEvent event2) {
            Logger.logDebug(StringDecoder.decode(1040016366106529030L), StringDecoder.decode(1040016301682019590L));
            // dY is measured from the gesture's start point, which is never updated, so every
            // scroll callback sends another step while the fingers stay more than 15 px from that
            // point. Starting at y 300: 320 sends up=true, 280 sends false, 310 sends nothing.
            float dY = event2.getY() - lastEvent.getY();
            if (dY > 15.0f)
                cursorListener.onVerticalScroll(true);
            else if (dY < -15.0f)
                cursorListener.onVerticalScroll(false);
        }

        @Override
        public final void onDoubleGestureEnd() {
            Logger.logDebug(StringDecoder.decode(1040016507840449798L), StringDecoder.decode(1040016443415940358L));
        }

        @Override
        public final void onDoubleTapClick() {
            Logger.logDebug(StringDecoder.decode(1040016207192739078L), StringDecoder.decode(1040016142768229638L));

            float[] f = getPointerPosition();
            // A press and release pair at the pointer's current top-left corner.
            cursorListener.onDoubleClick((int) f[0], (int) f[1], true);
            cursorListener.onDoubleClick((int) f[0], (int) f[1], false);
        }
    }

    public void setCursorPointerListener(AsusCursorListener listener) {
        this.cursorListener = listener;
    }

    public void setScaleGestureDetector(ScaleGestureDetector scaleGestureDetector) {
        // Stored directly in the double detector's public field.
        doubleGestureDetector.scaleGestureDetector = scaleGestureDetector;
    }

    public void setZoomMovingBtnClick(boolean isZoomBtnPress) {
        // While true, onTouchEvent ignores all touches, so neither dragging nor clicks are
        // reported.
        zoomMoving = isZoomBtnPress;
    }
}
