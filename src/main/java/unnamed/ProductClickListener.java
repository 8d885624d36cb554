package unnamed;

import android.view.View;

import com.teltario.linktomyasus.sync.ui.activity.feedbackhub.FeedbackHubActivity;

/**
 * Opens the category list of the current form: features while the feature tab is on, problems
 * otherwise.
 */
public final class ProductClickListener implements View.OnClickListener {
    public final FeedbackHubActivity activity;

    public ProductClickListener(FeedbackHubActivity feedbackHubActivity) {
        this.activity = feedbackHubActivity;
    }

    @Override
    public final void onClick(View view) {
        if (this.activity.featureLabel.isEnabled()) {
            this.activity.featureDialogBuilder.show();
        } else {
            this.activity.problemDialogBuilder.show();
        }
    }
}
