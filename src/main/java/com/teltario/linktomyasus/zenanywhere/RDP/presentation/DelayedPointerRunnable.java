package com.teltario.linktomyasus.zenanywhere.RDP.presentation;

/** Presses the left button where a drag began (after a double tap), a moment after the drag starts. */
public final class DelayedPointerRunnable implements Runnable {
    private final AsusCursorView.CursorGestureListener listener;
    private final float[] position;

    public DelayedPointerRunnable(AsusCursorView.CursorGestureListener listener, float[] position) {
        this.listener = listener;
        this.position = position;
    }

    @Override
    public void run() {
        AsusCursorView view = listener.getView();
        if (view.cursorListener != null && listener.doubleTapPending) {
            view.cursorListener.onMouseButton((int) position[0], (int) position[1], true);
        }
    }
}
