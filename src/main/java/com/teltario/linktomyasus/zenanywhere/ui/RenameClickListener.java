/*
 * Closes the dialog it was built with and opens a CommonDialog of the rename type, prefilled with
 * the title of the first selected item.
 */
package com.teltario.linktomyasus.zenanywhere.ui;

import android.app.Dialog;
import android.view.View;

import com.teltario.syncv2.R;

import unnamed.StringDecoder;

public final class RenameClickListener implements View.OnClickListener {
    /** The rename dialog's type, as CommonDialog, its watcher and its buttons read it. */
    public static final String TYPE_RENAME = StringDecoder.decode(1039803825354919174L);
    public final FileExploreActivity activity;
    public final Dialog dialog;

    public RenameClickListener(FileExploreActivity activity, Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        this.dialog.dismiss();

        // selectedIndices holds indices as strings, so the first one is parsed back to an int.
        // With no selection, get(0) throws, and a non-numeric entry throws NumberFormatException.
        CommonDialog.Params dialogParams = new CommonDialog.Params(
                activity.getResources().getString(R.string.anywhere_15_18_11),
                TYPE_RENAME,
                activity.fileItems.get(Integer.parseInt((String)activity.viewModel.selectedIndices.get(0))).title,
                StringDecoder.decode(1039803795290148102L),
                activity.getCurrentMode(),
                StringDecoder.decode(1039803790995180806L),
                StringDecoder.decode(1039803786700213510L),
                null,
                activity.viewModel,
                activity.transferManager);
        // The CommonDialog constructor is called only for its effect; no reference to the dialog
        // is kept.
        new CommonDialog(activity, dialogParams);
    }
}
