package unnamed;

import androidx.core.app.NotificationCompat;

/**
 * Expanded-text style of push notifications; the long text is set with bigText.
 */
public class BigTextStyle extends NotificationCompat.BigTextStyle {
}
