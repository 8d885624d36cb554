/*
 * Builds the non-cancelable dialog inflated from feedback_hub_submitted_dialog, setting its text
 * and which controls are visible from flags in the fragment's argument bundle. onCreateDialog
 * chooses between a rating variant and feedback, report-code or plain variants. The rating variant
 * also stores the current time under LastRateDialogTime and, for file transfer, resets the
 * transfer count. The same flags and connect types are passed to the click listener objects, which
 * act when a button is pressed. show adds the fragment with its own transaction and logs any
 * failure instead of throwing.
 */
package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.text.style.URLSpan;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentManager;

import com.teltario.linktomyasus.sync.communicate.Preference;
import com.teltario.linktomyasus.sync.filetransfer.FileTransferManager;
import com.teltario.linktomyasus.zenanywhere.RDP.presentation.SessionActivity;
import com.teltario.linktomyasus.zenanywhere.utils.GeneralUtility;
import com.teltario.linktomyasus.zenanywhere.utils.Logger;
import com.teltario.syncv2.R;

public class SubmittedDialogFragment extends BaseDialogFragment {
    /**
     * Filled from getArguments in onCreateDialog; without arguments the first getBoolean call
     * throws NullPointerException.
     */
    public Bundle args;
    public AlertDialog dialog;
    public BiTrackingManager syncHelper;

    @Override
    public final void onCreate(@Nullable Bundle bundle) {
        super.onCreate(bundle);
        Logger.logDebug("SubmittedDialog", "onCreate");
        this.syncHelper = BiTrackingManager.getInstance(requireActivity().getApplicationContext());
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        Logger.logDebug("SubmittedDialog", "onDestroy");
    }

    @Override
    @NonNull
    public final Dialog onCreateDialog(Bundle bundle) {
        Logger.logDebug("SubmittedDialog", "onCreateDialog");
        this.args = getArguments();
        View view = requireActivity().getLayoutInflater().inflate(R.layout.feedback_hub_submitted_dialog, null);
        // This dialog is the one returned at the end, so every view change below applies to the
        // dialog the framework shows.
        this.dialog = new AlertDialog.Builder(requireActivity(), R.style.TransparentDialogStyle).create();
        this.dialog.setView(view);
        TextView titleView = view.findViewById(R.id.custom_dialog_title);
        TextView descriptionView = view.findViewById(R.id.custom_dialog_description);
        LinearLayout buttonLayout = view.findViewById(R.id.layout_btn);
        Button negativeButton = view.findViewById(R.id.custom_dialog_negative);
        Button confirmButton = view.findViewById(R.id.report_confirm_btn);
        ImageView submittedImage = view.findViewById(R.id.submitted_img);
        TextView reportCodeView = view.findViewById(R.id.report_code_txv);
        TextView reportTitleView = view.findViewById(R.id.report_title_txv);
        ConstraintLayout submitItem = view.findViewById(R.id.item_submit);
        // Missing keys read as false, and missing connect types default to their enum's unknown
        // type.
        boolean isFeedbackHub = this.args.getBoolean("isFeedbackHub", false);
        boolean ratingSupported = GeneralUtility.isRatingSupported();
        boolean isFromRDP = this.args.getBoolean("isFromRDP", false);
        String rdpConnectType = this.args.getString("rdpConnectType", SessionActivity.RDPConnectType.unknown.type);
        boolean isFromFileTransfer = this.args.getBoolean("isFromFileTransfer", false);
        String fileTransferConnectType = this.args.getString("fileTransferConnectType", FileTransferManager.FileTransferConnectType.unknown.type);
        boolean isFromSharedCam = this.args.getBoolean("isFromSharedCam", false);
        boolean isReportCode = this.args.getBoolean("isReportCode", false);
        unnamed.Logger.info("SubmittedDialog", "isFeedbackHub = " + isFeedbackHub + ", isFromRDP = " + isFromRDP + ", isFromFileTransfer = " + isFromFileTransfer + ", isFromSharedCam = " + isFromSharedCam + ", isReportCode = " + isReportCode);
        // Back and outside touches cannot dismiss the dialog. getDialog() can still be null at this
        // point, and the AlertDialog built here is the one returned.
        setCancelable(false);
        Dialog dialog2 = getDialog();
        if (dialog2 != null) {
            dialog2.setCancelable(false);
        }
        this.dialog.setCanceledOnTouchOutside(false);
        // The rating variant runs only when rating is supported and the dialog comes from RDP,
        // file transfer or shared camera. For example, isFromRDP true with ratingSupported false
        // goes here, and if isFeedbackHub and isReportCode are also false, no setText call is
        // made.
        if (!(isFromRDP || isFromFileTransfer || isFromSharedCam) || !ratingSupported) {
            if (isFeedbackHub) {
                // Defaults to true, so a feedback-hub dialog without this key shows the suggestion
                // text.
                boolean isFeatureSuggestion = this.args.getBoolean("isFeatureSuggestion", true);
                if (isFeatureSuggestion) {
                    if (ratingSupported) {
                        titleView.setText(getString(R.string.sync_15_45_23));
                        descriptionView.setText(getString(R.string.sync_15_45_24));
                    } else {
                        titleView.setText(getString(R.string.sync_15_45_28));
                        descriptionView.setText(getString(R.string.sync_15_45_29));
                        negativeButton.setVisibility(View.GONE);
                    }
                } else if (!isFeatureSuggestion) {
                    String reportCode = this.args.getString("reportCode", "");
                    StringBuilder sb = new StringBuilder();
                    // Replaces the app-name placeholder with one of two name strings chosen by
                    // isCnAccount, then appends the link text.
                    sb.append(GeneralUtility.replacePlaceholders(getString(R.string.sync_15_59_18), new String[]{"<%MyASUSAppName%>"}, new String[]{getString(ThirdPartyLoginManager.isCnAccount() ? R.string.sync_15_59_21 : R.string.sync_15_59_20)}));
                    sb.append(getString(R.string.sync_15_59_43));
                    String message = sb.toString();
                    SpannableString spannableString = new SpannableString(message);
                    // Both spans cover exactly the appended link text at the end. For a
                    // 50-character message whose link text is 12 characters, they span 38 to 50.
                    // Flag 33 is SPAN_EXCLUSIVE_EXCLUSIVE.
                    spannableString.setSpan(new URLSpan(getString(R.string.sync_0_11)), message.length() - getString(R.string.sync_15_59_43).length(), message.length(), 33);
                    spannableString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.sync_asus_sign_in_up_blue)), message.length() - getString(R.string.sync_15_59_43).length(), message.length(), 33);
                    descriptionView.setText(spannableString);
                    // A highlight color of 0 is transparent, so tapping the link paints no
                    // highlight.
                    descriptionView.setHighlightColor(0);
                    // Without a LinkMovementMethod the URLSpan would not respond to taps.
                    descriptionView.setMovementMethod(LinkMovementMethod.getInstance());
                    reportCodeView.setText(reportCode);
                    reportCodeView.setVisibility(View.VISIBLE);
                    titleView.setText(getString(R.string.sync_15_45_28));
                    // The report-code variant swaps the button row and image for the confirm
                    // button, the report title and the submit item.
                    buttonLayout.setVisibility(View.GONE);
                    submittedImage.setVisibility(View.GONE);
                    confirmButton.setVisibility(View.VISIBLE);
                    reportTitleView.setVisibility(View.VISIBLE);
                    submitItem.setVisibility(View.VISIBLE);
                }
            } else if (isReportCode) {
                titleView.setText(getString(R.string.sync_15_45_28));
                descriptionView.setText(getString(R.string.sync_15_45_29));
                negativeButton.setVisibility(View.GONE);
            }
        } else {
            if (isFromFileTransfer) {
                // Only a rating dialog from file transfer resets the stored transfer count to 0.
                Preference.setTransferCount(requireContext(), 0);
            }
            Context context = requireContext();
            long currentTimeMillis = System.currentTimeMillis();
            int prefMode = Preference.mode;
            unnamed.Logger.info(StringDecoder.decode(1039499823274740998L), StringDecoder.decode(1039499776030100742L) + currentTimeMillis);
            // Records when the rating dialog was shown; the log line above prints the same
            // timestamp.
            Preference.store.putLong(context, Preference.PrefKey.LastRateDialogTime, currentTimeMillis);
            titleView.setText(getString(R.string.sync_15_45_30));
            descriptionView.setText(getString(R.string.sync_15_45_24));
        }
        Button positiveButton = view.findViewById(R.id.custom_dialog_positive);
        // findViewById returns null when the id is absent from the layout, so the listener is
        // attached only if the button exists.
        if (positiveButton != null) {
            positiveButton.setOnClickListener(new SubmittedPositiveClickListener(this, isReportCode, ratingSupported, isFeedbackHub, isFromSharedCam, isFromFileTransfer, fileTransferConnectType, isFromRDP, rdpConnectType));
        }
        if (negativeButton != null) {
            negativeButton.setOnClickListener(new SubmittedNegativeClickListener(this, isFromSharedCam, isFromFileTransfer, fileTransferConnectType, isFromRDP, rdpConnectType));
        }
        ((CheckBox) view.findViewById(R.id.checkbox_submit)).setOnCheckedChangeListener(new SubmitCheckedChangeListener(confirmButton));
        if (confirmButton != null) {
            confirmButton.setOnClickListener(new ReportConfirmClickListener(this));
        }
        return this.dialog;
    }

    @Override
    public final void show(@NonNull FragmentManager fragmentManager, @Nullable String str) {
        // The fragment is added with commit(). If that throws, for example after the host's state
        // has been saved, the exception is logged and the dialog is not shown.
        try {
            androidx.fragment.app.FragmentTransaction transaction = fragmentManager.beginTransaction();
            transaction.add(this, str);
            transaction.commit();
        } catch (Exception e) {
            Logger.logException("SubmittedDialog", "show failed:", e);
        }
    }
}
