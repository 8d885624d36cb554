/*
 * When syncManager reports a signed-in user, the activity's dynamic area is emptied, the list is
 * shown again and a new bulletin fetch starts. Otherwise the no-internet state is shown again and
 * nothing is fetched.
 */
package unnamed;

import android.view.View;

import com.teltario.linktomyasus.sync.ui.activity.bulletinboard.BulletinBoardActivity;

/**
 * Reconnect button of the bulletin board's offline state: fetches the list again when signed in.
 */
public final class ReconnectClickListener implements View.OnClickListener {
    public final BulletinBoardActivity activity;

    public ReconnectClickListener(BulletinBoardActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        Logger.debug("ReconnectClickListener", "reconnect");
        if (this.activity.syncManager.isLoggedIn()) {
            // The offline view is removed before showList puts the list back.
            this.activity.dynamicLayout.removeAllViews();
            BulletinBoardActivity.showList(this.activity);
            this.activity.syncManager.fetchBulletins(false);
        } else {
            this.activity.showNoInternet();
        }
    }
}
