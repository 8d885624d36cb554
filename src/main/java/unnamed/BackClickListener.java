/*
 * Sends a click to the bulletin board activity's onBackPressed, so the on-screen button behaves
 * the same as the system back key.
 */
package unnamed;

import android.view.View;

import com.teltario.linktomyasus.sync.ui.activity.bulletinboard.BulletinBoardActivity;

/**
 * Back button of the bulletin board.
 */
public final class BackClickListener implements View.OnClickListener {
    public final BulletinBoardActivity activity;

    public BackClickListener(BulletinBoardActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        this.activity.onBackPressed();
    }
}
