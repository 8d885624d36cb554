/*
 * Every notification goes out on one channel, which is created if it is missing, and is posted
 * through post, which logs a failure instead of throwing it. Plain notices start from builder and
 * get their tap action from toPendingIntent. Transfer notifications build their own icon, inbox
 * lines, progress bar and tap action. The remaining show, cancel and overload methods only forward
 * with fixed arguments. Each PendingIntent uses the notification id as its request code, so
 * posting again with the same id and an equal intent updates the earlier PendingIntent's extras
 * because of FLAG_UPDATE_CURRENT.
 */
package unnamed;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;

import java.io.File;
import java.util.List;

/**
 * Posts and cancels the app's status-bar notifications: plain notices that open a screen, and the
 * progress notifications of file transfers. An intent with a component opens that activity when
 * tapped; an intent with only an action is sent as a broadcast.
 */
public final class NotificationUtil {
    public static final String TAG = "NotificationUtil";
    public static final String CHANNEL_ID = "sync_notification_channel";
    public static final int GENERAL_NOTIFICATION_ID = 753950;

    /**
     * Channels exist only from API 26, so below that this does nothing. The channel takes the
     * app's label as its name and is created only once; later calls find it and leave its name and
     * importance as they are.
     */
    public static void ensureChannel(Context context) {
        if (Build.VERSION.SDK_INT >= 26) {
            NotificationManager manager = context.getSystemService(NotificationManager.class);
            if (manager != null && manager.getNotificationChannel(CHANNEL_ID) == null) {
                CharSequence name = context.getApplicationInfo().loadLabel(context.getPackageManager());
                manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, name, NotificationManager.IMPORTANCE_DEFAULT));
            }
        }
    }

    /**
     * A null intent gives null, which callers read as "no tap action". An intent with an explicit
     * component opens that activity; one with only an action is sent as a broadcast.
     * FLAG_IMMUTABLE stops the receiving side from filling in the intent.
     */
    public static PendingIntent toPendingIntent(Context context, int requestCode, Intent intent) {
        if (intent == null) {
            return null;
        }
        int flags = PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE;
        if (intent.getComponent() != null) {
            return PendingIntent.getActivity(context, requestCode, intent, flags);
        }
        return PendingIntent.getBroadcast(context, requestCode, intent, flags);
    }

    /**
     * Every post ensures the channel exists before notify. Any exception is logged and swallowed,
     * so callers never learn that a notice was not shown.
     */
    public static void post(Context context, int id, NotificationCompat.Builder builder) {
        try {
            ensureChannel(context);
            NotificationManagerCompat.from(context).notify(id, builder.build());
        } catch (Exception e) {
            // Posting without the notification permission throws SecurityException.
            Logger.error(TAG, "notify " + id, e);
        }
    }

    /**
     * Base of the plain notices. The same text is set again as BigTextStyle so that a long message
     * can be expanded instead of being cut to one line.
     */
    public static NotificationCompat.Builder builder(Context context, String title, String text) {
        return new NotificationCompat.Builder(context, CHANNEL_ID)
                .setSmallIcon(android.R.drawable.stat_notify_sync)
                .setContentTitle(title)
                .setContentText(text)
                .setStyle(new NotificationCompat.BigTextStyle().bigText(text));
    }

    /**
     * A notice that runs intent when tapped.
     */
    public static void showNotification(Context context, int id, String title, String text, Intent intent) {
        // Auto-cancel removes the notice once it is tapped.
        NotificationCompat.Builder builder = builder(context, title, text).setAutoCancel(true);
        PendingIntent pendingIntent = toPendingIntent(context, id, intent);
        if (pendingIntent != null) {
            builder.setContentIntent(pendingIntent);
        }
        post(context, id, builder);
    }

    /**
     * All calls through this overload share GENERAL_NOTIFICATION_ID, so each such notice replaces
     * the one before.
     */
    public static void showNotification(Context context, String title, String text, Intent intent) {
        showNotification(context, GENERAL_NOTIFICATION_ID, title, text, intent);
    }

    /**
     * A notice without a tap action.
     */
    public static void show(Context context, int id, String title, String text) {
        showNotification(context, id, title, text, null);
    }

    /**
     * A notice titled with the app's name that opens the screen of intent.
     */
    public static void notifyWithIntent(Context context, Intent intent) {
        // The content text is empty, so only the app name shows.
        String title = context.getApplicationInfo().loadLabel(context.getPackageManager()).toString();
        showNotification(context, GENERAL_NOTIFICATION_ID, title, "", intent);
    }

    /**
     * A file transfer notification. lines are shown expanded; max above 0 shows a progress bar at
     * progress (the notification then stays while the transfer runs); filePath, when given, opens the
     * received file on tap, otherwise intent is the tap action.
     */
    public static void showNotification(Context context, boolean upload, int id, String title, String text, List<?> lines,
                                        int max, int progress, String filePath, Intent intent, boolean alertOnce) {
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, CHANNEL_ID)
                .setSmallIcon(upload ? android.R.drawable.stat_sys_upload_done : android.R.drawable.stat_sys_download_done)
                .setContentTitle(title)
                .setContentText(text)
                .setOnlyAlertOnce(alertOnce);
        // Each element is turned into text with String.valueOf, so a null element shows as "null".
        // A null or empty list keeps the default style.
        if (lines != null && !lines.isEmpty()) {
            NotificationCompat.InboxStyle style = new NotificationCompat.InboxStyle();
            for (Object line : lines) {
                style.addLine(String.valueOf(line));
            }
            builder.setStyle(style);
        }
        // For example, max 100 and progress 40 show a bar 40% full with the moving upload or
        // download icon. Ongoing means the user cannot swipe the notice away, so it has to be
        // reposted with max 0 or less, or cancelled by id. With max 0 or less the finished icon
        // stays, no bar is shown, and a tap clears the notice.
        if (max > 0) {
            builder.setSmallIcon(upload ? android.R.drawable.stat_sys_upload : android.R.drawable.stat_sys_download)
                    .setProgress(max, progress, false)
                    .setOngoing(true);
        } else {
            builder.setAutoCancel(true);
        }
        Intent tapIntent = intent;
        if (filePath != null) {
            tapIntent = new Intent(Intent.ACTION_VIEW);
            tapIntent.setDataAndType(Uri.fromFile(new File(filePath)), "*/*");
            tapIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
            builder.setContentIntent(PendingIntent.getActivity(context, id, tapIntent,
                    PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE));
        } else {
            PendingIntent pendingIntent = toPendingIntent(context, id, tapIntent);
            if (pendingIntent != null) {
                builder.setContentIntent(pendingIntent);
            }
        }
        post(context, id, builder);
    }

    public static void show(Context context, boolean upload, int id, String title, String text, List<?> lines,
                            int max, int progress, String filePath, Intent intent, boolean alertOnce) {
        showNotification(context, upload, id, title, text, lines, max, progress, filePath, intent, alertOnce);
    }

    /**
     * Removes the notice with this id, including an ongoing progress notice; cancelNotification is
     * the same call.
     */
    public static void cancel(Context context, int id) {
        NotificationManagerCompat.from(context).cancel(id);
    }

    public static void cancelNotification(Context context, int id) {
        cancel(context, id);
    }
}
