package unnamed;

import android.view.View;

import com.teltario.linktomyasus.sync.ui.activity.permissions.PermissionManagerActivity;

public final class PermissionToggleListener implements View.OnClickListener {
    public final PermissionManagerActivity activity;

    /**
     * Each click flips the activity's current toggled state.
     */
    @Override
    public void onClick(View view) {
        PermissionManagerActivity activity = this.activity;
        activity.setToggled(!activity.toggled);
    }

    public PermissionToggleListener(PermissionManagerActivity activity) {
        this.activity = activity;
    }
}
