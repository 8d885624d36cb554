package unnamed;

import android.view.View;

import com.teltario.syncv2.R;

import java.util.TimerTask;

/**
 * Runs when DeviceListFragment's search has found no device within its time limit: the searching
 * animation is replaced by the caution image.
 */
public final class SearchTimeoutTask extends TimerTask {
    public final DeviceListFragment fragment;

    public SearchTimeoutTask(DeviceListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void run() {
        if (fragment.deviceMap.isEmpty()) {
            fragment.showSearchAnimation(View.VISIBLE, R.drawable.linktomyasus_anim_caution_29);
        }
    }
}
