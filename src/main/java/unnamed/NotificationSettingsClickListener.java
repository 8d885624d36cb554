/*
 * Click handler for the navigation drawer activity that opens NotificationSettingsActivity with an
 * explicit Intent, using the held activity both to build the Intent and to start it.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import com.teltario.linktomyasus.NavDrawerActivity;
import com.teltario.linktomyasus.sync.ui.activity.NotificationSettingsActivity;

public final class NotificationSettingsClickListener implements View.OnClickListener {

    public final NavDrawerActivity activity;

    public NotificationSettingsClickListener(final NavDrawerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(final View view) {
        Intent i = new Intent(this.activity, NotificationSettingsActivity.class);
        activity.startActivity(i);
    }
}
