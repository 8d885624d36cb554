package unnamed;

import android.view.View;

import com.teltario.linktomyasus.sync.ui.activity.feedbackhub.FeedbackHubActivity;
import com.teltario.syncv2.R;

/**
 * Clears the red mark of the suggestion title when the suggestion box gets the focus.
 */
public final class SuggestionFocusListener implements View.OnFocusChangeListener {
    public final FeedbackHubActivity activity;

    public SuggestionFocusListener(FeedbackHubActivity feedbackHubActivity) {
        this.activity = feedbackHubActivity;
    }

    @Override
    public final void onFocusChange(View view, boolean hasFocus) {
        if (hasFocus) {
            this.activity.suggestionTitle.setTextColor(this.activity.getColor(R.color.black));
        }
    }
}
