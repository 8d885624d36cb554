package unnamed;

import androidx.lifecycle.Observer;

import com.teltario.linktomyasus.zenanywhere.ui.FileExploreActivity;

/** Lists the folder the explorer navigated to (FileExploreViewModel.navigate), which becomes its current path. */
public final class ShareStateObserver implements Observer<String> {
    public final FileExploreActivity activity;

    public ShareStateObserver(FileExploreActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onChanged(String path) {
        if (path == null) {
            return;
        }
        activity.currentPath = path;
        FileExploreActivity.handleAction(activity, path);
    }
}
