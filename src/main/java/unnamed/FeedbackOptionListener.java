/*
 * Dialog click handler that shows the chosen feature name in the activity's product field in
 * black. It also records on the activity that a category was chosen and at which index.
 */
package unnamed;

import android.content.DialogInterface;

import com.teltario.linktomyasus.sync.ui.activity.feedbackhub.FeedbackHubActivity;
import com.teltario.syncv2.R;

public final class FeedbackOptionListener implements DialogInterface.OnClickListener {
    public final FeedbackHubActivity activity;
    public final String[] featureList;

    public FeedbackOptionListener(FeedbackHubActivity feedbackHubActivity, String[] strArr) {
        this.activity = feedbackHubActivity;
        this.featureList = strArr;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        // The click index selects from featureList directly, so it must lie within that array's
        // bounds.
        this.activity.productSelected.setText(this.featureList[i]);
        this.activity.productSelected.setTextColor(this.activity.getColor(R.color.black));
        FeedbackHubActivity feedbackHubActivity = this.activity;
        feedbackHubActivity.categorySelected = true;
        feedbackHubActivity.selectedFeatureIndex = i;
    }
}
