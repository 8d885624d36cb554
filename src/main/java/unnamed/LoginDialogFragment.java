/*
 * Runs a sign-in dialog that accepts an account id with a password, a phone number with a
 * verification code, or a Google, Facebook, LINE, QQ, Weibo or WeChat sign-in, and shows the
 * provider row that fits the region held in the static chinaServer flag. Button handlers validate
 * input, build small JSON requests and pass them to AccountApi; the answers arrive later as
 * broadcasts. loginReceiver sorts those broadcasts by a numeric result code into the next request,
 * a follow-up dialog, an error message, or a finished login. The receivers are registered in
 * onAttach and removed in onDestroy. onCreate must fill state and chinaServer before
 * onCreateDialog binds the views that every later handler reads, and the state Bundle becomes the
 * arguments of whichever fragment replaces this one.
 */
package unnamed;

import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.util.Patterns;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.lifecycle.ViewModelProvider;

import com.teltario.linktomyasus.sync.communicate.Preference;
import com.teltario.linktomyasus.sync.ui.App;
import com.teltario.linktomyasus.sync.ui.activity.DrawerAboutActivity;
import com.teltario.linktomyasus.sync.ui.activity.ShareViewModel;
import com.teltario.linktomyasus.sync.ui.activity.feedbackhub.FeedbackHubActivity;
import com.teltario.linktomyasus.zenanywhere.ui.ButtonClickListener;
import com.teltario.linktomyasus.zenanywhere.ui.CommonDialog;
import com.teltario.linktomyasus.zenanywhere.ui.DialogCallback;
import com.teltario.linktomyasus.zenanywhere.ui.DialogStruct;
import com.teltario.linktomyasus.zenanywhere.ui.PrivacyPolicyActivity;
import com.teltario.linktomyasus.zenanywhere.utils.GeneralUtility;
import com.teltario.linktomyasus.zenanywhere.utils.Logger;
import com.teltario.linktomyasus.zenanywhere.utils.UserInfo;
import com.teltario.syncv2.R;
import com.teltario.syncv2.wxapi.WXEntryActivity;
import com.facebook.internal.CallbackManagerImpl;
import com.facebook.login.LoginBehavior;
import com.linecorp.linesdk.Scope;
import com.linecorp.linesdk.auth.LineAuthenticationParams;
import com.linecorp.linesdk.auth.LineLoginApi;

import java.util.ArrayList;
import java.util.Arrays;

import org.json.JSONObject;

/**
 * Several fields are public, and the static helpers take the fragment as a parameter and reach
 * into its fields. chinaServer is static, so its value carries over from one instance to the next
 * until onCreate assigns it again.
 */
public class LoginDialogFragment extends BaseDialogFragment {
    /**
     * Request code for the Google sign-in screen started from googleLoginClick. onActivityResult
     * does not compare codes itself; it hands every result to the login manager or the Weibo API,
     * which receive the code along with the data.
     */
    private static final int REQUEST_CODE = 10001;
    /**
     * Request code for the LINE sign-in screen. Because startLineLogin starts it through the
     * fragment, its result comes back to this fragment's onActivityResult.
     */
    private static final int LINE_LOGIN_REQUEST_CODE = 10002;
    /** The sign-in provider each login button writes into ThirdPartyLoginManager.loginType. */
    public static final String LOGIN_GOOGLE = StringDecoder.decode(1039867987871354118L);
    public static final String LOGIN_FACEBOOK = StringDecoder.decode(1039867700108545286L);
    public static final String LOGIN_LINE = StringDecoder.decode(1039864345739087110L);
    public static final String LOGIN_QQ = StringDecoder.decode(1039884471955836166L);
    public static final String LOGIN_WEIBO = StringDecoder.decode(1039884158423223558L);
    public static final String LOGIN_WECHAT = StringDecoder.decode(1039883823415774470L);
    /** The dialog type of the LINE sign-in confirmation, as its confirm button matches it. */
    public static final String DIALOG_LINE_CONFIRM = StringDecoder.decode(1039866531877440774L);
    /** The dialog types of an account that is not an e-mail, one not registered, and a QQ sign-in's status 2. */
    public static final String TYPE_NOT_EMAIL = StringDecoder.decode(1039877995145153798L);
    public static final String TYPE_NOT_REGISTERED = StringDecoder.decode(1039873356580474118L);
    public static final String TYPE_QQ_STATUS = StringDecoder.decode(1039879253570571526L);

    static {
        StringDecoder.decode(1039861098743811334L);
    }

    /**
     * Built in onCreateDialog and returned to DialogFragment. The skip button dismisses this
     * Dialog directly instead of dismissing the fragment.
     */
    public androidx.appcompat.app.AlertDialog dialog;
    /**
     * Both this and presenter come from getInstance with the application context in onCreate, so
     * they are in place before any view handler can run.
     */
    public ThirdPartyLoginManager loginManager;
    public AccountApi presenter;
    /**
     * Scoped to the host activity, so what handleLoginResponse writes into it stays visible to
     * other fragments of that activity after this dialog is gone.
     */
    public ShareViewModel shareViewModel = null;

    /**
     * True while the dialog asks for a phone number and code instead of an id and password. The
     * mode link flips it and refreshRegionUi resets it to false. It decides which field is read
     * and which secret goes into the JSON, and it makes isPhoneNumber return true for any input.
     */
    public boolean phoneLoginMode = false;
    /**
     * Chooses the region for the whole flow: provider row, hints, phone prefix, phone-length rule
     * and several dialogs. onCreate sets it from the arguments or from isCnAccount, and the region
     * link and the local broadcast flip it afterwards.
     */
    public static boolean chinaServer;
    public static boolean loginPending;
    public BiTrackingManager tracker;
    /**
     * Holds the fragment arguments, or a fresh Bundle when there were none, so later code can read
     * and write it without null checks. The same object is passed to the privacy-policy screen and
     * to the setup, sign-up and sign-in fragments, so values put into it before those calls travel
     * with it.
     */
    public Bundle state;

    public EditText userIdInput;
    public EditText passwordInput;
    public LinearLayout passwordSection;

    public EditText verificationCodeInput;
    public LinearLayout verificationSection;
    public EditText phoneInput;
    public TextView phonePrefix;
    /**
     * Disabled while codeTimer counts down and enabled again by its onFinish, which also restores
     * the request label.
     */
    public Button getCodeButton;
    public TextView verificationMsgText;

    /**
     * Generated in the registration branch of result 1005 and sent again with the verification
     * code when a phone login is submitted. It stays null until that branch has run in this
     * instance.
     */
    public String verifyToken;

    public TextView forgotPwdText;
    public TextView loginModeSwitch;
    public TextView createAccountText;

    /**
     * Provider rows for the two regions; refreshRegionUi keeps exactly one of them visible.
     */
    public LinearLayout wwOpenIdLogin;
    public LinearLayout cnOpenIdLogin;
    public TextView switchServerText;

    /** The activity this dialog is shown over. */
    public FragmentActivity getHostActivity() {
        // requireActivity throws IllegalStateException when the fragment is detached, so a
        // callback arriving then fails here instead of working with a null activity.
        return requireActivity();
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        Logger.logDebug(StringDecoder.decode(1039866226934762758L), StringDecoder.decode(1039866175395155206L));

        Logger.logDebug(StringDecoder.decode(1039863899062488326L), StringDecoder.decode(1039863847522880774L));
        // Both registrations share one try block. If the first one throws, the local receiver is
        // never registered and the failure is only logged.
        try {
            IntentFilter filter = new IntentFilter();
            filter.addAction(AccountApi.ACTION_ACCOUNT_RESULT);
            filter.addAction(StringDecoder.decode(1039863516810398982L));
            filter.addAction(StringDecoder.decode(1039863336421772550L));
            filter.addAction(ButtonClickListener.ACTION_ACCOUNT_SETUP);

            // Registered on the application context rather than the activity, so it stays active
            // until onDestroy removes it. RECEIVER_NOT_EXPORTED keeps other apps from delivering
            // these four actions.
            App.appContext.registerReceiver(loginReceiver, filter, Context.RECEIVER_NOT_EXPORTED);

            // The local receiver listens for one action only, the region toggle handled in
            // localReceiver.
            IntentFilter localFilter = new IntentFilter(StringDecoder.decode(1039862975644519686L));
            LocalBroadcastManager.getInstance(App.appContext).registerReceiver(localReceiver, localFilter);
        } catch (Exception e) {
            Logger.logException(StringDecoder.decode(1039862825320664326L), StringDecoder.decode(1039862773781056774L), e);
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        loginManager = ThirdPartyLoginManager.getInstance(App.appContext);
        presenter = AccountApi.getInstance(App.appContext);
        tracker = BiTrackingManager.getInstance(App.appContext);
        // A background initialisation thread starts only when no AppConfig instance exists yet and
        // the host check passes; otherwise creation continues without it.
        if (AppConfig.instance == null) {
            if (ApiHostCheck.matches(1040050081599802630L, StringDecoder.decode(1040050150319279366L), presenter)) {
                // The log shows chinaServer before this instance assigns it below. It therefore
                // reports the value left by an earlier dialog, or false on first use in the
                // process.
                Logger.logInfo(StringDecoder.decode(1038312462385892614L), StringDecoder.decode(1038312406551317766L) + chinaServer);
                new BackgroundInitThread().start();
            }
        }
        // Replacing null with an empty Bundle lets every later read and write of state skip null
        // checks. The new Bundle is not set as the arguments, so it lives only in this field.
        state = getArguments();
        if (state == null) {
            state = new Bundle();
        }
        // An explicit region in the arguments wins. Without that key, the region follows
        // ThirdPartyLoginManager.isCnAccount.
        if (state.containsKey(StringDecoder.decode(1039866046546136326L))) {
            chinaServer = state.getBoolean(StringDecoder.decode(1039865973531692294L));
        } else {
            chinaServer = ThirdPartyLoginManager.isCnAccount();
        }
        // ViewModelProvider with the activity as owner returns the same ShareViewModel to every
        // fragment of that activity.
        shareViewModel = new ViewModelProvider(getHostActivity()).get(ShareViewModel.class);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Logger.logDebug(StringDecoder.decode(1039865187552677126L), StringDecoder.decode(1039865136013069574L));

        Logger.logDebug(StringDecoder.decode(1039862662111907078L), StringDecoder.decode(1039862610572299526L));
        try {
            // These receivers were registered in onAttach and stay registered while the fragment
            // is stopped, so a result sent while another sign-in screen covers the host arrives.
            App.appContext.unregisterReceiver(loginReceiver);
            LocalBroadcastManager.getInstance(App.appContext).unregisterReceiver(localReceiver);
        } catch (Exception e) {
            // unregisterReceiver throws IllegalArgumentException for a receiver that was never
            // registered, for example when registration in onAttach failed. That case ends here
            // and is only logged.
            Logger.logException(StringDecoder.decode(1039862528967920902L), StringDecoder.decode(1039862477428313350L), e);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        Logger.logDebug(StringDecoder.decode(1039866136740449542L), StringDecoder.decode(1039866085200841990L));

        // The countdown is stopped so that no tick touches the button after the fragment stops.
        // The button is then restored so a new code can be requested.
        codeTimer.cancel();
        codeTimer.onFinish();
    }

    /**
     * Handles every action registered in onAttach. For the main result action, the extras carry
     * three values: a result code that picks the step, a response code that says whether it
     * worked, and response data. A missing result code becomes -1.
     */
    public final BroadcastReceiver loginReceiver = new BroadcastReceiver() {
        @Override
        public final void onReceive(Context context, Intent intent) {
            // A null intent or action cannot match any branch, so it is logged and ignored.
            if (intent == null || intent.getAction() == null) {
                Logger.logWarning(StringDecoder.decode(1039883793351003398L), StringDecoder.decode(1039883741811395846L));
                return;
            }
            Bundle bundle = intent.getExtras();
            int resultCode;
            String action = intent.getAction();
            if (bundle != null) {
                resultCode = bundle.getInt(StringDecoder.decode(1039883488408325382L), -1);
            } else {
                resultCode = -1;
            }
            Logger.logInfo(StringDecoder.decode(1039883471228456198L), StringDecoder.decode(1039883419688848646L) + action);
            if (action.equals(StringDecoder.decode(1039883277954927878L))) {
                // The main result action without extras has no response code or data to act on, so
                // nothing is done besides the logs.
                if (bundle == null) {
                    Logger.logWarning(StringDecoder.decode(1039882638004800774L), StringDecoder.decode(1039882586465193222L));
                    EventLogger.logEvent(StringDecoder.decode(1039882418961468678L), StringDecoder.decode(1039882367421861126L));
                    return;
                }
                int rspCode = bundle.getInt(StringDecoder.decode(1039882199918136582L), -1);
                String rspData = bundle.getString(StringDecoder.decode(1039882152673496326L), StringDecoder.decode(1039882092543954182L));
                Logger.logInfo(StringDecoder.decode(1039882088248986886L), StringDecoder.decode(1039882036709379334L) + resultCode + StringDecoder.decode(1039881766126439686L) + rspCode);

                // The result codes handled here are 1001 and 1002, which finish a login, and 1005,
                // which sends a registration or login request. 1006 reports on the code request,
                // 1008 opens the not-e-mail dialog, and 1301 to 1305 handle QQ sessions, sign-up
                // and the data from WXEntryActivity. Any other code, including the -1 fallback,
                // does nothing.
                switch (resultCode) {
                    case 1002: {
                        boolean tokenExpired = bundle.getBoolean(StringDecoder.decode(1039880511995989254L), false);
                        Logger.logInfo(StringDecoder.decode(1039880443276512518L), StringDecoder.decode(1039880391736904966L) + rspCode + StringDecoder.decode(1039880121153965318L) + rspData.length() + StringDecoder.decode(1039880043844553990L) + tokenExpired);
                        // Only response code 1 counts as success, and even then the dialog stays
                        // open unless handleLoginResponse returns true.
                        if (rspCode == 1) {
                            if (loginManager.handleLoginResponse(shareViewModel, rspData, tokenExpired, false)) {
                                if (state != null) {
                                    // Follow-ups are checked in a fixed order and at most one
                                    // runs. First comes the privacy-policy screen, when the
                                    // arguments ask for it and it was not yet accepted. Otherwise
                                    // a permission request runs if its flag is set, and failing
                                    // that a login-success broadcast goes to the feedback hub.
                                    if (state.getBoolean(DrawerAboutActivity.ARG_NEED_PRIVACY_POLICY, false) &&
                                            !GeneralUtility.isPrivacyPolicyAccepted(App.appContext)) {
                                        // Show EULA if user has not agree before
                                        Intent pp = new Intent(getHostActivity(), PrivacyPolicyActivity.class);
                                        pp.putExtra(StringDecoder.decode(1039879902110633222L), state);
                                        // Started from the host activity, not this fragment, so
                                        // result 5577 goes to the activity and still arrives after
                                        // dismiss below removes this dialog.
                                        getHostActivity().startActivityForResult(pp, 5577);
                                    } else {
                                        if (state.getBoolean(StringDecoder.decode(1039879837686123782L), false)) {
                                            GeneralUtility.startPermissionRequest(getHostActivity(), 1106);
                                        } else if (state.getBoolean(FeedbackHubActivity.ARG_NEED_FEEDBACK_HUB, false)) {
                                            Intent new_intent = new Intent(FeedbackHubActivity.ACTION_LOGIN_SUCCESS);
                                            LocalBroadcastManager.getInstance(App.appContext).sendBroadcast(new_intent);
                                        }
                                    }
                                }
                                tracker.sendEvent(112, "Log_in_Success_Status", 6, 1300, 1);
                                dismiss();
                            }
                        } else if (rspCode == 2) {
                            EventLogger.logEvent(StringDecoder.decode(1039879438254165254L), StringDecoder.decode(1039879386714557702L));
                            if (chinaServer && LOGIN_QQ.equals(ThirdPartyLoginManager.loginType)) {
                                CommonDialog errCommonDialog = new CommonDialog(getHostActivity(), new CommonDialog.Params(
                                        getString(R.string.sync_15_51_03),
                                        TYPE_QQ_STATUS,
                                        StringDecoder.decode(1039879206325931270L),
                                        getString(R.string.sync_15_51_04),
                                        StringDecoder.decode(1039879202030963974L),
                                        getString(R.string.asus_cn_login_dialog_no),
                                        getString(R.string.asus_cn_login_dialog_yes),
                                        null, null, null
                                ));
                            } else if (chinaServer && StringDecoder.decode(1039879197735996678L).equals(ThirdPartyLoginManager.loginType)) {
                                CommonDialog errCommonDialog = new CommonDialog(getHostActivity(), new CommonDialog.Params(
                                        getString(R.string.sync_15_51_08),
                                        StringDecoder.decode(1039879167671225606L),
                                        StringDecoder.decode(1039879103246716166L),
                                        getString(R.string.sync_15_51_09),
                                        StringDecoder.decode(1039879098951748870L),
                                        getString(R.string.sync_15_45_31),
                                        getString(R.string.sync_15_45_32),
                                        null, null, null
                                ));
                            } else {
                                showVerifyDialog(LoginDialogFragment.this);
                            }
                        } else {
                            Logger.logVerbose(StringDecoder.decode(1039879094656781574L), StringDecoder.decode(1039879043117174022L));
                            EventLogger.logEvent(StringDecoder.decode(1039878952922860806L), StringDecoder.decode(1039878901383253254L));
                            Toast.makeText(getHostActivity(), getString(R.string.open_id_sign_in_fail), Toast.LENGTH_SHORT).show();
                        }
                        break;
                    }

                    // Same success handling as 1002, except that the expiry flag is fixed to false
                    // and the current phoneLoginMode is passed, so the login manager knows which
                    // kind of id was used.
                    case 1001: {
                        Logger.logInfo(StringDecoder.decode(1039881701701930246L), StringDecoder.decode(1039881650162322694L) + rspCode + StringDecoder.decode(1039881375284415750L) + rspData.length());

                        if (rspCode == 1) {
                            if (loginManager.handleLoginResponse(shareViewModel, rspData, false, phoneLoginMode)) {
                                if (state != null) {
                                    if (state.getBoolean(DrawerAboutActivity.ARG_NEED_PRIVACY_POLICY, false) &&
                                            !GeneralUtility.isPrivacyPolicyAccepted(App.appContext)) {
                                        // Show EULA if user has not agree before
                                        Intent pp = new Intent(getHostActivity(), PrivacyPolicyActivity.class);
                                        pp.putExtra(StringDecoder.decode(1039881242140429574L), state);
                                        getHostActivity().startActivityForResult(pp, 5577);
                                    } else {
                                        if (state.getBoolean(StringDecoder.decode(1039881177715920134L), false)) {
                                            GeneralUtility.startPermissionRequest(getHostActivity(), 1106);
                                        } else if (state.getBoolean(FeedbackHubActivity.ARG_NEED_FEEDBACK_HUB, false)) {
                                            Intent new_intent = new Intent(FeedbackHubActivity.ACTION_LOGIN_SUCCESS);
                                            LocalBroadcastManager.getInstance(App.appContext).sendBroadcast(new_intent);
                                        }
                                    }
                                }
                                tracker.sendEvent(112, "Log_in_Success_Status", 6, 1300, 1);
                                dismiss();
                            }
                        } else {
                            Logger.logVerbose(StringDecoder.decode(1039880778283961606L), StringDecoder.decode(1039880726744354054L));
                            EventLogger.logEvent(StringDecoder.decode(1039880645139975430L), StringDecoder.decode(1039880593600367878L));
                            Toast.makeText(getHostActivity(), getString(R.string.sync_15_57_02), Toast.LENGTH_SHORT).show();
                        }
                        break;
                    }

                    // The response chooses the next step. Code 1 with the expiry flag sends a
                    // registration request for the entered phone number, and code 1 without it
                    // sends the login itself. Code 0 with the not-registered answer opens a
                    // dialog, and any other code only logs.
                    case 1005: {
                        // getBoolean without a default yields false when the extra is missing,
                        // which leads to the login branch.
                        boolean tokenExpired = bundle.getBoolean(AccountApi.EXTRA_TOKEN_EXPIRED);
                        Logger.logInfo(StringDecoder.decode(1039876156899151110L), StringDecoder.decode(1039876105359543558L) + rspCode + StringDecoder.decode(1039875933560851718L) + rspData.length() + StringDecoder.decode(1039875856251440390L) + tokenExpired);

                        if (rspCode == 1) {
                            // An unavailable presenter stops this step after logging, and no
                            // request is sent.
                            if (!presenter.isAvailable()) {
                                EventLogger.logEvent(StringDecoder.decode(1039873854796680454L), StringDecoder.decode(1039873803257072902L));
                                break;
                            }
                            if (tokenExpired) {
                                String phoneNumber = phoneInput.getText().toString();

                                // A new token is made for every registration request and kept in
                                // verifyToken, so the phone login that follows can send the same
                                // token with the code.
                                verifyToken = IdGenerator.getInstance().generate();

                                JSONObject json = new JSONObject();

                                try {
                                    // The phone number gets a prefix chosen by region, and the
                                    // next entry is chosen by region as well.
                                    json.put(StringDecoder.decode(1039875800416865542L), (chinaServer ? StringDecoder.decode(1039875770352094470L) : StringDecoder.decode(1039875753172225286L)) + phoneNumber);
                                    json.put(StringDecoder.decode(1039875731697388806L), (chinaServer ? StringDecoder.decode(1039875680157781254L) : StringDecoder.decode(1039875662977912070L)));
                                    json.put(StringDecoder.decode(1039875645798042886L), 5);
                                    json.put(StringDecoder.decode(1039875611438304518L), verifyToken);

                                    presenter.submitRegistration(json.toString());
                                } catch (Exception e) {
                                    Logger.logException(StringDecoder.decode(1039875568488631558L), StringDecoder.decode(1039875516949024006L), e);
                                    EventLogger.logEvent(StringDecoder.decode(1039875194826476806L), StringDecoder.decode(1039875143286869254L));
                                }
                            } else {
                                // The id is read again from the current field, so this login uses
                                // whatever is in the field when the answer arrives.
                                String id = phoneLoginMode ? phoneInput.getText().toString() : userIdInput.getText().toString();
                                if (isPhoneNumber(id)) {
                                    id = (chinaServer ? StringDecoder.decode(1039874748149878022L) : StringDecoder.decode(1039874730970008838L)) + id;
                                }
                                JSONObject json = new JSONObject();
                                try {
                                    json.put(StringDecoder.decode(1039874709495172358L), id);
                                    // Phone mode sends the stored token with the typed code, and
                                    // password mode sends the password instead, so exactly one of
                                    // the two secrets goes out.
                                    if (phoneLoginMode) {
                                        json.put(StringDecoder.decode(1039874683725368582L), verifyToken);
                                        json.put(StringDecoder.decode(1039874636480728326L), verificationCodeInput.getText().toString());
                                    } else {
                                        json.put(StringDecoder.decode(1039874576351186182L), passwordInput.getText().toString());
                                    }
                                    presenter.submitAccountLogin(json.toString());
                                } catch (Exception e) {
                                    Logger.logException(StringDecoder.decode(1039874546286415110L), StringDecoder.decode(1039874494746807558L), e);
                                    EventLogger.logEvent(StringDecoder.decode(1039874237048769798L), StringDecoder.decode(1039874185509162246L));
                                }
                            }
                        } else if (rspCode == 0) {
                            EventLogger.logEvent(StringDecoder.decode(1039873631458381062L), StringDecoder.decode(1039873579918773510L));

                            // The null check comes first, so a missing answer just skips the
                            // dialog.
                            if (rspData != null && rspData.equals(AccountApi.ANSWER_NOT_REGISTERED)) {
                                CommonDialog errCommonDialog = new CommonDialog(getHostActivity(), new CommonDialog.Params(
                                        getString(R.string.sync_15_57_08),
                                        TYPE_NOT_REGISTERED,
                                        StringDecoder.decode(1039873270681128198L),
                                        getString(R.string.sync_15_19_25),
                                        StringDecoder.decode(1039873266386160902L),
                                        getString(R.string.sync_16_35_03),
                                        getString(R.string.anywhere_15_20_134),
                                        null, null, null
                                ));
                            }
                        }
                        break;
                    }

                    // Response 1 means the code request went through. The button is disabled and
                    // the 60-second countdown starts before the reply data is parsed. Any other
                    // response shows the message in red and leaves the button usable.
                    case 1006: {
                        Logger.logInfo(StringDecoder.decode(1039873262091193606L), StringDecoder.decode(1039873210551586054L) + rspCode + StringDecoder.decode(1039873051637796102L) + rspData);

                        EventLogger.logEvent(StringDecoder.decode(1039872974328384774L), StringDecoder.decode(1039872922788777222L));
                        if (rspCode == 1) {
                            getCodeButton.setEnabled(false);
                            codeTimer.start();

                            String account = phoneInput.getText().toString();
                            verificationMsgText.setText(GeneralUtility.buildCodeSentMessage(account));
                            // context is the receiver's argument here, so the color is resolved
                            // without going through the fragment.
                            verificationMsgText.setTextColor(ContextCompat.getColor(context, R.color.msg_verify_code_text_color));
                            verificationMsgText.setVisibility(View.VISIBLE);

                            try {
                                JSONObject json = new JSONObject(rspData);
                                // getString throws JSONException when a key is missing or the data
                                // is not JSON. The catch then resets the label by hand, enables
                                // the button and cancels the countdown, since cancel does not call
                                // onFinish; the sent message stays on screen.
                                String resultValue = json.getString(StringDecoder.decode(1039872819709562118L));
                                String extraValue = json.getString(StringDecoder.decode(1039872763874987270L));
                                Logger.logInfo(StringDecoder.decode(1039872746695118086L), StringDecoder.decode(1039872695155510534L) + resultValue + StringDecoder.decode(1039872497587014918L) + extraValue);
                            } catch (Exception e) {
                                Logger.logException(StringDecoder.decode(1039872463227276550L), StringDecoder.decode(1039872411687668998L), e);
                                getCodeButton.setText(getString(R.string.sync_15_57_10));
                                getCodeButton.setEnabled(true);
                                codeTimer.cancel();
                            }
                        } else {
                            verificationMsgText.setText(R.string.sync_15_57_09);
                            verificationMsgText.setTextColor(ContextCompat.getColor(context, R.color.error_msg_red));
                            verificationMsgText.setVisibility(View.VISIBLE);
                        }
                        break;
                    }

                    // The not-e-mail dialog is shown and this dialog dismissed for every response
                    // code. Code 0 passes the server data to the dialog, while any other code
                    // swaps in fallback data chosen by region.
                    case 1008: {
                        EventLogger.logEvent(StringDecoder.decode(1039878811188940038L), StringDecoder.decode(1039878759649332486L));
                        String fallbackData = chinaServer ? StringDecoder.decode(1039878626505346310L) : StringDecoder.decode(1039878411756981510L);
                        if (rspCode != 0) {
                            Logger.logVerbose(StringDecoder.decode(1039878209893518598L), StringDecoder.decode(1039878158353911046L));
                            rspData = fallbackData;
                        }
                        CommonDialog errCommonDialog = new CommonDialog(getHostActivity(), new CommonDialog.Params(
                                getString(R.string.sync_15_45_35),
                                TYPE_NOT_EMAIL,
                                StringDecoder.decode(1039877874886069510L),
                                getString(R.string.sync_15_45_36),
                                StringDecoder.decode(1039877870591102214L),
                                getString(R.string.sync_15_45_39),
                                getString(R.string.sync_15_45_37),
                                rspData, null, null
                        ));
                        dismiss();
                        break;
                    }

                    // Response 1 stores a QQ session built from the open id, access token and
                    // expiry extras; any other response drops the QQ session.
                    case 1301: {
                        Logger.logInfo(StringDecoder.decode(1039877866296134918L), StringDecoder.decode(1039877814756527366L) + rspCode);
                        if (rspCode == 1) {
                            String openId = bundle.getString(StringDecoder.decode(1039877647252802822L), StringDecoder.decode(1039877621482999046L));
                            String accessToken = bundle.getString(StringDecoder.decode(1039877617188031750L), StringDecoder.decode(1039877582828293382L));
                            String expires = bundle.getString(StringDecoder.decode(1039877578533326086L), StringDecoder.decode(1039877548468555014L));
                            loginManager.setQqSession(true, openId, accessToken, expires);
                        } else {
                            loginManager.logoutQq();
                            EventLogger.logEvent(StringDecoder.decode(1039877544173587718L), StringDecoder.decode(1039877492633980166L));
                        }
                        break;
                    }

                    // Both codes lead to the sign-up fragment, which receives state as its
                    // arguments and replaces this dialog.
                    case 1302:
                    case 1305:
                        Logger.logInfo(StringDecoder.decode(1039877312245353734L), StringDecoder.decode(1039877260705746182L));
                        showVerifyDialog(LoginDialogFragment.this);
                        break;

                    case 1303:
                        Logger.logInfo(StringDecoder.decode(1039876887043591430L), StringDecoder.decode(1039876835503983878L));
                        loginManager.logoutQq();
                        break;

                    // The login info is forwarded only when the response code is 1 and the data is
                    // not empty; otherwise the failure is only logged as an event.
                    case 1304: {
                        Logger.logInfo(StringDecoder.decode(1039876685180128518L), StringDecoder.decode(1039876633640520966L));
                        String resultData = bundle.getString(WXEntryActivity.EXTRA_LOGIN_INFO, StringDecoder.decode(1039876500496534790L));
                        if (rspCode == 1 && !resultData.isEmpty()) {
                            loginManager.handleThirdPartyResult(true, resultData);
                        } else {
                            EventLogger.logEvent(StringDecoder.decode(1039876496201567494L), StringDecoder.decode(1039876444661959942L));
                        }
                        break;
                    }

                    default:
                        break;
                }
            } else if (action.equals(StringDecoder.decode(1039883020256890118L))) {
                if (resultCode == 1201 && StringDecoder.decode(1039872145399696646L).equals(null)) {
                    loginManager.logoutQq();
                }
            } else if (action.equals(ButtonClickListener.ACTION_ACCOUNT_SETUP)) {
                String stringExtra = intent.getStringExtra(StringDecoder.decode(1039872132514794758L));
                Logger.logInfo(StringDecoder.decode(1039872106744990982L), StringDecoder.decode(1039872055205383430L) + stringExtra);
                state.putString(StringDecoder.decode(1039871745967738118L), (phoneLoginMode ? phoneInput : userIdInput).getText().toString());
                state.putBoolean(StringDecoder.decode(1039871720197934342L), phoneLoginMode);
                showSetupDialog(LoginDialogFragment.this);
            }
        }
    };

    /**
     * Handles only the region toggle action. A true extra flips chinaServer and rebuilds the
     * region views, while false changes nothing. The extra therefore means toggle rather than
     * naming a region, and two such broadcasts restore the starting region.
     */
    public final BroadcastReceiver localReceiver = new BroadcastReceiver() {
        @Override
        public final void onReceive(Context context, Intent intent) {
            if (intent == null || intent.getAction() == null) {
                Logger.logWarning(StringDecoder.decode(1039871690133163270L), StringDecoder.decode(1039871638593555718L));
                return;
            }

            String action = intent.getAction();
            if (StringDecoder.decode(1039871363715648774L).equals(action)) {
                boolean isCN = intent.getBooleanExtra(StringDecoder.decode(1039871213391793414L), false);
                Logger.logInfo(StringDecoder.decode(1039871127492447494L), StringDecoder.decode(1039871075952839942L) + isCN);
                if (isCN) {
                    chinaServer = !chinaServer;
                    refreshRegionUi();
                }
            }
        }
    };

    /**
     * Locks the activity to its current orientation family. The sensor variants still allow a
     * 180-degree turn within portrait or within landscape, and false hands the choice back to the
     * system. Within this class only the Facebook click calls it, with true.
     */
    public final void setOrientationLock(boolean on) {
        Logger.logInfo(StringDecoder.decode(1039864277019610374L), StringDecoder.decode(1039864225480002822L) + on);

        Activity activity = getHostActivity();
        if (on) {
            if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
            } else {
                activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
            }
        } else {
            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
        }
    }

    /**
     * Order matters here. refreshRegionUi touches the rows, links, sections and message view from
     * bindForgotAndSwitches and the prefix and inputs from bindUserFields, so it must run after
     * both. If any step throws, the error is logged and dialog keeps its earlier value.
     */
    @Override
    @NonNull
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        try {
            LayoutInflater inflater = getHostActivity().getLayoutInflater();
            View contentView = inflater.inflate(R.layout.login_v2, null);
            bindForgotAndSwitches(contentView);
            bindUserFields(contentView);
            bindLoginButtons(contentView);
            refreshRegionUi();
            dialog = new androidx.appcompat.app.AlertDialog.Builder(getHostActivity(), R.style.TransparentDialogStyle).create();
            dialog.setCancelable(false);
            dialog.setCanceledOnTouchOutside(false);
            dialog.setView(contentView);
        } catch (Exception e) {
            Logger.logException(StringDecoder.decode(1039866484632800518L), StringDecoder.decode(1039866433093192966L), e);
        }
        return dialog;
    }

    /**
     * Adds the fragment with a plain transaction instead of DialogFragment.show. commit throws
     * IllegalStateException once the host has saved its state, and such an error is logged rather
     * than passed on.
     */
    @Override
    public void show(@NonNull FragmentManager manager, @Nullable String tag) {
        try {
            androidx.fragment.app.FragmentTransaction ft = manager.beginTransaction();
            ft.add(this, tag);
            ft.commit();
        } catch (Exception e) {
            Logger.logException(StringDecoder.decode(1039866334308945158L), StringDecoder.decode(1039866282769337606L), e);
        }
    }

    /**
     * Tells the host about the cancel by comparing the activity's simple class name.
     * LandingActivity gets a broadcast on the application context, FeedbackHubActivity a local
     * broadcast, and any other host nothing. Renaming either class silently stops these notices.
     */
    @Override
    public void onCancel(@NonNull DialogInterface dialog) {
        Logger.logInfo(StringDecoder.decode(1039861992097008902L), StringDecoder.decode(1039861940557401350L));
        String simpleName = getHostActivity().getClass().getSimpleName();
        if (simpleName.equals("LandingActivity")) {
            Intent new_intent = new Intent(StringDecoder.decode(1039861901902695686L));
            App.appContext.sendBroadcast(new_intent);
        } else {
            if (simpleName.equals("FeedbackHubActivity")) {
                Intent new_intent = new Intent(FeedbackHubActivity.ACTION_DIALOG_CANCEL);
                LocalBroadcastManager.getInstance(App.appContext).sendBroadcast(new_intent);
            }
        }
    }

    /**
     * Shows a one-time notice chosen by region and UserInfo.lastMessage. AppConfig.noticeShown is
     * set after showing, so later resumes reading that flag skip the notice. When neither branch
     * matches, the flag stays false and the check repeats on the next resume.
     */
    @Override
    public void onResume() {
        super.onResume();

        Logger.logDebug(StringDecoder.decode(1039865900517248262L), StringDecoder.decode(1039865848977640710L) + AppConfig.noticeShown);
        if (!AppConfig.noticeShown) {
            if (UserInfo.lastMessage.equals(StringDecoder.decode(1039865702948752646L)) && !chinaServer) {
                DialogStruct st = new DialogStruct();
                st.functionName = StringDecoder.decode(1039865690063850758L);
                // The title and description templates get their placeholders replaced by localized
                // strings; in the second branch the description fills two placeholders.
                st.title = GeneralUtility.replacePlaceholders(
                        getString(R.string.sync_15_57_16),
                        new String[]{StringDecoder.decode(1039865604164504838L)},
                        new String[]{getString(R.string.sync_15_57_18)}
                );
                st.description = GeneralUtility.replacePlaceholders(
                        getString(R.string.sync_15_57_21),
                        new String[]{StringDecoder.decode(1039865531150060806L)},
                        new String[]{getString(R.string.sync_15_57_18)}
                );
                st.imageResourceId = R.drawable.myasus_img_notice_global;
                st.negativeBtnTxt = getString(R.string.sync_16_35_03);
                st.positiveBtnTxt = getString(R.string.sync_15_57_14);
                ErrorDialog dialog = new ErrorDialog(getHostActivity(), st);
                dialog.show();
                AppConfig.noticeShown = true;
            } else if (!UserInfo.lastMessage.equals(StringDecoder.decode(1039865475315485958L)) && chinaServer) {
                DialogStruct st = new DialogStruct();
                st.functionName = StringDecoder.decode(1039865462430584070L);
                st.title = GeneralUtility.replacePlaceholders(
                        getString(R.string.sync_15_57_16),
                        new String[]{StringDecoder.decode(1039865376531238150L)},
                        new String[]{getString(R.string.sync_15_57_17)}
                );
                st.description = GeneralUtility.replacePlaceholders(
                        getString(R.string.sync_15_57_22),
                        new String[]{StringDecoder.decode(1039865303516794118L), StringDecoder.decode(1039865247682219270L)},
                        new String[]{getString(R.string.sync_15_57_18), getString(R.string.sync_15_57_17)}
                );
                st.imageResourceId = R.drawable.myasus_img_notice_global;
                st.negativeBtnTxt = getString(R.string.sync_16_35_03);
                st.positiveBtnTxt = getString(R.string.sync_15_57_14);
                ErrorDialog dialog = new ErrorDialog(getHostActivity(), st);
                dialog.show();
                AppConfig.noticeShown = true;
            }
        }

    }

    /**
     * Must run before any handler uses the inputs. An id saved in state is put back into the id
     * field, and the hint comes from updateUserIdHint, which reads phoneLoginMode and chinaServer
     * as onCreate left them.
     */
    public final void bindUserFields(View contentView) {
        userIdInput = contentView.findViewById(R.id.editText_login_user_id);
        updateUserIdHint();
        if (state.containsKey(StringDecoder.decode(1039864775235816710L))) {
            userIdInput.setText(state.getString(StringDecoder.decode(1039864736581111046L), StringDecoder.decode(1039864697926405382L)));
        }
        passwordInput = contentView.findViewById(R.id.editText_login_user_password);
        passwordInput.setHint(getString(R.string.anywhere_15_16_1));
        phoneInput = contentView.findViewById(R.id.editText_login_user_phone);
        phonePrefix = contentView.findViewById(R.id.phone_prefix);
        verificationCodeInput = contentView.findViewById(R.id.editText_login_verification_code);
    }

    /**
     * Returns true for any input in phone mode. Otherwise the input must match Patterns.PHONE, and
     * chinaServer must be set or a third-party login be active. Example: on the global region with
     * no third-party login, 0912345678 gives false, so the confirm button checks it as an e-mail
     * and rejects it.
     */
    public final boolean isPhoneNumber(String input) {
        return phoneLoginMode || (Patterns.PHONE.matcher(input).matches() && (chinaServer || ThirdPartyLoginManager.isLoggedInWithThirdParty()));
    }

    public final void bindForgotAndSwitches(View contentView) {
        forgotPwdText = contentView.findViewById(R.id.asus_login_forgot_pwd_v2);
        // The forgot-password text is HTML. LinkMovementMethod makes its link respond to taps, and
        // the transparent highlight color hides the tap highlight.
        Spanned ret = Html.fromHtml(getString(R.string.anywhere_15_16_2), Html.FROM_HTML_MODE_LEGACY);
        forgotPwdText.setText(ret);
        forgotPwdText.setHighlightColor(Color.TRANSPARENT);
        forgotPwdText.setMovementMethod(LinkMovementMethod.getInstance());
        // The touch listener returns false, so the link still receives the touch after the tap is
        // tracked.
        forgotPwdText.setOnTouchListener(forgotPwdTouchListener);

        createAccountText = contentView.findViewById(R.id.textView_create_account);
        // The create-account label is HTML built around a localized string, and unlike the forgot
        // text it is driven entirely by its own touch listener.
        String createAccountTxt = StringDecoder.decode(1039864813890522374L) + getString(R.string.anywhere_15_20_134)
                + StringDecoder.decode(1039864796710653190L);
        createAccountText.setText(Html.fromHtml(createAccountTxt, Html.FROM_HTML_MODE_LEGACY));
        createAccountText.setOnTouchListener(createAccountTouchListener);

        wwOpenIdLogin = contentView.findViewById(R.id.ww_openid_login);
        cnOpenIdLogin = contentView.findViewById(R.id.cn_openid_login);
        switchServerText = contentView.findViewById(R.id.text_switch_server);
        // setFlags replaces every paint flag, anti-aliasing included, so anti-aliasing is turned
        // on again right after the underline is set. The mode link below does the same.
        switchServerText.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        switchServerText.getPaint().setAntiAlias(true);
        LinearLayout region_switch = contentView.findViewById(R.id.region_switch_server);
        region_switch.setOnClickListener(regionSwitchClick);

        loginModeSwitch = contentView.findViewById(R.id.tv_login_mode_switch);
        loginModeSwitch.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        loginModeSwitch.getPaint().setAntiAlias(true);
        loginModeSwitch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Flipping the mode rebuilds the hint, prefix, sections and link label, and clears
                // any error marks.
                phoneLoginMode = !phoneLoginMode;
                refreshLoginMode();
            }
        });

        passwordSection = contentView.findViewById(R.id.password_login_section);
        verificationSection = contentView.findViewById(R.id.verification_login_section);
        verificationMsgText = contentView.findViewById(R.id.msg_verification_code_sent);
    }

    /**
     * Sets up every button of the layout. The confirm and skip buttons are checked for null, but
     * the code button and the provider buttons are used without checks, so the layout must contain
     * all of those ids.
     */
    public final void bindLoginButtons(View contentView) {
        Button loginConfirm = contentView.findViewById(R.id.asus_id_login_btn);
        if (loginConfirm != null) {
            loginConfirm.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Logger.logInfo(StringDecoder.decode(1039869572714286342L), StringDecoder.decode(1039869521174678790L));

                    // Validation starts from a clean state, with gray underlines and the message
                    // hidden. A failing rule turns one field's underline red through a bottom
                    // compound drawable and sets the message. The id rules are exclusive, and the
                    // secret is checked only if the id passed.
                    clearFieldErrors();
                    int errVal = 0;
                    String errMsg = StringDecoder.decode(1039861210412961030L);
                    String id = phoneLoginMode ? phoneInput.getText().toString() : userIdInput.getText().toString();
                    String password = passwordInput.getText().toString();
                    String verificationCode = verificationCodeInput.getText().toString();
                    Drawable errIcon = ContextCompat.getDrawable(App.appContext, R.drawable.asus_anywhere_edittext_red_line);

                    // An empty id picks its message by what is expected: a phone number, an id
                    // that may be a phone number, or an e-mail address.
                    if (TextUtils.isEmpty(id)) {
                        errVal = 1;
                        if (phoneLoginMode) {
                            errMsg = getString(R.string.sync_15_51_15);
                            phoneInput.setCompoundDrawablesWithIntrinsicBounds(null, null, null, errIcon);
                        } else if (chinaServer || ThirdPartyLoginManager.isLoggedInWithThirdParty()) {
                            errMsg = getString(R.string.sync_15_51_10);
                            userIdInput.setCompoundDrawablesWithIntrinsicBounds(null, null, null, errIcon);
                        } else {
                            errMsg = getString(R.string.sync_15_51_25);
                            userIdInput.setCompoundDrawablesWithIntrinsicBounds(null, null, null, errIcon);
                        }
                    } else if (isPhoneNumber(id)) {
                        // A phone id must fit the region: 11 digits starting with 1 when
                        // chinaServer is set, otherwise 10 digits starting with 0. Example:
                        // 0912345678 passes on the global region and 13800138000 passes only on
                        // the China one. 912345678 fails on both.
                        if ((chinaServer && (id.length() != 11 || id.charAt(0) != '1')) ||
                                (!chinaServer && (id.length() != 10 || id.charAt(0) != '0'))) {
                            errVal = 1;
                            errMsg = getString(R.string.sync_15_51_14);
                            (phoneLoginMode ? phoneInput : userIdInput).setCompoundDrawablesWithIntrinsicBounds(null, null, null, errIcon);
                        }
                    } else if (!Patterns.EMAIL_ADDRESS.matcher(id).matches()) {
                        errVal = 1;
                        errMsg = getString(R.string.anywhere_15_17_7);
                        userIdInput.setCompoundDrawablesWithIntrinsicBounds(null, null, null, errIcon);
                    }

                    // Phone mode needs a code of exactly 4 characters, and password mode a
                    // password of 8 to 25 characters. Example: a 7-character password fails and an
                    // 8-character one passes.
                    if (errVal == 0) {
                        if (phoneLoginMode) {
                            if (TextUtils.isEmpty(verificationCode)) {
                                errVal = 1;
                                errMsg = getString(R.string.sync_15_51_17);
                                verificationCodeInput.setCompoundDrawablesWithIntrinsicBounds(null, null, null, errIcon);
                            } else if (verificationCode.length() != 4) {
                                errVal = 1;
                                errMsg = getString(R.string.sync_15_51_18);
                                verificationCodeInput.setCompoundDrawablesWithIntrinsicBounds(null, null, null, errIcon);
                            }
                        } else if (TextUtils.isEmpty(password) || password.length() > 25 || password.length() < 8) {
                            errVal = 1;
                            Drawable captcha = ContextCompat.getDrawable(App.appContext, R.drawable.asus_anywhere_login_key_resize);
                            if (captcha != null) {
                                captcha.setTint(ContextCompat.getColor(App.appContext, R.color.black));
                            }
                            errMsg = getString(R.string.sync_15_57_01);
                            passwordInput.setCompoundDrawablesWithIntrinsicBounds(null, null, null, errIcon);
                        }
                    }

                    // A toast appears only when a rule failed and left a non-empty message. Either
                    // way, a failed check returns before any request is built.
                    if (errVal != 0 && !TextUtils.isEmpty(errMsg)) {
                        Toast.makeText(getHostActivity(), errMsg, Toast.LENGTH_SHORT).show();
                    }
                    if (errVal != 0) {
                        Logger.logVerbose(StringDecoder.decode(1039869448160234758L), StringDecoder.decode(1039869396620627206L));
                        return;
                    }

                    // With the presenter unavailable, nothing is sent and no message is shown, yet
                    // the click is still tracked below.
                    if (presenter.isAvailable()) {
                        String userId = phoneLoginMode ? phoneInput.getText().toString() : userIdInput.getText().toString();
                        // The id is read again and given the region prefix under the same
                        // isPhoneNumber rule that result 1005 applies before the login request.
                        if (isPhoneNumber(userId)) {
                            userId = (chinaServer ? StringDecoder.decode(1039869280656510214L) : StringDecoder.decode(1039869263476641030L)) + userId;
                        }

                        JSONObject json = new JSONObject();
                        try {
                            json.put(StringDecoder.decode(1039869242001804550L), userId);
                            EventLogger.logAccountEvent(getHostActivity(), presenter.ctx, StringDecoder.decode(1039869216232000774L), StringDecoder.decode(1039869164692393222L));
                            // false is passed here, while codeSendClick calls the same method with
                            // true.
                            presenter.submitRequest(json.toString(), false);
                        } catch (Exception e) {
                            Logger.logException(StringDecoder.decode(1039869078793047302L), StringDecoder.decode(1039869027253439750L), e);
                        }
                    }
                    tracker.sendEvent(112, "Log_in_ASUSID_BTN", 6, 1300, 1);
                }
            });
        }

        Button skipLogin = contentView.findViewById(R.id.login_skip);
        if (skipLogin != null) {
            skipLogin.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Closes the Dialog itself rather than calling the fragment's dismiss. It then
                    // notifies the host as onCancel does, but with a skip action for the feedback
                    // hub.
                    dialog.dismiss();
                    String simpleName = getHostActivity().getClass().getSimpleName();
                    if (simpleName.equals("LandingActivity")) {
                        Intent new_intent = new Intent(StringDecoder.decode(1039868915584290054L));
                        App.appContext.sendBroadcast(new_intent);
                    } else {
                        if (simpleName.equals("FeedbackHubActivity")) {
                            Intent new_intent = new Intent(FeedbackHubActivity.ACTION_LOGIN_SKIP);
                            LocalBroadcastManager.getInstance(App.appContext).sendBroadcast(new_intent);
                        }
                    }
                }
            });
        }

        getCodeButton = contentView.findViewById(R.id.txvGetVerificationCode);
        getCodeButton.setOnClickListener(codeSendClick);

        ViewGroup googleLoginBtn = contentView.findViewById(R.id.asus_id_google_login_btn);
        ImageView googleLoginIcon = googleLoginBtn.findViewById(R.id.icon);
        googleLoginIcon.setImageResource(R.drawable.linktomyasus_icon_login_google);
        googleLoginBtn.setOnClickListener(googleLoginClick);

        ViewGroup fbLoginBtn = contentView.findViewById(R.id.asus_id_fb_login_btn);
        ImageView fbLoginIcon = fbLoginBtn.findViewById(R.id.icon);
        fbLoginIcon.setImageResource(R.drawable.linktomyasus_icon_login_fb);
        fbLoginBtn.setOnClickListener(facebookLoginClick);

        ViewGroup lineLoginBtn = contentView.findViewById(R.id.asus_id_line_login_btn);
        ImageView lineLoginIcon = lineLoginBtn.findViewById(R.id.icon);
        lineLoginIcon.setImageResource(R.drawable.linktomyasus_icon_login_line);
        lineLoginBtn.setOnClickListener(lineLoginClick);
        // LINE is forced visible only when a third-party login is active; otherwise it keeps the
        // visibility set in the layout.
        if (ThirdPartyLoginManager.isLoggedInWithThirdParty()) {
            lineLoginBtn.setVisibility(View.VISIBLE);
        }
        ViewGroup qqLoginBtn = contentView.findViewById(R.id.asus_id_qq_login_btn);
        ImageView qqLoginIcon = qqLoginBtn.findViewById(R.id.icon);
        qqLoginIcon.setImageResource(R.drawable.ic_qq);
        // QQ, Weibo and WeChat share one listener that tells them apart by view id.
        qqLoginBtn.setOnClickListener(openIdLoginClick);

        ViewGroup weiboLoginBtn = contentView.findViewById(R.id.asus_id_weibo_login_btn);
        ImageView weiboLoginIcon = weiboLoginBtn.findViewById(R.id.icon);
        weiboLoginIcon.setImageResource(R.drawable.ic_weibo);
        weiboLoginBtn.setOnClickListener(openIdLoginClick);

        ViewGroup wxLoginBtn = contentView.findViewById(R.id.asus_id_weixin_login_btn);
        ImageView wxLoginIcon = wxLoginBtn.findViewById(R.id.icon);
        wxLoginIcon.setImageResource(R.drawable.ic_wechat);
        wxLoginBtn.setOnClickListener(openIdLoginClick);
    }

    /**
     * Resets all four underlines to gray and hides the code message. It is called before each
     * validation and on every mode change.
     */
    public final void clearFieldErrors() {
        Logger.logInfo(StringDecoder.decode(1039861206117993734L), StringDecoder.decode(1039861154578386182L));
        Drawable drawable = ContextCompat.getDrawable(App.appContext, R.drawable.asus_anywhere_edittext_gray_line);
        userIdInput.setCompoundDrawablesWithIntrinsicBounds(null, null, null, drawable);
        passwordInput.setCompoundDrawablesWithIntrinsicBounds(null, null, null, drawable);
        phoneInput.setCompoundDrawablesWithIntrinsicBounds(null, null, null, drawable);
        verificationCodeInput.setCompoundDrawablesWithIntrinsicBounds(null, null, null, drawable);
        verificationMsgText.setVisibility(View.GONE);
    }

    /**
     * Picks the hint in this order of precedence: phone mode, then chinaServer, then an active
     * third-party login, then the default id hint.
     */
    public final void updateUserIdHint() {
        String userIdHint = getString(R.string.anywhere_15_17_8);
        if (phoneLoginMode) {
            userIdHint = getString(R.string.sync_15_57_28);
        } else if (chinaServer) {
            userIdHint = getString(R.string.sync_15_54_07);
        } else if (ThirdPartyLoginManager.isLoggedInWithThirdParty()) {
            userIdHint = getString(R.string.sync_15_54_09);
        }
        userIdInput.setHint(userIdHint);
    }

    /**
     * Every region change returns to password mode, since phoneLoginMode is cleared before
     * refreshLoginMode. The mode link is offered only where phone ids are accepted: when
     * chinaServer is set or a third-party login is active.
     */
    public final void refreshRegionUi() {
        Logger.logInfo(StringDecoder.decode(1039864118105820422L), StringDecoder.decode(1039864066566212870L) + chinaServer);

        updateUserIdHint();
        wwOpenIdLogin.setVisibility(chinaServer ? View.GONE : View.VISIBLE);
        cnOpenIdLogin.setVisibility(chinaServer ? View.VISIBLE : View.GONE);
        switchServerText.setText(getString(chinaServer ? R.string.sync_15_50_02 : R.string.sync_15_50_01));
        loginModeSwitch.setVisibility(chinaServer || ThirdPartyLoginManager.isLoggedInWithThirdParty() ? View.VISIBLE : View.GONE);
        phoneLoginMode = false;
        refreshLoginMode();
    }

    /**
     * A Weibo sign-in with chinaServer set goes to the Weibo API's callback, and every other
     * result, such as Google, Facebook or LINE, goes to the login manager. The routing follows
     * loginType, so each button sets it before starting its sign-in screen.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Logger.logDebug(StringDecoder.decode(1039865093063396614L),
                StringDecoder.decode(1039865041523789062L) + requestCode + StringDecoder.decode(1039864904084835590L) + resultCode);
        if (chinaServer && LOGIN_WEIBO.equals(ThirdPartyLoginManager.loginType)) {
            loginManager.weiboApi.authorizeCallback(getHostActivity(), requestCode, resultCode, data);
        } else {
            loginManager.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * In phone mode the forgot link becomes INVISIBLE rather than GONE, so the views around it
     * keep their places. clearFieldErrors also hides any code message left from the previous mode.
     */
    public final void refreshLoginMode() {
        Logger.logInfo(StringDecoder.decode(1039861438046227718L), StringDecoder.decode(1039861386506620166L) + phoneLoginMode);

        updateUserIdHint();
        // The prefix shown beside the phone field is chosen by region.
        phonePrefix.setText(chinaServer ? StringDecoder.decode(1039861266247535878L) : StringDecoder.decode(1039861240477732102L));
        passwordSection.setVisibility(phoneLoginMode ? View.GONE : View.VISIBLE);
        verificationSection.setVisibility(phoneLoginMode ? View.VISIBLE : View.GONE);
        forgotPwdText.setVisibility(phoneLoginMode ? View.INVISIBLE : View.VISIBLE);
        loginModeSwitch.setText(phoneLoginMode ? R.string.sync_15_57_05 : R.string.sync_15_57_06);
        clearFieldErrors();
    }

    /**
     * Hands the same state bundle to the setup fragment, shows it in this fragment's manager under
     * a fixed tag, and dismisses this dialog.
     */
    public static void showSetupDialog(LoginDialogFragment fragment) {
        Logger.logInfo(StringDecoder.decode(1039862219730275590L), StringDecoder.decode(1039862168190668038L));
        EmailRegisterFragment setUpDialog = new EmailRegisterFragment();
        setUpDialog.setArguments(fragment.state);
        setUpDialog.show(fragment.getFragmentManager(), StringDecoder.decode(1039862073701387526L));
        fragment.dismiss();
    }

    /**
     * Does the same hand-over as showSetupDialog, but to the open-id sign-up fragment.
     */
    public static void showVerifyDialog(LoginDialogFragment fragment) {
        OpenIdSignUpFragment verifyDialog = new OpenIdSignUpFragment();
        verifyDialog.setArguments(fragment.state);
        verifyDialog.show(fragment.getFragmentManager(), StringDecoder.decode(1039862301334654214L));
        fragment.dismiss();
    }

    /**
     * loginType is set first so that onActivityResult routes the result to the login manager. The
     * request asks for the profile, OpenID Connect and e-mail scopes and is started from the
     * fragment with the LINE request code.
     */
    public static void startLineLogin(LoginDialogFragment fragment) {
        Logger.logInfo(StringDecoder.decode(1039864603437124870L), StringDecoder.decode(1039864551897517318L));
        EventLogger.logAccountEvent(fragment.getHostActivity(), fragment.presenter.ctx, StringDecoder.decode(1039864491767975174L), StringDecoder.decode(1039864440228367622L));
        ThirdPartyLoginManager.loginType = LOGIN_LINE;
        Activity activity = fragment.getHostActivity();
        String channelId = StringDecoder.decode(1039864324264250630L);
        LineAuthenticationParams.Builder paramsBuilder = new LineAuthenticationParams.Builder();
        paramsBuilder.scopes(Arrays.asList(Scope.PROFILE, Scope.OPENID_CONNECT, Scope.OC_EMAIL));
        fragment.startActivityForResult(LineLoginApi.getLoginIntent(activity, channelId, paramsBuilder.build()), LINE_LOGIN_REQUEST_CODE);
    }

    /**
     * Flips the region and rebuilds the region views, which also returns the dialog to password
     * mode.
     */
    public final View.OnClickListener regionSwitchClick = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            Logger.logInfo(StringDecoder.decode(1039885043186486534L), StringDecoder.decode(1039884991646878982L) + chinaServer);

            chinaServer = !chinaServer;
            refreshRegionUi();
        }
    };

    /**
     * Validates the phone number with the region's rule, adds the region prefix and asks for a
     * code. The button is not disabled here; that happens only when result 1006 reports success.
     */
    public final View.OnClickListener codeSendClick = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            clearFieldErrors();

            String id = phoneInput.getText().toString();
            Drawable errIcon = ContextCompat.getDrawable(App.appContext, R.drawable.asus_anywhere_edittext_red_line);
            if (TextUtils.isEmpty(id)) {
                Logger.logVerbose(StringDecoder.decode(1039870792484998406L), StringDecoder.decode(1039870740945390854L));
                phoneInput.setCompoundDrawablesWithIntrinsicBounds(null, null, null, errIcon);
                Toast.makeText(getHostActivity(), getString(R.string.sync_15_51_15), Toast.LENGTH_SHORT).show();
                return;
            } else if ((chinaServer && !GeneralUtility.isValidCnPhoneNumber(id)) || (!chinaServer && !GeneralUtility.isValidPhoneNumber(id))) {
                Logger.logVerbose(StringDecoder.decode(1039870466067483910L), StringDecoder.decode(1039870414527876358L));
                phoneInput.setCompoundDrawablesWithIntrinsicBounds(null, null, null, errIcon);
                Toast.makeText(getHostActivity(), getString(R.string.sync_15_51_14), Toast.LENGTH_SHORT).show();
                return;
            }

            if (presenter.isAvailable()) {
                JSONObject json = new JSONObject();
                try {
                    id = (chinaServer ? StringDecoder.decode(1039870152534871302L) : StringDecoder.decode(1039870135355002118L)) + id;
                    json.put(StringDecoder.decode(1039870113880165638L), id);

                    EventLogger.logAccountEvent(getHostActivity(), presenter.ctx, StringDecoder.decode(1039870088110361862L), StringDecoder.decode(1039870036570754310L));
                    presenter.submitRequest(json.toString(), true);
                } catch (Exception e) {
                    Logger.logException(StringDecoder.decode(1039869933491539206L), StringDecoder.decode(1039869881951931654L), e);
                }
            }
        }
    };

    /**
     * Runs for 60 seconds with a tick every second. The label shows l / 1000 + 1: with 59980 ms
     * left it shows 60, with 400 ms left it shows 1. onFinish then replaces the text with the
     * request label.
     */
    public final CountDownTimer codeTimer = new CountDownTimer(60000, 1000) {
        @Override
        public final void onTick(long l) {
            String counting = EncodedStringLookup.concat(1039869740218010886L,
                    NameUtil.format(Long.toString(l / 1000 + 1))
            );
            getCodeButton.setText(counting);
        }

        @Override
        public final void onFinish() {
            Logger.logInfo(StringDecoder.decode(1039869731628076294L), StringDecoder.decode(1039869680088468742L));
            getCodeButton.setText(getString(R.string.sync_15_57_10));
            getCodeButton.setEnabled(true);
        }
    };

    /**
     * Returns false so the link in the text still receives the touch; only the lift is tracked.
     */
    public View.OnTouchListener forgotPwdTouchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_UP:
                    tracker.sendEvent(112, "Forgot_PWD_BTN", 3, 1300, 1);
                    break;
            }
            return false;
        }
    };

    /**
     * Returns true and consumes every event, so the label acts as its own button: gray while
     * pressed, white again on lift or cancel. On lift with chinaServer set and isPolicyChecked
     * false, a flag goes into state and the setup fragment opens. Otherwise the sign-in fragment
     * gets state and this dialog closes.
     */
    public View.OnTouchListener createAccountTouchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    createAccountText.setTextColor(Color.GRAY);
                    break;
                case MotionEvent.ACTION_UP:
                    createAccountText.setTextColor(getResources().getColor(R.color.anywhere_asus_word_white, null));
                    boolean isPolicyChecked = App.appContext.getSharedPreferences(
                                    StringDecoder.decode(1039868451727822086L), Context.MODE_PRIVATE)
                            .getBoolean(
                                    StringDecoder.decode(1039868400188214534L),
                                    false);
                    if(!chinaServer || isPolicyChecked) {
                        SignInDialogFragment signInDialog = new SignInDialogFragment();
                        signInDialog.setArguments(state);
                        signInDialog.show(getFragmentManager(), StringDecoder.decode(1039862357169229062L));
                        dismiss();
                    } else {
                        state.putBoolean(StringDecoder.decode(1039868327173770502L), true);
                        showSetupDialog(LoginDialogFragment.this);
                    }
                    tracker.sendEvent(112, "Create_Account_BTN", 3, 1300, 1);
                    break;
                case MotionEvent.ACTION_CANCEL:
                    createAccountText.setTextColor(getResources().getColor(R.color.anywhere_asus_word_white, null));
                    break;
            }
            return true;
        }
    };

    /**
     * loginType is set before the Google intent starts, so onActivityResult sends the result to
     * the login manager. The tap is tracked even when the presenter is unavailable.
     */
    public View.OnClickListener googleLoginClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Logger.logInfo(StringDecoder.decode(1039868297108999430L), StringDecoder.decode(1039868245569391878L));
            if (presenter.isAvailable()) {
                EventLogger.logAccountEvent(getHostActivity(), presenter.ctx, StringDecoder.decode(1039868142490176774L), StringDecoder.decode(1039868090950569222L));
                ThirdPartyLoginManager.loginType = LOGIN_GOOGLE;
                Intent signInIntent = loginManager.googleSignInClient.getSignInIntent();
                startActivityForResult(signInIntent, REQUEST_CODE);
            }
            tracker.sendEvent(112, "Log_in_Google_BTN", 6, 1300, 1);
        }
    };

    /**
     * Uses native login with web fallback and asks for the two permissions in the list. The
     * orientation is locked first. The callback is registered right after logIn, which is still
     * before the result arrives through onActivityResult.
     */
    public View.OnClickListener facebookLoginClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Logger.logInfo(StringDecoder.decode(1039867974986452230L), StringDecoder.decode(1039867923446844678L));
            if (presenter.isAvailable()) {
                EventLogger.logAccountEvent(getHostActivity(), presenter.ctx, StringDecoder.decode(1039867837547498758L), StringDecoder.decode(1039867786007891206L));

                ThirdPartyLoginManager.loginType = LOGIN_FACEBOOK;
                CallbackManagerImpl callbackManager = loginManager.callbackManager;
                FacebookLoginManager facebookLogin = loginManager.facebookLogin;
                facebookLogin.setLoginBehavior(LoginBehavior.NATIVE_WITH_FALLBACK);

                ArrayList<String> emptyList = new ArrayList<String>();
                String toJoin = StringDecoder.decode(1039864693631438086L);
                emptyList.add(toJoin);
                toJoin = StringDecoder.decode(1039864629206928646L);
                emptyList.add(toJoin);
                setOrientationLock(true);
                facebookLogin.logIn(LoginDialogFragment.this, emptyList);
                facebookLogin.registerCallback(callbackManager, new FacebookLoginCallback(LoginDialogFragment.this));
            }
            tracker.sendEvent(112, "Log_in_FB_BTN", 6, 1300, 1);
        }
    };

    public View.OnClickListener openIdLoginClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.asus_id_qq_login_btn: {
                    Logger.logInfo(StringDecoder.decode(1039884746833743110L), StringDecoder.decode(1039884695294135558L));
                    // Any earlier QQ session is cleared first, even when the presenter turns out
                    // to be unavailable, so the session stored by result 1301 starts fresh.
                    loginManager.logoutQq();

                    if (presenter.isAvailable()) {
                        EventLogger.logAccountEvent(getHostActivity(), presenter.ctx, StringDecoder.decode(1039884609394789638L), StringDecoder.decode(1039884557855182086L));
                        ThirdPartyLoginManager.loginType = LOGIN_QQ;
                        loginManager.loginWithQq(getHostActivity());
                    }
                    tracker.sendEvent(112, "Log_in_QQ_BTN", 6, 1300, 1);
                    break;
                }
                case R.id.asus_id_weibo_login_btn: {
                    Logger.logInfo(StringDecoder.decode(1039884459070934278L), StringDecoder.decode(1039884407531326726L));
                    if (presenter.isAvailable()) {
                        EventLogger.logAccountEvent(getHostActivity(), presenter.ctx, StringDecoder.decode(1039884308747078918L), StringDecoder.decode(1039884257207471366L));
                        ThirdPartyLoginManager.loginType = LOGIN_WEIBO;
                        // This is the path onActivityResult sends to the Weibo callback, as long
                        // as chinaServer is still set when the result returns.
                        loginManager.loginWithWeibo(getHostActivity(), true);
                    }
                    tracker.sendEvent(112, "Log_in_Weibo_BTN", 6, 1300, 1);
                    break;
                }
                case R.id.asus_id_weixin_login_btn:
                    Logger.logInfo(StringDecoder.decode(1039884132653419782L), StringDecoder.decode(1039884081113812230L));
                    if (presenter.isAvailable()) {
                        EventLogger.logAccountEvent(getHostActivity(), presenter.ctx, StringDecoder.decode(1039883978034597126L), StringDecoder.decode(1039883926494989574L));
                        ThirdPartyLoginManager.loginType = LOGIN_WECHAT;
                        loginManager.loginWithWechat();
                    }
                    tracker.sendEvent(112, "Log_in_Wechat_BTN", 6, 1300, 1);
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Skips the confirmation when the stored do-not-ask-again flag for LINE is set. Otherwise it
     * builds a confirmation dialog with a checkbox: confirming starts the LINE login and
     * cancelling does nothing. Unlike the other provider buttons, it sends no tracking event and
     * does nothing at all when the presenter is unavailable.
     */
    public final View.OnClickListener lineLoginClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Logger.logInfo(StringDecoder.decode(1039866677906328838L), StringDecoder.decode(1039866626366721286L));
            if (presenter.isAvailable()) {
                if (Preference.Companion.getBoolean(App.appContext, Preference.PrefKey.DoNotAskAgainLINE)) {
                    startLineLogin(LoginDialogFragment.this);
                    return;
                }
                CommonDialog.Params params = new CommonDialog.Params();
                params.type = DIALOG_LINE_CONFIRM;
                params.title = getString(R.string.sync_15_60_33);
                params.description = getString(R.string.sync_15_60_34);
                params.checkboxText = getString(R.string.sync_15_60_37);
                params.negativeText = getString(R.string.sync_15_60_36);
                params.positiveText = getString(R.string.sync_15_60_35);
                params.payload = new DialogCallback() {
                    @Override
                    public final void onCancel() { }

                    @Override
                    public final void onConfirm() {
                        Logger.logInfo(StringDecoder.decode(1039866888359726342L), StringDecoder.decode(1039866836820118790L));
                        startLineLogin(LoginDialogFragment.this);
                    }
                };
                CommonDialog errCommonDialog = new CommonDialog(getHostActivity(), params);
            }
        }
    };
}
