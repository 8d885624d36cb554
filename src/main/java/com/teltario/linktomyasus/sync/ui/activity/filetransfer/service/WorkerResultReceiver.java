package com.teltario.linktomyasus.sync.ui.activity.filetransfer.service;

import android.os.Bundle;
import android.os.Handler;
import android.os.ResultReceiver;

/**
 * Both methods are empty, so results sent to this receiver are dropped.
 */
public class WorkerResultReceiver extends ResultReceiver {

    public interface Receiver {
    }

    protected WorkerResultReceiver() {
        // Passes a null Handler to the superclass constructor, so results are delivered on the sender's thread.
        super((Handler) null);
    }

    @Override
    public final void onReceiveResult(int resultCode, Bundle resultData) {
    }
}
