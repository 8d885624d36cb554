package unnamed;

import com.teltario.linktomyasus.sync.ui.activity.bulletinboard.BulletinBoardActivity;

/**
 * Shows the bulletin board's error state (with its reconnect button) on the UI thread.
 */
public final class ShowErrorRunnable implements Runnable {
    public final BulletinBoardActivity activity;

    public ShowErrorRunnable(BulletinBoardActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        this.activity.showNoInternet();
    }
}
