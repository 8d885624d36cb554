/*
 * Runnable that puts a header into its titled state: it sets the app_title text, hides the first
 * icon and shows the second. It touches views, so it must run on their UI thread.
 */
package unnamed;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.teltario.syncv2.R;

public final class TitleUpdateTask implements Runnable {
    public final TextView titleView;
    public final ImageView primaryIcon;
    public final ImageView secondaryIcon;

    public TitleUpdateTask(TextView titleView, ImageView primaryIcon, ImageView secondaryIcon) {
        this.titleView = titleView;
        this.primaryIcon = primaryIcon;
        this.secondaryIcon = secondaryIcon;
    }

    @Override // java.lang.Runnable
    public final void run() {
        TextView textView = this.titleView;
        // Each view is optional: a null one is skipped and the others are still updated.
        if (textView != null)
            textView.setText(R.string.app_title);

        ImageView imageView = this.primaryIcon;
        // GONE, so the hidden icon takes no layout space.
        if (imageView != null)
            imageView.setVisibility(View.GONE);

        ImageView imageView2 = this.secondaryIcon;
        if (imageView2 != null)
            imageView2.setVisibility(View.VISIBLE);
    }
}
