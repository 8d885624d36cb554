/*
 * Turns a start intent's "clientId" and "payload" extras into onReceiveClientId and
 * onReceiveMessageData calls, then stops the service; nothing here calls the other callbacks.
 */
package com.igexin.sdk;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import com.igexin.sdk.message.GTCmdMessage;
import com.igexin.sdk.message.GTNotificationMessage;
import com.igexin.sdk.message.GTTransmitMessage;

/**
 * STAND-IN for the Getui push SDK's callback service. A pass-through message arrives as an Intent
 * with extras "messageId" and "payload" (bytes); a client id with "clientId".
 */
public abstract class GTIntentService extends Service {

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null) {
            if (intent.hasExtra("clientId")) {
                onReceiveClientId(this, intent.getStringExtra("clientId"));
            }
            if (intent.hasExtra("payload")) {
                onReceiveMessageData(this, new GTTransmitMessage(intent.getStringExtra("messageId"),
                        intent.getByteArrayExtra("payload")));
            }
        }
        stopSelf(startId);
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    public abstract void onReceiveServicePid(Context context, int pid);

    public abstract void onReceiveClientId(Context context, String clientId);

    public abstract void onReceiveMessageData(Context context, GTTransmitMessage message);

    public abstract void onReceiveOnlineState(Context context, boolean online);

    public abstract void onReceiveCommandResult(Context context, GTCmdMessage message);

    public abstract void onNotificationMessageArrived(Context context, GTNotificationMessage message);

    public abstract void onNotificationMessageClicked(Context context, GTNotificationMessage message);
}
