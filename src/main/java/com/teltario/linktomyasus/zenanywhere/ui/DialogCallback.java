/*
 * Two-method callback through which a dialog reports whether it was confirmed or cancelled.
 */
package com.teltario.linktomyasus.zenanywhere.ui;

public interface DialogCallback {
    void onConfirm();
    void onCancel();
}
