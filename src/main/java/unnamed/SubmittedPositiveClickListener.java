/*
 * Decides, from flags fixed at construction, whether the positive button should send the user to
 * the store listing, then hands the fragment to SubmittedDialogCloser. Opening the store is best
 * effort: a failure is logged and the dialog still closes.
 */
package unnamed;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

/**
 * Positive button of the submitted dialog. Where the dialog asked for a rating (after remote
 * desktop, file transfer or shared camera, or after a feature suggestion) it opens the app's store
 * page; it then closes the dialog.
 */
public final class SubmittedPositiveClickListener implements View.OnClickListener {
    public final SubmittedDialogFragment fragment;
    public final boolean isReportCode;
    public final boolean ratingSupported;
    public final boolean isFeedbackHub;
    public final boolean isFromSharedCam;
    public final boolean isFromFileTransfer;
    public final String fileTransferConnectType;
    public final boolean isFromRDP;
    public final String rdpConnectType;

    public SubmittedPositiveClickListener(SubmittedDialogFragment fragment, boolean isReportCode, boolean ratingSupported,
                                          boolean isFeedbackHub, boolean isFromSharedCam, boolean isFromFileTransfer,
                                          String fileTransferConnectType, boolean isFromRDP, String rdpConnectType) {
        this.fragment = fragment;
        this.isReportCode = isReportCode;
        this.ratingSupported = ratingSupported;
        this.isFeedbackHub = isFeedbackHub;
        this.isFromSharedCam = isFromSharedCam;
        this.isFromFileTransfer = isFromFileTransfer;
        this.fileTransferConnectType = fileTransferConnectType;
        this.isFromRDP = isFromRDP;
        this.rdpConnectType = rdpConnectType;
    }

    @Override
    public final void onClick(View view) {
        Logger.info("SubmittedDialog", "positive isFromRDP = " + this.isFromRDP + " (" + this.rdpConnectType + "), isFromFileTransfer = "
                + this.isFromFileTransfer + " (" + this.fileTransferConnectType + "), isFromSharedCam = " + this.isFromSharedCam);
        // A report-code dialog never opens the store, even when rating is supported. Otherwise one
        // of the four sources must be set. For example, ratingSupported true, isReportCode false
        // and isFromRDP true opens the store, while the same flags with no source set only close
        // the dialog.
        boolean askedForRating = this.ratingSupported && !this.isReportCode
                && (this.isFromRDP || this.isFromFileTransfer || this.isFromSharedCam || this.isFeedbackHub);
        // A fragment that is no longer attached has no context, so the store step is skipped
        // instead of letting requireContext throw.
        if (askedForRating && this.fragment.getContext() != null) {
            try {
                String packageName = this.fragment.requireContext().getPackageName();
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName));
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                this.fragment.startActivity(intent);
            } catch (Exception e) {
                // On a device with no app that handles the market link, startActivity throws;
                // catching it here keeps the close below running.
                Logger.error("SubmittedDialog", "no store to rate in", e);
            }
        }
        SubmittedDialogCloser.close(this.fragment);
    }
}
