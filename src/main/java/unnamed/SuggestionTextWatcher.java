package unnamed;

import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;

import com.teltario.linktomyasus.sync.ui.activity.feedbackhub.FeedbackHubActivity;
import com.teltario.syncv2.R;

/**
 * Keeps the word counter of the suggestion box up to date ("typed/limit" when the box has a length
 * limit) and clears the red mark of an empty suggestion once text is typed.
 */
public final class SuggestionTextWatcher implements TextWatcher {
    public final FeedbackHubActivity activity;

    public SuggestionTextWatcher(FeedbackHubActivity feedbackHubActivity) {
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
        int max = -1;
        for (InputFilter filter : this.activity.suggestionEdit.getFilters()) {
            if (filter instanceof InputFilter.LengthFilter) {
                max = ((InputFilter.LengthFilter) filter).getMax();
            }
        }
        this.activity.wordCountText.setText(max > 0 ? editable.length() + "/" + max : String.valueOf(editable.length()));
        if (editable.length() > 0) {
            this.activity.suggestionTitle.setTextColor(this.activity.getColor(R.color.black));
        }
    }
}
