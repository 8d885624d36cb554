/*
 * Checks the text in a CommonDialog's edit field on every change and updates the dialog's hint
 * text, hint visibility and positive button. For rename dialogs, an invalid name shows an error
 * hint and disables the button. A name whose extension differs from the original shows a warning
 * hint but leaves the button enabled. New-folder dialogs check only that the name is valid, and
 * other dialog types only tie the button to whether the text is empty.
 */
package com.teltario.linktomyasus.zenanywhere.ui;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import com.teltario.linktomyasus.zenanywhere.utils.GeneralUtility;
import com.teltario.linktomyasus.zenanywhere.utils.Logger;
import com.teltario.syncv2.R;

import unnamed.StringDecoder;

public final class RenameTextWatcher implements TextWatcher {
    public final CommonDialog commonDialog;
    public final CommonDialog.Params dialogParams;
    public final Context context;
    /**
     * Extension of the original name, compared against the input from its last separator onward.
     * An empty value turns the extension check off.
     */
    public final String extension;

    public RenameTextWatcher(CommonDialog commonDialog, CommonDialog.Params dialogParams, Context context, String extension) {
        this.commonDialog = commonDialog;
        this.dialogParams = dialogParams;
        this.context = context;
        this.extension = extension;
    }

    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public final void onTextChanged(CharSequence s, int start, int before, int count) {
        String hintView = StringDecoder.decode(1038622249787018502L);
        // The button starts enabled for any non-empty text, and only an invalid name below turns
        // it off. A change-extension warning on its own therefore still lets the user confirm.
        boolean posBtnEnable = !this.commonDialog.editView.getText().toString().isEmpty();
        boolean isShowHint = true;
        if (dialogParams.type.equals(RenameClickListener.TYPE_RENAME)) {
            Logger.logInfo(this.commonDialog.tag, StringDecoder.decode(1038622168182639878L));
            if (!GeneralUtility.isInvalidFileName(this.commonDialog.editView.getText().toString())) {
                if (!this.extension.isEmpty()) {
                    String input = this.commonDialog.editView.getText().toString();
                    StringDecoder.decode(1038621992088980742L);
                    // The tail of the input from the last separator must equal extension exactly.
                    // No separator at all, or a different tail, shows the change-extension hint.
                    if (input.lastIndexOf(StringDecoder.decode(1038621987794013446L)) == -1) {
                        hintView = this.context.getResources().getString(R.string.anywhere_dialog_rename_change_extension_hint);
                    } else if (!input.substring(input.lastIndexOf(StringDecoder.decode(1038621979204078854L))).equals(this.extension)) {
                        hintView = this.context.getResources().getString(R.string.anywhere_dialog_rename_change_extension_hint);
                    } else {
                        isShowHint = false;
                    }
                } else {
                    isShowHint = false;
                }
            } else {
                hintView = this.context.getResources().getString(R.string.anywhere_15_18_12);
                posBtnEnable = false;
            }
        } else if (dialogParams.type.equals(FileExploreActivity.TYPE_NEW_FOLDER)) {
            Logger.logInfo(this.commonDialog.tag, StringDecoder.decode(1038621970614144262L));
            if (!GeneralUtility.isInvalidFileName(this.commonDialog.editView.getText().toString())) {
                isShowHint = false;
            } else {
                hintView = this.context.getResources().getString(R.string.anywhere_15_18_12);
                posBtnEnable = false;
            }
        } else {
            isShowHint = false;
        }
        // All three views are written on every change, so a hint left over from earlier text
        // disappears as soon as it no longer applies.
        this.commonDialog.hintView.setText(hintView);
        this.commonDialog.hintView.setVisibility(isShowHint ? View.VISIBLE : View.GONE);
        this.commonDialog.positiveButton.setEnabled(posBtnEnable);
    }

    @Override
    public final void afterTextChanged(Editable s) {
    }
}
