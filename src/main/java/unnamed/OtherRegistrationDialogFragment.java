package unnamed;

import android.app.Dialog;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;

/**
 * Offers the other ways to get an account when the third-party sign-up is left: register with an
 * e-mail address or phone, or sign in with an existing account. The arguments are handed on.
 */
public class OtherRegistrationDialogFragment extends BaseDialogFragment {

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        Bundle args = getArguments() != null ? getArguments() : new Bundle();
        CharSequence[] items = {"Register", "Sign in"};
        return new AlertDialog.Builder(requireActivity())
                .setItems(items, (dialog, which) -> {
                    BaseDialogFragment next = which == 0 ? new EmailRegisterFragment() : new LoginDialogFragment();
                    next.setArguments(args);
                    next.show(getParentFragmentManager(), next.getClass().getSimpleName());
                })
                .setNegativeButton(android.R.string.cancel, null)
                .create();
    }
}
