/*
 * Enables select-all only when the listing holds more items than the observed folder count. For
 * example, 5 items and 5 folders disable it. A null count or a missing check box leaves the state
 * as it is.
 */
package unnamed;

import androidx.lifecycle.Observer;

import com.teltario.linktomyasus.zenanywhere.ui.FileExploreActivity;

/** Select-all is only usable while the listing holds something besides folders. */
public final class SyncStateObserver implements Observer<Integer> {
    public final FileExploreActivity activity;

    public SyncStateObserver(FileExploreActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onChanged(Integer folderCount) {
        if (activity.selectAllCheckBox != null && folderCount != null) {
            activity.selectAllCheckBox.setEnabled(activity.fileItems.size() > folderCount);
        }
    }
}
