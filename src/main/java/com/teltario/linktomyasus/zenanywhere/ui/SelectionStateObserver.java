/*
 * Reacts to the selected-item flag. The file list toolbar is shown when the flag is true, and the
 * select-all checkbox follows the showSelectAll LiveData.
 */
package com.teltario.linktomyasus.zenanywhere.ui;

import android.view.View;

import androidx.lifecycle.Observer;

import com.teltario.linktomyasus.zenanywhere.utils.Logger;

import unnamed.StringDecoder;

/**
 * Observes changes to the file selection state and updates UI elements
 * such as buttons and checkboxes accordingly. Handles the display of
 * action toolbars and selection controls.
 */
public final class SelectionStateObserver implements Observer {

    public final FileExploreActivity activity;

    public SelectionStateObserver(FileExploreActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onChanged(Object data) {
        // A null value here throws when it is unboxed for the toolbar visibility.
        Boolean selectedItemExist = (Boolean) data;

        Logger.logInfo(StringDecoder.decode(1039799199675141382L), StringDecoder.decode(1039799113775795462L) + selectedItemExist);

        // With exactly one item selected, an empty sizeText hides the download button and any
        // other size shows it. For other selection counts, the button keeps its previous
        // visibility.
        if (activity.viewModel.selectedIndices.size() == 1) {
            int realIndex;

            realIndex = Integer.parseInt((String)activity.viewModel.selectedIndices.get(0));
            if (activity.fileItems.get(realIndex).sizeText.isEmpty()) {
                activity.downloadButton.setVisibility(View.INVISIBLE);
            } else {
                activity.downloadButton.setVisibility(View.VISIBLE);
            }
        }

        activity.fileListToolBar.setVisibility(selectedItemExist ? View.VISIBLE : View.INVISIBLE);
        // showSelectAll's value is unboxed, so that LiveData must hold a value.
        activity.selectAllCheckBox.setVisibility(activity.viewModel.showSelectAll.getValue() ? View.VISIBLE : View.INVISIBLE);
    }
}
