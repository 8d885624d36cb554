package unnamed;

import android.app.Dialog;
import android.os.Bundle;
import android.text.InputType;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;

import com.teltario.linktomyasus.sync.ui.App;
import com.teltario.linktomyasus.zenanywhere.utils.Logger;

import org.json.JSONObject;

/**
 * Asks for the verification code of an account that the server wants verified before it signs
 * in. The code is sent with the account id the login dialog left in the arguments; the answer
 * comes back to the login screens as a verify-code result. Cancel goes back to the login dialog.
 */
public class SignUpVerifyFragment extends BaseDialogFragment {

    public static final String TAG = "SignUpVerifyFragment";

    public Bundle state;
    public EditText codeInput;

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        state = getArguments() != null ? getArguments() : new Bundle();
        LinearLayout layout = new LinearLayout(requireActivity());
        layout.setOrientation(LinearLayout.VERTICAL);
        int pad = (int) (16 * getResources().getDisplayMetrics().density);
        layout.setPadding(pad, pad, pad, pad);
        TextView accountText = new TextView(requireActivity());
        accountText.setText(getAccountId());
        layout.addView(accountText);
        codeInput = new EditText(requireActivity());
        codeInput.setInputType(InputType.TYPE_CLASS_NUMBER);
        layout.addView(codeInput);
        return new AlertDialog.Builder(requireActivity())
                .setView(layout)
                .setPositiveButton(android.R.string.ok, (dialog, which) -> submit())
                .setNegativeButton(android.R.string.cancel, (dialog, which) -> backToLogin())
                .create();
    }

    /** The account id the login dialog saved into its state before it opened this dialog. */
    public String getAccountId() {
        String id = state.getString(StringDecoder.decode(1039871745967738118L));
        return id == null ? "" : id;
    }

    public void submit() {
        AccountApi api = AccountApi.getInstance(App.R);
        if (!api.isAvailable()) {
            Logger.logWarning(TAG, "no network");
            return;
        }
        try {
            JSONObject json = new JSONObject();
            json.put("account", getAccountId());
            json.put("code", codeInput.getText().toString());
            api.verifyCode(json.toString());
        } catch (Exception e) {
            Logger.logException(TAG, "submit", e);
        }
    }

    public void backToLogin() {
        LoginDialogFragment login = new LoginDialogFragment();
        login.setArguments(state);
        login.show(getParentFragmentManager(), "LoginDialogFragment");
    }
}
