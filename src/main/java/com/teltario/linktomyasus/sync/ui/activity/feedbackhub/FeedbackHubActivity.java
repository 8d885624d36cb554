/*
 * Runs a feedback screen with three pages: a help center list, a feedback form and a report-code
 * form. All three live in one activity, and switchPage shows one of them and records its name in
 * currentPage. onCreate binds the views, sets a consent row that depends on the region, sends
 * every button to one click listener and registers a local broadcast receiver. That receiver
 * handles login, dialog, upload-result and QR-scan broadcasts by changing page or showing a
 * dialog. Both submit paths validate the form, hand the data to AccountApi and start a 60-second
 * timer, which the upload-result broadcast cancels. Problem feedback gets a generated
 * four-character report code whose characters are paired by a +5 step through CODE_CHARSET, and
 * isValidReportCode checks that same pairing on typed or scanned codes.
 */
package com.teltario.linktomyasus.sync.ui.activity.feedbackhub;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.URLSpan;
import android.text.style.UnderlineSpan;
import android.util.Patterns;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;

import com.teltario.linktomyasus.zenanywhere.ui.CommonDialog;
import com.teltario.linktomyasus.zenanywhere.ui.DialogStruct;
import com.teltario.linktomyasus.zenanywhere.utils.GeneralUtility;
import com.teltario.linktomyasus.zenanywhere.utils.Logger;
import com.teltario.linktomyasus.zenanywhere.utils.UserInfo;
import com.teltario.syncv2.R;

import java.util.Locale;
import java.util.Random;
import java.util.Timer;

import unnamed.SubmittedDialogFragment;
import unnamed.AccountApi;
import unnamed.EmailTextWatcher;
import unnamed.QrScanner;
import unnamed.ReportCodeTextWatcher;
import unnamed.ThirdPartyLoginManager;
import unnamed.UploadTimeoutTask;
import unnamed.HelpItemClickListener;
import unnamed.FeedbackOptionListener;
import unnamed.ProblemSelectListener;
import unnamed.EventLogger;
import unnamed.ProductClickListener;
import unnamed.SuggestionTextWatcher;
import unnamed.SuggestionFocusListener;
import unnamed.PrivacyDialog;
import unnamed.ErrorDialog;
import unnamed.LocalBroadcastHelper;
import unnamed.AppConfig;
import unnamed.BiTrackingManager;
import unnamed.LoginDialogFragment;

/**
 * currentPage holds one of three names: "HelpCenter", "FeedbackHub" or "ReportCode". It starts as
 * "HelpCenter", and the receiver, back handling and state saving all branch on it.
 */
public class FeedbackHubActivity extends androidx.appcompat.app.AppCompatActivity {

    /**
     * Validation turns these labels red and resetTextColors turns them back to black. The enabled
     * state of featureLabel and problemLabel also records which form mode is active, and submit
     * and the receiver read it from there.
     */
    public TextView wordCountText, subtitleText, suggestionTitle, featureLabel, problemLabel, productSelected, agePpTitle, agePpReportTitle, ppReportTitle, ppTitle, reportCodeError;
    public LinearLayout agePpItem;
    public ConstraintLayout agePpReportItem;
    public ImageView featureIcon, problemIcon;
    public EditText suggestionEdit, emailEdit, reportCodeEdit;
    public View feedbackPage, helpCenterPage, reportCodePage;
    public CheckBox ppCheckBox, agePpCheckBox, ppReportCheckBox, agePpReportCheckBox;
    public androidx.appcompat.app.AlertDialog.Builder problemDialogBuilder, featureDialogBuilder;
    /**
     * The 36 symbols are the digits followed by A to Z, so index arithmetic wraps modulo 36. Index
     * 18 holds "I" and index 24 holds "O", which skipAmbiguousIndex steps over.
     */
    public static final String [] CODE_CHARSET = {"0", "1", "2", "3", "4", "5", "6", "7", "8", "9", "A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M", "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z"};
    public AccountApi feedbackManager;
    public BiTrackingManager eventTracker;
    public Timer uploadTimeoutTimer;
    public UploadTimeoutTask uploadTimeoutTask;
    /**
     * setFeatureLayout clears this flag. In problem mode submit requires it to be set, and only
     * while it is set does submit look up an English category.
     */
    public boolean categorySelected = false;
    /**
     * Within this class, resetForm is the only place that writes this flag, and it sets it to
     * false.
     */
    public boolean hasPendingState = false;
    /**
     * A value of -1 means no choice was made. Submit uses a non-negative value as an index into
     * the English copy of the matching category array.
     */
    public int selectedFeatureIndex = -1;
    public int selectedProblemIndex = -1;
    public String currentPage = "HelpCenter";
    /** The login dialog's argument and answers, as this screen names them. */
    public static final String ARG_NEED_FEEDBACK_HUB = "isNeedFeedbackHub";
    /**
     * The intent filter and the receiver's switch use literal strings rather than these constants,
     * so each constant must keep the same text as its literal for the two to agree.
     */
    public static final String ACTION_LOGIN_SUCCESS = "com.teltario.linktomyasus.zenanywhere.notify.login.success";
    public static final String ACTION_LOGIN_SKIP = "com.teltario.linktomyasus.zenanywhere.notify.login.skip";
    public static final String ACTION_DIALOG_CANCEL = "com.teltario.linktomyasus.zenanywhere.notify.dialog.cancel";
    public static final String ACTION_QUIT_EDIT = "com.teltario.linktomyasus.zenanywhere.notify.need.quit.edit.dialog";

    /**
     * Cancels any earlier timer first, so only one timeout task is ever pending. Without that, a
     * second submit before a reply would leave two tasks running. The new task gets the problem
     * flag and the report code and fires after 60000 ms, which is 60 seconds. The upload-result
     * branch of the receiver and onDestroy both cancel the timer.
     */
    public static void startUploadTimeout(FeedbackHubActivity activity, boolean isProblemFeedback, String reportCode) {
        Logger.logInfo("FeedbackHubActivity", "createUploadTimeoutTimer isProblemFeedback = " + isProblemFeedback);
        if (activity.uploadTimeoutTimer != null) {
            activity.uploadTimeoutTimer.cancel();
            activity.uploadTimeoutTimer = null;
        }
        activity.uploadTimeoutTimer = new Timer();
        activity.uploadTimeoutTask = new UploadTimeoutTask(activity, isProblemFeedback, reportCode);
        activity.uploadTimeoutTimer.schedule(activity.uploadTimeoutTask, 60000L);
    }

    @Override
    public final void onCreate(@Nullable Bundle savedInstanceState) {
        Logger.logDebug("FeedbackHubActivity", "onCreate");
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feedback_hub);

        // The same AccountApi instance serves the network check, setFeedbackData, sendFeedback and
        // the event session passed to EventLogger.
        feedbackManager = AccountApi.getInstance(getApplicationContext());

        feedbackPage = findViewById(R.id.layout_feedback_hub);
        helpCenterPage = findViewById(R.id.layout_help_center);
        reportCodePage = findViewById(R.id.layout_report_code);

        // FEEDBACK HUB PAGE
        emailEdit = findViewById(R.id.edtEmail);

        LinearLayout featureArea = findViewById(R.id.layout_feature);
        featureArea.setOnClickListener(layoutClickListener);
        featureLabel = findViewById(R.id.tv_feature);
        featureIcon = findViewById(R.id.image_feature);

        LinearLayout problemArea = findViewById(R.id.layout_problem);
        problemArea.setOnClickListener(layoutClickListener);
        problemLabel = findViewById(R.id.tv_problem);
        problemIcon = findViewById(R.id.image_problem);

        subtitleText = findViewById(R.id.subtitle);

        // REPORT CODE PAGE
        reportCodeEdit = findViewById(R.id.edt_report_code);
        // AllCaps uppercases typed letters so they can match the uppercase entries of
        // CODE_CHARSET. LengthFilter caps input at the four characters that isValidReportCode
        // requires exactly.
        reportCodeEdit.setFilters(new InputFilter[] {new InputFilter.AllCaps(), new InputFilter.LengthFilter(4)});

        reportCodeError = findViewById(R.id.error_msg_confirm_report_code);

        // feedback hub and report code share  title
        ppTitle = findViewById(R.id.title_pp);
        setPrivacyLink(ppTitle);
        ppReportTitle = findViewById(R.id.title_pp_report);
        setPrivacyLink(ppReportTitle);

        // Uses the account's country code when UserInfo has one, and otherwise the country of the
        // device's default locale.
        String countryCode;
        if (UserInfo.countryCode.isEmpty()) {
            countryCode = Locale.getDefault().getCountry();
        } else {
            countryCode = UserInfo.countryCode;
        }

        // age limit
        agePpItem = findViewById(R.id.item_age_pp);
        agePpTitle = findViewById(R.id.title_age_pp);
        // The first matching branch wins, so the EU check takes priority over the country checks.
        // A country that matches no branch leaves the row with the visibility the layout gives it.
        if (GeneralUtility.isEuRegion() || countryCode.equals("CH") || countryCode.equals("UA")) {
            agePpItem.setVisibility(View.VISIBLE);
            agePpTitle.setText(getString(R.string.sync_15_53_01));
        } else if (countryCode.equals("BR") || countryCode.equals("ZA")) {
            agePpItem.setVisibility(View.VISIBLE);
            agePpTitle.setText(getString(R.string.sync_15_53_02));
        } else if (countryCode.equals("TH")) {
            agePpItem.setVisibility(View.VISIBLE);
            agePpTitle.setText(getString(R.string.sync_15_53_03));
        } else if (countryCode.equals("CN") || countryCode.equals("KR")) {
            agePpItem.setVisibility(View.VISIBLE);
            agePpTitle.setText(getString(R.string.sync_15_65_01));
        }

        // Repeats the same region chain for the report-code page's consent row, so the two chains
        // have to be changed together.
        agePpReportItem = findViewById(R.id.item_age_pp_report_code);
        agePpReportTitle = findViewById(R.id.title_age_pp_report_code);
        if (GeneralUtility.isEuRegion() || countryCode.equals("CH") || countryCode.equals("UA")) {
            agePpReportItem.setVisibility(View.VISIBLE);
            agePpReportTitle.setText(getString(R.string.sync_15_53_01));
        } else if (countryCode.equals("BR") || countryCode.equals("ZA")) {
            agePpReportItem.setVisibility(View.VISIBLE);
            agePpReportTitle.setText(getString(R.string.sync_15_53_02));
        } else if (countryCode.equals("TH")) {
            agePpReportItem.setVisibility(View.VISIBLE);
            agePpReportTitle.setText(getString(R.string.sync_15_53_03));
        } else if (countryCode.equals("CN") || countryCode.equals("KR")) {
            agePpReportItem.setVisibility(View.VISIBLE);
            agePpReportTitle.setText(getString(R.string.sync_15_65_01));
        }

        String SYNC_APP_NAME;
        // Accounts for which isCnAccount is true get a different app-name resource. The same test
        // picks the MyASUS name below and in the report link.
        if (ThirdPartyLoginManager.isCnAccount()) {
            SYNC_APP_NAME = getString(R.string.sync_15_57_18);
        } else {
            SYNC_APP_NAME = getString(R.string.sync_15_57_17);
        }

        String myasusName;
        if (ThirdPartyLoginManager.isCnAccount()) {
            myasusName = getString(R.string.sync_15_59_21);
        } else {
            myasusName = getString(R.string.sync_15_59_20);
        }

        // report title notification
        TextView reportTitle = findViewById(R.id.tv_report_title);
        // replaceTags pairs each tag with the value at the same position in the second array.
        reportTitle.setText(GeneralUtility.replaceTags(getString(R.string.sync_15_59_11),
                new String[]{"<%MyASUSAppName%>"},
                new String[]{myasusName}));

        // report version notification
        TextView reportVersion = findViewById(R.id.txv_version);
        // The arrays pair by position. "<%LTMAppName%>" appears twice, and each time it is paired
        // with SYNC_APP_NAME, so both occurrences get the same name.
        reportVersion.setText(GeneralUtility.replaceTags(getString(R.string.sync_15_59_16),
                new String[]{"<%MyASUSAppName%>", "<%PC_Version%>", "<%LTMAppName%>", "<%Android_Version%>", "<%LTMAppName%>", "<%iOS_Version%>"},
                new String[]{myasusName, "3.1.6.0", SYNC_APP_NAME, "2.4.12.0", SYNC_APP_NAME, "2.3.8"}));

        // faq link
        SpannableString ss = new SpannableString(getString(R.string.sync_15_59_15));
        // Both spans run from 0 to the full length of the string, so the whole text is one link to
        // the URL in resource sync_0_11.
        ss.setSpan(new URLSpan(getString(R.string.sync_0_11)), 0, getString(R.string.sync_15_59_15).length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        ss.setSpan(new ForegroundColorSpan(getColor(R.color.sync_asus_sign_in_up_blue)), 0, getString(R.string.sync_15_59_15).length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        TextView reportCodeFaq = findViewById(R.id.txv_code_faq);
        reportCodeFaq.setText(ss);
        // The transparent highlight stops a tap from leaving a colored background on the link.
        // LinkMovementMethod is what makes the URLSpan respond to taps at all.
        reportCodeFaq.setHighlightColor(Color.TRANSPARENT);
        reportCodeFaq.setMovementMethod(LinkMovementMethod.getInstance());

        // FOOTERS
        View backFeedbackButton = findViewById(R.id.btn_back);
        backFeedbackButton.setOnClickListener(layoutClickListener);
        Button feedbackBtn = findViewById(R.id.btn_feedback);
        feedbackBtn.setOnClickListener(layoutClickListener);

        // HELP CENTER PAGE
        ListView listview = findViewById(R.id.lsv_help);
        String[] helpContent = getResources().getStringArray(R.array.HelpCenterFAQ);
        // The FAQ titles feed the list adapter, and the separate ID array goes only to the item
        // click listener.
        String[] helpIdContent = getResources().getStringArray(R.array.HelpCenterFAQ_ID_Mapping);
        ArrayAdapter<String> answers = new ArrayAdapter<>(this, R.layout.help_center_list_view_item, R.id.tv_help_center_faq, helpContent);
        listview.setAdapter(answers);
        // Tapping a FAQ row is handled entirely by HelpItemClickListener, which receives this
        // activity and the ID array.
        listview.setOnItemClickListener(new HelpItemClickListener(this, helpIdContent));

        // FOOTER
        View cancelBtn = findViewById(R.id.btn_cancel);
        cancelBtn.setOnClickListener(layoutClickListener);
        Button submitBtn = findViewById(R.id.btn_submit);
        submitBtn.setOnClickListener(layoutClickListener);
        ppCheckBox = findViewById(R.id.checkbox_pp);
        ppCheckBox.setOnClickListener(layoutClickListener);
        agePpCheckBox = findViewById(R.id.checkbox_age_pp);
        agePpCheckBox.setOnClickListener(layoutClickListener);

        // REPORT LINK
        TextView reportAProblem = findViewById(R.id.txv_report);
        // The link text fills the MyASUS name into its template, using the same account test as
        // above.
        reportAProblem.setText(GeneralUtility.replaceTags(getString(R.string.sync_15_59_10), new String[]{"<%MyASUSAppName%>"}, new String[]{getString(ThirdPartyLoginManager.isCnAccount() ? R.string.sync_15_59_21 : R.string.sync_15_59_20)}));
        reportAProblem.setOnClickListener(layoutClickListener);
        // setFlags replaces every paint flag with only the underline flag, which is why
        // anti-aliasing is switched back on in the next line.
        reportAProblem.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        reportAProblem.getPaint().setAntiAlias(true);

        ppReportCheckBox = findViewById(R.id.checkbox_pp_report);
        ppReportCheckBox.setOnClickListener(layoutClickListener);

        // REPORT CODE PAGE
        // FOOTER
        Button btnSubmitReport = findViewById(R.id.btn_submit_report);
        btnSubmitReport.setOnClickListener(layoutClickListener);
        View btnBackReport = findViewById(R.id.btn_back_report);
        btnBackReport.setOnClickListener(layoutClickListener);
        ImageView button_report_scanner = findViewById(R.id.image_report_scanner);
        button_report_scanner.setOnClickListener(layoutClickListener);
        agePpReportCheckBox = findViewById(R.id.checkbox_age_pp_report_code);
        agePpReportCheckBox.setOnClickListener(layoutClickListener);

        // FORM
        String[] categoryItems = getResources().getStringArray(R.array.FeatureCategory);
        featureDialogBuilder = new androidx.appcompat.app.AlertDialog.Builder(this);
        featureDialogBuilder.setItems(categoryItems, new FeedbackOptionListener(this, categoryItems));

        String[] categoryItems2 = getResources().getStringArray(R.array.ProblemCategory);
        problemDialogBuilder = new androidx.appcompat.app.AlertDialog.Builder(this);
        problemDialogBuilder.setItems(categoryItems2,
                new ProblemSelectListener(this, categoryItems2));


        productSelected = findViewById(R.id.product_selected);
        productSelected.setOnClickListener(new ProductClickListener(this));
        wordCountText = findViewById(R.id.tx_word_count);

        suggestionTitle = findViewById(R.id.suggestion_title);
        suggestionEdit = findViewById(R.id.edit_suggestion);
        suggestionEdit.addTextChangedListener(new SuggestionTextWatcher(this));
        suggestionEdit.setOnFocusChangeListener(new SuggestionFocusListener(this));

        emailEdit.addTextChangedListener(new EmailTextWatcher(this));
        reportCodeEdit.addTextChangedListener(new ReportCodeTextWatcher(this));


        // The form starts in problem mode. setFeatureLayout also clears the selections and
        // restores label colors.
        setFeatureLayout(false);

        Logger.logInfo("FeedbackHubActivity", "registerReceiver");
        // A registration failure is only logged, and the screen then receives no login, upload or
        // QR broadcasts. Every action added here must appear with the same text as a case in the
        // receiver's switch.
        try {
            IntentFilter filter = new IntentFilter();
            filter.addAction("com.teltario.linktomyasus.zenanywhere.notify.login.success");
            filter.addAction("com.teltario.linktomyasus.zenanywhere.notify.login.skip");
            filter.addAction("com.teltario.linktomyasus.zenanywhere.notify.dialog.cancel");
            filter.addAction("com.teltario.linktomyasus.zenanywhere.notify.need.quit.edit.dialog");
            filter.addAction("com.teltario.linktomyasus.zenanywhere.notify.feedback.server");
            filter.addAction("om.asus.linktomyasus.zenanywhere.notify.qrcode.feedback.report.code");
            filter.addAction("com.teltario.linktomyasus.zenanywhere.notify.qrcode.feedback.invalid.report.code");
            LocalBroadcastHelper.getInstance(this).registerReceiver(feedbackHubReceiver, filter);
        } catch (Exception e) {
            Logger.logException("FeedbackHubActivity" , "registerReceiver failed: ", e);
        }

        // eventTracker is assigned last, after the receiver is registered. The upload-success
        // branch of the receiver calls it.
        eventTracker = BiTrackingManager.getInstance(this);

    }

    /**
     * Handles the broadcasts registered in onCreate. Most branches either move between pages or
     * show a dialog or toast built from the intent's extras.
     */
    public BroadcastReceiver feedbackHubReceiver = new BroadcastReceiver() {
        public final void onReceive(Context context, Intent intent) {
            switch (intent.getAction()) {
                case "com.teltario.linktomyasus.zenanywhere.notify.login.success": {
                    Logger.logDebug("FeedbackHubActivity", "Login success");
                    // After a successful login the age consent row on the feedback page is hidden,
                    // and the email field is filled from the logged-in account.
                    agePpItem.setVisibility(View.GONE);
                    switchPage("FeedbackHub");
                    emailEdit.setText(UserInfo.email);
                    break;
                }
                case "com.teltario.linktomyasus.zenanywhere.notify.login.skip": {
                    switchPage("FeedbackHub");
                    break;
                }
                case "com.teltario.linktomyasus.zenanywhere.notify.dialog.cancel": {
                    // A cancelled dialog on the help center goes through onBackPressed, which on
                    // that page falls through to the default back behaviour. On a form page it
                    // returns to the help center instead.
                    if ("HelpCenter".equals(currentPage)) {
                        onBackPressed();
                    } else {
                        switchPage("HelpCenter");
                    }
                    break;
                }
                case "com.teltario.linktomyasus.zenanywhere.notify.need.quit.edit.dialog": {
                    // Handled exactly like the dialog-cancel action above.
                    if ("HelpCenter".equals(currentPage)) {
                        onBackPressed();
                    } else {
                        switchPage("HelpCenter");
                    }
                    break;
                }
                case "com.teltario.linktomyasus.zenanywhere.notify.feedback.server": {
                    // A missing extra reads as 0. The log line spells out the codes: 0 None, 1
                    // UploadSuccess, 2 UploadFailedNeedRetry and 3 UploadFailedNoNeedRetry.
                    int uploadResult = intent.getIntExtra("EXTRA_UPLOAD_RESULT", 0);
                    Logger.logInfo("FeedbackHubActivity", "mFeedbackHubReceiver ACTION_NOTIFY_FEEDBACK type: " + (uploadResult == 0 ? "None" : (uploadResult == 1 ? "UploadSuccess" : (uploadResult == 2 ? "UploadFailedNeedRetry" : (uploadResult == 3 ? "UploadFailedNoNeedRetry" : "")))));
                    EventLogger.logEvent("FeedbackHubActivity", "FeedbackToServer ACTION_NOTIFY_FEEDBACK");
                    switch (uploadResult) {
                        // Success (1) and failure without retry (3) both show the submitted
                        // dialog. Failure needing a retry (2) shows a short toast instead, and 0
                        // shows nothing.
                        case 1:
                        case 3: {
                            String reportCode = intent.getStringExtra("reportCode");

                            Bundle b = new Bundle();
                            // The dialog arguments depend on the page. On the feedback page they
                            // carry the form mode, and in problem mode they also carry the report
                            // code from the intent. On the report-code page they carry only a
                            // flag.
                            if ("FeedbackHub".equals(currentPage)) {
                                b.putBoolean("isFeedbackHub", true);
                                if (featureLabel.isEnabled()) {
                                    b.putBoolean("isFeatureSuggestion", true);
                                } else if (problemLabel.isEnabled()) {
                                    b.putBoolean("isFeatureSuggestion", false);
                                    b.putString("reportCode", reportCode);
                                }
                            } else if ("ReportCode".equals(currentPage)) {
                                b.putBoolean("isReportCode", true);
                            }
                            SubmittedDialogFragment newFragment = new SubmittedDialogFragment();
                            newFragment.setArguments(b);
                            newFragment.show(getSupportFragmentManager(), "SubmittedDialog");
                            break;
                        }
                        case 2: {
                            Toast.makeText(getApplicationContext(), getResources().getString(R.string.anywhere_15_3_4), Toast.LENGTH_SHORT).show();
                            break;
                        }
                    }

                    // Only a successful upload sends a tracking event. The problem flag defaults
                    // to true when the extra is missing.
                    if (uploadResult == 1) {
                        boolean isProblemFeedback = intent.getBooleanExtra("EXTRA_IS_PROBLEM_FEEDBACK", true);
                        if (isProblemFeedback)
                            eventTracker.sendEvent(112, "HelpCenter_FH_Send_NG", 3, 1311, 1);
                        else
                            eventTracker.sendEvent(112, "HelpCenter_FH_Send_G", 3, 1311, 1);
                    }

                    // The timer is cancelled for every result code, including 0, so the timeout
                    // task does not fire after a reply has arrived.
                    if (uploadTimeoutTimer != null) {
                        uploadTimeoutTimer.cancel();
                        uploadTimeoutTimer = null;
                    }
                    break;
                }
                // If the form page is not showing, both forms are cleared and recolored before
                // switching to it. resetForm empties reportCodeEdit, so the scanned code has to be
                // written after that call, not before.
                case "om.asus.linktomyasus.zenanywhere.notify.qrcode.feedback.report.code": {
                    Logger.logInfo("FeedbackHubActivity", "mFeedbackHubReceiver ACTION_QR_CODE_FEEDBACK_REPORT_CODE");
                    String reportCode = intent.getStringExtra("reportCode");
                    if ("ReportCode".equals(currentPage)) {
                        reportCodeEdit.setText(reportCode);
                    } else {
                        resetForm(FeedbackHubActivity.this);
                        resetTextColors();
                        switchPage("ReportCode");
                        reportCodeEdit.setText(reportCode);
                    }
                    break;
                }
                case "com.teltario.linktomyasus.zenanywhere.notify.qrcode.feedback.invalid.report.code": {
                    // The extra is stored under the action string itself. Type 1 and type 2 each
                    // choose a description. Any other value leaves the description unset, but the
                    // dialog is still shown with its title and button.
                    int actionType = intent.getIntExtra("com.teltario.linktomyasus.zenanywhere.notify.qrcode.feedback.invalid.report.code", 0);
                    Logger.logInfo("FeedbackHubActivity", "mFeedbackHubReceiver ACTION_QR_CODE_FEEDBACK_INVALID_REPORT_CODE, actionType = " + actionType);
                    DialogStruct dialogStruct = new DialogStruct();
                    switch (actionType) {
                        case 1: {
                            dialogStruct.description = getString(R.string.sync_15_59_41);
                            break;
                        }
                        case 2: {
                            dialogStruct.description = GeneralUtility.replaceTags(getString(R.string.sync_15_59_42), new String[]{"<%AppName%>"}, new String[]{getString(ThirdPartyLoginManager.isCnAccount() ? R.string.sync_15_59_21 : R.string.sync_15_59_20)});
                            break;
                        }
                        default: {
                            break;
                        }
                    }
                    dialogStruct.title = getString(R.string.sync_15_59_40);
                    dialogStruct.functionName = "QR_CODE_ERROR";
                    dialogStruct.imageResourceId = R.drawable.link_img_notice;
                    dialogStruct.positiveBtnTxt = getString(R.string.anywhere_15_20_173);
                    new ErrorDialog(FeedbackHubActivity.this, dialogStruct).show();
                    break;
                }
            }
        }
    };

    /**
     * Switches between feature and problem mode by enabling one label/icon pair and disabling the
     * other. It drops focus from the description field and forgets the chosen category. Typed text
     * and checkboxes are left as they are; resetForm clears those.
     */
    public final void setFeatureLayout(boolean isFeaturePage) {
        Logger.logInfo("FeedbackHubActivity", "setFeatureLayout isFeaturePage = " + isFeaturePage);
        resetTextColors();
        featureLabel.setEnabled(isFeaturePage);
        featureIcon.setEnabled(isFeaturePage);
        problemLabel.setEnabled(!isFeaturePage);
        problemIcon.setEnabled(!isFeaturePage);
        suggestionEdit.clearFocus();
        // form cleaned
        categorySelected = false;
        selectedFeatureIndex = -1;
        selectedProblemIndex = -1;

        // change layout
        if (isFeaturePage) {
            subtitleText.setText(getString(R.string.sync_15_45_20));
            suggestionTitle.setText(getString(R.string.sync_15_45_22));
            suggestionEdit.setHint("");
            productSelected.setText(getString(R.string.sync_15_45_21));
        } else {
            subtitleText.setText(getString(R.string.sync_15_45_11));
            suggestionTitle.setText(getString(R.string.sync_15_45_13));
            // The hint starts with two newlines, so its three lines appear lower down in the
            // multi-line field.
            String hintString = "\n\n"+getString(R.string.sync_15_45_14)+"\n"+getString(R.string.sync_15_45_15)+"\n"+getString(R.string.sync_15_45_16);
            suggestionEdit.setHint(hintString);
            productSelected.setText(getString(R.string.sync_15_45_12));
        }
    }

    /**
     * Builds consent text in which the privacy-policy phrase is underlined and tappable, and
     * tapping it opens PrivacyDialog. If the localized template has no "%1$s" placeholder, both
     * strings are taken from an English configuration instead, so the link position can still be
     * found.
     */
    public final void setPrivacyLink(TextView textView) {
        String languageString = this.getString(R.string.sync_15_48_07);
        String pp = this.getString(R.string.sync_15_46_01);

        int ppStart = languageString.indexOf("%1$s");
        if (ppStart == -1) {
            Configuration configuration = new Configuration(getResources().getConfiguration());
            configuration.setLocale(Locale.ENGLISH);

            languageString = createConfigurationContext(configuration).getResources().getString(R.string.sync_15_48_07);
            pp = createConfigurationContext(configuration).getResources().getString(R.string.sync_15_46_01);
            ppStart = languageString.indexOf("%1$s");
        }

        // ppStart was measured before formatting, and formatting leaves the text before the
        // placeholder unchanged. For example, with "Agree to %1$s." and a phrase "Privacy",
        // ppStart is 9 and the phrase occupies 9 to 16.
        languageString = String.format(languageString, pp);
        SpannableString privacy = new SpannableString(languageString);
        privacy.setSpan(new UnderlineSpan(), ppStart, ppStart+pp.length(), 0);
        privacy.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                DialogStruct struct = new DialogStruct();
                struct.title = FeedbackHubActivity.this.getString(R.string.sync_17_38_01);
                struct.description = FeedbackHubActivity.this.getString(R.string.sync_15_46_02);
                struct.positiveBtnTxt = FeedbackHubActivity.this.getString(R.string.sync_15_33_02);
                new PrivacyDialog(FeedbackHubActivity.this, struct).show();
            }

            @Override
            public final void updateDrawState(TextPaint textPaint) {
                textPaint.setColor(getResources().getColor(R.color.sync_asus_sign_in_up_blue, null));
            }
        }, ppStart, ppStart+pp.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        textView.setText(privacy);
        // Without LinkMovementMethod, taps never reach the ClickableSpan.
        textView.setMovementMethod(LinkMovementMethod.getInstance());
    }

    /**
     * One listener serves every clickable view on all three pages and dispatches on the view ID.
     */
    public View.OnClickListener layoutClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.layout_feature:
                    Logger.logInfo("FeedbackHubActivity", "mLayoutOnClick layout_feature");
                    setFeatureLayout(true);
                    break;
                case R.id.layout_problem:
                    Logger.logInfo("FeedbackHubActivity", "mLayoutOnClick layout_problem");
                    setFeatureLayout(false);
                    break;
                case R.id.btn_cancel:
                    Logger.logInfo("FeedbackHubActivity", "mLayoutOnClick btn_cancel");
                    InputMethodManager inputMethodManager = (InputMethodManager)getApplicationContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                    // hide keyboard
                    inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);

                    // Leaving the feedback form with anything typed or any box checked asks for
                    // confirmation through the quit dialog. A fully empty form returns to the help
                    // center directly.
                    if (suggestionEdit.getText().length() <= 0 && emailEdit.getText().length() <= 0 && !ppCheckBox.isChecked() && !agePpCheckBox.isChecked()) {
                        switchPage("HelpCenter");
                    } else {
                        showQuitDialog();
                    }
                    break;
                case R.id.btn_back:
                    Logger.logInfo("FeedbackHubActivity", "mLayoutOnClick btn_back");
                    onBackPressed();
                    break;
                case R.id.txv_report:
                    Logger.logInfo("FeedbackHubActivity", "mLayoutOnClick txv_report");
                    // Both forms are cleared before the network check runs, so when the network is
                    // unavailable the forms are cleared but the page does not change.
                    resetForm(FeedbackHubActivity.this);
                    resetTextColors();
                    if (feedbackManager.isNetworkAvailable()) {
                        switchPage("ReportCode");
                        // Logged-in users do not see the age consent row on the report-code page,
                        // so checkValidReportPage skips that check for them.
                        if (AppConfig.isLoggedIn) {
                            agePpReportItem.setVisibility(View.GONE);
                        }
                    }
                    break;
                case R.id.btn_feedback:
                    Logger.logInfo("FeedbackHubActivity", "mLayoutOnClick btn_feedback");
                    // Nothing happens without a network connection. Otherwise the form is put in
                    // problem mode and cleared. A user who is not logged in gets the login dialog,
                    // flagged to return here, and the outcome arrives through the login-success or
                    // login-skip broadcast.
                    if (feedbackManager.isNetworkAvailable()) {
                        setFeatureLayout(false);
                        resetForm(FeedbackHubActivity.this);
                        if (AppConfig.isLoggedIn) {
                            agePpItem.setVisibility(View.GONE);
                            switchPage("FeedbackHub");
                            emailEdit.setText(UserInfo.email);
                        } else {
                            LoginDialogFragment newFragment = new LoginDialogFragment();
                            Bundle b = new Bundle();
                            b.putBoolean("isNeedFeedbackHub", true);
                            newFragment.setArguments(b);
                            newFragment.show(getSupportFragmentManager(), "LoginDialog");
                        }
                    }
                    break;
                case R.id.checkbox_pp:
                    Logger.logInfo("FeedbackHubActivity", "mLayoutOnClick checkbox_pp");
                    // A tap restores the black label whether it checked or unchecked the box. Only
                    // the next submit can mark the label red again.
                    ppTitle.setTextColor(getColor(R.color.black));
                    break;
                case R.id.checkbox_age_pp:
                    Logger.logInfo("FeedbackHubActivity", "mLayoutOnClick checkbox_age_pp");
                    agePpTitle.setTextColor(getColor(R.color.black));
                    break;
                case R.id.btn_submit:
                    Logger.logInfo("FeedbackHubActivity", "mLayoutOnClick btn_submit");
                    if (feedbackManager.isNetworkAvailable()) {
                        // Every check runs, with no early exit, so all invalid fields turn red
                        // together. An empty email turns the hint red, while a badly formed email
                        // turns the typed text red.
                        boolean isValid = true;

                        // check email format
                        if (emailEdit.getText().length() <= 0) {
                            emailEdit.setHintTextColor(getColor(R.color.error_msg_red));
                            isValid = false;
                        } else if (!Patterns.EMAIL_ADDRESS.matcher(emailEdit.getText().toString()).matches()) {
                            emailEdit.setTextColor(getResources().getColor(R.color.error_msg_red));
                            isValid = false;
                        }

                        // check pp privacy
                        if (!ppCheckBox.isChecked()) {
                            ppTitle.setTextColor(getColor(R.color.error_msg_red));
                            isValid = false;
                        }

                        if(agePpItem.getVisibility()==View.VISIBLE && !agePpCheckBox.isChecked()){
                            agePpTitle.setTextColor(getColor(R.color.error_msg_red));
                            isValid = false;
                        }

                        // check category
                        if (problemLabel.isEnabled()) {
                            if (!categorySelected) {
                                productSelected.setTextColor(getColor(R.color.error_msg_red));
                                isValid = false;
                            }

                            // check suggestion
                            if (suggestionEdit.getText().length() <= 0) {
                                suggestionTitle.setTextColor(getColor(R.color.error_msg_red));
                                isValid = false;
                            }
                        }

                        Logger.logDebug("FeedbackHubActivity", "checkInvalidInput in submit isValid = " + isValid);

                        if (isValid) {
                            EventLogger.beginEvent(FeedbackHubActivity.this, feedbackManager.eventSession, "FeedbackHubActivity", "FeedbackToServer");
                            // Defaults apply when no category was chosen: the category is "Good"
                            // and the report code is empty. Feature feedback never gets a report
                            // code.
                            String englishCategory = "Good", reportCode = "";
                            if (categorySelected) {
                                if (featureLabel.isEnabled() && selectedFeatureIndex != -1) {
                                    // The category is resolved from an English configuration, so
                                    // the text sent is the same whatever language the screen is
                                    // in.
                                    Configuration configuration = new Configuration(getResources().getConfiguration());
                                    configuration.setLocale(Locale.ENGLISH);
                                    englishCategory = createConfigurationContext(configuration).getResources().getStringArray(R.array.FeatureCategory)[selectedFeatureIndex];
                                } else if (problemLabel.isEnabled() && selectedProblemIndex != -1) {
                                    Configuration configuration = new Configuration(getResources().getConfiguration());
                                    configuration.setLocale(Locale.ENGLISH);
                                    String[] problemStrings = createConfigurationContext(configuration).getResources().getStringArray(R.array.ProblemCategory);
                                    englishCategory = problemStrings[selectedProblemIndex];

                                    // Builds a code whose character 2 is character 0 stepped five
                                    // places, and whose character 3 is character 1 stepped five
                                    // places, both wrapping at 36. For example, a first draw of 13
                                    // ("D") gives 18, which becomes 19 ("J"). A second draw of 30
                                    // ("U") gives 35 ("Z"). The resulting code is "DUJZ". A first
                                    // value of 33 ("X") wraps to 2 ("2").
                                    Random r = new Random();
                                    int first = skipAmbiguousIndex(r.nextInt(36));
                                    int secondFromFirst = new Random().nextInt(36);
                                    // The raw second draw is compared with the first value after
                                    // skipping. A match is redrawn from the other 35 indexes
                                    // before the skip is applied.
                                    if (first == secondFromFirst) {
                                        secondFromFirst = randomIndexExcluding(first);
                                    }
                                    secondFromFirst = skipAmbiguousIndex(secondFromFirst);
                                    int third = skipAmbiguousIndex(first+5>=36 ? first+5-36 : first+5);
                                    int forth = skipAmbiguousIndex(secondFromFirst+5>=36? secondFromFirst+5-36 : secondFromFirst+5);
                                    reportCode = CODE_CHARSET[first]+CODE_CHARSET[secondFromFirst]+CODE_CHARSET[third]+CODE_CHARSET[forth];

                                    // The generated code is checked with the same validator that
                                    // the report-code page uses.
                                    Logger.logInfo("FeedbackHubActivity", "getReportCode reportCode = " + reportCode + ", isValidReportCode = " + isValidReportCode(reportCode));
                                }
                            }

                            String email = emailEdit.getText().toString();
                            // An empty description is sent as "Good". That can only happen in
                            // feature mode, because problem mode requires text.
                            String description = !suggestionEdit.getText().toString().isEmpty() ? suggestionEdit.getText().toString() : "Good";
                            // The problem flag sent here is taken from the form mode, not from the
                            // presence of a report code.
                            feedbackManager.setFeedbackData(email, englishCategory, description, problemLabel.isEnabled(), reportCode);
                            feedbackManager.sendFeedback(UserInfo.accountId);
                            startUploadTimeout(FeedbackHubActivity.this, problemLabel.isEnabled(), reportCode);
                        }
                    }
                    break;
                // Sends the report code using the logged-in account's email, with "ReportCode" as
                // both the category and the description, and always marks it as problem feedback.
                case R.id.btn_submit_report:
                    Logger.logInfo("FeedbackHubActivity", "mLayoutOnClick btn_submit_report");
                    if (feedbackManager.isNetworkAvailable()) {
                        boolean isValid = checkValidReportPage();
                        Logger.logDebug("FeedbackHubActivity", "checkValidReportPage in submit isValid = " + isValid);
                        if (isValid) {
                            EventLogger.beginEvent(FeedbackHubActivity.this, feedbackManager.eventSession, "FeedbackHubActivity", "FeedbackToServer");
                            String email = UserInfo.email;
                            String reportCode = reportCodeEdit.getText().toString();
                            feedbackManager.setFeedbackData(email, "ReportCode", "ReportCode", true, reportCode);
                            feedbackManager.sendFeedback(UserInfo.accountId);
                            startUploadTimeout(FeedbackHubActivity.this, true, reportCode);
                        }
                    }
                    break;
                case R.id.btn_back_report:
                    Logger.logInfo("FeedbackHubActivity", "mLayoutOnClick btn_back_report");

                    // The age checkbox counts here even when its row is hidden, unlike in
                    // onBackPressed.
                    if (reportCodeEdit.getText().length() <= 0 && !ppReportCheckBox.isChecked() && !agePpReportCheckBox.isChecked()) {
                        switchPage("HelpCenter");
                    } else {
                        showQuitDialog();
                    }
                    break;

                case R.id.checkbox_pp_report:
                    Logger.logInfo("FeedbackHubActivity", "mLayoutOnClick checkbox_pp_report");
                    ppReportTitle.setTextColor(getColor(R.color.black));
                    break;
                case R.id.checkbox_age_pp_report_code:
                    Logger.logInfo("FeedbackHubActivity", "mLayoutOnClick checkbox_age_pp_report_code");
                    agePpReportTitle.setTextColor(getColor(R.color.black));
                    break;
                case R.id.image_report_scanner:
                    Logger.logInfo("FeedbackHubActivity", "mLayoutOnClick image_report_scanner");
                    // The scan result comes back as one of the two QR broadcasts handled in the
                    // receiver.
                    QrScanner.getInstance(getApplicationContext()).startScan("FeedbackHub", null);
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Undoes every red marking that either submit path can set, on both form pages.
     */
    public final void resetTextColors() {
        suggestionTitle.setTextColor(getColor(R.color.black));

        ppTitle.setTextColor(getColor(R.color.black));
        emailEdit.setTextColor(getColor(R.color.black));
        emailEdit.setHintTextColor(getColor(R.color.black_65));
        productSelected.setTextColor(getColor(R.color.black));
        agePpTitle.setTextColor(getColor(R.color.black));

        agePpReportTitle.setTextColor(getColor(R.color.black));
        ppReportTitle.setTextColor(getColor(R.color.black));
        // Puts back the gray underline in place of the red one that checkValidReportPage sets, and
        // hides the error text.
        reportCodeEdit.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, R.drawable.asus_anywhere_edittext_gray_line);
        reportCodeError.setVisibility(View.GONE);
    }

    /**
     * Clears the typed text and checkboxes on both forms. Mode, colors and category choice are
     * left alone, which is why callers pair it with resetTextColors or setFeatureLayout.
     */
    public static void resetForm(FeedbackHubActivity activity) {
        activity.hasPendingState = false;

        activity.emailEdit.setText("");
        activity.suggestionEdit.setText("");
        activity.ppCheckBox.setChecked(false);
        activity.agePpCheckBox.setChecked(false);

        activity.reportCodeEdit.setText("");
        activity.ppReportCheckBox.setChecked(false);
        activity.agePpReportCheckBox.setChecked(false);
    }

    public final void showQuitDialog() {
        new CommonDialog(FeedbackHubActivity.this, new CommonDialog.Params(getString(R.string.sync_15_46_04), "FEEDBACK_HUB_QUIT_EDIT", "", getString(R.string.sync_15_46_05), "", getString(R.string.sync_15_46_06), getString(R.string.sync_15_46_07), null, null, null));
    }

    /**
     * For the three known names exactly one page is visible; any other name hides all three. The
     * keyboard is hidden only when going to the help center, using the decor view's window token,
     * because the list page has no text field.
     */
    public final void switchPage(String page) {
        boolean isFeedbackPage = "FeedbackHub".equals(page);
        boolean isReportCodePage = "ReportCode".equals(page);
        boolean isHelpCenterPage = "HelpCenter".equals(page);
        Logger.logInfo("FeedbackHubActivity", "switchToTargetPage switchPage = " + page + ", isFeedbackPage = "+ isFeedbackPage + ", isReportCodePage = " + isReportCodePage + ", isHelpCenterPage" + isHelpCenterPage);
        currentPage = page;
        feedbackPage.setVisibility(isFeedbackPage ? View.VISIBLE : View.GONE);
        reportCodePage.setVisibility(isReportCodePage ? View.VISIBLE : View.GONE);
        helpCenterPage.setVisibility(isHelpCenterPage ? View.VISIBLE : View.GONE);
        if (isHelpCenterPage) {
            InputMethodManager inputMethodManager = (InputMethodManager)getApplicationContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            inputMethodManager.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
        }
    }

    /**
     * Runs all three checks without stopping early and marks each failure. The age checkbox
     * matters only while its row is visible.
     */
    private boolean checkValidReportPage() {
        boolean isValid = true;
        if (!isValidReportCode(reportCodeEdit.getText().toString())) {
            reportCodeError.setVisibility(View.VISIBLE);
            reportCodeEdit.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, R.drawable.asus_anywhere_edittext_red_line);
            isValid = false;
        }
        if(!ppReportCheckBox.isChecked()) {
            ppReportTitle.setTextColor(getColor(R.color.error_msg_red));
            isValid = false;
        }
        if(agePpReportItem.getVisibility()==View.VISIBLE && !agePpReportCheckBox.isChecked()) {
            agePpReportTitle.setTextColor(getColor(R.color.error_msg_red));
            isValid = false;
        }
        return isValid;
    }


    public final int skipAmbiguousIndex(int index) {
        // skip I and O
        if (index == 18 || index == 24)
            return index+1;
        else
            return index;
    }

    /**
     * Redraws recursively until the value differs from the excluded one. Each draw succeeds with
     * probability 35/36, so deep recursion is unlikely.
     */
    public final int randomIndexExcluding(int exclude) {
        // return [0, 35] except exclude
        int index = new Random().nextInt(36);
        if (exclude == index) {
            return randomIndexExcluding(exclude);
        } else {
            return index;
        }
    }

    public final boolean isValidReportCode(String reportCode) {
        if(reportCode.length()!=4) return false;
        for (int i=0; i<reportCode.length(); i++) {
            String c = String.valueOf(reportCode.charAt(i));
            if(c.equals("I") || c.equals("O")){
                return false;
            }
        }
        boolean firstBoolean = isPairValue(String.valueOf(reportCode.charAt(0)), String.valueOf(reportCode.charAt(2)));
        boolean secondBoolean = isPairValue(String.valueOf(reportCode.charAt(1)), String.valueOf(reportCode.charAt(3)));
        Logger.logInfo("FeedbackHubActivity", "isValidReportCode reportCode = " + reportCode + ", firstBoolean = "+ firstBoolean + ", secondBoolean = " + secondBoolean);
        return firstBoolean && secondBoolean;
    }

    /**
     * Finds the index of the first string in CODE_CHARSET, steps it five places with wrap-around
     * and the same skip, and compares the result with the second string. A character outside the
     * set matches no entry and gives false.
     */
    public final boolean isPairValue(String fromThis, String thisValue) {
        Logger.logInfo("FeedbackHubActivity", "isPairValue startString = " + fromThis + ", endString = " + thisValue);
        for (int i=0; i<36; i++) {
            if (fromThis.equals(CODE_CHARSET[i])) {
                int third = skipAmbiguousIndex(i+5>=36?i+5-36:i+5);
                if (CODE_CHARSET[third].equals(String.valueOf(thisValue))) {
                    return true;
                }
            }
        }
        return false;
    }

    @Override
    public final void onRestoreInstanceState(@NonNull Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        Logger.logInfo("FeedbackHubActivity", "onRestoreInstanceState");
        currentPage = savedInstanceState.getString("mCurrentPage");
        switchPage(currentPage);
    }

    @Override
    public final void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        Logger.logInfo("FeedbackHubActivity", "onSaveInstanceState");
        // Only the page name is saved. The receiver and back handling depend on it matching the
        // visible page.
        outState.putString("mCurrentPage", currentPage);
    }

    /**
     * On a form page, back works like the cancel buttons: it returns to the help center if the
     * form is empty and shows the quit dialog otherwise. An age checkbox counts only while its row
     * is visible. On the help center, back falls through to the default behaviour.
     */
    @Override
    public final void onBackPressed() {
        if ("FeedbackHub".equals(currentPage)) {
            if (suggestionEdit.getText().length() <= 0 && emailEdit.getText().length() <= 0 && !ppCheckBox.isChecked() && (agePpItem.getVisibility() != View.VISIBLE || !agePpCheckBox.isChecked())) {
                switchPage("HelpCenter");
            } else {
                showQuitDialog();
            }
        } else if ("ReportCode".equals(currentPage)) {
            if (reportCodeEdit.getText().length() <= 0 && !ppReportCheckBox.isChecked() && (agePpReportItem.getVisibility() != View.VISIBLE || !agePpReportCheckBox.isChecked())) {
                switchPage("HelpCenter");
            } else {
                showQuitDialog();
            }
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Logger.logDebug("FeedbackHubActivity", "onActivityResult requestCode = " + requestCode + ", resultCode = " + resultCode + ", data = " + data);
        // Results are forwarded to the login and sign-up dialogs only when
        // LoginDialogFragment.chinaServer is set, and only to those that are currently attached
        // under these tags.
        if (LoginDialogFragment.chinaServer) {
            Fragment loginDialog = getSupportFragmentManager().findFragmentByTag("LoginDialog");
            if (loginDialog != null) {
                loginDialog.onActivityResult(requestCode, resultCode, data);
            }
            Fragment signUpDialog = getSupportFragmentManager().findFragmentByTag("SignUpDialog");
            if (signUpDialog != null) {
                signUpDialog.onActivityResult(requestCode, resultCode, data);
            }
        }
    }

    @Override
    public final void onDestroy() {
        Logger.logDebug("FeedbackHubActivity", "onDestroy");

        Logger.logInfo("FeedbackHubActivity", "unregisterReceiver");
        // Unregistering stops broadcasts from reaching this activity after it is destroyed. A
        // failure here is only logged.
        if (feedbackHubReceiver != null) {
            try {
                LocalBroadcastHelper.getInstance(this).unregisterReceiver(feedbackHubReceiver);
            } catch (Exception exception) {
                Logger.logException("FeedbackHubActivity", "unregisterReceiver failed: ", exception);
            }
        }

        // The timer is cancelled so the pending timeout task cannot run against a destroyed
        // activity, and the task reference is dropped along with it.
        if (uploadTimeoutTimer != null) {
            uploadTimeoutTimer.cancel();
            uploadTimeoutTimer = null;
        }
        uploadTimeoutTask = null;

        super.onDestroy();
    }
}
