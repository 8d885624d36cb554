package com.teltario.linktomyasus.zenanywhere.proart.utlis;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;

import com.teltario.syncv2.R;
import com.igexin.sdk.GTIntentService;
import com.igexin.sdk.message.GTCmdMessage;
import com.igexin.sdk.message.GTNotificationMessage;
import com.igexin.sdk.message.GTTransmitMessage;

import java.net.URLDecoder;

import org.json.JSONObject;

import unnamed.ExpandedTextStyle;
import unnamed.Logger;
import unnamed.NotificationBuilder;
import unnamed.PushInfoManager;
import unnamed.VerifyInfoStore;

/**
 * Handles push SDK callbacks; only transmitted payloads can post a notification, the rest are just
 * logged.
 */
public class GetuiPushReceiver extends GTIntentService {

    @Override
    public void onReceiveServicePid(Context context, int pid) {
        Logger.debug("GetuiPushReceiver", "onReceiveServicePid = " + pid);
    }

    @Override
    public void onReceiveClientId(Context context, String clientid) {
        Logger.debug("GetuiPushReceiver", "onReceiveClientId = " + clientid);
    }

    @Override
    public void onReceiveMessageData(Context context, GTTransmitMessage msg) {
        Logger.debug("GetuiPushReceiver", "onReceiveMessageData getMessageId = " + msg.getMessageId());

        byte[] pay = msg.getPayload();
        if (pay != null) {
            // Decodes with the platform default charset, while title and text are URL-decoded
            // later as UTF-8.
            String content = new String(pay);
            Logger.debug("GetuiPushReceiver", "onReceiveMessageData content = " + content);

            String title = "";
            String message = "";
            String verify = "";
            try {
                JSONObject contentJSON = new JSONObject(content);
                // Both "data" and "data.content" are reparsed from their string form, so each may
                // arrive as an object or as a JSON-encoded string; a missing key throws and drops
                // the message.
                JSONObject dataJSON = new JSONObject(contentJSON.get("data").toString());
                JSONObject innerContentJSON = new JSONObject(dataJSON.get("content").toString());

                // verify the message data
                PushInfoManager pushInfoManager = PushInfoManager.getInstance(getApplicationContext());
                // Verification covers the whole outer object and runs before the feature checks,
                // so an unverified message never reaches either branch.
                if (!pushInfoManager.isMessageDataVerify(contentJSON)) {
                    Logger.error("GetuiPushReceiver", "isMessageDataVerify failed");
                    return;
                }

                // This feature only carries a version check and never posts a notification.
                if (contentJSON.getString("Feature").equals("c8299176-0ba3-4973-aabc-d178bc47c565")) {
                    String androidVer = contentJSON.getString("AndroidVersion");
                    PushInfoManager.getInstance(getApplicationContext()).checkAndroidVersion(androidVer);
                    return;
                } else if (contentJSON.getString("Feature").equals("498fdf85-a38c-46c2-90f1-587daee67ba1")) {
                    title = innerContentJSON.getString("title");
                    message = innerContentJSON.getString("content");
                    String dateTime = innerContentJSON.getString("dateTime");
                    verify = innerContentJSON.getString("verify");

                    Logger.info("GetuiPushReceiver", "onReceiveMessageData title = " + title +
                            ", message = " + message +
                            ", dateTime = " + dateTime +
                            ", verify = " + verify);
                }
            } catch (Exception e) {
                Logger.debug("GetuiPushReceiver", "onReceiveMessageData failed:", e);
                return;
            }

            // Any feature other than the notification one leaves verify empty and is dropped here,
            // as is a token that differs from the stored one.
            if (verify.isEmpty() || !verify.equals(VerifyInfoStore.getVerifyInfo())) {
                Logger.error("GetuiPushReceiver", "Verify info not compare, pass this message");
                return;
            }

            NotificationManager notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);

            try {
                NotificationChannel notificationChannelHigh = new NotificationChannel("Anywhere_ProArt_Notification_Channel_Id", "ProArt", NotificationManager.IMPORTANCE_HIGH);
                notificationManager.createNotificationChannel(notificationChannelHigh);

                NotificationBuilder notificationBuilder = new NotificationBuilder(this, "Anywhere_ProArt_Notification_Channel_Id");
                notificationBuilder.notification.icon = R.drawable.asus_launcher;
                notificationBuilder
                        .setTitle(URLDecoder.decode(title, "UTF-8"))
                        .setText(URLDecoder.decode(message, "UTF-8"))
                        .setAutoCancel(true);

                ExpandedTextStyle bigStyle = new ExpandedTextStyle();
                bigStyle.setText(URLDecoder.decode(message, "UTF-8"));
                notificationBuilder.setStyle(bigStyle);

                // The product of two casts can overflow and may be negative or repeat; the ID only
                // needs to differ between posts so one notification does not replace another.
                notificationManager.notify((int) System.currentTimeMillis() *
                                (int) (Math.random() * 999 + 1),
                        notificationBuilder.build());
            } catch (Exception e) {
                Logger.debug("GetuiPushReceiver", "NotificationCompat failed:", e);
            }
        }
    }

    @Override
    public void onReceiveOnlineState(Context context, boolean online) {
        Logger.debug("GetuiPushReceiver", "onReceiveOnlineState = " + online);
    }

    @Override
    public void onReceiveCommandResult(Context context, GTCmdMessage cmdMessage) {
        Logger.debug("GetuiPushReceiver", "onReceiveCommandResult = " + cmdMessage.toString());
    }

    @Override
    public void onNotificationMessageArrived(Context context, GTNotificationMessage msg) {
        Logger.debug("GetuiPushReceiver", "onNotificationMessageArrived" + msg.getContent());
    }

    @Override
    public void onNotificationMessageClicked(Context context, GTNotificationMessage msg) {
        Logger.debug("GetuiPushReceiver", "onNotificationMessageClicked");
    }
}
