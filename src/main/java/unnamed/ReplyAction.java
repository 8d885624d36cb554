package unnamed;

import android.app.PendingIntent;

/**
 * The inline-reply action of a notification: the RemoteInput result key and the intent to fire.
 */
public final class ReplyAction {
    public String resultKey;
    public PendingIntent pendingIntent;
}
