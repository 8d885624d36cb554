package com.teltario.linktomyasus.sync.ui.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import unnamed.Logger;

/**
 * The hub's receiver for the system status broadcast it registers in onCreate; it logs what arrives.
 */
public final class StatusReceiver extends BroadcastReceiver {
    public static final String TAG = "StatusReceiver";

    @Override
    public final void onReceive(Context context, Intent intent) {
        Logger.debug(TAG, "status: " + (intent == null ? null : intent.getAction()));
    }
}
