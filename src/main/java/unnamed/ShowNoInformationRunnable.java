package unnamed;

import com.teltario.linktomyasus.sync.ui.activity.bulletinboard.BulletinBoardActivity;

/**
 * Shows the bulletin board's empty state on the UI thread.
 */
public final class ShowNoInformationRunnable implements Runnable {
    public final BulletinBoardActivity activity;

    public ShowNoInformationRunnable(BulletinBoardActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        BulletinBoardActivity.showNoInformation(this.activity);
    }
}
