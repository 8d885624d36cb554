package unnamed;

import androidx.core.app.NotificationCompat;

/**
 * Expanded-text style for the service notification; NotificationBuilder fills in the text.
 */
public class NotificationStyle extends NotificationCompat.BigTextStyle {
}
