package com.teltario.linktomyasus.sync.ui.activity.filetransfer.service;

import android.os.Bundle;
import android.os.Parcel;
import android.os.ResultReceiver;

/**
 * Both methods are empty, so results sent to this receiver are dropped.
 */
public class WorkerResultReceiver extends ResultReceiver {

    public interface Receiver {
    }

    protected WorkerResultReceiver() {
        // Passes a null Parcel to the superclass constructor.
        super((Parcel) null);
    }

    @Override
    public final void onReceiveResult(int resultCode, Bundle resultData) {
    }
}
