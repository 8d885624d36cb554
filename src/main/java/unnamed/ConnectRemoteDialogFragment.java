/*
 * Shows a transparent dialog in which the user types a six-character connect code, taps a camera
 * button, or taps an underlined description that opens QRcodeDescriptionActivity. onCreateDialog
 * builds the dialog, wires these views, and registers a DismissReceiver with LocalBroadcastHelper.
 * When the code reaches exactly six characters, it is stored in UserInfo.connectCode, action 1106
 * is requested through ActionRequester, and the dialog is dismissed. A matching broadcast can also
 * close the dialog from outside. onDestroy unregisters that receiver, so creation and destruction
 * must pair up.
 */
package unnamed;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentManager;

import com.teltario.linktomyasus.sync.ui.App;
import com.teltario.linktomyasus.zenanywhere.ui.QRcodeDescriptionActivity;
import com.teltario.linktomyasus.zenanywhere.utils.UserInfo;
import com.teltario.syncv2.R;

public class ConnectRemoteDialogFragment extends BaseDialogFragment
{
    /**
     * Stays null until onCreateDialog runs. The cancel button, the text watcher and
     * DismissReceiver all dismiss through this field.
     */
    public androidx.appcompat.app.AlertDialog dialog;
    public boolean requestOverlayPermission;
    /**
     * The receiver is non-null only while it is registered. onDestroy clears it so that a later
     * onCreateDialog registers a fresh one.
     */
    public DismissReceiver receiver;

    static {
        EncodedStrings.decode(1039885945129618694L);
    }
    
    public ConnectRemoteDialogFragment() {
        super();
    }
    
    @Override
    public final void onDestroy() {
        Logger.logDebug(EncodedStrings.decode(1039886086863539462L), EncodedStrings.decode(1039885988079291654L));
        // Unregistering before super.onDestroy stops later broadcasts from reaching a receiver
        // that points at this destroyed fragment's dialog.
        if (null != this.receiver) {
            LocalBroadcastHelper.getInstance(App.instance).unregisterReceiver(this.receiver);
            this.receiver = null;
        }
        this.requestOverlayPermission = true;
        super.onDestroy();
    }

    /**
     * This listener is attached to the description text view and launches the description screen
     * from the hosting activity.
     */
    public View.OnClickListener descriptionClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Logger.logInfo(EncodedStrings.decode(1039888101203201286L), EncodedStrings.decode(1039888002418953478L));
            Intent intent = new Intent(ConnectRemoteDialogFragment.this.getActivity(), QRcodeDescriptionActivity.class);
            ConnectRemoteDialogFragment.this.startActivity(intent);
        }
    };
    @Override
    @NonNull
    public final Dialog onCreateDialog(final Bundle bundle) {
        Logger.logDebug(EncodedStrings.decode(1039886975921769734L), EncodedStrings.decode(1039886877137521926L));
        // The view is inflated with no parent because setView hands it to the dialog.
        final View inflate = this.getActivity().getLayoutInflater().inflate(R.layout.connect_remote_dialog, null);
        (this.dialog = new androidx.appcompat.app.AlertDialog.Builder(this.getActivity(), R.style.TransparentDialogStyle).create()).setCanceledOnTouchOutside(false);
        final Button button = inflate.findViewById(R.id.dialog_cancel_btn);
        // Only the cancel and camera buttons are null-checked. The edit text and the description
        // view must exist in the layout, or the later calls throw NullPointerException.
        if (null != button) {
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(final View view) {
                    ConnectRemoteDialogFragment.this.dialog.dismiss();
                }
            });
        }
        final EditText editText = inflate.findViewById(R.id.connect_dialog_edit);
        editText.addTextChangedListener(new TextWatcher() {
                @Override
                public final void beforeTextChanged(final CharSequence charSequence, final int n, final int n2, final int n3) {
                }
                
                @Override
                public final void onTextChanged(final CharSequence charSequence, final int n, final int n2, final int n3) {
                }
                
                @Override
                public final void afterTextChanged(final Editable editable) {
                    // Connect as soon as a complete 6-character code has been entered
                    if (editText.getText().length() == 6) {
                        UserInfo.connectCode = editText.getText().toString();
                        // requireContext throws IllegalStateException if the text changes while
                        // the fragment is detached.
                        new ActionRequester(requireContext()).request(1106);
                        dialog.dismiss();
                    }
                }
            });
        final ImageButton imageButton = inflate.findViewById(R.id.camera_imageButton);
        if (null != imageButton) {
            imageButton.setOnClickListener(new CameraClickListener());
        }
        final TextView textView = inflate.findViewById(R.id.connect_dialog_description);
        // Underline the description text
        textView.setPaintFlags(textView.getPaintFlags() | 0x8);
        textView.setOnClickListener(this.descriptionClickListener);
        this.dialog.setView(inflate);
        // This guard keeps the receiver from being registered twice if the dialog is recreated
        // before onDestroy.
        if (null == this.receiver) {
            final IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction(EncodedStrings.decode(1039886812713012486L));
            this.receiver = new DismissReceiver();
            LocalBroadcastHelper.getInstance(App.instance).registerReceiver(this.receiver, intentFilter);
        }
        return (Dialog)this.dialog;
    }
    
    @Override
    public final void show(@NonNull final FragmentManager fragmentManager, @Nullable final String s) {
        Logger.logDebug(EncodedStrings.decode(1039886683863993606L), EncodedStrings.decode(1039886585079745798L));
        // A plain add-and-commit is used. A commit after the activity's state is saved throws
        // IllegalStateException, which is logged here, so the dialog just does not appear.
        try {
            final androidx.fragment.app.FragmentTransaction transaction = fragmentManager.beginTransaction();
            transaction.add(this, s);
            transaction.commit();
        }
        catch (Exception ex) {
            Logger.logException(EncodedStrings.decode(1039886563604909318L), EncodedStrings.decode(1039886464820661510L), ex);
        }
    }
    
    /**
     * Closes the dialog only when the broadcast action matches the encoded action. It does nothing
     * if the dialog is not built yet or is already hidden.
     */
    public final class DismissReceiver extends BroadcastReceiver
    {
        @Override
        public final void onReceive(final Context context, final Intent intent) {
            try {
                Logger.logInfo(EncodedStrings.decode(1039887890749803782L), EncodedStrings.decode(1039887791965555974L));
                // A broadcast with no action is ignored rather than compared.
                if (null != intent.getAction()) {
                    final String action = intent.getAction();
                    Logger.logInfo(EncodedStrings.decode(1039887654526602502L), EncodedStrings.decode(1039887555742354694L) + action);
                    if (EncodedStrings.decode(1039887379648695558L).equals(action) && ConnectRemoteDialogFragment.this.dialog != null && ConnectRemoteDialogFragment.this.dialog.isShowing()) {
                        ConnectRemoteDialogFragment.this.dialog.dismiss();
                    }
                }
            }
            catch (Exception ex) {
                // Exceptions are logged instead of escaping onReceive.
                Logger.logException(EncodedStrings.decode(1039887250799676678L), EncodedStrings.decode(1039887152015428870L), ex);
            }
        }
    }
}
