/*
 * Starts CoordinatorBackgroundService once the device finishes booting, after logging the received
 * action.
 */
package com.teltario.linktomyasus.sync.coordination;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import unnamed.MessageBuilder;

public class BootUpReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        MessageBuilder.start("onReceive, intent.getAction").append(intent.getAction()).toString();
        try {
            // The constant is the receiver of equals, so a null action is simply a mismatch.
            if ("android.intent.action.BOOT_COMPLETED".equals(intent.getAction())) {
                Intent i = new Intent(context, CoordinatorBackgroundService.class);
                context.startService(i);
            }
        } catch (Exception e) {
            MessageBuilder.appendException(e, MessageBuilder.start("onReceive, Exception: "));
        }
    }
}
