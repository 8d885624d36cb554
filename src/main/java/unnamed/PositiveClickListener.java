/*
 * Runs when the disconnect is confirmed: it logs the sync state captured when the listener was
 * built, closes the fragment's dialog if one is still held, stops sync, clears its stored data,
 * and then redraws the fragment.
 */
package unnamed;

import android.content.Context;
import android.view.View;

import com.teltario.linktomyasus.zenanywhere.ui.RemoteFragment;
import com.teltario.linktomyasus.zenanywhere.utils.GeneralUtility;
import com.teltario.linktomyasus.zenanywhere.utils.Logger;

/** "Disconnect" of the remote disconnect dialog: drops the relay link and its state, then redraws. */
public final class PositiveClickListener implements View.OnClickListener {
    public final RemoteFragment fragment;
    public final String syncState;

    public PositiveClickListener(RemoteFragment fragment, String syncState) {
        this.fragment = fragment;
        this.syncState = syncState;
    }

    @Override
    public void onClick(View v) {
        Logger.logInfo("RemoteFragment", "disconnect confirmed, sync state " + syncState);
        if (fragment.disconnectDialog != null) {
            fragment.disconnectDialog.dismiss();
        }
        Context context = v.getContext().getApplicationContext();
        GeneralUtility.disconnectSync(context);
        GeneralUtility.clearSyncData(context);
        // Runs after both sync calls so the views are rebuilt from the already cleared state.
        fragment.refreshViews();
    }
}
