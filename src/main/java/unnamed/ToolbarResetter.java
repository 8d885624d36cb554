package unnamed;

import android.view.View;
import android.widget.ImageView;

import com.teltario.linktomyasus.sync.ui.activity.SyncActivity;
import com.teltario.syncv2.R;

/**
 * visible is always false, so run always hides the unselect-all icon with View.GONE. A missing
 * view is ignored.
 */
public final class ToolbarResetter implements Runnable {

    public final SyncActivity activity;
    public final boolean visible;

    public ToolbarResetter(SyncActivity activity) {
        this.activity = activity;
        this.visible = false;
    }

    @Override
    public final void run() {
        ImageView imageView = this.activity.findViewById(R.id.toolbar_right_imageView_unSelect_all);
        if (imageView != null) {
            imageView.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }
}
