package unnamed;

import android.text.Editable;
import android.text.TextWatcher;

import androidx.annotation.NonNull;
import androidx.annotation.RestrictTo;

/**
 * A TextWatcher implementation that does nothing in its callbacks. Can be used to allow
 * subclasses to override only the desired callbacks.
 */
@RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
public class SimpleTextWatcher implements TextWatcher {
    /**
     * Called before count characters at start are replaced by after new ones. The text must not be
     * changed from here.
     */
    @Override
    public void beforeTextChanged(@NonNull CharSequence s,
            int start, int count, int after) {
    }

    @Override
    public void onTextChanged(@NonNull CharSequence s,
            int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(@NonNull Editable s) {
    }
}
