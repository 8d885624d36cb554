/*
 * Toggles the activity's btPairingExpanded state through setBtPairingExpanded on each click.
 */
package unnamed;

import android.view.View;

import com.teltario.linktomyasus.sync.ui.activity.permissions.PermissionManagerActivity;

public final class BtPairingTitleClickListener implements View.OnClickListener {

    /**
     * <p>Activityクラス</p>
     */
    public final PermissionManagerActivity activity;

    @Override
    public void onClick(View v) {
        // Passes the negation of the current flag, so repeated clicks alternate the state.
        activity.setBtPairingExpanded(!activity.btPairingExpanded);
    }

    /**
     * <p>コンストラクタ</p>
     */
    public BtPairingTitleClickListener(PermissionManagerActivity activity) {
        this.activity = activity;
    }
}
