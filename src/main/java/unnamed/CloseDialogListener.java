package unnamed;

import android.app.Dialog;
import android.view.View;

import com.teltario.linktomyasus.sync.ui.activity.filetransfer.AddItemFragment;
import com.teltario.linktomyasus.zenanywhere.ui.RDPFragment;

/**
 * Close button of an RDP error dialog, which cannot be dismissed by touching outside. The dialog is
 * the one the fragment stored when it showed it.
 */
public final class CloseDialogListener implements View.OnClickListener {
    public final AddItemFragment addItemFragment;
    public final RDPFragment rdpFragment;

    public CloseDialogListener(AddItemFragment fragment) {
        this.addItemFragment = fragment;
        this.rdpFragment = null;
    }

    public CloseDialogListener(RDPFragment fragment) {
        this.addItemFragment = null;
        this.rdpFragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        Dialog dialog = this.addItemFragment != null ? this.addItemFragment.dialog : this.rdpFragment.errorDialog;
        if (dialog != null) {
            dialog.dismiss();
        }
    }
}
