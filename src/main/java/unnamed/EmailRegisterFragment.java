/*
 * Dialog fragment that registers a new account by email or by phone number: it checks the form
 * locally, then drives a multi-step exchange with the AccountApi singleton. The button handlers
 * only send the first request. Every reply arrives as a broadcast on resultReceiver, and its
 * result code picks the next step. An account check leads to a sign-up for email, or to a code
 * request or code check for phone. A verified code leads to a phone sign-up, a successful sign-up
 * triggers a login, and an accepted login routes onward by the argument flags and closes the
 * dialog. The phoneMode flag, read from the arguments in onCreate, decides which input section is
 * shown and which branch each handler takes. LoginDialogFragment.chinaServer switches phone
 * validation, number prefixes, the password pattern and parts of the layout. onCreateView must
 * bind the views before resetFieldStyles or any handler runs.
 */
package unnamed;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.util.Patterns;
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
import com.teltario.syncv2.R;

import java.util.Objects;
import java.util.regex.Pattern;

import org.json.JSONObject;

public class EmailRegisterFragment extends BaseDialogFragment {

    static {
        StringDecoder.decode(1039826373933223174L);
    }

    /**
     * Read once in onCreate and may be null. In that case phoneMode stays false, no input is
     * prefilled and no post-login routing happens. The have-ID listener writes into this same
     * Bundle, not into a copy.
     */
    public Bundle arguments;

    /**
     * Singleton fetched in onCreate. Every request goes out through it, and its outcome comes back
     * only through resultReceiver, never as a return value.
     */
    public AccountApi authManager;
    /**
     * Receives the fixed tracking events sent after an accepted login and after every sign-up
     * reply.
     */
    public BiTrackingManager tracker;
    /**
     * Decides in the 1001 reply whether a login response is accepted. Only then does the dialog
     * route onward and close.
     */
    public ThirdPartyLoginManager loginHelper;

    /**
     * True selects the phone flow. The phone and code sections are shown, the email section is
     * hidden, and each handler and reply branch reads the phone inputs instead of the email input.
     */
    public boolean phoneMode;
    /**
     * These view references are bound in onCreateView. resetFieldStyles and all listeners
     * dereference them, so none of those may run before that binding.
     */
    public EditText emailEdit;
    public EditText passwordEdit;
    public EditText confirmPasswordEdit;
    public EditText phoneEdit;
    public EditText verificationCodeEdit;
    public TextView verificationMsgText;
    public Button getCodeButton;
    /**
     * Scoped to the host activity, so it is shared with other fragments of that activity. It is
     * handed to the login helper together with the login reply.
     */
    public ShareViewModel shareViewModel = null;

    public TextView haveIdText;
    public TextView otherRegistrationText;
    /**
     * Handles the raw touch stream instead of a click. DOWN greys the text as press feedback, UP
     * restores the colour and switches to the login dialog, and CANCEL only restores the colour.
     * Returning true for every event consumes the whole gesture, so no click listener on this view
     * would fire.
     */
    public View.OnTouchListener haveIdTouchListener = new View.OnTouchListener() {
        @Override
        public final boolean onTouch(View view, MotionEvent event) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN: {
                    haveIdText.setTextColor(0xFF888888);
                    break;
                }

                case MotionEvent.ACTION_MOVE: {
                    break;
                }

                case MotionEvent.ACTION_UP: {
                    haveIdText.setTextColor(getResources().getColor(R.color.anywhere_asus_word_white, null));
                    Logger.logInfo(StringDecoder.decode(1039827662423411974L),
                            StringDecoder.decode(1039827585114000646L) + LoginDialogFragment.chinaServer);
                    // Reuses the received Bundle, so the server flag written next also lands in
                    // this fragment's own arguments. A fresh Bundle is made only when there were
                    // no arguments at all.
                    Bundle bundle = arguments;
                    if(bundle == null) {
                        bundle = new Bundle();
                    }

                    bundle.putBoolean(StringDecoder.decode(1039827430495177990L), LoginDialogFragment.chinaServer);
                    LoginDialogFragment loginFragment = new LoginDialogFragment();
                    loginFragment.setArguments(bundle);
                    loginFragment.show(getParentFragmentManager(), StringDecoder.decode(1039827357480733958L));
                    // This dialog dismisses itself right after adding the login dialog, so only
                    // the login dialog remains on screen.
                    dismiss();
                    break;
                }

                case MotionEvent.ACTION_CANCEL: {
                    haveIdText.setTextColor(getResources().getColor(R.color.anywhere_asus_word_white, null));
                    break;
                }
            }

            return true;
        }
    };
    /**
     * Gives the same press feedback as the have-ID listener, but opens SignInDialogFragment with
     * the unchanged arguments, which may be null.
     */
    public View.OnTouchListener otherRegistrationTouchListener = new View.OnTouchListener() {
        @Override
        public final boolean onTouch(View view, MotionEvent event) {
            switch(event.getAction()) {
                case MotionEvent.ACTION_DOWN: {
                    // DOWN has no break of its own. It falls into the MOVE case, whose break ends
                    // the switch, so nothing from the UP case runs on DOWN.
                    otherRegistrationText.setTextColor(0xFF888888);
                }

                case MotionEvent.ACTION_MOVE: {
                    break;
                }

                case MotionEvent.ACTION_UP: {
                    otherRegistrationText.setTextColor(getResources().getColor(R.color.anywhere_asus_word_white, null));
                    SignInDialogFragment signInFragment = new SignInDialogFragment();
                    signInFragment.setArguments(arguments);
                    signInFragment.show(getParentFragmentManager(), StringDecoder.decode(1039827718257986822L));
                    dismiss();
                    break;
                }

                case MotionEvent.ACTION_CANCEL: {
                    otherRegistrationText.setTextColor(getResources().getColor(R.color.anywhere_asus_word_white, null));
                    break;
                }
            }

            return true;
        }
    };

    /**
     * Checks only the phone field, then asks the server about the prefixed number. The reply is
     * handled in resultReceiver, not here. The first failed check marks the field red, shows a
     * toast and returns before any request.
     */
    public final View.OnClickListener getCodeClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // Clears the red marks left by an earlier attempt before the new checks set their own.
            resetFieldStyles();
            String account = phoneEdit.getText().toString();
            Drawable redLineDrawable = ContextCompat.getDrawable(App.appContext, R.drawable.asus_anywhere_edittext_red_line);
            if (TextUtils.isEmpty(account)) {
                Logger.logVerbose(StringDecoder.decode(1039830797749538054L), StringDecoder.decode(1039830720440126726L));
                phoneEdit.setCompoundDrawablesWithIntrinsicBounds(null, null, null, redLineDrawable);
                Toast.makeText(requireActivity(), getString(R.string.sync_15_51_15), Toast.LENGTH_SHORT).show();
                return;
            } else if (LoginDialogFragment.chinaServer ?
                    !GeneralUtility.isValidChinaPhoneNumber(account) : !GeneralUtility.isValidPhoneNumber(account)) {
                // Reached when the number fails the validator of the active server: the China
                // check when chinaServer is true, the general check otherwise.
                Logger.logVerbose(StringDecoder.decode(1039830445562219782L), StringDecoder.decode(1039830368252808454L));
                phoneEdit.setCompoundDrawablesWithIntrinsicBounds(null, null, null, redLineDrawable);
                Toast.makeText(requireActivity(), getString(R.string.sync_15_51_14), Toast.LENGTH_SHORT).show();
                return;
            }

            // When canSendRequest is false, nothing is sent and no message is shown, although the
            // field already passed validation.
            if (authManager.canSendRequest()) {
                JSONObject json = new JSONObject();
                try {
                    String phoneNumber;
                    if (LoginDialogFragment.chinaServer) {
                        // The number is sent as the typed digits after a server-specific prefix.
                        // The register click and the 1005 and 1007 replies build it the same way,
                        // so all four must stay in step.
                        phoneNumber = StringDecoder.decode(1039830080489999622L) + account;
                    } else {
                        phoneNumber = StringDecoder.decode(1039830063310130438L) + account;
                    }
                    json.put(StringDecoder.decode(1039830106259803398L), phoneNumber);
                    EventLogger.recordFor(requireActivity(), authManager.sessionInfo, StringDecoder.decode(1039830041835293958L), StringDecoder.decode(1039829964525882630L));
                    // Passes true as the second argument, where the register button passes false
                    // for the same check.
                    authManager.checkAccount(json.toString(), true);
                } catch (Exception e) {
                    Logger.logException(StringDecoder.decode(1039829878626536710L), StringDecoder.decode(1039829801317125382L), e);
                }
            }
        }
    };

    /**
     * Assigned only when a new code is requested in the 1005 reply, and sent back with the typed
     * code when verifying. It stays null until that first request.
     */
    public String verificationId;
    // define CountDownTimer to count 60s
    public final CountDownTimer countDownTimer = new CountDownTimer(60 * 1000, 1000) {
        @Override
        public void onTick(long l) {
            // Shows the whole seconds left plus one. With l = 59,000 ms the label gets 60, with l
            // = 999 ms it gets 1, so the count never shows 0 before onFinish replaces the text.
            String countDownString = EncodedStringLookup.appendDecoded(1039829625223466246L, NameUtil.wrap(Long.toString((l / 1000) + 1)));
            getCodeButton.setText(countDownString);
        }

        @Override
        public void onFinish() {
            Logger.logInfo(StringDecoder.decode(1039829616633531654L), StringDecoder.decode(1039829539324120326L));
            // Restores the button label and re-enables it so the user can request another code.
            getCodeButton.setText(R.string.sync_15_57_10);
            getCodeButton.setEnabled(true);
        }
    };

    /**
     * Runs a chain of checks in which each later check runs only while errorMessage is still
     * empty. Only the first failure is reported as a single toast. The order is: password present,
     * length, China pattern, confirmation match, privacy acceptance, China cloud privacy, then the
     * phone or email fields. Only when every check passes is the account check sent; the sign-up
     * itself starts from the reply.
     */
    public View.OnClickListener registerClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            Logger.logInfo(StringDecoder.decode(1039840946757258502L), StringDecoder.decode(1039840869447847174L));
            resetFieldStyles();
            String errorMessage = "";
            String pwd = passwordEdit.getText().toString();
            Drawable redLineDrawable = ContextCompat.getDrawable(App.appContext, R.drawable.asus_anywhere_edittext_red_line);
            // A failing password field gets this black-tinted key icon at its end together with
            // the red underline, matching the icon that resetFieldStyles puts back.
            Drawable errorImageDrawable = ContextCompat.getDrawable(App.appContext, R.drawable.asus_anywhere_login_key_resize);
            if (errorImageDrawable != null) {
                errorImageDrawable.setTint(ContextCompat.getColor(App.appContext, R.color.black));
            }
            // check password length
            if (TextUtils.isEmpty(pwd)) {
                errorMessage = getString(R.string.sync_15_54_01);
                passwordEdit.setCompoundDrawablesWithIntrinsicBounds(null, null, errorImageDrawable, redLineDrawable);
            } else if (passwordEdit.length() > 25 || passwordEdit.length() < 8) {
                // Length is counted on the EditText text and must lie between 8 and 25 inclusive.
                // Passwords of 8 or 25 characters pass; 7 or 26 fail.
                errorMessage = getString(R.string.sync_15_54_02);
                passwordEdit.setCompoundDrawablesWithIntrinsicBounds(null, null, errorImageDrawable, redLineDrawable);
            } else if (LoginDialogFragment.chinaServer) {
                // On the China server only, the password must also match this pattern.
                // Pattern.matches requires the whole input to match, not just a part of it.
                boolean valid = Pattern.matches(StringDecoder.decode(1038470212239707398L), pwd);
                if (!valid) {
                    errorMessage = getString(R.string.sync_15_54_06);
                    passwordEdit.setCompoundDrawablesWithIntrinsicBounds(null, null, errorImageDrawable, redLineDrawable);
                }
            }

            // Compared only after the password itself passed, so a bad password never also reports
            // a mismatch.
            if (TextUtils.isEmpty(errorMessage) && !pwd.equals(confirmPasswordEdit.getText().toString())) {
                errorMessage = getString(R.string.sync_15_54_03);
                confirmPasswordEdit.setCompoundDrawablesWithIntrinsicBounds(null, null, null, redLineDrawable);
            }

            // Both acceptance flags are read from AppConfig at click time. These two checks mark
            // no field; only the toast appears.
            if (TextUtils.isEmpty(errorMessage) && !AppConfig.privacyPolicyAccepted) {
                errorMessage = getString(R.string.sync_15_54_05);
            }

            if (TextUtils.isEmpty(errorMessage) && LoginDialogFragment.chinaServer && !AppConfig.cloudPrivacyAccepted) {
                errorMessage = getString(R.string.sync_15_65_02);
            }

            if (TextUtils.isEmpty(errorMessage)) {
                // check phone number or email address format
                if (phoneMode) {
                    String phoneNumber = phoneEdit.getText().toString();
                    String verificationCode = verificationCodeEdit.getText().toString();

                    // A missing number, an invalid number, an empty code and a wrong code length
                    // each have their own message. The first two mark the phone field, the last
                    // two mark the code field.
                    if (TextUtils.isEmpty(phoneNumber)) {
                        errorMessage = getString(R.string.sync_15_51_15);
                        phoneEdit.setCompoundDrawablesWithIntrinsicBounds(null, null, null, redLineDrawable);
                    } else if (LoginDialogFragment.chinaServer ?
                            !GeneralUtility.isValidChinaPhoneNumber(phoneNumber) : !GeneralUtility.isValidPhoneNumber(phoneNumber)) {
                        errorMessage = getString(R.string.sync_15_51_16);
                        phoneEdit.setCompoundDrawablesWithIntrinsicBounds(null, null, null, redLineDrawable);
                    } else if (TextUtils.isEmpty(verificationCode)) {
                        errorMessage = getString(R.string.sync_15_51_17);
                        verificationCodeEdit.setCompoundDrawablesWithIntrinsicBounds(null, null, null, redLineDrawable);
                    } else if (verificationCode.length() != 4) {
                        // The code must be exactly four characters long; its content is not
                        // checked here.
                        errorMessage = getString(R.string.sync_15_51_18);
                        verificationCodeEdit.setCompoundDrawablesWithIntrinsicBounds(null, null, null, redLineDrawable);
                    }
                } else {
                    // Only email mode also requires a selected country and a birth date from
                    // AppConfig. Phone mode skips both checks.
                    String email = emailEdit.getText().toString();
                    if (TextUtils.isEmpty(email)) {
                        errorMessage = getString(R.string.sync_15_51_25);
                        emailEdit.setCompoundDrawablesWithIntrinsicBounds(null, null, null, redLineDrawable);
                    } else if (!Patterns.EMAIL_ADDRESS.matcher(email).matches()) {
                        // Patterns.EMAIL_ADDRESS must match the whole string, so an address with
                        // leading or trailing spaces fails here.
                        errorMessage = getString(R.string.anywhere_15_17_7);
                        emailEdit.setCompoundDrawablesWithIntrinsicBounds(null, null, null, redLineDrawable);
                    } else if (TextUtils.isEmpty(AppConfig.selectedCountry())) {
                        errorMessage = getString(R.string.sync_15_54_04);
                    } else if (TextUtils.isEmpty(AppConfig.birthdate)) {
                        errorMessage = getString(R.string.sync_15_54_05);
                    }
                }
            }

            if (!TextUtils.isEmpty(errorMessage)) {
                Toast.makeText(requireActivity(), errorMessage, Toast.LENGTH_SHORT).show();
            } else if (authManager.canSendRequest()) {
                // Phone users are sent as server prefix plus digits, email users exactly as typed.
                // The result of this check is handled in resultReceiver.
                JSONObject json = new JSONObject();
                try {
                    String user = phoneMode ? (LoginDialogFragment.chinaServer ?
                            StringDecoder.decode(1039840757778697478L)
                                    + phoneEdit.getText().toString() :
                            StringDecoder.decode(1039840740598828294L)
                                    + phoneEdit.getText().toString()) :
                            emailEdit.getText().toString();

                    json.put(StringDecoder.decode(1039840719123991814L), user);

                    EventLogger.recordFor(requireActivity(), authManager.sessionInfo, StringDecoder.decode(1039840693354188038L), StringDecoder.decode(1039840616044776710L));
                    // Passes false as the second argument, where the get-code handler passes true
                    // for the same check.
                    authManager.checkAccount(json.toString(), false);
                } catch (Exception e) {
                    Logger.logException(StringDecoder.decode(1039840530145430790L), StringDecoder.decode(1039840452836019462L), e);
                }
            }
        }
    };

    /**
     * Acts as the state machine of the whole flow. Each AccountApi reply arrives as
     * ACTION_ACCOUNT_RESULT; the result code selects the step and the response code gives the
     * status. Status 1 leads to the success path in cases 1001, 1003, 1005, 1006 and 1007. Missing
     * codes default to -1, which matches no case, so such replies are only logged. A receiver
     * registered without a handler runs on the main thread, so the view updates here are allowed.
     */
    public final BroadcastReceiver resultReceiver = new BroadcastReceiver() {
        @Override
        public final void onReceive(Context context, Intent intent) {
            // Any other action is ignored, although the filter registered in onCreate only admits
            // this one.
            if (Objects.equals(intent.getAction(), AccountApi.ACTION_ACCOUNT_RESULT)) {
                Bundle bundle = intent.getExtras();
                if(bundle != null) {
                    int action = bundle.getInt(AccountApi.EXTRA_RESULT_CODE, -1);
                    int status = bundle.getInt(AccountApi.EXTRA_RSP_CODE, -1);
                    String msg = bundle.getString(AccountApi.EXTRA_RSP_DATA, StringDecoder.decode(1039839538007985414L));
                    Logger.logInfo(StringDecoder.decode(1039839533713018118L), StringDecoder.decode(1039839456403606790L)
                            + action + StringDecoder.decode(1039839306079751430L) + status + StringDecoder.decode(1039839241655241990L) + msg);
                    String errorMessage;
                    switch (action) {
                        // Reply to a verification-code request. On success the button is locked
                        // and the 60-second countdown starts before the reply body is parsed. The
                        // id and token parsed from it are only logged.
                        case 1006: {
                            Logger.logInfo(StringDecoder.decode(1039834006090108166L), StringDecoder.decode(1039833928780696838L)
                                    + status + StringDecoder.decode(1039833769866906886L) + msg);
                            EventLogger.record(StringDecoder.decode(1039833692557495558L), StringDecoder.decode(1039833615248084230L));

                            try {
                                if (status == 1) {
                                    getCodeButton.setEnabled(false);
                                    countDownTimer.start();

                                    verificationMsgText.setText(GeneralUtility.buildCodeSentMessage(phoneEdit.getText().toString()));
                                    verificationMsgText.setTextColor(ContextCompat.getColor(context, R.color.msg_verify_code_text_color));
                                    verificationMsgText.setVisibility(View.VISIBLE);

                                    JSONObject resultReturn = new JSONObject(msg);
                                    // This is a local variable, so the verificationId field is
                                    // left as it was.
                                    String verificationId = resultReturn.getString(StringDecoder.decode(1039833512168869126L));
                                    String token = resultReturn.getString(StringDecoder.decode(1039833456334294278L));
                                    Logger.logInfo(StringDecoder.decode(1039833439154425094L), StringDecoder.decode(1039833361845013766L)
                                            + verificationId + StringDecoder.decode(1039833168571485446L) + token);
                                } else {
                                    verificationMsgText.setText(R.string.sync_15_57_09);
                                    verificationMsgText.setTextColor(ContextCompat.getColor(context, R.color.error_msg_red));
                                    verificationMsgText.setVisibility(View.VISIBLE);
                                }
                            } catch (Exception e) {
                                // If the body is not the expected JSON, the countdown is cancelled
                                // and the button re-enabled. The code-sent message set above stays
                                // visible.
                                Logger.logException(StringDecoder.decode(1039833134211747078L), StringDecoder.decode(1039833056902335750L), e);
                                getCodeButton.setEnabled(true);
                                getCodeButton.setText(R.string.sync_15_57_10);
                                countDownTimer.cancel();
                            }
                            break;
                        }
                        // Login reply. Routing, tracking and dismissal happen only when the login
                        // helper accepts the response. If the helper rejects it, the dialog stays
                        // open without a message. A failed status only logs, records and shows a
                        // toast.
                        case 1001: {
                            Logger.logInfo(StringDecoder.decode(1039839164345830662L), StringDecoder.decode(1039839087036419334L) + msg);

                            if (status == 1) {
                                if (loginHelper.handleLoginResponse(shareViewModel, msg, false, phoneMode)) {
                                    if (arguments != null) {
                                        // Three argument flags are tried in order, and at most one
                                        // route is taken. The first opens the privacy policy
                                        // screen, but only while the policy is not yet accepted.
                                        // The second launches through GeneralUtility with request
                                        // code 1106. The third sends a local broadcast.
                                        if (arguments.getBoolean(StringDecoder.decode(1039838773503806726L), false)
                                                && !GeneralUtility.hasAcceptedPrivacyPolicy(App.appContext)) {
                                            Intent intent1 = new Intent(requireActivity(), PrivacyPolicyActivity.class);
                                            intent1.putExtra(StringDecoder.decode(1039838717669231878L), arguments);
                                            // Started on the activity, so the result returns to
                                            // the host activity under request code 5577, not to
                                            // this fragment.
                                            requireActivity().startActivityForResult(intent1, 5577);

                                        } else if (arguments.getBoolean(StringDecoder.decode(1039838653244722438L), false)) {
                                            GeneralUtility.launchWithRequestCode(requireActivity(), 1106);

                                        } else if (arguments.getBoolean(StringDecoder.decode(1039838567345376518L), false)) {
                                            Intent intent1 = new Intent(StringDecoder.decode(1039838490035965190L));
                                            LocalBroadcastHelper.getInstance(App.appContext).sendBroadcast(intent1);
                                        }
                                    }

                                    // Tracked and dismissed even when arguments are null or no
                                    // route flag is set.
                                    tracker.sendEvent(112, "Log_in_Success_Status", 6, 1300, 1);
                                    dismiss();
                                }
                            } else {
                                Logger.logVerbose(StringDecoder.decode(1039838253812763910L), StringDecoder.decode(1039838176503352582L));
                                EventLogger.record(StringDecoder.decode(1039838094898973958L), StringDecoder.decode(1039838017589562630L));
                                Toast.makeText(requireActivity(), getString(R.string.email_sign_in_fail), Toast.LENGTH_SHORT).show();
                            }
                            break;
                        }
                        // Sign-up reply. On success, two fields of the register result are copied
                        // into a new JSON and sent to login. The success toast sits outside the
                        // try, so it shows even when that parsing fails and no login is sent.
                        case 1003: {
                            if (status == 1) {
                                String successMessage = getString(R.string.sync_15_56_16);
                                String result = bundle.getString(AccountApi.EXTRA_REGISTER_RESULT, StringDecoder.decode(1039837888740543750L));

                                try {
                                    JSONObject resultReturn = new JSONObject(result);
                                    JSONObject accountDetails = new JSONObject();

                                    accountDetails.put(StringDecoder.decode(1039837884445576454L), resultReturn.getString(StringDecoder.decode(1039837858675772678L)));
                                    accountDetails.put(StringDecoder.decode(1039837832905968902L), resultReturn.getString(StringDecoder.decode(1039837802841197830L)));
                                    authManager.login(accountDetails.toString());
                                } catch (Exception e) {
                                    Logger.logException(StringDecoder.decode(1039837772776426758L), StringDecoder.decode(1039837695467015430L), e);
                                    EventLogger.record(StringDecoder.decode(1039837515078388998L), StringDecoder.decode(1039837437768977670L));
                                }

                                Toast.makeText(requireActivity(), successMessage, Toast.LENGTH_SHORT).show();
                            } else {
                                EventLogger.record(StringDecoder.decode(1039837265970285830L), StringDecoder.decode(1039837188660874502L));

                                // Known server messages map to local strings. Both refusal
                                // messages share one hint, a duplicate account gets its own text,
                                // and any other message is shown as received.
                                if (msg.equals(context.getString(R.string.asus_id_register_fail_by_eu_gdpr_16)) ||
                                        msg.equals(context.getString(R.string.asus_id_register_fail_by_under_age))) {

                                    errorMessage = context.getString(R.string.asus_id_register_fail_by_gdpr_hint);
                                } else if (msg.equals(context.getString(R.string.asus_id_register_fail_by_duplicate_account))) {
                                    errorMessage = getString(R.string.sync_15_56_19);
                                } else {
                                    errorMessage = msg;
                                }
                                Toast.makeText(requireActivity(), errorMessage, Toast.LENGTH_SHORT).show();
                            }
                            // The event name depends only on status, so every 1003 reply is
                            // tracked exactly once.
                            tracker.sendEvent(112, status == 1 ? "Register_BTN" : "RegisterF_BTN", 3, 1300, 1);
                            break;
                        }

                        // Reply to an account check. Status 1 ends with a mode-specific toast.
                        // Registration continues only for status 0 with the exact not-registered
                        // answer. Any other outcome is only recorded.
                        case 1005: {
                            Logger.logInfo(StringDecoder.decode(1039836926667869446L), StringDecoder.decode(1039836849358458118L)
                                    + status + StringDecoder.decode(1039836681854733574L) + msg);

                            JSONObject json = new JSONObject();
                            try {
                                if (status == 1) {
                                    EventLogger.record(StringDecoder.decode(1039836604545322246L), StringDecoder.decode(1039836527235910918L));
                                    Toast.makeText(requireActivity(), phoneMode ? getString(R.string.sync_15_57_11) : getString(R.string.sync_15_57_03), Toast.LENGTH_SHORT).show();

                                } else if (status == 0) {
                                    if (msg != null && msg.equals(AccountApi.ANSWER_NOT_REGISTERED)) {
                                        if (phoneMode) {
                                            String phoneNumber = LoginDialogFragment.chinaServer ?
                                                    StringDecoder.decode(1039836303897611526L)
                                                            + phoneEdit.getText().toString() :
                                                    StringDecoder.decode(1039836286717742342L)
                                                            + phoneEdit.getText().toString();

                                            String regionCode = LoginDialogFragment.chinaServer ?
                                                    StringDecoder.decode(1039836265242905862L) : StringDecoder.decode(1039836248063036678L);

                                            // The token-expired extra chooses the step. When set,
                                            // a fresh code is requested under a newly generated
                                            // verificationId. Otherwise the typed code is verified
                                            // against the stored id.
                                            boolean booleanExtra = bundle.getBoolean(AccountApi.EXTRA_TOKEN_EXPIRED, false);
                                            if (booleanExtra) {
                                                verificationId = IdGenerator.getInstance().nextId();

                                                json.put(StringDecoder.decode(1039836196523429126L), phoneNumber);
                                                json.put(StringDecoder.decode(1039836166458658054L), regionCode);
                                                json.put(StringDecoder.decode(1039836114919050502L), 5);
                                                json.put(StringDecoder.decode(1039836080559312134L), verificationId);
                                                authManager.requestVerificationCode(json.toString());
                                            } else {
                                                // Reuses the verificationId from the last code
                                                // request and sends the typed code along with it.
                                                json.put(StringDecoder.decode(1039836037609639174L), phoneNumber);
                                                json.put(StringDecoder.decode(1039836007544868102L), regionCode);
                                                json.put(StringDecoder.decode(1039835956005260550L), verificationId);
                                                json.put(StringDecoder.decode(1039835913055587590L), verificationCodeEdit.getText().toString());

                                                authManager.verifyCode(json.toString());
                                            }
                                        } else {
                                            // Email sign-up sends the typed email and password,
                                            // the selected country, a device id and both EDMs
                                            // flags from AppConfig as 1 or 0. The email value goes
                                            // in twice, under two different keys.
                                            String account = emailEdit.getText().toString();
                                            String password = passwordEdit.getText().toString();
                                            String udid = GeneralUtility.getDeviceId();

                                            Logger.logInfo(StringDecoder.decode(1039835857221012742L), StringDecoder.decode(1039835779911601414L) + account
                                                    + StringDecoder.decode(1039835659652517126L) + AppConfig.selectedCountry()
                                                    + StringDecoder.decode(1039835599522974982L) + udid
                                                    + StringDecoder.decode(1039835547983367430L) + (AppConfig.edmsAccepted ? 1 : 0)
                                                    + StringDecoder.decode(1039835483558857990L) + (AppConfig.cloudEdmsAccepted ? 1 : 0));

                                            json.put(StringDecoder.decode(1039835423429315846L), account);
                                            json.put(StringDecoder.decode(1039835397659512070L), password);
                                            json.put(StringDecoder.decode(1039835367594740998L), AppConfig.selectedCountry());
                                            json.put(StringDecoder.decode(1039835324645068038L), GeneralUtility.getDeviceId());
                                            json.put(StringDecoder.decode(1039835290285329670L), account);
                                            json.put(StringDecoder.decode(1039835264515525894L), AppConfig.edmsAccepted ? 1 : 0);
                                            json.put(StringDecoder.decode(1039835243040689414L), AppConfig.cloudEdmsAccepted ? 1 : 0);

                                            authManager.signUp(json.toString());
                                        }
                                    } else {
                                        EventLogger.record(StringDecoder.decode(1039834753414417670L), StringDecoder.decode(1039834676105006342L));
                                    }
                                } else {
                                    EventLogger.record(StringDecoder.decode(1039834362572393734L), StringDecoder.decode(1039834285262982406L));
                                }
                            } catch (final Exception e) {
                                Logger.logException(StringDecoder.decode(1039835200091016454L), StringDecoder.decode(1039835122781605126L), e);
                                EventLogger.record(StringDecoder.decode(1039834972457749766L), StringDecoder.decode(1039834895148338438L));
                            }
                            break;
                        }

                        // Reply to a code check. A verified code leads straight to a phone sign-up
                        // with the prefixed number, the password and the device id. A failed check
                        // shows a toast, and nothing is sent.
                        case 1007: {
                            Logger.logInfo(StringDecoder.decode(1039832794909330694L), StringDecoder.decode(1039832717599919366L) + status);

                            if (status == 1) {
                                JSONObject json = new JSONObject();
                                try {
                                    String phoneNumber = phoneEdit.getText().toString();
                                    String pwd = passwordEdit.getText().toString();
                                    String udid = GeneralUtility.getDeviceId();
                                    final String fullPhoneNumber = LoginDialogFragment.chinaServer ? StringDecoder.decode(1039832550096194822L)
                                            + phoneNumber :
                                            StringDecoder.decode(1039832532916325638L)
                                                    + phoneNumber;
                                    json.put(StringDecoder.decode(1039832575865998598L), fullPhoneNumber);
                                    json.put(StringDecoder.decode(1039832511441489158L), pwd);
                                    json.put(StringDecoder.decode(1039832481376718086L), udid);
                                    authManager.signUp(json.toString());
                                } catch (final Exception e) {
                                    Logger.logException(StringDecoder.decode(1039832447016979718L), StringDecoder.decode(1039832369707568390L), e);
                                    EventLogger.record(StringDecoder.decode(1039832206498811142L), StringDecoder.decode(1039832129189399814L));
                                }
                            } else {
                                EventLogger.record(StringDecoder.decode(1039832013225282822L), StringDecoder.decode(1039831935915871494L));
                                Toast.makeText(requireActivity(), getString(R.string.sync_15_51_20), Toast.LENGTH_SHORT).show();
                            }
                            break;
                        }

                        // Always builds a CommonDialog and then closes this dialog. For any status
                        // other than 0, the dialog body uses a server-dependent title instead of
                        // the reply message.
                        case 1008: {
                            EventLogger.record(StringDecoder.decode(1039831794181950726L), StringDecoder.decode(1039831716872539398L));
                            String title = LoginDialogFragment.chinaServer ?
                                    StringDecoder.decode(1039831583728553222L) :
                                    StringDecoder.decode(1039831368980188422L);
                            if (status != 0) {
                                Logger.logVerbose(StringDecoder.decode(1039831167116725510L), StringDecoder.decode(1039831089807314182L));
                                msg = title;
                            }

                            new CommonDialog(requireActivity(), new CommonDialog.Params(getString(R.string.sync_15_45_35),
                                    LoginDialogFragment.TYPE_NOT_EMAIL,
                                    StringDecoder.decode(1039830806339472646L),
                                    getString(R.string.sync_15_45_36), StringDecoder.decode(1039830802044505350L), getString(R.string.sync_15_45_39),
                                    getString(R.string.sync_15_45_37), msg, null, null));
                            dismiss();
                            break;
                        }

                    }
                } else {
                    // Reached when the result broadcast carries no extras, so no step can be
                    // chosen.
                    Logger.logError(StringDecoder.decode(1039840044814126342L), StringDecoder.decode(1039839967504715014L));
                }
            }
        }
    };

    @Override
    public final void onAttach(@NonNull Context context) {
        super.onAttach(context);
        Logger.logDebug(StringDecoder.decode(1039828701805497606L), StringDecoder.decode(1039828624496086278L));
    }

    @Override
    public final void onCreate(@Nullable Bundle bundle) {
        super.onCreate(bundle);
        Logger.logDebug(StringDecoder.decode(1039829363230461190L), StringDecoder.decode(1039829285921049862L));

        //////// Start : login ////////
        authManager = AccountApi.getInstance(App.appContext);
        tracker = BiTrackingManager.getInstance(App.appContext);
        loginHelper = ThirdPartyLoginManager.getInstance(App.appContext);

        // Needs the activity, which is available because onCreate runs after onAttach.
        shareViewModel = new ViewModelProvider(requireActivity()).get(ShareViewModel.class);
        arguments = getArguments();
        if (arguments != null) {
            // Without the phone-mode key the default false applies, and the email flow is used.
            phoneMode = arguments.getBoolean(SignInDialogFragment.ARG_PHONE_MODE);
        }

        Logger.logInfo(StringDecoder.decode(1039829217201573126L), StringDecoder.decode(1039829139892161798L) + phoneMode);

        getTheme();
        //////// End : login ////////

        // Broadcast receiver
        Logger.logDebug(StringDecoder.decode(1039827305941126406L), StringDecoder.decode(1039827228631715078L));
        try {
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction(AccountApi.ACTION_ACCOUNT_RESULT);
            // Registered on the application context and not exported, so it outlives the view. onDestroy
            // unregisters it on the same context; unregistering a receiver that is not registered
            // throws, hence the try.
            App.appContext.registerReceiver(resultReceiver, intentFilter, Context.RECEIVER_NOT_EXPORTED);
        } catch (Exception e) {
            Logger.logException(StringDecoder.decode(1039826897919233286L), StringDecoder.decode(1039826820609821958L), e);
        }
    }

    @Override
    @Nullable
    public final View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle bundle) {
        // Inflated without a parent, so layout params declared on the layout's root are not
        // applied from a container.
        View view = inflater.inflate(R.layout.login_email_v2, null);

        emailEdit = view.findViewById(R.id.email_edit);
        passwordEdit = view.findViewById(R.id.pwd_edit);
        confirmPasswordEdit = view.findViewById(R.id.confirm_pwd_edit);
        phoneEdit = view.findViewById(R.id.editText_login_user_phone);
        verificationCodeEdit = view.findViewById(R.id.editText_login_verification_code);
        verificationMsgText = view.findViewById(R.id.msg_verification_code_sent);

        resetFieldStyles();
        Button registerButton = view.findViewById(R.id.email_register_btn);
        registerButton.setOnClickListener(this.registerClickListener);

        getCodeButton = view.findViewById(R.id.txvGetVerificationCode);
        getCodeButton.setOnClickListener(getCodeClickListener);

        haveIdText = view.findViewById(R.id.have_id_txv);
        haveIdText.setOnTouchListener(haveIdTouchListener);
        otherRegistrationText = view.findViewById(R.id.other_registration);
        otherRegistrationText.setOnTouchListener(otherRegistrationTouchListener);
        // setFlags replaces all paint flags with the underline flag alone, which drops
        // anti-aliasing. The next line turns it back on.
        otherRegistrationText.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        otherRegistrationText.getPaint().setAntiAlias(true);
        //add Fragments (Birthdate/Country and Policy/EDMs)
        FragmentManager fragmentManager = getChildFragmentManager();
        // Child fragments are added here and removed again in onDestroyView, so every newly created view gets
        // fresh instances.
        androidx.fragment.app.FragmentTransaction transaction = fragmentManager.beginTransaction();
        BirthdateCountryFragment birthdate_country_fragment = new BirthdateCountryFragment();
        PolicyEdmsFragment policy_edms_fragment = new PolicyEdmsFragment();
        transaction.add(R.id.birthdate_country_fragment, birthdate_country_fragment);
        transaction.add(R.id.policy_edms_fragment, policy_edms_fragment);
        // commit only schedules the transaction, so the two child fragments attach after this
        // method has returned.
        transaction.commit();

        // On the China server, the birth-date and country section and the other-registration link
        // are hidden. Two anchor constraints are also cleared from the link's layout by their
        // ConstraintSet ids.
        if (LoginDialogFragment.chinaServer) {
            FrameLayout layout_birthdate_country = view.findViewById(R.id.birthdate_country_fragment);
            layout_birthdate_country.setVisibility(View.GONE);
            otherRegistrationText.setVisibility(View.GONE);
            androidx.constraintlayout.widget.ConstraintSet set = new androidx.constraintlayout.widget.ConstraintSet();
            ConstraintLayout layout_other_registration = view.findViewById(R.id.layout_other_registration);
            set.clone(layout_other_registration);
            set.clear(6, 6);
            set.clear(7, 7);
            set.applyTo(layout_other_registration);
        }

        if (arguments != null) {
            // The forwarded value fills the phone field in phone mode and the email field
            // otherwise. A missing key yields the given default.
            String forwardedEmail = arguments.getString(StringDecoder.decode(1039829058287783174L), StringDecoder.decode(1039829032517979398L));
            if (phoneMode) {
                phoneEdit.setText(forwardedEmail);
            } else {
                emailEdit.setText(forwardedEmail);
            }
        }

        // Only these visibility changes switch the form. The email views still exist in phone
        // mode, and resetFieldStyles keeps styling them.
        if (phoneMode) {
            phoneEdit.setHint(R.string.sync_15_57_28);
            TextView phonePrefix = view.findViewById(R.id.phone_prefix);
            String prefix = LoginDialogFragment.chinaServer ? StringDecoder.decode(1039829028223012102L) : StringDecoder.decode(1039829002453208326L);
            phonePrefix.setText(prefix);

            LinearLayout emailLayout = view.findViewById(R.id.layout_login_email_section);
            LinearLayout phoneLayout = view.findViewById(R.id.layout_login_phone_section);
            LinearLayout verificationLayout = view.findViewById(R.id.layout_verification_code_section);
            emailLayout.setVisibility(View.GONE);
            phoneLayout.setVisibility(View.VISIBLE);
            verificationLayout.setVisibility(View.VISIBLE);
        } else {
            emailEdit.setHint(R.string.anywhere_15_17_8);
        }
        return view;
    }

    @Override
    public final void onDestroy() {
        Logger.logDebug(StringDecoder.decode(1039828469877263622L), StringDecoder.decode(1039828392567852294L));

        countDownTimer.cancel();

        // Broadcast receiver
        Logger.logDebug(StringDecoder.decode(1039826708940672262L), StringDecoder.decode(1039826631631260934L));
        try {
            App.appContext.unregisterReceiver(resultReceiver);
        } catch (Exception e) {
            Logger.logException(StringDecoder.decode(1039826550026882310L), StringDecoder.decode(1039826472717470982L), e);
        }
        super.onDestroy();
    }

    @Override
    public final void onDestroyView() {
        super.onDestroyView();
        Logger.logDebug(StringDecoder.decode(1039828349618179334L), StringDecoder.decode(1039828272308768006L));
        Fragment birthdate_country_fragment = getChildFragmentManager().findFragmentById(R.id.birthdate_country_fragment);
        if (birthdate_country_fragment != null) {
            androidx.fragment.app.FragmentTransaction fragmentTransaction = getChildFragmentManager().beginTransaction();
            fragmentTransaction.remove(birthdate_country_fragment);
            fragmentTransaction.commitAllowingStateLoss();
        }
        Fragment policy_edms_fragment = getChildFragmentManager().findFragmentById(R.id.policy_edms_fragment);
        if (policy_edms_fragment != null) {
            androidx.fragment.app.FragmentTransaction fragmentTransaction = getChildFragmentManager().beginTransaction();
            fragmentTransaction.remove(policy_edms_fragment);
            fragmentTransaction.commitAllowingStateLoss();
        }
    }

    @Override
    public final void onResume() {
        super.onResume();
        Logger.logDebug(StringDecoder.decode(1039828585841380614L), StringDecoder.decode(1039828508531969286L));
    }

    @Override
    public final void onViewCreated(@NonNull View v, @Nullable Bundle savedInstanceState) {
        Logger.logDebug(StringDecoder.decode(1039828972388437254L), StringDecoder.decode(1039828895079025926L));
        Dialog dialog = getDialog();
        if (dialog != null) {
            dialog.setCancelable(true);
            dialog.setCanceledOnTouchOutside(true);
        }
    }

    @Override
    public final void show(@NonNull FragmentManager fragmentManager, @Nullable String tag) {
        try {
            androidx.fragment.app.FragmentTransaction localBackStackRecord = fragmentManager.beginTransaction();
            localBackStackRecord.add(this, tag);
            localBackStackRecord.commit();
        } catch (Exception ex) {
            Logger.logException(StringDecoder.decode(1039828834949483782L), StringDecoder.decode(1039828757640072454L), ex);
        }
    }

    @Override
    public final void onCancel(@NonNull DialogInterface dialog) {
        Logger.logDebug(StringDecoder.decode(1039828212179225862L), StringDecoder.decode(1039828134869814534L));
        String host = requireActivity().getClass().getSimpleName();
        if (host.equals("LandingActivity")) {
            Intent intent = new Intent(StringDecoder.decode(1039828096215108870L));
            App.appContext.sendBroadcast(intent);
        }
    }

    /**
     * Restores every input to its grey underline and hides the code-sent message. It needs all
     * views to be bound, so it runs after the findViewById calls in onCreateView.
     */
    public final void resetFieldStyles() {
        Logger.logInfo(StringDecoder.decode(1039827851401972998L), StringDecoder.decode(1039827774092561670L));
        // Drawables are fetched anew on each call. The password field always keeps the
        // black-tinted key icon, so only the underline differs between its normal and error look.
        Drawable greyLineDrawable = ContextCompat.getDrawable(App.appContext, R.drawable.asus_anywhere_edittext_gray_line);
        Drawable normalImageDrawable = ContextCompat.getDrawable(App.appContext, R.drawable.asus_anywhere_login_key_resize);
        if (normalImageDrawable != null) {
            normalImageDrawable.setTint(ContextCompat.getColor(App.appContext, R.color.black));
        }

        emailEdit.setCompoundDrawablesWithIntrinsicBounds(null, null, null, greyLineDrawable);
        passwordEdit.setCompoundDrawablesWithIntrinsicBounds(null, null, normalImageDrawable, greyLineDrawable);
        confirmPasswordEdit.setCompoundDrawablesWithIntrinsicBounds(null, null, null, greyLineDrawable);
        phoneEdit.setCompoundDrawablesWithIntrinsicBounds(null, null, null, greyLineDrawable);
        verificationCodeEdit.setCompoundDrawablesWithIntrinsicBounds(null, null, null, greyLineDrawable);
        // Both listeners call this first, so each get-code or register click also hides the
        // previous code-sent or failure text.
        verificationMsgText.setVisibility(View.GONE);
    }
}
