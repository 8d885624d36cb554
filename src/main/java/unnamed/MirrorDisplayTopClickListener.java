package unnamed;

import android.view.View;

import com.teltario.linktomyasus.sync.ui.activity.permissions.PermissionManagerActivity;

public final class MirrorDisplayTopClickListener implements View.OnClickListener {
    public final PermissionManagerActivity activity;

    public MirrorDisplayTopClickListener(PermissionManagerActivity permissionManagerActivity) {
        this.activity = permissionManagerActivity;
    }

    /**
     * Every click goes to PermissionManagerActivity.openOverlaySettings with the stored activity; the clicked view
     * is ignored.
     */
    @Override
    public void onClick(View v) {
        PermissionManagerActivity.openOverlaySettings(this.activity);
    }
}
