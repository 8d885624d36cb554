/*
 * One listener serves one bulletin row. Each click toggles the body between VISIBLE and GONE and
 * turns the arrow 180 degrees while the body is open. The read mark is applied only when the body
 * opens and the dot is still showing, so each unread bulletin is stored once per view.
 */
package unnamed;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.teltario.linktomyasus.sync.communicate.Preference;
import com.teltario.linktomyasus.sync.ui.activity.bulletinboard.BulletinBoardActivity;

/**
 * Opens or closes one bulletin's body. Opening it marks the bulletin read: its dot is hidden and
 * the read state is stored under its key.
 */
public final class ExpandClickListener implements View.OnClickListener {
    public final BulletinBoardActivity activity;
    public final String logKey;
    public final LinearLayout expandBlock;
    public final View upperBlock;
    public final ImageView expandIcon;
    public final View isReadView;

    public ExpandClickListener(BulletinBoardActivity activity, String logKey, LinearLayout expandBlock, View upperBlock,
                               ImageView expandIcon, View isReadView) {
        this.activity = activity;
        this.logKey = logKey;
        this.expandBlock = expandBlock;
        this.upperBlock = upperBlock;
        this.expandIcon = expandIcon;
        this.isReadView = isReadView;
    }

    @Override
    public final void onClick(View view) {
        // Any state other than VISIBLE, including INVISIBLE, counts as closed, so the click opens
        // it.
        boolean expand = this.expandBlock.getVisibility() != View.VISIBLE;
        this.expandBlock.setVisibility(expand ? View.VISIBLE : View.GONE);
        this.expandIcon.setRotation(expand ? 180f : 0f);
        // The dot's visibility decides whether the bulletin is still unread, which avoids
        // rewriting the preference on every later open.
        if (expand && this.isReadView.getVisibility() != View.GONE) {
            this.isReadView.setVisibility(View.GONE);
            Preference.setBulletinRead(this.activity.getApplicationContext(), this.logKey, true);
        }
    }
}
