/*
 * Drives the notification listener service against a fake paired PC under Robolectric. Phone
 * notifications flow to the PC's desk model, and the PC's commands (reply, text, dismiss, open
 * app, resync) flow back to the phone. installChat registers a chat app with a label and icon for
 * the service to resolve. post builds a notification, adds it to the shadow listener's active list
 * and returns its StatusBarNotification. Each test holds its PairedPeer in try-with-resources, so
 * the link closes even when an assertion fails. Results on either side are awaited with
 * PairedPeer.until rather than read at once.
 */
package com.teltario.linktomyasus.sync.notification;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.PendingIntent;
import android.app.RemoteInput;
import android.content.BroadcastReceiver;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.provider.Settings;
import android.telephony.SmsManager;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.service.notification.StatusBarNotification;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowSmsManager;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowNotificationListenerService;

import pchost.PairedPeer;
import unnamed.StringDecoder;

@RunWith(RobolectricTestRunner.class)
public class NLServiceTest {
    /**
     * Package of the fake chat app; every notification from post is filed under it, and the reply
     * broadcast action shares its prefix.
     */
    static final String CHAT = "org.example.chat";

    /**
     * The label "Chat" set here is what the first test expects as the app name on the PC. The
     * ColorDrawable icon gives the service a drawable to send, which is checked as non-empty icon
     * bytes.
     */
    static void installChat() {
        PackageInfo info = new PackageInfo();
        info.packageName = CHAT;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = CHAT;
        info.applicationInfo.nonLocalizedLabel = "Chat";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).setApplicationIcon(CHAT, new ColorDrawable(Color.BLUE));
    }

    /**
     * The notification id is title.hashCode(), so the tests give each notification a distinct
     * title. The return value relies on the notification just added being the last entry in the
     * active list.
     */
    static StatusBarNotification post(NLService listener, String title, String text, Notification.Action... actions) {
        Application app = RuntimeEnvironment.getApplication();
        Notification notification = new Notification.Builder(app, "chat").setContentTitle(title).setContentText(text)
                .setSmallIcon(android.R.drawable.sym_def_app_icon).setActions(actions).build();
        ShadowNotificationListenerService shadow = Shadow.extract(listener);
        shadow.addActiveNotification(CHAT, title.hashCode(), notification);
        return listener.getActiveNotifications()[listener.getActiveNotifications().length - 1];
    }

    @Test
    public void aPostedNotificationReachesThePcWithItsTitleTextAppAndIconAndItsRemovalToo() throws Exception {
        try (PairedPeer pc = new PairedPeer()) {
            installChat();
            NLService listener = Robolectric.buildService(NLService.class).create().get();
            StatusBarNotification sbn = post(listener, "Ann", "Lunch at noon?");
            // The test calls the posted callback itself after placing the notification in the
            // active list.
            listener.onNotificationPosted(sbn);
            assertTrue(PairedPeer.until(() -> pc.desk.notifications.containsKey(sbn.getKey())));
            JSONObject shown = pc.desk.notifications.get(sbn.getKey());
            // The fields are read under decoded keys. The values are checked against the title,
            // the text, the label from installChat and the package name.
            assertEquals("Ann", shown.getString(StringDecoder.decode(1039384013776571654L)));
            assertEquals("Lunch at noon?", shown.getString(StringDecoder.decode(1039383936467160326L)));
            assertEquals("Chat", shown.getString(StringDecoder.decode(1039384327309184262L)));
            assertEquals(CHAT, shown.getString(StringDecoder.decode(1039384292949445894L)));
            // Icon bytes are kept apart from the JSON fields, under the same notification key.
            assertTrue(pc.desk.notificationIcons.get(sbn.getKey()).length > 0);

            // Removal must empty the desk's map, not just mark the entry.
            listener.onNotificationRemoved(sbn);
            assertTrue(PairedPeer.until(() -> pc.desk.notifications.isEmpty()));
        }
    }

    /** The phone's contacts: one person, Ann. */
    public static class Contacts extends ContentProvider {
        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // Columns come from the caller's projection, so the single-value row fits a one-column
            // query. A row is added only when the selection starts with the display-name column
            // and the first argument is "Ann". For example, a lookup for "Bob" returns an empty
            // cursor.
            MatrixCursor cursor = new MatrixCursor(projection);
            if (selection.startsWith(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME) && "Ann".equals(args[0])) {
                cursor.addRow(new Object[]{"+15550100"});
            }
            return cursor;
        }

        /**
         * onCreate returns true so the provider can be registered. The write methods are inert
         * stubs.
         */
        @Override public boolean onCreate() { return true; }
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String selection, String[] args) { return 0; }
        @Override public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
    }

    @Test
    public void thePcRepliesTextsTheContactDismissesOpensAndResyncs() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Lists this service as an enabled notification listener, in the package/class form the
        // setting uses.
        Settings.Secure.putString(app.getContentResolver(), "enabled_notification_listeners", app.getPackageName() + "/" + NLService.class.getName());
        // Contacts lookups made through the resolver reach the stub above, so "Ann" resolves to
        // +15550100.
        Robolectric.setupContentProvider(Contacts.class, ContactsContract.AUTHORITY);
        // A one-element array lets the anonymous receiver hand the reply text back to the test.
        CharSequence[] replied = new CharSequence[1];
        app.registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // Reads the remote-input result under the same decoded key the action's
                // RemoteInput was built with at its post.
                replied[0] = RemoteInput.getResultsFromIntent(intent).getCharSequence(StringDecoder.decode(1039376944260402438L));
            }
        }, new IntentFilter("org.example.chat.REPLY"), Context.RECEIVER_EXPORTED);
        try (PairedPeer pc = new PairedPeer()) {
            installChat();
            NLService listener = Robolectric.buildService(NLService.class).create().get();
            // FLAG_MUTABLE lets the sender fill remote-input results into the broadcast intent.
            PendingIntent reply = PendingIntent.getBroadcast(app, 0, new Intent("org.example.chat.REPLY"), PendingIntent.FLAG_MUTABLE);
            // Bob's notification carries a reply action and Ann's has none. The first reply
            // therefore goes through the action, and the second becomes a text message to a
            // looked-up contact.
            StatusBarNotification chat = post(listener, "Bob", "Coming?", new Notification.Action.Builder(null, "Reply", reply)
                    .addRemoteInput(new RemoteInput.Builder(StringDecoder.decode(1039376944260402438L)).build()).build());
            StatusBarNotification sms = post(listener, "Ann", "Call me");

            pc.desk.reply(CHAT, chat.getKey(), "On my way");
            assertTrue(PairedPeer.until(() -> "On my way".equals(String.valueOf(replied[0]))));
            // "Ann" is resolved through the Contacts stub, which is why the destination asserted
            // below is +15550100.
            pc.desk.sms("Ann", sms.getKey(), "Later");
            ShadowSmsManager smsManager = shadowOf(SmsManager.getDefault());
            assertTrue(PairedPeer.until(() -> smsManager.getLastSentTextMessageParams() != null));
            assertEquals("+15550100", smsManager.getLastSentTextMessageParams().getDestinationAddress());
            assertEquals("Later", smsManager.getLastSentTextMessageParams().getText());
            pc.desk.dismiss(chat.getKey());
            // The check is on the whole active list, so it passes only once no notification posted
            // earlier in this test remains.
            assertTrue(PairedPeer.until(() -> listener.getActiveNotifications().length == 0));

            // org.example.gone is never installed. The test still expects an activity start whose
            // data string ends with that package.
            pc.desk.openApp("org.example.gone");
            assertTrue(PairedPeer.until(() -> shadowOf(app).peekNextStartedActivity() != null));
            assertTrue(shadowOf(app).getNextStartedActivity().getDataString().endsWith("org.example.gone"));
            // Cy's notification is never passed to onNotificationPosted, so only the resync can
            // bring it to the desk. The dismissed chat notification must stay absent.
            StatusBarNotification later = post(listener, "Cy", "Hi");
            pc.desk.resync();
            assertTrue(PairedPeer.until(() -> pc.desk.notifications.containsKey(later.getKey())));
            assertFalse(pc.desk.notifications.containsKey(chat.getKey()));
        }
    }
}
