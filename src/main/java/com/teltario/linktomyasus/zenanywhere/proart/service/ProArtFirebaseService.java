/*
 * Handles Firebase push messages and token refreshes for the ProArt feature. onMessageReceived
 * reads one JSON string from the message data and drops it unless UpdateManager.isValid accepts
 * it. An accepted payload either hands a version to UpdateManager, or, as a notification payload,
 * supplies a title, content, image and alert key. A high-importance notification is posted only
 * when that alert key equals the Base64 SHA-512 of the four UserInfo key parts; every other path
 * ends in a log. onNewToken stores the new token in UserInfo and forwards it to ProArtManager only
 * once UserInfo.phoneToken is set.
 */
package com.teltario.linktomyasus.zenanywhere.proart.service;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.util.Base64;

import com.teltario.linktomyasus.ProtoDataProArt;
import com.teltario.linktomyasus.zenanywhere.utils.UserInfo;
import com.teltario.syncv2.R;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

import org.json.JSONObject;

import unnamed.BigTextStyle;
import unnamed.Logger;
import unnamed.NotificationBuilder;
import unnamed.PermissionUtils;
import unnamed.ProArtManager;
import unnamed.StringDecryptor;
import unnamed.UpdateManager;

public class ProArtFirebaseService extends FirebaseMessagingService {
    /** The digest of the notification check: the push's alert key is Base64 of it. */
    public static final String DIGEST = "SHA-512";

    static {
        // Runs once when the class is loaded; the returned value is not kept.
        StringDecryptor.decrypt(8961317828029600528L);
    }

    //接收到 Firebase 訊息推送
    @Override
    public void onMessageReceived(RemoteMessage message) {
        String messageId = message.getMessageId();
        Logger.info(StringDecryptor.decrypt(8961321560356180752L), StringDecryptor.decrypt(8961321465866900240L)
                + messageId);
        Logger.debug(StringDecryptor.decrypt(8961321319838012176L), StringDecryptor.decrypt(8961321225348731664L) + message.getData().toString());
        Logger.debug(StringDecryptor.decrypt(8961321156629254928L),
                StringDecryptor.decrypt(8961321062139974416L) + (String) message.getData().get(StringDecryptor.decrypt(8961320941880890128L)));

        // The whole payload arrives as one JSON string under a single data key. If that key is
        // absent the value is null, the JSONObject constructor below throws, and the catch turns
        // this into a logged return.
        String inputString = (String) message.getData().get(StringDecryptor.decrypt(8961320907521151760L));

        // These keep their StringDecryptor defaults unless the notification branch below
        // overwrites them, so alertclick alone decides later whether anything is shown.
        String title = StringDecryptor.decrypt(8961320873161413392L);
        String content = StringDecryptor.decrypt(8961320868866446096L);
        String img = StringDecryptor.decrypt(8961320864571478800L);
        String alertclick = StringDecryptor.decrypt(8961320860276511504L);

        try
        {   JSONObject obj = new JSONObject(inputString);

            //先驗證推播資料是否可信
            if(false==UpdateManager.getInstance(getApplicationContext()).isValid(obj))
            {
                Logger.warning(StringDecryptor.decrypt(8961319898203837200L), StringDecryptor.decrypt(8961319803714556688L));
                return;
            }

            // Update payload: this block returns whether or not the version is newer, so an update
            // message never produces a notification.
            if(obj.getString(StringDecryptor.decrypt(8961320855981544208L)).equals(StringDecryptor.decrypt(8961320821621805840L))) {
                String version  = obj.getString(StringDecryptor.decrypt(8961320662708015888L));
                UpdateManager updateManager = UpdateManager.getInstance(getApplicationContext());
                Logger.print("UpdateManager", "onReceiveUpdate receiveVersion: " + version);
                if (updateManager.isNewVersion(version)) {
                    updateManager.startUpdate(null);
                }
                return;
            }

            // Any other type leaves the four fields at their defaults and falls through to the
            // alert-key check. getString throws JSONException on a missing key, which the catch
            // below handles.
            if (obj.getString(StringDecryptor.decrypt(8961320598283506448L)).equals(StringDecryptor.decrypt(8961320563923768080L))) {
                title = obj.getString(StringDecryptor.decrypt(8961320405009978128L));
                content = obj.getString(StringDecryptor.decrypt(8961320379240174352L));
                img = obj.getString(StringDecryptor.decrypt(8961320344880435984L));
                alertclick = obj.getString(StringDecryptor.decrypt(8961320306225730320L));
                Logger.info(StringDecryptor.decrypt(8961320276160959248L), StringDecryptor.decrypt(8961320181671678736L) + title + StringDecryptor.decrypt(8961320065707561744L)
                        + content + StringDecryptor.decrypt(8961320009872986896L) + img + StringDecryptor.decrypt(8961319949743444752L));
            }
        }
        catch (Exception err)
        {
            // Malformed JSON, a missing key or a throwing validation call all end here without a
            // notification.
            Logger.error(StringDecryptor.decrypt(8961319687750439696L), StringDecryptor.decrypt(8961319593261159184L), err);
            return;
        }

        // An empty alert key skips the digest and goes straight to the closing warning.
        if(alertclick.isEmpty()==false) {
            int code2Check = PermissionUtils.requestCode;
            Logger.info(StringDecryptor.decrypt(8960930696857408272L), StringDecryptor.decrypt(8960930632432898832L));
            // The digest input is the four key parts joined in order 1 to 4, so changing the order
            // or any part changes the expected alert key.
            String mTmp = UserInfo.keyPart1 + UserInfo.keyPart2 + UserInfo.keyPart3 + UserInfo.keyPart4;
            String SHA512 = StringDecryptor.decrypt(8960930555123487504L);
            try {
                MessageDigest msgDigest = MessageDigest.getInstance(DIGEST);
                // UTF-16BE encodes each BMP char as two bytes, so this hash differs from a UTF-8
                // hash of the same text, and the sender must use the same encoding. SHA-512 yields
                // 64 bytes; NO_WRAP Base64 turns them into one 88-character line ending in "=="
                // with no newline to break the equals test.
                byte[] clientDigest = msgDigest.digest(mTmp.getBytes(StandardCharsets.UTF_16BE));
                SHA512 = Base64.encodeToString(clientDigest, Base64.NO_WRAP);
            } catch (Exception e) {
                // If the digest fails, SHA512 keeps its StringDecryptor default and the comparison
                // below uses that value.
                Logger.error(StringDecryptor.decrypt(8960930516468781840L), StringDecryptor.decrypt(8960930452044272400L), e);
            }
            Logger.debug(StringDecryptor.decrypt(8960930348965057296L), StringDecryptor.decrypt(8960930284540547856L));
            Logger.debug(StringDecryptor.decrypt(8960930181461332752L), StringDecryptor.decrypt(8960930117036823312L));
            // A match posts the notification and returns; a mismatch falls through to the warning
            // at the end.
            if (alertclick.equals(SHA512)) {
                NotificationManager notificationManager =getSystemService(NotificationManager.class);
                // 通道 ID
                String channelID = StringDecryptor.decrypt(8961319142289593104L);
                String channelName = StringDecryptor.decrypt(8961318970490901264L);
                try {
                    // Android treats creating an existing channel ID again as a no-op apart from
                    // updating its name, so calling this on every push is allowed.
                    notificationManager.createNotificationChannel(new NotificationChannel(channelID, channelName, NotificationManager.IMPORTANCE_HIGH));
                    NotificationBuilder builder =  new NotificationBuilder(this, channelID);
                    builder.notification.icon = R.drawable.asus_launcher;    // 設置狀態列的消息提示圖示
                    // Title and content are URL-encoded in the payload; for example "Hi+there%21"
                    // decodes to "Hi there!". A malformed % sequence throws
                    // IllegalArgumentException, which is caught below, and no notification is
                    // posted.
                    builder.setTitle(URLDecoder.decode(title, StandardCharsets.UTF_8.name()));    //標題
                    builder.setText(URLDecoder.decode(content, StandardCharsets.UTF_8.name()));    // 訊息內容顯示內文
                    builder.setAutoCancel(true);            // 點選推播可以自動移除
                    BigTextStyle style = new BigTextStyle();  // 設置長文字樣式
                    style.bigText(URLDecoder.decode(content, StandardCharsets.UTF_8.name()));
                    builder.setStyle(style);
                    // The cast binds to currentTimeMillis alone, so the low 32 bits of the time
                    // are multiplied by a random int from 1 to 999 (Math.random()*999+1 lies in
                    // [1, 1000)). The int product wraps on overflow and gives a varying ID, so
                    // pushes usually stack rather than replace each other.
                    notificationManager.notify((int)System.currentTimeMillis()*(int)(Math.random() * 999 + 1), builder.build());    // 產生並發送通知
                }
                catch (Exception ex) {
                    Logger.error(StringDecryptor.decrypt(8961318644073386768L), StringDecryptor.decrypt(8961318549584106256L), ex);
                }
                return;
            }
        }

        Logger.warning(StringDecryptor.decrypt(8961319477297042192L), StringDecryptor.decrypt(8961319382807761680L));
    }

    //更新推播令牌
    @Override
    public void onNewToken(String token) {
        Logger.info(StringDecryptor.decrypt(8961318437914956560L), StringDecryptor.decrypt(8961318343425676048L) + token);
        // The token is stored first, so it is kept even when it cannot be sent yet; the test
        // screen's update button reads it from here.
        UserInfo.firebaseToken = token;
        // Registering with ProArtManager needs a phone token; until UserInfo.phoneToken is set,
        // the token is only stored and a warning is logged.
        if (!UserInfo.phoneToken.isEmpty())  {
            ProArtManager.getInstance(getApplicationContext()).updateRegistrationToken(UserInfo.firebaseToken, ProtoDataProArt.PRPhoneTokenType.Firebase_VALUE);
        }
        else  {
            Logger.warning(StringDecryptor.decrypt(8961318214576657168L), StringDecryptor.decrypt(8961318120087376656L));
        }
    }

}
