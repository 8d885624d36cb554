/*
 * Only afterTextChanged acts: after each edit of the report code it hides the activity's error
 * message and puts back the gray underline. It runs after every change, whether or not an error
 * was showing, and simply sets the same state again. The other two callbacks do nothing.
 */
package unnamed;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import com.teltario.linktomyasus.sync.ui.activity.feedbackhub.FeedbackHubActivity;
import com.teltario.syncv2.R;

/**
 * Clears the report code error (red underline and message) once the user edits the code.
 */
public final class ReportCodeTextWatcher implements TextWatcher {
    public final FeedbackHubActivity activity;

    public ReportCodeTextWatcher(FeedbackHubActivity feedbackHubActivity) {
        this.activity = feedbackHubActivity;
    }

    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public final void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public final void afterTextChanged(Editable editable) {
        this.activity.reportCodeError.setVisibility(View.GONE);
        // Passing 0 for left, top and right leaves only the bottom drawable, which draws the line
        // under the text.
        this.activity.reportCodeEdit.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, R.drawable.asus_anywhere_edittext_gray_line);
    }
}
