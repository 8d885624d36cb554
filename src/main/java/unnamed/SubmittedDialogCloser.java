package unnamed;

import android.app.Activity;

import com.teltario.linktomyasus.sync.ui.activity.TransparentDialogActivity;
import com.teltario.linktomyasus.sync.ui.activity.feedbackhub.FeedbackHubActivity;

/**
 * Closes the submitted dialog and settles its host: the feedback hub clears its form and goes back
 * to the help center; the transparent host activity, which only exists to show the dialog, finishes.
 */
public final class SubmittedDialogCloser {
    private SubmittedDialogCloser() {
    }

    public static void close(SubmittedDialogFragment fragment) {
        Activity host = fragment.getActivity();
        fragment.dismissAllowingStateLoss();
        if (host instanceof FeedbackHubActivity) {
            FeedbackHubActivity.resetForm((FeedbackHubActivity) host);
            ((FeedbackHubActivity) host).switchPage("HelpCenter");
        } else if (host instanceof TransparentDialogActivity) {
            host.finish();
        }
    }
}
