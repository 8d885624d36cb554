/*
 * Dismisses the fragment's disconnect dialog when one exists; the dialog is read from the fragment
 * at click time, not captured when the listener is built.
 */
package unnamed;

import android.view.View;

import com.teltario.linktomyasus.zenanywhere.ui.RemoteFragment;

/** "Cancel" of the remote disconnect dialog. */
public final class NegativeClickListener implements View.OnClickListener {
    public final RemoteFragment fragment;

    public NegativeClickListener(RemoteFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        if (fragment.disconnectDialog != null) {
            fragment.disconnectDialog.dismiss();
        }
    }
}
