/*
 * Returns the feedback screen's email field to its normal text and hint colors once the user
 * changes it.
 */
package unnamed;

import android.text.Editable;
import android.text.TextWatcher;

import com.teltario.linktomyasus.sync.ui.activity.feedbackhub.FeedbackHubActivity;
import com.teltario.syncv2.R;

/**
 * Clears the red mark that submit put on the email field once the user edits it.
 */
public final class EmailTextWatcher implements TextWatcher {
    public final FeedbackHubActivity activity;

    public EmailTextWatcher(FeedbackHubActivity feedbackHubActivity) {
        this.activity = feedbackHubActivity;
    }

    /**
     * Nothing is needed before the change; only the finished edit matters.
     */
    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    /**
     * Left empty, because afterTextChanged covers every edit.
     */
    @Override
    public final void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public final void afterTextChanged(Editable editable) {
        // This runs after every edit, even one that leaves the field empty or still not a valid
        // address; the colors are resolved through the activity, so its theme applies.
        this.activity.emailEdit.setTextColor(this.activity.getColor(R.color.black));
        this.activity.emailEdit.setHintTextColor(this.activity.getColor(R.color.black_65));
    }
}
