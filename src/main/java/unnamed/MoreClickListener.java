package unnamed;

import android.view.View;

import com.teltario.linktomyasus.sync.ui.activity.bulletinboard.BulletinBoardActivity;

/**
 * More button of the bulletin board: opens its menu under the button.
 */
public final class MoreClickListener implements View.OnClickListener {
    public final BulletinBoardActivity activity;

    public MoreClickListener(BulletinBoardActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        this.activity.showMoreMenu(view);
    }
}
