package unnamed;

import androidx.core.app.NotificationCompat;

/** A notification style that shows the whole message text. */
public class ExpandedTextStyle extends NotificationCompat.BigTextStyle {
    public ExpandedTextStyle setText(CharSequence text) {
        bigText(text);
        return this;
    }
}
