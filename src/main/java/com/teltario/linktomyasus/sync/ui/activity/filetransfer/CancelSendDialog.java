/*
 * Shows a confirmation dialog built from a custom layout with two text buttons: one reports the
 * cancel choice to the host activity through OnCancelSendDialogListener and closes the dialog, the
 * other only closes it. The host itself is taken as the listener when the fragment attaches, so
 * the host is expected to implement the interface. onCreateDialog stores the created AlertDialog
 * in a field that both click handlers use to dismiss it. The other lifecycle overrides only log
 * and defer to the superclass.
 */
package com.teltario.linktomyasus.sync.ui.activity.filetransfer;

import static unnamed.StringDecryptor.decrypt;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.teltario.linktomyasus.sync.ui.utils.OnBackKeyPressedListener;
import com.teltario.syncv2.R;

import unnamed.Logger;
import unnamed.BaseDialogFragment;

public class CancelSendDialog extends BaseDialogFragment implements OnBackKeyPressedListener {
    static {
        decrypt(8961645104537555728L);
    }

    public static CancelSendDialog currentInstance;
    /**
     * Set in onAttach from the host context; it stays null if the host does not implement the
     * interface, and the cancel button calls it directly.
     */
    public OnCancelSendDialogListener listener;
    /**
     * Kept so the click handlers, which are created before the dialog exists, can dismiss it; it
     * is assigned just before onCreateDialog returns, and the buttons can only be tapped after
     * that.
     */
    public AlertDialog dialog;

    public interface OnCancelSendDialogListener {
        void onCancelSendConfirmed();
    }


    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Logger.info(decrypt(8961646307128398608L), decrypt(8961646234113954576L));

        LayoutInflater inflater = getActivity().getLayoutInflater();
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

        // Inflated with a null parent because the AlertDialog attaches the view itself through
        // setView.
        View view = inflater.inflate(R.layout.layout_dialog_cancel_send, null);

        // Set UI
        final TextView cancel = view.findViewById(R.id.textView_cancel_button);
        cancel.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                // The host is notified first and then the dialog closes; the continue button below
                // skips the listener entirely.
                listener.onCancelSendConfirmed();
                dialog.dismiss();
            }
        });

        final TextView continueUploading = view.findViewById(R.id.textView_continue_uploading_button);
        continueUploading.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                dialog.dismiss();
            }
        });


        builder.setView(view);
        dialog = builder.create();
        return dialog;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        Logger.info(decrypt(8961646169689445136L), decrypt(8961646096675001104L));

        try {
            // A host that does not implement the interface throws ClassCastException here, which
            // is caught and logged, leaving listener null.
            listener = (OnCancelSendDialogListener) context;
        } catch (Exception e) {
            Logger.error(decrypt(8961646058020295440L), decrypt(8961645985005851408L), e);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Logger.info(decrypt(8961646418797548304L), decrypt(8961646345783104272L));
    }

    @Override
    public void onStart() {
        super.onStart();
        Logger.info(decrypt(8961645220501672720L), decrypt(8961645147487228688L));
    }

    @Override
    public void onResume() {
        super.onResume();
        Logger.info(decrypt(8961645907696440080L), decrypt(8961645834681996048L));
    }

    @Override
    public void onPause() {
        super.onPause();
        Logger.info(decrypt(8961645430955070224L), decrypt(8961645357940626192L));
    }

    @Override
    public void onStop() {
        super.onStop();
        Logger.info(decrypt(8961645542624219920L), decrypt(8961645469609775888L));
    }

    @Override
    public void onDestroyView() {
        Logger.info(decrypt(8961645649998402320L), decrypt(8961645576983958288L));
        super.onDestroyView();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        Logger.info(decrypt(8961645323580887824L), decrypt(8961645250566443792L));
    }

}
