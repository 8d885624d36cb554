package unnamed;

import android.view.View;

import com.teltario.linktomyasus.sync.ui.activity.permissions.PermissionManagerActivity;

/**
 * Click on the screen mirror title. That section has no open/close animation in the activity, so
 * only its state is flipped.
 */
public final class ScreenMirrorTitleClickListener implements View.OnClickListener {
    public final PermissionManagerActivity activity;

    public ScreenMirrorTitleClickListener(PermissionManagerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.screenMirrorExpanded = !activity.screenMirrorExpanded;
    }
}
