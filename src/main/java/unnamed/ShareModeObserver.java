package unnamed;

import androidx.lifecycle.Observer;

import com.teltario.linktomyasus.zenanywhere.ui.FileExploreActivity;

/** Redraws the explorer's rows when multi-select turns on or off, so the check boxes follow. */
public final class ShareModeObserver implements Observer<Boolean> {
    public final FileExploreActivity activity;

    public ShareModeObserver(FileExploreActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onChanged(Boolean selectMode) {
        if (selectMode != null && !selectMode) {
            for (FileExploreActivity.FileItem item : activity.fileItems) {
                item.checked = false;
            }
        }
        if (activity.listAdapter != null) {
            activity.listAdapter.notifyDataSetChanged();
        }
    }
}
