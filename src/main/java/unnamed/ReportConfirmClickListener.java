package unnamed;

import android.view.View;

/**
 * Confirm button of the report-code version of the submitted dialog: it closes the dialog.
 */
public final class ReportConfirmClickListener implements View.OnClickListener {
    public final SubmittedDialogFragment fragment;

    public ReportConfirmClickListener(SubmittedDialogFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        SubmittedDialogCloser.close(this.fragment);
    }
}
