/*
 * Adds every unselected file smaller than the activity's large-file limit to the selection, then
 * marks all items checked through FileExploreActivity.setAllChecked. Folders are skipped.
 */
package com.teltario.linktomyasus.zenanywhere.ui;

import android.app.Dialog;
import android.view.View;

import com.teltario.linktomyasus.zenanywhere.utils.Logger;

import unnamed.StringDecoder;

public final class SelectSmallFilesListener implements View.OnClickListener {

    public final FileExploreActivity activity;
    public final Dialog dialog;

    public SelectSmallFilesListener(final FileExploreActivity activity, final Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(final View v) {
        for (int i = 0; i < activity.fileItems.size(); i++) {
            if (!activity.fileItems.get(i).isFolder && !activity.viewModel.selectedIndices.contains(Integer.toString(i))) {
                // For non-folder items, sizeText must parse as a long; an empty or formatted size
                // throws NumberFormatException. Indices are kept as strings, so contains and add
                // both use Integer.toString.
                long size = Long.parseLong(activity.fileItems.get(i).sizeText);
                // The comparison is strict, so a file exactly at the limit stays unselected.
                if (size < activity.largeFileLimit) {
                    activity.viewModel.selectedIndices.add(Integer.toString(i));
                }
            }
        }
        Logger.logInfo(StringDecoder.decode(1039804074463022342L),
                (StringDecoder.decode(1039803988563676422L) + activity.viewModel.selectedIndices.size())
        );
        FileExploreActivity.setAllChecked(activity, dialog, true);
    }
}
