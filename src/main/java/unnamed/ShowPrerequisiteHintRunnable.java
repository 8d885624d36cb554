package unnamed;

import android.view.View;

/**
 * Posted to the UI thread when none of DeviceListFragment's prerequisites blocks sending: the
 * hint row that would explain a blocker is hidden.
 */
public final class ShowPrerequisiteHintRunnable implements Runnable {
    public final DeviceListFragment fragment;

    public ShowPrerequisiteHintRunnable(DeviceListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void run() {
        if (fragment.hintRow != null) {
            fragment.hintRow.setVisibility(View.GONE);
        }
    }
}
