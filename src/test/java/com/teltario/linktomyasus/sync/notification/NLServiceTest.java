package com.teltario.linktomyasus.sync.notification;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.service.notification.StatusBarNotification;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowNotificationListenerService;

import pchost.PairedPeer;
import unnamed.StringDecoder;

@RunWith(RobolectricTestRunner.class)
public class NLServiceTest {
    static final String CHAT = "org.example.chat";

    static void installChat() {
        PackageInfo info = new PackageInfo();
        info.packageName = CHAT;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = CHAT;
        info.applicationInfo.nonLocalizedLabel = "Chat";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).setApplicationIcon(CHAT, new ColorDrawable(Color.BLUE));
    }

    static StatusBarNotification post(NLService listener, String title, String text) {
        Application app = RuntimeEnvironment.getApplication();
        Notification notification = new Notification.Builder(app, "chat").setContentTitle(title).setContentText(text)
                .setSmallIcon(android.R.drawable.sym_def_app_icon).build();
        ShadowNotificationListenerService shadow = Shadow.extract(listener);
        shadow.addActiveNotification(CHAT, 7, notification);
        return listener.getActiveNotifications()[listener.getActiveNotifications().length - 1];
    }

    @Test
    public void aPostedNotificationReachesThePcWithItsTitleTextAppAndIconAndItsRemovalToo() throws Exception {
        try (PairedPeer pc = new PairedPeer()) {
            installChat();
            NLService listener = Robolectric.buildService(NLService.class).create().get();
            StatusBarNotification sbn = post(listener, "Ann", "Lunch at noon?");
            listener.onNotificationPosted(sbn);
            assertTrue(PairedPeer.until(() -> pc.desk.notifications.containsKey(sbn.getKey())));
            JSONObject shown = pc.desk.notifications.get(sbn.getKey());
            assertEquals("Ann", shown.getString(StringDecoder.decode(1039384013776571654L)));
            assertEquals("Lunch at noon?", shown.getString(StringDecoder.decode(1039383936467160326L)));
            assertEquals("Chat", shown.getString(StringDecoder.decode(1039384327309184262L)));
            assertEquals(CHAT, shown.getString(StringDecoder.decode(1039384292949445894L)));
            assertTrue(pc.desk.notificationIcons.get(sbn.getKey()).length > 0);

            listener.onNotificationRemoved(sbn);
            assertTrue(PairedPeer.until(() -> pc.desk.notifications.isEmpty()));
        }
    }
}
