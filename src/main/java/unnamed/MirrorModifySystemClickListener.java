/*
 * Keeps the PermissionManagerActivity it was built with and, on each click, passes it to the
 * static openWriteSettingsPage; the clicked view itself is not used.
 */
package unnamed;

import android.view.View;

import com.teltario.linktomyasus.sync.ui.activity.permissions.PermissionManagerActivity;

/**
 * Opens the "modify system settings" page for this app.
 */
public final class MirrorModifySystemClickListener implements View.OnClickListener {
    public final PermissionManagerActivity activity;

    public MirrorModifySystemClickListener(PermissionManagerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        PermissionManagerActivity.openWriteSettingsPage(this.activity);
    }
}
