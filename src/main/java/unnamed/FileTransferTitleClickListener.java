package unnamed;

import android.view.View;

import com.teltario.linktomyasus.sync.ui.activity.permissions.PermissionManagerActivity;

/**
 * Each click on the file transfer title opens or closes its section.
 */
public final class FileTransferTitleClickListener implements View.OnClickListener {
    public final PermissionManagerActivity activity;

    public FileTransferTitleClickListener(PermissionManagerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.setFileTransferExpanded(!activity.fileTransferExpanded);
    }
}
