package unnamed;

import android.view.View;

import com.teltario.linktomyasus.sync.ui.activity.permissions.PermissionManagerActivity;

/**
 * Each click on the necessary title opens or closes its section.
 */
public final class NecessaryTitleClickListener implements View.OnClickListener {
    public final PermissionManagerActivity activity;

    public NecessaryTitleClickListener(PermissionManagerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.setNecessaryExpanded(!activity.necessaryExpanded);
    }
}
