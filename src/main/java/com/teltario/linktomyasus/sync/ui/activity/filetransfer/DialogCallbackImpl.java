/*
 * Routes the error dialog's buttons back to the fragment by the dialog's state: for state 4,
 * confirm calls submitBindCode again and cancel clears a full code; for any other state, confirm
 * clears the fields only when all six are filled.
 */
package com.teltario.linktomyasus.sync.ui.activity.filetransfer;

import com.teltario.linktomyasus.zenanywhere.ui.DialogCallback;

public final class DialogCallbackImpl implements DialogCallback {

    public final DialogRunnable dialogRunnable;

    public DialogCallbackImpl(DialogRunnable dialogRunnable) {
        this.dialogRunnable = dialogRunnable;
    }

    @Override
    public void onConfirm() {
        if (dialogRunnable.state == 4) {
            BindCodeInputFragment.submitBindCode(dialogRunnable.fragment);
        } else if (BindCodeInputFragment.isBindCodeComplete(dialogRunnable.fragment)) {
            BindCodeInputFragment.clearDigitFields(dialogRunnable.fragment);
        }
    }

    @Override
    public void onCancel() {
        if (dialogRunnable.state == 4) {
            if (BindCodeInputFragment.isBindCodeComplete(dialogRunnable.fragment)) {
                BindCodeInputFragment.clearDigitFields(dialogRunnable.fragment);
            }
        }
    }
}
