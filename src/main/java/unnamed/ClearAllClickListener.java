package unnamed;

import android.app.Dialog;
import android.view.View;

import com.teltario.linktomyasus.zenanywhere.ui.FileExploreActivity;

/** "Clear all" of the selection menu: drops the selection and unticks every row. */
public final class ClearAllClickListener implements View.OnClickListener {
    public final FileExploreActivity activity;
    public final Dialog dialog;

    public ClearAllClickListener(FileExploreActivity activity, Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        activity.viewModel.selectedIndices.clear();
        FileExploreActivity.setAllChecked(activity, dialog, false);
    }
}
