package com.teltario.linktomyasus.zenanywhere.proart.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.util.Base64;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.teltario.linktomyasus.zenanywhere.utils.UserInfo;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

import unnamed.StringDecryptor;

@RunWith(RobolectricTestRunner.class)
public class ProArtFirebaseServiceTest {

    /** A push as the FCM stand-in delivers it: the payload JSON under the data key the service reads. */
    private static void push(JSONObject payload) {
        Intent intent = new Intent(FirebaseMessagingService.ACTION_MESSAGE)
                .putExtra(StringDecryptor.decrypt(8961320907521151760L), payload.toString());
        Robolectric.buildService(ProArtFirebaseService.class, intent).create().startCommand(0, 1);
    }

    private static JSONObject notification(String alertKey) throws Exception {
        return new JSONObject()
                .put(StringDecryptor.decrypt(8961320855981544208L), "notification")
                .put(StringDecryptor.decrypt(8961320598283506448L), StringDecryptor.decrypt(8961320563923768080L))
                .put(StringDecryptor.decrypt(8961320405009978128L), "PC%20is%20ready")
                .put(StringDecryptor.decrypt(8961320379240174352L), "Files%20synced")
                .put(StringDecryptor.decrypt(8961320344880435984L), "")
                .put(StringDecryptor.decrypt(8961320306225730320L), alertKey);
    }

    /** The alert key a genuine push carries: the digest of the key parts. */
    private static String alertKey() throws Exception {
        String keys = UserInfo.keyPart1 + UserInfo.keyPart2 + UserInfo.keyPart3 + UserInfo.keyPart4;
        return Base64.encodeToString(MessageDigest.getInstance(ProArtFirebaseService.DIGEST)
                .digest(keys.getBytes(StandardCharsets.UTF_16BE)), Base64.NO_WRAP);
    }

    @Test
    public void aNotificationIsShownOnlyWhenItsAlertKeyIsTheDigestOfTheKeyParts() throws Exception {
        String alertKey = alertKey();
        NotificationManager manager = RuntimeEnvironment.getApplication().getSystemService(NotificationManager.class);

        push(notification("forged" + alertKey));
        assertEquals(0, shadowOf(manager).size());

        push(notification(alertKey));
        assertEquals(1, shadowOf(manager).size());
        Notification shown = shadowOf(manager).getAllNotifications().get(0);
        assertEquals("PC is ready", shown.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
    }

    /** A shown push goes out on a high-importance channel, so it pops up rather than arriving silently. */
    @Test
    public void aShownNotificationsChannelIsOfHighImportance() throws Exception {
        NotificationManager manager = RuntimeEnvironment.getApplication().getSystemService(NotificationManager.class);

        push(notification(alertKey()));

        Notification shown = shadowOf(manager).getAllNotifications().get(0);
        assertEquals(NotificationManager.IMPORTANCE_HIGH, manager.getNotificationChannel(shown.getChannelId()).getImportance());
    }

    @Test
    public void anUpdatePushWithANewerVersionOpensTheStore() throws Exception {
        push(new JSONObject()
                .put(StringDecryptor.decrypt(8961320855981544208L), StringDecryptor.decrypt(8961320821621805840L))
                .put(StringDecryptor.decrypt(8961320662708015888L), "999.0.0"));
        Intent opened = shadowOf((Application) RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        assertTrue(opened.getData().toString().startsWith("market://"));
    }
}
