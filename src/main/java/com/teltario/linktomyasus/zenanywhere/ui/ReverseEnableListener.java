package com.teltario.linktomyasus.zenanywhere.ui;

import android.widget.CompoundButton;

/**
 * Listens for checkbox state changes and reverses the enabled state of the dialog's positive button.
 * When the checkbox is checked, the button is disabled; when unchecked, it is enabled.
 */
public final class ReverseEnableListener implements CompoundButton.OnCheckedChangeListener {
    public final CommonDialog commonDialog;

    public ReverseEnableListener(CommonDialog commonDialog) {
        this.commonDialog = commonDialog;
    }

    @Override
    public final void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        // Checked disables the positive button and unchecked enables it.
        isChecked = !isChecked;
        this.commonDialog.positiveButton.setEnabled(isChecked);
    }
}
