/*
 * Builds the dialog from its own layout inside an AlertDialog with the transparent style. The OK
 * button is wired only if the layout contains it. Without that view the dialog still shows, but it
 * has no close button of its own.
 */
package unnamed;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;

import com.teltario.syncv2.R;

/**
 * Help for setting up remote access to the PC; its button closes it.
 */
public class RemoteHelpDialog extends BaseDialogFragment {

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        View view = requireActivity().getLayoutInflater().inflate(R.layout.layout_dialog_remote_help, null);
        View button = view.findViewById(R.id.remote_help_ok);
        if (button != null) {
            button.setOnClickListener(v -> dismiss());
        }
        return new AlertDialog.Builder(requireActivity(), R.style.TransparentDialogStyle).setView(view).create();
    }
}
