package unnamed;

import android.app.Activity;
import android.view.View;

/**
 * Navigation (back) button of the transfer screens' top bar: behaves like the system Back key, so
 * the host pops its back stack and finishes once it is empty.
 */
public final class NavigationClickListener implements View.OnClickListener {
    public final Activity activity;

    public NavigationClickListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        activity.onBackPressed();
    }
}
