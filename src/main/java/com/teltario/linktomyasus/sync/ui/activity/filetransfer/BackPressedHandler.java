package com.teltario.linktomyasus.sync.ui.activity.filetransfer;

/**
 * Back key of SendProgressActivity: leaves the progress screen the same way its toolbar back
 * button does; the transfer itself goes on.
 */
public final class BackPressedHandler {
    public final SendProgressActivity activity;

    public BackPressedHandler(SendProgressActivity activity) {
        this.activity = activity;
    }

    public final void handle() {
        activity.exitActivity();
    }
}
