/*
 * Builds a non-cancelable dialog telling the user the connection was lost, with retry and restart
 * buttons that report back to the host through NoticeDialogListener. onAttach stores the host both
 * as the Activity used to inflate and build the dialog and as the listener, so it has to succeed
 * before onCreateDialog runs. Retry keeps the dialog open with its button disabled, while restart
 * calls back and then dismisses it.
 */
package com.teltario.linktomyasus.sync.ui.activity.connectivity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.lifecycle.ViewModelProvider;

import com.teltario.syncv2.R;

import unnamed.AddItemViewModel;
import unnamed.Logger;
import unnamed.BaseDialogFragment;
import unnamed.HostActivity;
import unnamed.StringDecryptor;

public class ConnectionLostDialog extends BaseDialogFragment {

    public Activity activity = null;
    public NoticeDialogListener listener = null;

    static {
        StringDecryptor.decrypt(8961679391261479696L);
    }

    /**
     * Implemented by the host activity, which onAttach casts the context to.
     */
    public interface NoticeDialogListener {
        void onRetryConnection(final BaseDialogFragment dialog);
        void onRestartConnect(final BaseDialogFragment dialog);
    }

    /**
     * Builds an AlertDialog around the inflated layout. Each button's listener is attached only if
     * the layout contains that button.
     */
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        View view = activity.getLayoutInflater().inflate(R.layout.layout_dialog_connection_lost, null);
        final AlertDialog dialog = new AlertDialog.Builder(activity).create();
        // Neither back nor an outside touch closes it, so the user must pick a button.
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);

        Button retryButton = view.findViewById(R.id.button_retry);
        if (null !=  retryButton) {
            retryButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(final View v) {
                    // The button is disabled and greyed so repeated taps cannot send more retry
                    // callbacks. Nothing in this dialog re-enables it or dismisses the dialog on
                    // this path.
                    dialog.setCancelable(false);

                    retryButton.setEnabled(false);
                    retryButton.setTextColor(activity.getColor(R.color.button_text_disabled));

                    Logger.logDebug(StringDecryptor.decrypt(8961680842960425744L), StringDecryptor.decrypt(8961680752766112528L));

                    listener.onRetryConnection(ConnectionLostDialog.this);
                }
            });
        }

        Button restartButton = view.findViewById(R.id.button_restart_to_connect);
        if (null !=  restartButton) {
            restartButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(final View v) {

                    Logger.logDebug(StringDecryptor.decrypt(8961680589557355280L), StringDecryptor.decrypt(8961680499363042064L));

                    // Restart is the only path in this dialog that makes it cancelable, then
                    // dismisses it after notifying the host.
                    dialog.setCancelable(true);

                    listener.onRestartConnect(ConnectionLostDialog.this);
                    dismiss();
                }
            });
        }

        if (null != dialog.getWindow()) {
            dialog.getWindow().setBackgroundDrawableResource(R.drawable.background_dialog);
        }

        // attach the custom content view to the dialog
        dialog.setView(view);
        // The dialog is shown here, inside onCreateDialog, so the view above must already be
        // set.
        dialog.show();

        final TextView titleView = view.findViewById(R.id.textView_connection_lost_title);
        final TextView detailView = view.findViewById(R.id.textView_connection_lost_detail);

        // The view model is scoped to the host activity, so it is the same instance the host
        // obtains from its own provider.
        final HostActivity hostActivity = (HostActivity) getActivity();
        AddItemViewModel addItemViewModel = new ViewModelProvider(hostActivity).get(AddItemViewModel.class);

        return dialog;
    }

    /**
     * Keeps the context as both activity and listener. If a cast fails, the ClassCastException is
     * logged and any field not yet assigned stays null.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        Logger.logInfo(StringDecryptor.decrypt(8961680318974415632L), StringDecryptor.decrypt(8961680228780102416L));

        try {
            activity = (Activity) context;
            listener = (NoticeDialogListener) context;

            String fmt = String.valueOf(activity.getResources().getText(R.string.sync_15_10_6));

        } catch (Exception e) {
            Logger.logError(StringDecryptor.decrypt(8961680190125396752L), StringDecryptor.decrypt(8961680099931083536L), e);
        }
    }

    /**
     * This and the remaining lifecycle overrides only log after calling through to the base class.
     */
    @Override
    public void onStart() {
        super.onStart();
        Logger.logDebug(StringDecryptor.decrypt(8961680022621672208L), StringDecryptor.decrypt(8961679932427358992L));
    }

    @Override
    public void onResume() {
        super.onResume();
        Logger.logDebug(StringDecryptor.decrypt(8961679898067620624L), StringDecryptor.decrypt(8961679807873307408L));
    }

    @Override
    public void onPause() {
        super.onPause();
        Logger.logDebug(StringDecryptor.decrypt(8961679769218601744L), StringDecryptor.decrypt(8961679679024288528L));
    }

    @Override
    public void onStop() {
        super.onStop();
        Logger.logDebug(StringDecryptor.decrypt(8961679644664550160L), StringDecryptor.decrypt(8961679554470236944L));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Logger.logDebug(StringDecryptor.decrypt(8961679524405465872L), StringDecryptor.decrypt(8961679434211152656L));
    }
}
