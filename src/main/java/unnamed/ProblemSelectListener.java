/*
 * Handles a tap on one entry of the problem dialog. It shows the chosen text in black in the
 * activity's selection field and records both that a category was picked and its index.
 */
package unnamed;

import android.content.DialogInterface;

import com.teltario.linktomyasus.sync.ui.activity.feedbackhub.FeedbackHubActivity;
import com.teltario.syncv2.R;

/**
 * Records the problem category chosen in the dialog on the activity.
 */
public final class ProblemSelectListener implements DialogInterface.OnClickListener {
    public final FeedbackHubActivity activity;
    public final String[] problemList;

    public ProblemSelectListener(FeedbackHubActivity feedbackHubActivity, String[] strArr) {
        this.activity = feedbackHubActivity;
        this.problemList = strArr;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        // i must be a valid index into problemList. Otherwise this line throws before any
        // selection state is recorded.
        this.activity.productSelected.setText(this.problemList[i]);
        this.activity.productSelected.setTextColor(this.activity.getColor(R.color.black));
        FeedbackHubActivity feedbackHubActivity = this.activity;
        feedbackHubActivity.categorySelected = true;
        feedbackHubActivity.selectedProblemIndex = i;
    }
}
