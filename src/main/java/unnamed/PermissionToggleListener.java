/*
 * Click listener bound to one PermissionManagerActivity that flips its communicationExpanded flag
 * on every click through setCommunicationExpanded.
 */
package unnamed;

import android.view.View;

import com.teltario.linktomyasus.sync.ui.activity.permissions.PermissionManagerActivity;

public final class PermissionToggleListener implements View.OnClickListener {
    public final PermissionManagerActivity activity;

    /**
     * Each click opens or closes the communication section.
     */
    @Override
    public void onClick(View view) {
        PermissionManagerActivity activity = this.activity;
        // Reads the current flag and passes its negation, so the activity's setter, not this
        // listener, applies the change.
        activity.setCommunicationExpanded(!activity.communicationExpanded);
    }

    public PermissionToggleListener(PermissionManagerActivity activity) {
        this.activity = activity;
    }
}
