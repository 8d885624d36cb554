/*
 * A mutable holder of a notification's parts: callers set color, contentIntent and
 * notification.icon directly and the rest through chained setters, then call build, which copies
 * them into a fresh NotificationCompat.Builder on channelId. Of this Notification object, build
 * reads only the icon field and never returns the object itself.
 */
package unnamed;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;

import androidx.core.app.NotificationCompat;

/**
 * Collects a notification's parts the way the callers set them (the small icon on
 * notification.icon, color and contentIntent as fields) and builds it with NotificationCompat.
 */
public final class NotificationBuilder {
    public final Context context;
    public final String channelId;
    /**
     * Only its icon field is read by build, and the small icon stays 0 until a caller sets it.
     */
    public final Notification notification = new Notification();
    public int color;
    public PendingIntent contentIntent;
    public CharSequence title;
    public CharSequence text;
    public boolean autoCancel;
    public NotificationCompat.Style style;

    public NotificationBuilder(Context context, String channelId) {
        this.context = context;
        this.channelId = channelId;
    }

    public final NotificationBuilder setTitle(CharSequence title) {
        this.title = title;
        return this;
    }

    public final NotificationBuilder setText(CharSequence text) {
        this.text = text;
        return this;
    }

    public final NotificationBuilder setAutoCancel(boolean autoCancel) {
        this.autoCancel = autoCancel;
        return this;
    }

    public final NotificationBuilder setStyle(NotificationCompat.Style style) {
        this.style = style;
        return this;
    }

    public final Notification build() {
        NotificationCompat.Builder builder = new NotificationCompat.Builder(this.context, this.channelId)
                .setSmallIcon(this.notification.icon)
                .setContentTitle(this.title)
                .setContentText(this.text)
                .setAutoCancel(this.autoCancel)
                .setColor(this.color);
        if (this.contentIntent != null) {
            builder.setContentIntent(this.contentIntent);
        }
        // With a BigTextStyle, the text also becomes its big text, so the expanded view shows the
        // same words; the style object is changed in place, and each build sets it again.
        if (this.style instanceof NotificationCompat.BigTextStyle && this.text != null) {
            ((NotificationCompat.BigTextStyle) this.style).bigText(this.text);
        }
        if (this.style != null) {
            builder.setStyle(this.style);
        }
        return builder.build();
    }
}
