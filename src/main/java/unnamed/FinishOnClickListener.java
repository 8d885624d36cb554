/*
 * Closes the open chat creation activity when a dialog button is pressed.
 */
package unnamed;

import android.content.DialogInterface;

import com.linecorp.linesdk.openchat.ui.CreateOpenChatActivity;

public final class FinishOnClickListener implements DialogInterface.OnClickListener {
    public final CreateOpenChatActivity activity;

    public FinishOnClickListener(final CreateOpenChatActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(final DialogInterface dialogInterface, final int n) {
        // Every button finishes the activity; the button index is ignored.
        this.activity.finish();
    }
}
