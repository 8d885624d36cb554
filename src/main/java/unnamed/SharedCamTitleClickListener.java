package unnamed;

import android.view.View;

import com.teltario.linktomyasus.sync.ui.activity.permissions.PermissionManagerActivity;

/**
 * Each click on the shared camera title opens or closes its section.
 */
public final class SharedCamTitleClickListener implements View.OnClickListener {
    public final PermissionManagerActivity activity;

    public SharedCamTitleClickListener(PermissionManagerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.setSharedCamExpanded(!activity.sharedCamExpanded);
    }
}
