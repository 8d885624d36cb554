/*
 * Timer task that reports a feedback upload timeout. It sends a local broadcast to the feedback
 * action carrying an upload result of 1, the problem-feedback flag and the report code, all fixed
 * when the task is built. It runs on the Timer's background thread and uses the activity only for
 * its application context; any failure while sending is logged, not thrown.
 */
package unnamed;

import android.content.Intent;

import com.teltario.linktomyasus.sync.ui.activity.feedbackhub.FeedbackHubActivity;

import java.util.TimerTask;

public final class UploadTimeoutTask extends TimerTask {
    public final FeedbackHubActivity activity;
    public final boolean isProblemFeedback;
    public final String reportCode;

    @Override
    public final void run() {
        Logger.logVerbose("FeedbackHubActivity", "mUploadTimeoutTask Feedback upload log timeout 60 seconds, dismiss ProgressDialogUtil");

        try {
            Intent intent = new Intent("com.teltario.linktomyasus.zenanywhere.notify.feedback.server");
            intent.putExtra("EXTRA_UPLOAD_RESULT", 1);
            intent.putExtra("EXTRA_IS_PROBLEM_FEEDBACK", this.isProblemFeedback);
            intent.putExtra("reportCode", this.reportCode);
            LocalBroadcastHelper.getInstance(this.activity.getApplicationContext()).sendBroadcast(intent);
        } catch (Exception e) {
            Logger.logException("FeedbackHubActivity", "createUploadTimeoutTimer failed: ", e);
        }

    }

    public UploadTimeoutTask(FeedbackHubActivity activity, boolean isProblemFeedback, String reportCode) {
        this.activity = activity;
        this.isProblemFeedback = isProblemFeedback;
        this.reportCode = reportCode;
    }
}
