package unnamed;

import android.view.View;

import com.teltario.linktomyasus.sync.ui.activity.permissions.PermissionManagerActivity;

/**
 * Each click on the QR code title opens or closes its section.
 */
public final class QrCodeTitleClickListener implements View.OnClickListener {
    public final PermissionManagerActivity activity;

    public QrCodeTitleClickListener(PermissionManagerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.setQrCodeExpanded(!activity.qrCodeExpanded);
    }
}
