/*
 * Handles the later button: it logs where the submitted dialog came from and passes the fragment
 * to SubmittedDialogCloser, which dismisses it and settles the host activity. Unlike the positive
 * button, it never opens the store.
 */
package unnamed;

import android.view.View;

/**
 * Negative button of the submitted dialog ("later"): it closes the dialog.
 */
public final class SubmittedNegativeClickListener implements View.OnClickListener {
    public final SubmittedDialogFragment fragment;
    public final boolean isFromSharedCam;
    public final boolean isFromFileTransfer;
    public final String fileTransferConnectType;
    public final boolean isFromRDP;
    public final String rdpConnectType;

    /**
     * The source flags and connect types are kept only for the log line and do not change what a
     * click does.
     */
    public SubmittedNegativeClickListener(SubmittedDialogFragment fragment, boolean isFromSharedCam, boolean isFromFileTransfer,
                                          String fileTransferConnectType, boolean isFromRDP, String rdpConnectType) {
        this.fragment = fragment;
        this.isFromSharedCam = isFromSharedCam;
        this.isFromFileTransfer = isFromFileTransfer;
        this.fileTransferConnectType = fileTransferConnectType;
        this.isFromRDP = isFromRDP;
        this.rdpConnectType = rdpConnectType;
    }

    @Override
    public final void onClick(View view) {
        Logger.info("SubmittedDialog", "negative isFromRDP = " + this.isFromRDP + " (" + this.rdpConnectType + "), isFromFileTransfer = "
                + this.isFromFileTransfer + " (" + this.fileTransferConnectType + "), isFromSharedCam = " + this.isFromSharedCam);
        SubmittedDialogCloser.close(this.fragment);
    }
}
