/*
 * Runs a sign-up dialog that appears after a third-party sign-in and has two modes, chosen by
 * LoginDialogFragment.chinaServer: a phone mode with SMS verification, and a mode that registers
 * the sign-in email together with the country and birthdate held in AppConfig. onCreate copies the
 * login type, sign-up type and email from ThirdPartyLoginManager's static fields and registers
 * SignInResultReceiver; onDestroy unregisters it. Clicks check the input and start AccountApi
 * calls, and the results arrive as ACTION_ACCOUNT_RESULT broadcasts. The receiver switches on the
 * result code and either reports the outcome or starts the next call: case 1005 answers with
 * verifySmsCode, case 1007 with registerWithPhone, and case 1003 with a login call. m_phoneNumber,
 * m_verificationCode and m_requestId are shared by the click handlers and the receiver.
 */
package unnamed;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.ViewModelProvider;

import com.teltario.linktomyasus.sync.ui.App;
import com.teltario.linktomyasus.sync.ui.activity.ShareViewModel;
import com.teltario.linktomyasus.zenanywhere.ui.BirthdateCountryFragment;
import com.teltario.linktomyasus.zenanywhere.ui.CommonDialog;
import com.teltario.linktomyasus.zenanywhere.ui.PolicyEdmsFragment;
import com.teltario.linktomyasus.zenanywhere.ui.PrivacyPolicyActivity;
import com.teltario.linktomyasus.zenanywhere.utils.GeneralUtility;
import com.teltario.linktomyasus.zenanywhere.utils.Logger;
import com.teltario.linktomyasus.zenanywhere.utils.UserInfo;
import com.teltario.syncv2.R;

import java.util.Objects;

import org.json.JSONObject;

/**
 * Overrides show so the dialog is added through a plain transaction. dismiss closes it after
 * handing off to another dialog, or after a login that succeeds.
 */
public class OpenIdSignUpFragment extends BaseDialogFragment {
    /**
     * These three singletons are fetched in onCreate with the attached context and are null before
     * that, so the listeners and the receiver depend on onCreate having run.
     */
    public AccountApi m_AccountApi;
    public ThirdPartyLoginManager m_OpenIdHelper;
    public BiTrackingManager m_AnalyticsTracker;
    public static final int DEFAULT_FLAG;
    /** The dialog type of a sign-up whose phone already has an account, as CommonDialog and its buttons read it. */
    public static final String TYPE_ACCOUNT_EXISTS = Strings.decode(1039819093963656454L);

    /**
     * Set in onAttach. It is used to get the singletons, to register and unregister the receiver,
     * and to show the Register toasts.
     */
    public Context m_AppContext;

    /**
     * The view fields are assigned in onCreateView. resetInputStyles, the timer and the 1006 case
     * write to them, so those must not run before the view exists.
     */
    public TextView m_haveIdTxv;
    public TextView m_otherRegistrationTxv;
    public Button m_getVerificationCodeBtn;
    public EditText m_phoneEdt;
    public EditText m_verificationCodeEdt;
    public TextView m_verificationSentMsgTxv;

    /**
     * These start from decoded constants. onCreate replaces the login type, sign-up type and email
     * with ThirdPartyLoginManager's static fields, so later changes to those statics are not seen
     * here.
     */
    public String m_LoginType = Strings.decode(1039814352319761670L);
    public String m_SignUpType = Strings.decode(1039814348024794374L);
    public String m_OpenIdEmail = Strings.decode(1039814343729827078L);
    /**
     * Copied from the phone field on Get code, and again on Register in phone mode. The receiver
     * sends it with verifySmsCode and registerWithPhone, so it must hold the number the code was
     * sent to.
     */
    public String m_phoneNumber = Strings.decode(1039814339434859782L);
    public String m_verificationCode = Strings.decode(1039814335139892486L);
    /**
     * requestVerificationCode replaces this on every send. Both verifySmsCode requests send it,
     * which pairs a code with the most recent request.
     */
    public String m_requestId = Strings.decode(1039814330844925190L);

    /**
     * The fragment arguments taken in onCreate; they may be null. They are passed on to the next
     * dialog and read for routing after a successful login.
     */
    public Bundle args;

    public OtherRegistrationTouchListener otherRegistrationTouchListener = new OtherRegistrationTouchListener();
    public HaveIdTouchListener haveIdTouchListener = new HaveIdTouchListener();
    public GetCodeClickListener getCodeClickListener = new GetCodeClickListener();
    public RegisterClickListener registerClickListener = new RegisterClickListener();
    /**
     * Registered in onCreate and unregistered in onDestroy, so it receives results for the whole
     * life of the fragment, including while no view exists.
     */
    public final SignInResultReceiver m_SignInResultReceiver = new SignInResultReceiver();
    /**
     * Shared by the 1006 case, which starts it and cancels it when parsing fails, and by
     * onDestroyView, which cancels it.
     */
    public final VerificationCountDownTimer m_CountDownTimer = new VerificationCountDownTimer();

    /**
     * Activity-scoped, so it is the same instance other fragments of the host activity get. It is
     * handed to handleLoginResponse.
     */
    public ShareViewModel m_ShareViewModel = null;

    static {
        DEFAULT_FLAG = 0;
        Strings.decode(1039810211971288326L);
    }

    /**
     * Static, so the inner listeners pass the outer instance in. When args exist, this same Bundle
     * is changed, so this fragment's own arguments also gain the flag. The login dialog is shown
     * on the parent manager before this dialog is dismissed, so the two dialogs sit at the same
     * level.
     */
    public static void showLoginDialog(OpenIdSignUpFragment self) {
        Logger.logInfo(Strings.decode(1039812359454936326L), Strings.decode(1039812277850557702L)
                + LoginDialogFragment.chinaServer);

        // Show LoginDialogFragment
        Bundle bundle = (self.args != null) ? self.args : new Bundle();
        // Passes the current server mode on to LoginDialogFragment through its arguments.
        bundle.putBoolean(Strings.decode(1039812123231735046L), LoginDialogFragment.chinaServer);
        LoginDialogFragment signInDialogFragment = new LoginDialogFragment();
        signInDialogFragment.setArguments(bundle);
        signInDialogFragment.show(self.getParentFragmentManager(), Strings.decode(1039812050217291014L));

        // Dismiss this dialog
        self.dismiss();
    }

    /**
     * Makes a plain TextView behave like a button: gray while pressed, and the normal color again
     * on up or cancel. Only ACTION_UP runs the action.
     */
    private class OtherRegistrationTouchListener implements View.OnTouchListener {

        @Override
        public final boolean onTouch(View v, MotionEvent event) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    m_otherRegistrationTxv.setTextColor(Color.GRAY);
                    break;

                case MotionEvent.ACTION_UP:
                    m_otherRegistrationTxv.setTextColor(getResources().getColor(R.color.anywhere_asus_word_white, null));
                    // In phone mode onCreateView hides this text. If a touch does arrive, it goes
                    // to the login dialog instead of the other-registration dialog.
                    if (LoginDialogFragment.chinaServer) {
                        showLoginDialog(OpenIdSignUpFragment.this);
                    } else {
                        // logoutGoogle is called only when m_LoginType equals this one decoded
                        // value, before this dialog is swapped out.
                        if (Strings.decode(1039826296623811846L).equals(m_LoginType)) {
                            m_OpenIdHelper.logoutGoogle(requireActivity());
                        }
                        OtherRegistrationDialogFragment registrationDialog = new OtherRegistrationDialogFragment();
                        // The same args Bundle goes to the new dialog, so the routing flags
                        // survive the switch.
                        registrationDialog.setArguments(args);
                        registrationDialog.show(getParentFragmentManager(), Strings.decode(1039812415289511174L));
                        dismiss();
                    }
                    break;
                case MotionEvent.ACTION_CANCEL:
                    m_otherRegistrationTxv.setTextColor(getResources().getColor(R.color.anywhere_asus_word_white, null));
                    break;
            }
            // Returning true for every event, ACTION_DOWN included, is what makes the later
            // ACTION_UP and ACTION_CANCEL events reach this listener.
            return true;
        }

    }

    /**
     * Gives the same pressed-color feedback. On ACTION_UP it opens the login dialog in both modes,
     * then logs out only for the matching login type.
     */
    private class HaveIdTouchListener implements View.OnTouchListener {

        @Override
        public final boolean onTouch(View v, MotionEvent event) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    m_haveIdTxv.setTextColor(Color.GRAY);
                    break;

                case MotionEvent.ACTION_UP:
                    m_haveIdTxv.setTextColor(getResources().getColor(R.color.anywhere_asus_word_white, null));
                    showLoginDialog(OpenIdSignUpFragment.this);
                    if (Strings.decode(1039826283738909958L).equals(m_LoginType)) {
                        m_OpenIdHelper.logoutGoogle(requireActivity());
                    }
                    break;
                case MotionEvent.ACTION_CANCEL:
                    m_haveIdTxv.setTextColor(getResources().getColor(R.color.anywhere_asus_word_white, null));
                    break;
            }
            return true;
        }

    }

    /**
     * Checks the phone field and sends a verification code. Each failed check shows a toast and
     * returns. If AccountApi is not ready, nothing happens and the user is not told.
     */
    private class GetCodeClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            int flag = DEFAULT_FLAG;
            // Clears any red underline and hides a previous sent message before the new checks
            // run.
            resetInputStyles();

            final String str = m_phoneEdt.getText().toString();
            // The empty check runs first, so isValidPhoneNumber only ever sees non-empty text.
            if (TextUtils.isEmpty(str)) {
                Logger.logVerbose(Strings.decode(1039826270854008070L), Strings.decode(1039826189249629446L));
                String msg = getString(R.string.sync_15_51_15);
                Toast.makeText(requireActivity(), msg, Toast.LENGTH_SHORT).show();
                return;
            }

            if (!GeneralUtility.isValidPhoneNumber(str)) {
                Logger.logVerbose(Strings.decode(1039825914371722502L), Strings.decode(1039825832767343878L));
                String msg = getString(R.string.sync_15_51_16);
                Toast.makeText(requireActivity(), msg, Toast.LENGTH_SHORT).show();
                return;
            }

            if (m_AccountApi.isReady()) {
                m_verificationSentMsgTxv.setVisibility(View.GONE);
                // Stored for the receiver, which later sends this number with verifySmsCode and
                // registerWithPhone.
                m_phoneNumber = m_phoneEdt.getText().toString();
                JSONObject dataJson = new JSONObject();
                try {
                    dataJson.put(Strings.decode(1039825566479371526L), Strings.decode(1039825540709567750L) + str);
                    EventLogger.logAction(requireActivity(), m_AccountApi.serialNumber,
                            Strings.decode(1039825523529698566L),
                            Strings.decode(1039825441925319942L));

                    // requestVerificationCode reads the phone field again instead of
                    // m_phoneNumber. Both come from the same text at this point.
                    requestVerificationCode(OpenIdSignUpFragment.this);
                } catch (Exception e) {
                    Logger.logException(Strings.decode(1039825356025974022L), Strings.decode(1039825274421595398L), e);
                }
            }
        }
    }

    /**
     * Checks the form for the active mode, then starts either a phone-account check or a single
     * open-ID registration.
     */
    private class RegisterClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            // Only phone mode reloads the phone number and code from the fields. In the other mode
            // they keep their earlier values and are not used.
            if (LoginDialogFragment.chinaServer) {
                m_phoneNumber = m_phoneEdt.getText().toString();
                m_verificationCode = m_verificationCodeEdt.getText().toString();
            }

            int flag = DEFAULT_FLAG;
            resetInputStyles();

            // Stays empty when every rule passes. The first rule that fails sets it and skips the
            // rest; for example, an empty phone in phone mode underlines only the phone field.
            String msg = "";

            Context context = App.appContext;
            Drawable redline = ContextCompat
                    .getDrawable(context, R.drawable.asus_anywhere_edittext_red_line);

            // Privacy acceptance is checked before any mode-specific rule, so it blocks both
            // modes.
            if (!AppConfig.privacyPolicyAccepted) {
                msg = getString(R.string.sync_15_54_05);
            } else if (LoginDialogFragment.chinaServer) { // cn
                if (TextUtils.isEmpty(m_phoneNumber)) {
                    msg = getString(R.string.sync_15_51_15);
                    m_phoneEdt.setCompoundDrawablesWithIntrinsicBounds(null, null, null, redline);
                } else if (!GeneralUtility.isValidPhoneNumber(m_phoneNumber)) {
                    msg = getString(R.string.sync_15_51_16);
                    m_phoneEdt.setCompoundDrawablesWithIntrinsicBounds(null, null, null, redline);
                } else if (TextUtils.isEmpty(m_verificationCode)) {
                    msg = getString(R.string.sync_15_51_17);
                    m_verificationCodeEdt.setCompoundDrawablesWithIntrinsicBounds(null, null, null,
                            redline);
                } else if (m_verificationCode.length() != 4) {
                    msg = getString(R.string.sync_15_51_18);
                    m_verificationCodeEdt.setCompoundDrawablesWithIntrinsicBounds(null, null, null,
                            redline);
                } else if (!AppConfig.cloudPrivacyAccepted) {
                    msg = getString(R.string.asus_id_register_fail_by_gdpr_hint);
                }
            } else {
                // The other mode requires a selected country and then a birthdate, both read from
                // AppConfig.
                if (TextUtils.isEmpty(AppConfig.selectedCountry())) { // global
                    msg = getString(R.string.sync_15_54_04);
                } else if (TextUtils.isEmpty(AppConfig.birthdate)) {
                    msg = getString(R.string.sync_15_54_05);
                }
            }

            // The toast uses m_AppContext from onAttach, not requireActivity.
            if (!msg.isEmpty()) {
                Toast.makeText(m_AppContext, msg, Toast.LENGTH_SHORT).show();
                return;
            }

            // If AccountApi is not ready after the checks pass, nothing is sent and no message is
            // shown.
            if (m_AccountApi.isReady()) {
                String getAccount;
                if (LoginDialogFragment.chinaServer) { // cn
                    // The phone account is a decoded prefix followed by the number. The other mode
                    // uses the sign-in email as the account.
                    getAccount = Strings.decode(1039825098327936262L) + m_phoneNumber;
                } else { // global
                    getAccount = m_OpenIdEmail;
                }

                Strings.decode(1039825081148067078L);
                // A decoded constant replaces GeneralUtility.getDeviceInfo() only when the device
                // type matches one value and the login type is one of two values.
                String deviceInfo = UserInfo.deviceType.equals(Strings.decode(1039825076853099782L))
                        && (m_LoginType.equals(Strings.decode(1039825063968197894L))
                        || m_LoginType.equals(Strings.decode(1039825051083296006L)))
                        ? Strings.decode(1039825038198394118L)
                        : GeneralUtility.getDeviceInfo();

                JSONObject dataJson = new JSONObject();
                try {
                    if (LoginDialogFragment.chinaServer) {
                        dataJson.put(Strings.decode(1039825021018524934L), getAccount);
                        EventLogger.logAction(requireActivity(), m_AccountApi.serialNumber,
                                Strings.decode(1039824995248721158L),
                                Strings.decode(1039824913644342534L));
                        // Phone mode only checks the account here. The receiver's 1005 case
                        // carries the flow on.
                        m_AccountApi.checkPhoneAccount(dataJson.toString(), false);
                    } else {
                        dataJson.put(Strings.decode(1039824827744996614L), Strings.decode(1039824801975192838L));
                        dataJson.put(Strings.decode(1039824754730552582L), Strings.decode(1039824724665781510L));
                        dataJson.put(Strings.decode(1039824582931860742L), m_OpenIdEmail);
                        dataJson.put(Strings.decode(1039824557162056966L), m_LoginType);
                        // For one login type the email is sent in this slot instead of
                        // m_SignUpType.
                        dataJson.put(Strings.decode(1039824509917416710L),
                                m_LoginType.equals(Strings.decode(1039824466967743750L)) ? m_OpenIdEmail : m_SignUpType);
                        dataJson.put(Strings.decode(1039824454082841862L), deviceInfo);
                        dataJson.put(Strings.decode(1039824419723103494L), AppConfig.selectedCountry());
                        dataJson.put(Strings.decode(1039824376773430534L), AppConfig.birthdate);
                        dataJson.put(Strings.decode(1039824312348921094L), AppConfig.edmsAccepted);
                        EventLogger.logAction(requireActivity(), m_AccountApi.serialNumber,
                                Strings.decode(1039824226449575174L),
                                Strings.decode(1039824144845196550L));
                        // In the other mode registration is a single call. Country, birthdate and
                        // the EDM choice come from AppConfig.
                        m_AccountApi.registerOpenId(dataJson.toString());
                    }
                } catch (Exception e) {
                    Logger.logException(Strings.decode(1039824071830752518L), Strings.decode(1039823990226373894L), e);
                }
            }
        }

    }

    /**
     * Static, so GetCodeClickListener passes the outer instance. The log shows the previous
     * request id. A new id from IdGenerator is stored before the request goes out, so any later
     * verification uses the new id. If AccountApi is not ready, nothing is sent.
     */
    public static void requestVerificationCode(OpenIdSignUpFragment self) {
        Logger.logInfo(Strings.decode(1039810907755990278L), Strings.decode(1039810826151611654L) + self.m_requestId);

        if (self.m_AccountApi.isReady()) {
            JSONObject dataJson = new JSONObject();
            try {
                Context context = App.appContext;
                self.m_requestId = IdGenerator.getInstance().nextId();
                dataJson.put(Strings.decode(1039810641468017926L),
                        Strings.decode(1039810611403246854L) + self.m_phoneEdt.getText().toString());
                dataJson.put(Strings.decode(1039810594223377670L), Strings.decode(1039810542683770118L));
                dataJson.put(Strings.decode(1039810525503900934L), 5);
                dataJson.put(Strings.decode(1039810491144162566L), self.m_requestId);

                self.m_AccountApi.sendVerificationCode(dataJson.toString());
            } catch (Exception e) {
                Logger.logException(Strings.decode(1039810448194489606L), Strings.decode(1039810366590110982L), e);
            }
        }
    }

    /**
     * Drops broadcasts with another action or with no extras. It reads the result code and status
     * with -1 defaults and the data with a decoded default, then handles each known code; unknown
     * codes only reach the log.
     */
    private class SignInResultReceiver extends BroadcastReceiver {

        @Override
        public final void onReceive(Context context, Intent intent) {
            if (!Objects.equals(intent.getAction(), AccountApi.ACTION_ACCOUNT_RESULT)) {
                return;
            }

            Bundle resultBundle = intent.getExtras();
            if (resultBundle == null) {
                Logger.logWarning(Strings.decode(1039823582204480774L), Strings.decode(1039823500600102150L));
                return;
            }

            // When the code is missing it stays -1, falls to the default branch and does nothing
            // beyond the log.
            final int requestCode = resultBundle.getInt(AccountApi.EXTRA_RESULT_CODE, -1);
            final int resultStatus = resultBundle.getInt(AccountApi.EXTRA_RSP_CODE, -1);
            final String additional = resultBundle.getString(AccountApi.EXTRA_RSP_DATA,
                    Strings.decode(1039823178477554950L));

            Logger.logInfo(Strings.decode(1039823174182587654L),
                    Strings.decode(1039823092578209030L) + requestCode + Strings.decode(1039822937959386374L)
                            + resultStatus + Strings.decode(1039822873534876934L) + additional);

            switch (requestCode) {
                case 1002: {
                    // Only status 1 goes on to handleLoginResponse; any other status shows the
                    // sign-in failure toast.
                    if (resultStatus == 1) {
                        boolean isMakingSure =
                                resultBundle.getBoolean(AccountApi.EXTRA_TOKEN_EXPIRED, false);
                        Logger.logInfo(Strings.decode(1039822727505988870L),
                                Strings.decode(1039822645901610246L) + isMakingSure
                                        + Strings.decode(1039822323779063046L) + additional);
                        // The token-expired extra is passed through. A false result skips the
                        // routing, the event and dismiss, so the dialog stays open.
                        boolean isSuccess = m_OpenIdHelper.handleLoginResponse(m_ShareViewModel,
                                additional, isMakingSure, false);
                        if (isSuccess) {
                            // The routing flags are checked in order and the first match wins.
                            // With null args, the routing is skipped but the event and dismiss
                            // still run.
                            if (args != null) {
                                if (args.getBoolean(Strings.decode(1039822246469651718L), false)
                                        && (!GeneralUtility.isPrivacyPolicyAccepted(App.appContext))) {
                                    Intent intentPrivacy = new Intent(requireActivity(), PrivacyPolicyActivity.class);
                                    intentPrivacy.putExtra(Strings.decode(1039822190635076870L), args);
                                    // Started from the activity, so result 5577 is delivered to
                                    // the activity's onActivityResult, not to this fragment.
                                    requireActivity().startActivityForResult(intentPrivacy, 5577);
                                } else if (args.getBoolean(Strings.decode(1039822126210567430L), false)) {
                                    GeneralUtility.startAccountPage(requireActivity(), 1106);
                                } else if (args.getBoolean(Strings.decode(1039822040311221510L), false)) {
                                    Intent intentv2 = new Intent(Strings.decode(1039821963001810182L));
                                    // Sent through LocalBroadcastHelper, unlike the onCancel
                                    // broadcast, which goes through App.appContext.sendBroadcast.
                                    LocalBroadcastHelper.getInstance(App.appContext).sendBroadcast(intentv2);
                                }
                            }
                            m_AnalyticsTracker.sendEvent(112, "Log_in_Success_Status", 6, 1300, 1);
                            dismiss();
                        }
                    } else {
                        Logger.logVerbose(Strings.decode(1039821726778608902L), Strings.decode(1039821645174230278L));
                        EventLogger.logEvent(Strings.decode(1039821554979917062L), Strings.decode(1039821473375538438L));
                        Toast.makeText(requireActivity(), getString(R.string.open_id_sign_in_fail), Toast.LENGTH_SHORT)
                                .show();
                    }
                    break;
                }

                case 1003: {
                    String error = "";
                    if (resultStatus == 1) {
                        // On success the toast text is picked by the static
                        // ThirdPartyLoginManager.loginType, not by m_LoginType captured in
                        // onCreate.
                        error = Strings.decode(1039821383181225222L).equals(ThirdPartyLoginManager.loginType)
                                ? context.getString(R.string.sync_15_51_07)
                                : getString(R.string.sync_15_56_16);

                        String result = resultBundle.getString(AccountApi.EXTRA_REGISTER_RESULT,
                                Strings.decode(1039821323051683078L));
                        try {
                            // Fields of the register result are copied into the login request. A
                            // missing field throws, which lands in the catch.
                            JSONObject resultJson = new JSONObject(result);
                            JSONObject dataJson = new JSONObject();
                            if (LoginDialogFragment.chinaServer) {
                                dataJson.put(Strings.decode(1039821318756715782L),
                                        resultJson.getString(Strings.decode(1039821267217108230L)));
                                dataJson.put(Strings.decode(1039821215677500678L),
                                        resultJson.getString(Strings.decode(1039821168432860422L)));
                                dataJson.put(Strings.decode(1039821121188220166L),
                                        resultJson.getString(Strings.decode(1039821065353645318L)));
                                // Phone mode logs in with three fields. The other mode adds two
                                // constant entries before its three copied fields.
                                m_AccountApi.loginWithPhone(dataJson.toString());
                            } else {
                                dataJson.put(Strings.decode(1039821039583841542L), Strings.decode(1039821013814037766L));
                                dataJson.put(Strings.decode(1039820966569397510L), Strings.decode(1039820936504626438L));
                                dataJson.put(Strings.decode(1039820794770705670L),
                                        resultJson.getString(Strings.decode(1039820747526065414L)));
                                dataJson.put(Strings.decode(1039820700281425158L),
                                        resultJson.getString(Strings.decode(1039820657331752198L)));
                                dataJson.put(Strings.decode(1039820614382079238L),
                                        resultJson.getString(Strings.decode(1039820571432406278L)));
                                m_AccountApi.loginWithOpenId(dataJson.toString());
                            }
                        } catch (Exception e) {
                            // A parse failure is logged with an event, but the toast below still
                            // shows the success text set above.
                            Logger.logException(Strings.decode(1039820545662602502L), Strings.decode(1039820464058223878L), e);
                            EventLogger.logEvent(Strings.decode(1039820283669597446L), Strings.decode(1039820202065218822L));
                        }
                    } else {
                        // On failure the server's text is shown. If it equals either of two
                        // register-failure strings, the generic GDPR hint is shown instead.
                        error = additional;
                        EventLogger.logEvent(Strings.decode(1039820030266526982L), Strings.decode(1039819948662148358L));
                        if (error.equals(context
                                .getString(R.string.asus_id_register_fail_by_eu_gdpr_16)) || error
                                .equals(context
                                        .getString(R.string.asus_id_register_fail_by_under_age))) {
                            error = context.getString(R.string.asus_id_register_fail_by_gdpr_hint);
                        }
                    }

                    // Runs on both paths. The analytics label is Register_BTN for status 1 and
                    // RegisterF_BTN otherwise.
                    Toast.makeText(requireActivity(), error, Toast.LENGTH_SHORT).show();
                    m_AnalyticsTracker.sendEvent(112, resultStatus == 1 ? "Register_BTN" : "RegisterF_BTN", 3, 1300, 1);
                    break;
                }
                // Checks no status. It always sends verifySmsCode with the stored number, request
                // id and code.
                case 1300: {
                    Logger.logInfo(Strings.decode(1039817569250266374L), Strings.decode(1039817487645887750L));

                    final JSONObject dataJson = new JSONObject();
                    try {
                        dataJson.put(Strings.decode(1039817397451574534L),
                                Strings.decode(1039817367386803462L) + m_phoneNumber);
                        dataJson.put(Strings.decode(1039817350206934278L), Strings.decode(1039817298667326726L));
                        dataJson.put(Strings.decode(1039817281487457542L), m_requestId);
                        dataJson.put(Strings.decode(1039817238537784582L), m_verificationCode);
                        EventLogger.logAction(requireActivity(), m_AccountApi.serialNumber,
                                Strings.decode(1039817182703209734L),
                                Strings.decode(1039817101098831110L));
                        m_AccountApi.verifySmsCode(dataJson.toString());
                    } catch (Exception e) {
                        Logger.logException(Strings.decode(1039816998019616006L), Strings.decode(1039816916415237382L), e);
                    }
                    break;
                }
                case 1005: {
                    Logger.logInfo(Strings.decode(1039819682374176006L),
                            Strings.decode(1039819600769797382L) + resultStatus
                                    + Strings.decode(1039819433266072838L) + additional);
                    // Status 1 builds CommonDialog with TYPE_ACCOUNT_EXISTS and keeps no reference
                    // to it. Status 0 with ANSWER_NOT_REGISTERED goes on to verifySmsCode. Every
                    // other status only logs an event.
                    if (resultStatus == 1) {
                        EventLogger.logEvent(Strings.decode(1039819355956661510L), Strings.decode(1039819274352282886L));
                        new CommonDialog(requireActivity(),
                                new CommonDialog.Params(getString(R.string.anywhere_15_16_3),
                                        TYPE_ACCOUNT_EXISTS, Strings.decode(1039819020949212422L),
                                        getString(R.string.sync_15_51_02),
                                        Strings.decode(1039819016654245126L), Strings.decode(1039819012359277830L),
                                        Strings.decode(1039819008064310534L), null, null, null));
                        break;
                    }
                    if (resultStatus == 0) {
                        // The null check lets additional be compared safely, since the extra could
                        // map to null.
                        if (additional != null && additional.equals(AccountApi.ANSWER_NOT_REGISTERED)) {
                            final JSONObject dataJson = new JSONObject();
                            try {
                                dataJson.put(Strings.decode(1039818960819670278L),
                                        Strings.decode(1039818930754899206L) + m_phoneNumber);
                                dataJson.put(Strings.decode(1039818913575030022L), Strings.decode(1039818862035422470L));
                                dataJson.put(Strings.decode(1039818844855553286L), m_requestId);
                                dataJson.put(Strings.decode(1039818801905880326L), m_verificationCode);
                                m_AccountApi.verifySmsCode(dataJson.toString());
                            } catch (Exception e) {
                                Logger.logException(Strings.decode(1039818746071305478L),
                                        Strings.decode(1039818664466926854L), e);
                                EventLogger.logEvent(Strings.decode(1039818514143071494L), Strings.decode(1039818432538692870L));
                            }
                            break;
                        }
                        EventLogger.logEvent(Strings.decode(1039818290804772102L), Strings.decode(1039818209200393478L));
                        break;
                    }
                    EventLogger.logEvent(Strings.decode(1039817912847650054L), Strings.decode(1039817831243271430L));
                    break;
                }
                case 1006: {
                    Logger.logInfo(Strings.decode(1039816787566218502L),
                            Strings.decode(1039816705961839878L) + resultStatus
                                    + Strings.decode(1039816547048049926L) + additional);

                    EventLogger.logEvent(Strings.decode(1039816469738638598L), Strings.decode(1039816388134259974L));

                    // On success the button is disabled and the 60-second timer starts. The sent
                    // message shows the number from m_phoneNumber.
                    if (resultStatus == 1) {
                        m_getVerificationCodeBtn.setEnabled(false);
                        m_CountDownTimer.start();
                        m_verificationSentMsgTxv
                                .setText(GeneralUtility.getCodeSentMessage(m_phoneNumber));
                        m_verificationSentMsgTxv.setTextColor(ContextCompat.getColor(context,
                                R.color.msg_verify_code_text_color));
                        m_verificationSentMsgTxv.setVisibility(View.VISIBLE);

                        try {
                            // The request id and code parsed here are only logged. If parsing
                            // fails, the button is enabled again and the timer cancelled, but the
                            // sent message stays visible.
                            JSONObject resultJson = new JSONObject(additional);
                            String got_requestId = resultJson
                                    .getString(Strings.decode(1039816285055044870L));
                            String code = resultJson.getString(Strings.decode(1039816229220470022L));
                            Logger.logInfo(Strings.decode(1039816212040600838L),
                                    Strings.decode(1039816130436222214L) + got_requestId
                                            + Strings.decode(1039815962932497670L) + code);
                        } catch (Exception e) {
                            Logger.logException(Strings.decode(1039815928572759302L), Strings.decode(1039815846968380678L), e);
                            m_getVerificationCodeBtn.setEnabled(true);
                            m_getVerificationCodeBtn.setText(R.string.sync_15_57_10);
                            m_CountDownTimer.cancel();
                        }
                    } else {
                        // On failure the message turns red. The button stays enabled, because only
                        // the success path disables it.
                        m_verificationSentMsgTxv
                                .setText(R.string.sync_15_57_09);
                        m_verificationSentMsgTxv.setTextColor(ContextCompat.getColor(context,
                                R.color.error_msg_red));
                        m_verificationSentMsgTxv.setVisibility(View.VISIBLE);
                    }
                    break;
                }
                case 1007: {
                    Logger.logInfo(Strings.decode(1039815705234459910L),
                            Strings.decode(1039815623630081286L) + resultStatus);
                    // Status 1 registers the phone with the device info, login type and sign-up
                    // type. Any other status shows a toast and stops the flow.
                    if (resultStatus == 1) {
                        final JSONObject dataJson = new JSONObject();
                        Strings.decode(1039815481896160518L);
                        // Uses the same device-info rule as RegisterClickListener.
                        String deviceInfo = UserInfo.deviceType.equals(Strings.decode(1039815477601193222L))
                                && (m_LoginType.equals(Strings.decode(1039815464716291334L))
                                || m_LoginType.equals(Strings.decode(1039815451831389446L)))
                                ? Strings.decode(1039815438946487558L) : GeneralUtility.getDeviceInfo();
                        try {
                            dataJson.put(Strings.decode(1039815421766618374L),
                                    Strings.decode(1039815395996814598L) + m_phoneNumber);
                            dataJson.put(Strings.decode(1039815378816945414L), deviceInfo);
                            dataJson.put(Strings.decode(1039815344457207046L), m_LoginType);
                            dataJson.put(Strings.decode(1039815292917599494L), m_SignUpType);
                            m_AccountApi.registerWithPhone(dataJson.toString());
                        } catch (Exception e) {
                            Logger.logException(Strings.decode(1039815245672959238L), Strings.decode(1039815164068580614L), e);
                            EventLogger.logEvent(Strings.decode(1039815039514529030L), Strings.decode(1039814957910150406L));
                        }
                    } else {
                        EventLogger.logEvent(Strings.decode(1039814841946033414L), Strings.decode(1039814760341654790L));
                        Toast.makeText(requireActivity(), getString(R.string.sync_15_51_20), Toast.LENGTH_SHORT)
                                .show();
                    }
                    break;
                }
                default:
                    break;
            }
        }

    }

    /**
     * Gives both fields the gray underline and hides the sent message. It runs from onCreateView
     * and at the start of each click, and it needs the view fields to be assigned.
     */
    public final void resetInputStyles() {
        Logger.logInfo(Strings.decode(1039811994382716166L), Strings.decode(1039811912778337542L));
        Context context = App.appContext;
        Drawable gray_line = ContextCompat.getDrawable(context,
                R.drawable.asus_anywhere_edittext_gray_line);
        m_phoneEdt.setCompoundDrawablesWithIntrinsicBounds(null, null, null, gray_line);
        m_verificationCodeEdt.setCompoundDrawablesWithIntrinsicBounds(null, null, null, gray_line);
        m_verificationSentMsgTxv.setVisibility(View.GONE);
    }

    /**
     * Counts 60 seconds in 1-second ticks and shows the seconds left on the Get code button. When
     * it finishes, the button is enabled again.
     */
    private class VerificationCountDownTimer extends CountDownTimer {

        VerificationCountDownTimer() {
            super(60000L, 1000L);
        }

        @Override
        public final void onFinish() {
            Logger.logInfo(Strings.decode(1039814610017799430L), Strings.decode(1039814528413420806L));
            m_getVerificationCodeBtn.setText(R.string.sync_15_57_10);
            m_getVerificationCodeBtn.setEnabled(true);
        }

        @Override
        public final void onTick(long millisUntilFinished) {
            String text = DecodedSuffix.append(1039814618607734022L,
                    BuilderStarter.start(Long.toString(millisUntilFinished / 1000L + 1L)));
            m_getVerificationCodeBtn.setText(text);
        }

    }

    @Override
    public final void onAttach(@NonNull Context context) {
        super.onAttach(context);
        Logger.logDebug(Strings.decode(1039813523391073542L), Strings.decode(1039813441786694918L));
        // onAttach runs before onCreate, so the singletons fetched there can use this context.
        m_AppContext = context;
    }

    @Override
    public final void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Logger.logDebug(Strings.decode(1039814326549957894L), Strings.decode(1039814244945579270L));
        // These lookups need m_AppContext from onAttach, and the receiver below needs m_AccountApi
        // for every case.
        m_AccountApi = AccountApi.getInstance(m_AppContext);
        m_OpenIdHelper = ThirdPartyLoginManager.getInstance(m_AppContext);
        m_AnalyticsTracker = BiTrackingManager.getInstance(m_AppContext);

        // handle argument Bundle
        this.args = getArguments();

        m_LoginType = ThirdPartyLoginManager.loginType;
        m_SignUpType = ThirdPartyLoginManager.nickname;
        m_OpenIdEmail = ThirdPartyLoginManager.token;

        String tag = Strings.decode(1039814206290873606L);
        StringBuilder builder = new StringBuilder();
        builder.append(Strings.decode(1039814124686494982L));
        BuilderAppender.appendWithDecoded(builder, m_LoginType, 1039814025902247174L);
        BuilderAppender.appendWithDecoded(builder, m_SignUpType, 1039813987247541510L);
        Logger.logInfo(tag, builder.append(m_OpenIdEmail).toString());
        // requireActivity works here because the fragment is already attached.
        m_ShareViewModel = new ViewModelProvider(requireActivity()).get(ShareViewModel.class);

        getTheme();

        Logger.logDebug(Strings.decode(1039811856943762694L), Strings.decode(1039811775339384070L));
        try {
            IntentFilter intentFilter = new IntentFilter();
            // Flag 4 is Context.RECEIVER_NOT_EXPORTED, so only this app's broadcasts reach the
            // receiver. If registration fails, the error is logged, and the unregister in
            // onDestroy then fails and is caught.
            intentFilter.addAction(AccountApi.ACTION_ACCOUNT_RESULT);
            m_AppContext.registerReceiver(m_SignInResultReceiver, intentFilter, 4);
        } catch (Exception e) {
            Logger.logException(Strings.decode(1039811444626902278L), Strings.decode(1039811363022523654L), e);
        }
    }

    @Override
    @Nullable
    public final View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
            @Nullable Bundle savedInstanceState) {
        Logger.logDebug(Strings.decode(1039813940002901254L), Strings.decode(1039813858398522630L));

        // Inflated with no parent, so the layout parameters of the layout root are not applied.
        View root = inflater.inflate(R.layout.signup_openid_v2, null);

        TextView openIdEmail = root.findViewById(R.id.open_id_email_txv);
        openIdEmail.setText(m_OpenIdEmail);

        m_haveIdTxv = root.findViewById(R.id.have_id_txv);
        m_haveIdTxv.setOnTouchListener(haveIdTouchListener);

        m_otherRegistrationTxv = root.findViewById(R.id.other_registration);
        m_otherRegistrationTxv.setOnTouchListener(otherRegistrationTouchListener);
        m_otherRegistrationTxv.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        m_otherRegistrationTxv.getPaint().setAntiAlias(true);

        Button register = root.findViewById(R.id.open_id_register_btn);
        register.setOnClickListener(registerClickListener);

        LinearLayout cnInfoLayout = root.findViewById(R.id.open_id_cn_info_layout);
        LinearLayout cnCheckCodeLayout = root.findViewById(R.id.open_id_cn_check_code_layout);

        m_phoneEdt = root.findViewById(R.id.open_id_cn_phone_edit);
        m_verificationCodeEdt = root
                .findViewById(R.id.open_id_cn_input_verification_code_edit);
        m_getVerificationCodeBtn = root
                .findViewById(R.id.open_id_cn_get_verification_code_btn);
        m_getVerificationCodeBtn.setOnClickListener(getCodeClickListener);
        m_verificationSentMsgTxv = root
                .findViewById(R.id.msg_verification_code_sent);
        // Runs once all three views it touches have been found, so the form starts gray with the
        // sent message hidden.
        resetInputStyles();

        // Add birthdate/country and policy/EDM child fragments
        final FragmentManager manager = getChildFragmentManager();
        androidx.fragment.app.FragmentTransaction fragmentManager = manager.beginTransaction();
        BirthdateCountryFragment birthdateCountryFragment = new BirthdateCountryFragment();
        PolicyEdmsFragment policyEdmsFragment = new PolicyEdmsFragment();
        fragmentManager.add(R.id.birthdate_country_fragment, birthdateCountryFragment);
        fragmentManager.add(R.id.policy_edms_fragment, policyEdmsFragment);
        fragmentManager.commit();

        // Hide/Show components
        if (LoginDialogFragment.chinaServer) { // CN
            // Phone mode hides the email, the birthdate/country area and the other-registration
            // link, and shows the phone and code layouts. The policy area stays visible.
            openIdEmail.setVisibility(View.GONE);
            cnInfoLayout.setVisibility(View.VISIBLE);
            cnCheckCodeLayout.setVisibility(View.VISIBLE);
            FrameLayout birthdateCountryFragmentArea = root
                    .findViewById(R.id.birthdate_country_fragment);
            birthdateCountryFragmentArea.setVisibility(View.GONE);
            m_otherRegistrationTxv.setVisibility(View.GONE);

            // Rearrange sign-in layout
            androidx.constraintlayout.widget.ConstraintSet constraintSet = new androidx.constraintlayout.widget.ConstraintSet();
            ConstraintLayout signInBottomLayout = root
                    .findViewById(R.id.layout_other_registration);
            constraintSet.clone(signInBottomLayout);
            constraintSet.clear(6, 6);
            constraintSet.clear(7, 7);
            constraintSet.applyTo(signInBottomLayout);
        } else {
            openIdEmail.setVisibility(View.VISIBLE);
            cnInfoLayout.setVisibility(View.GONE);
            cnCheckCodeLayout.setVisibility(View.GONE);
        }

        return root;
    }

    @Override
    public final void onDestroy() {
        Logger.logDebug(Strings.decode(1039813055239638278L), Strings.decode(1039812973635259654L));
        Logger.logDebug(Strings.decode(1039811251353373958L), Strings.decode(1039811169748995334L));
        try {
            // Pairs with the registration in onCreate. The catch also covers the case where that
            // registration failed.
            m_AppContext.unregisterReceiver(m_SignInResultReceiver);
        } catch (Exception e) {
            Logger.logException(Strings.decode(1039811088144616710L), Strings.decode(1039811006540238086L), e);
        }
        super.onDestroy();
    }

    @Override
    public final void onDestroyView() {
        super.onDestroyView();
        // Cancelled first, so no tick or finish callback writes to the button after the view is
        // gone.
        m_CountDownTimer.cancel();

        Logger.logDebug(Strings.decode(1039812930685586694L), Strings.decode(1039812849081208070L));

        // Remove child fragments
        Fragment birthdateFragment = getChildFragmentManager()
                .findFragmentById(R.id.birthdate_country_fragment);
        if (birthdateFragment != null) {
            final FragmentManager manager = getChildFragmentManager();
            androidx.fragment.app.FragmentTransaction fm = manager.beginTransaction();
            fm.remove(birthdateFragment);
            // commitAllowingStateLoss lets the removal go through even if the state has already
            // been saved during teardown.
            fm.commitAllowingStateLoss();
        }
        Fragment policyEdmsFragment = getChildFragmentManager().findFragmentById(R.id.policy_edms_fragment);
        if (policyEdmsFragment != null) {
            final FragmentManager manager = getChildFragmentManager();
            androidx.fragment.app.FragmentTransaction fm = manager.beginTransaction();
            fm.remove(policyEdmsFragment);
            fm.commitAllowingStateLoss();
        }
    }

    @Override
    public final void onResume() {
        super.onResume();
        Logger.logDebug(Strings.decode(1039813287167872262L), Strings.decode(1039813205563493638L));
    }

    @Override
    public final void onStart() {
        super.onStart();
        Logger.logDebug(Strings.decode(1039813403131989254L), Strings.decode(1039813321527610630L));
    }

    @Override
    public final void onStop() {
        super.onStop();
        Logger.logDebug(Strings.decode(1039813166908787974L), Strings.decode(1039813085304409350L));
    }

    @Override
    public final void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        Logger.logDebug(Strings.decode(1039813802563947782L), Strings.decode(1039813720959569158L));
        // Cancelling by back or by touching outside reaches onCancel. There is no dialog when the
        // fragment is shown embedded.
        Dialog dialog = getDialog();
        if (dialog == null) return;
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
    }

    @Override
    public final void show(@NonNull FragmentManager manager, @Nullable String tag) {
        try {
            // super.show is not called. The fragment is added to the given manager through its own
            // transaction, and a failing commit, such as one after the state was saved, is logged
            // rather than thrown.
            androidx.fragment.app.FragmentTransaction ft = manager.beginTransaction();
            ft.add(this, tag);
            ft.commit();
        } catch (Exception e) {
            Logger.logException(Strings.decode(1039813660830027014L), Strings.decode(1039813579225648390L), e);
        }
    }

    @Override
    public final void onCancel(@NonNull DialogInterface dialog) {
        Logger.logDebug(Strings.decode(1039812788951665926L), Strings.decode(1039812707347287302L));
        // Logs out for the matching login type. Then, only when the host activity's simple class
        // name is LandingActivity, it broadcasts a decoded action through App.appContext.
        if (Strings.decode(1039812668692581638L).equals(m_LoginType)) {
            m_OpenIdHelper.logoutGoogle(requireActivity());
        }
        if (requireActivity().getClass().getSimpleName().equals("LandingActivity")) {
            Intent intent = new Intent(Strings.decode(1039812655807679750L));
            App.appContext.sendBroadcast(intent);
        }
    }

}
