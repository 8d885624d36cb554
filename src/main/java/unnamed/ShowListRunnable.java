package unnamed;

import android.view.View;

import com.teltario.linktomyasus.sync.ui.activity.bulletinboard.BulletinBoardActivity;

/**
 * Shows the bulletin list once its rows are added; the more button (mark all read) appears only
 * while some bulletin is unread.
 */
public final class ShowListRunnable implements Runnable {
    public final BulletinBoardActivity activity;

    public ShowListRunnable(BulletinBoardActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        BulletinBoardActivity.showList(this.activity);
        this.activity.moreImageView.setVisibility(this.activity.allRead ? View.GONE : View.VISIBLE);
    }
}
