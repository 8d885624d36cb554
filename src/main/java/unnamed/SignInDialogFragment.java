/*
 * Shows the sign-up chooser dialog. From it the user can start a Google, Facebook or LINE login,
 * use the China-server providers, or move on to e-mail/phone registration or to the login dialog.
 * Before launching a provider, each click listener sets the static
 * ThirdPartyLoginManager.loginType. onActivityResult uses that field and the request code to route
 * the returned intent, then either opens the account setup dialog or posts a JSON credential
 * through AccountApi.submitLogin. Later outcomes arrive as broadcasts to SignInResultReceiver,
 * which is registered in onCreate and unregistered in onDestroy. The arguments bundle travels to
 * every follow-up fragment, which is shown on the parent fragment manager just before this dialog
 * dismisses itself.
 */
package unnamed;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.FragmentTransaction;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.ViewModelProvider;

import com.teltario.linktomyasus.sync.communicate.Preference;
import com.teltario.linktomyasus.sync.ui.App;
import com.teltario.linktomyasus.sync.ui.activity.ShareViewModel;
import com.teltario.linktomyasus.zenanywhere.ui.CommonDialog;
import com.teltario.linktomyasus.zenanywhere.ui.DialogCallback;
import com.teltario.linktomyasus.zenanywhere.ui.PrivacyPolicyActivity;
import com.teltario.linktomyasus.zenanywhere.utils.GeneralUtility;
import com.teltario.linktomyasus.zenanywhere.utils.Logger;
import com.teltario.syncv2.R;
import com.facebook.internal.CallbackManagerImpl;
import com.facebook.login.LoginBehavior;
import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInResult;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.tasks.Task;
import com.linecorp.linesdk.Scope;
import com.linecorp.linesdk.LineIdToken;
import com.linecorp.linesdk.LineProfile;
import com.linecorp.linesdk.auth.LineAuthenticationParams;
import com.linecorp.linesdk.auth.LineLoginApi;
import com.linecorp.linesdk.auth.LineLoginResult;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONObject;

/**
 * Lifecycle order matters here: onCreate sets up the managers, the arguments bundle and the
 * receiver, and onCreateDialog then builds the views whose listeners depend on them.
 */
public class SignInDialogFragment extends BaseDialogFragment {

    public static final int NO_ARGUMENT_FLAG;
    /** Argument of the register form: true opens it for a phone number instead of an e-mail. */
    public static final String ARG_PHONE_MODE = StringDecoder.decode(1039859990642248966L);

    static {
        NO_ARGUMENT_FLAG = 0;
        StringDecoder.decode(1039841002591833350L);
    }

    /**
     * Singleton from onCreate; each social-provider click checks canSignIn() on it before
     * launching, and the credential JSON built in onActivityResult is handed to its submitLogin.
     */
    public AccountApi loginManager;

    /**
     * Used once, to record a successful login just before the dialog dismisses itself.
     */
    public BiTrackingManager analytics;

    /**
     * Holds the provider clients used below (googleSignInClient, callbackManager, facebookLogin,
     * weiboApi) and turns login responses into a signed-in state.
     */
    public ThirdPartyLoginManager socialLoginHelper;

    /**
     * Activity-scoped model passed to handleLoginResponse, so a successful login is visible to
     * other fragments of the same activity.
     */
    public ShareViewModel shareViewModel = null;

    /**
     * Assigned in onCreateDialog; the touch listener checks it for null because it can fire only
     * after that assignment.
     */
    public TextView haveIdText;
    /**
     * Not null once onCreate has run. The e-mail and phone buttons and the login hand-off write
     * flags into it, and the same Bundle instance is given to each follow-up fragment through
     * setArguments.
     */
    public Bundle arguments;

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        Logger.logDebug(StringDecoder.decode(1039848965461200134L), StringDecoder.decode(1039848909626625286L));
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Logger.logDebug(StringDecoder.decode(1039849622591196422L), StringDecoder.decode(1039849566756621574L));

        // The application context is used so these singletons do not hold on to the fragment or
        // its activity.
        loginManager = AccountApi.getInstance(App.appContext);

        analytics = BiTrackingManager.getInstance(App.appContext);
        socialLoginHelper = ThirdPartyLoginManager.getInstance(App.appContext);

        // Falls back to an empty bundle so the later putBoolean calls and flag reads never hit
        // null.
        arguments = getArguments() != null ? getArguments() : new Bundle();

        Logger.logDebug(StringDecoder.decode(1039842767823392006L), StringDecoder.decode(1039842711988817158L));
        try {
            // The filter takes three actions: two fixed actions handled first in
            // SignInResultReceiver, plus AccountApi's result action.
            IntentFilter resultFilter = new IntentFilter();
            resultFilter.addAction(StringDecoder.decode(1039842638974373126L));
            resultFilter.addAction(StringDecoder.decode(1039842437110910214L));
            resultFilter.addAction(AccountApi.ACTION_ACCOUNT_RESULT);
            // RECEIVER_NOT_EXPORTED keeps broadcasts from other apps out of this receiver. It is
            // registered on the application context, so it must be unregistered explicitly in
            // onDestroy or it outlives the fragment.
            App.appContext.registerReceiver(resultReceiver, resultFilter, Context.RECEIVER_NOT_EXPORTED);
        } catch (Exception e) {
            // A registration failure is only logged, so the dialog still opens but gets no
            // results; the matching unregister in onDestroy is wrapped in try for the same case.
            Logger.logException(StringDecoder.decode(1039841977549409542L), StringDecoder.decode(1039841921714834694L), e);
        }

        // Scoped to the hosting activity rather than this fragment, so the instance is shared with
        // the activity and its other fragments.
        shareViewModel = new ViewModelProvider(getActivity()).get(ShareViewModel.class);
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Logger.logDebug(StringDecoder.decode(1039849528101915910L), StringDecoder.decode(1039849472267341062L));
        final LayoutInflater inflater = getActivity().getLayoutInflater();
        // Inflated with a null root because the AlertDialog created below becomes the parent
        // through setView.
        View signInContainer = inflater.inflate(R.layout.login_account_v2, /* root= */ null);

        /*----------------------------------------------------------start: 3rd party login ---------------------------------------------------------------*/
        ViewGroup googleBtn = signInContainer.findViewById(R.id.google_register_btn);
        ImageView googleIcon = googleBtn.findViewById(R.id.icon);
        googleIcon.setImageResource(R.drawable.linktomyasus_icon_login_google);
        TextView googleText = googleBtn.findViewById(R.id.text);
        googleText.setText(R.string.sign_up_with_google);
        googleBtn.setOnClickListener(googleClickListener);
        // Google and Facebook are offered only when the app is not on the China server.
        googleBtn.setVisibility((LoginDialogFragment.chinaServer) ? View.GONE : View.VISIBLE);

        ViewGroup facebookBtn = signInContainer.findViewById(R.id.fb_register_btn);
        ImageView facebookIcon = facebookBtn.findViewById(R.id.icon);
        facebookIcon.setImageResource(R.drawable.linktomyasus_icon_login_fb);
        TextView facebookText = facebookBtn.findViewById(R.id.text);
        facebookText.setText(R.string.sign_up_with_fb);
        facebookBtn.setOnClickListener(facebookClickListener);
        facebookBtn.setVisibility((LoginDialogFragment.chinaServer) ? View.GONE : View.VISIBLE);

        ViewGroup lineBtn = signInContainer.findViewById(R.id.line_register_btn);
        ImageView lineIcon = lineBtn.findViewById(R.id.icon);
        lineIcon.setImageResource(R.drawable.linktomyasus_icon_login_line);
        TextView lineText = lineBtn.findViewById(R.id.text);
        lineText.setText(R.string.sign_up_with_line);
        lineBtn.setOnClickListener(lineClickListener);

        // LINE is shown only off the China server and only when isLoggedInWithThirdParty() returns
        // true; otherwise it is GONE.
        lineBtn.setVisibility((!LoginDialogFragment.chinaServer && ThirdPartyLoginManager.isLoggedInWithThirdParty()) ? View.VISIBLE : View.GONE);

        /*----------------------------------------------------------end: 3rd party login ---------------------------------------------------------------*/

        // Chinese 3rd party logins: QQ, Weibo and Weixin.
        boolean using3rdPartyForRegistration = App.appContext.getSharedPreferences(StringDecoder.decode(1039849407842831622L),
                Context.MODE_PRIVATE).getBoolean(StringDecoder.decode(1039849356303224070L), false);
        // The three China-server buttons are set up only when the app is on the China server and
        // the stored registration flag is true; otherwise their visibility stays as the layout
        // defines it.
        if (LoginDialogFragment.chinaServer && using3rdPartyForRegistration) {
            ViewGroup qqBtn = signInContainer.findViewById(R.id.qq_register_btn);
            TextView qqText = qqBtn.findViewById(R.id.text);
            qqText.setText(StringDecoder.decode(1039849283288780038L));
            // All three buttons share one listener, which tells them apart by view id.
            qqBtn.setOnClickListener(registerClickListener);
            qqBtn.setVisibility(View.VISIBLE);

            ViewGroup weiboBtn = signInContainer.findViewById(R.id.weibo_register_btn);
            TextView weiboText = weiboBtn.findViewById(R.id.text);
            weiboText.setText(StringDecoder.decode(1039849214569303302L));
            weiboBtn.setOnClickListener(registerClickListener);
            weiboBtn.setVisibility(View.VISIBLE);

            ViewGroup weixinBtn = signInContainer.findViewById(R.id.weixin_register_btn);
            TextView weixinText = weixinBtn.findViewById(R.id.text);
            weixinText.setText(StringDecoder.decode(1039849145849826566L));
            weixinBtn.setOnClickListener(registerClickListener);
            weixinBtn.setVisibility(View.VISIBLE);
        }

        ViewGroup emailBtn = signInContainer.findViewById(R.id.email_register_btn);
        ImageView emailIcon = emailBtn.findViewById(R.id.icon);
        emailIcon.setImageResource(R.drawable.linktomyasus_icon_login_email);
        TextView emailText = emailBtn.findViewById(R.id.text);
        emailText.setText(R.string.anywhere_15_17_6);
        emailBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Logger.logInfo(StringDecoder.decode(1039860321354730758L), StringDecoder.decode(1039860265520155910L));
                // Cleared explicitly because the bundle is shared: an earlier tap on the phone
                // option could have left true in it.
                arguments.putBoolean(ARG_PHONE_MODE, false);
                showEmailRegisterDialog(SignInDialogFragment.this);
            }
        });

        // Same condition as the LINE button: the phone option appears only off the China server
        // and when isLoggedInWithThirdParty() is true.
        if(!LoginDialogFragment.chinaServer && ThirdPartyLoginManager.isLoggedInWithThirdParty())
        {
            ViewGroup optBtn = signInContainer.findViewById(R.id.opt_register_btn);
            ImageView optIcon = optBtn.findViewById(R.id.icon);
            optIcon.setImageResource(R.drawable.linktomyasus_icon_login_phone);
            TextView optText = optBtn.findViewById(R.id.text);
            optText.setText(R.string.sync_15_62_1);
            optBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Logger.logInfo(StringDecoder.decode(1039860136671137030L), StringDecoder.decode(1039860080836562182L));
                    // The phone option reuses the e-mail registration fragment and tells it apart
                    // only by this flag in the shared bundle.
                    arguments.putBoolean(ARG_PHONE_MODE, true);
                    showEmailRegisterDialog(SignInDialogFragment.this);
                }
            });
            optBtn.setVisibility(View.VISIBLE);
        }

        haveIdText = signInContainer.findViewById(R.id.have_id_txv);
        // A touch listener is used instead of a click listener so the text can be tinted while
        // pressed; see HaveIdTouchListener.
        haveIdText.setOnTouchListener(haveIdTouchListener);

        // Despite its name this is the built dialog, not a builder. Making it cancelable both by
        // back press and by an outside tap routes both through onCancel.
        AlertDialog builder = new AlertDialog.Builder(getActivity(), com.teltario.syncv2.R.style.TransparentDialogStyle).create();
        builder.setCancelable(true);
        builder.setCanceledOnTouchOutside(true);
        builder.setView(signInContainer);
        return builder;
    }

    /**
     * Adds the fragment with a plain commit. If the commit throws (for example
     * IllegalStateException after the host has saved its state), the error is logged and
     * swallowed, so the dialog simply does not appear.
     */
    @Override
    public void show(@NonNull FragmentManager manager, @Nullable String tag) {
        try {
            FragmentTransaction ft = manager.beginTransaction();
            ft.add(this, tag);
            ft.commit();
        } catch (Exception e) {
            Logger.logException(StringDecoder.decode(1039849077130349830L), StringDecoder.decode(1039849021295774982L), e);
        }
    }

    @Override
    public void onDestroy() {
        Logger.logDebug(StringDecoder.decode(1039848660518522118L), StringDecoder.decode(1039848604683947270L));

        Logger.logDebug(StringDecoder.decode(1039841810045684998L), StringDecoder.decode(1039841754211110150L));
        // Wrapped in try because unregistering a receiver that was never registered throws
        // IllegalArgumentException, which happens if registration in onCreate failed.
        try {
            App.appContext.unregisterReceiver(resultReceiver);
        } catch (Exception e) {
            Logger.logException(StringDecoder.decode(1039841672606731526L), StringDecoder.decode(1039841616772156678L), e);
        }
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        Logger.logDebug(StringDecoder.decode(1039848776482639110L), StringDecoder.decode(1039848720648064262L));
    }

    @Override
    public void onResume() {
        super.onResume();
        Logger.logDebug(StringDecoder.decode(1039848870971919622L), StringDecoder.decode(1039848815137344774L));
    }

    @Override
    public void onCancel(@NonNull DialogInterface dialog) {
        Logger.logDebug(StringDecoder.decode(1039848011978460422L), StringDecoder.decode(1039847956143885574L));
        // Matches the host by simple class name, so renaming that activity class silently stops
        // this broadcast. Only cancellation sends it, not the dismiss() calls made when handing
        // off to another fragment.
        if (getActivity().getClass().getSimpleName().equals("LandingActivity")) {
            Intent signalLandingActivityFinishIntent = new Intent(StringDecoder.decode(1039847917489179910L));
            App.appContext.sendBroadcast(signalLandingActivityFinishIntent);
        }
    }

    /**
     * Passes the shared arguments on, shows the new fragment on the parent manager, then dismisses
     * this one; showing first keeps the parent manager in use while this fragment is still
     * attached.
     */
    public final void showAccountSetupDialog() {
        OpenIdSignUpFragment fragment = new OpenIdSignUpFragment();
        fragment.setArguments(arguments);
        fragment.show(getParentFragmentManager(), StringDecoder.decode(1039841496513072390L));
        dismiss();
    }

    /**
     * Static helper that takes the fragment explicitly; both the e-mail and the phone buttons call
     * it after setting ARG_PHONE_MODE.
     */
    public static void showEmailRegisterDialog(SignInDialogFragment fragment) {
        EmailRegisterFragment dialog = new EmailRegisterFragment();
        dialog.setArguments(fragment.arguments);
        dialog.show(fragment.getParentFragmentManager(), StringDecoder.decode(1039841414908693766L));
        fragment.dismiss();
    }

    public static void startLineLogin(SignInDialogFragment fragment) {
        Logger.logInfo(StringDecoder.decode(1039845877379714310L), StringDecoder.decode(1039845821545139462L));

        EventLogger.logAccountEvent(fragment.getActivity(), fragment.loginManager.accountInfo,
                StringDecoder.decode(1039845761415597318L), StringDecoder.decode(1039845705581022470L));
        // Must be set before launching, because onActivityResult sends request 10002 to the LINE
        // branch only when loginType equals LOGIN_LINE.
        ThirdPartyLoginManager.loginType = LoginDialogFragment.LOGIN_LINE;

        //Create LineAuthenticationParams.
        LineAuthenticationParams.Builder builder = new LineAuthenticationParams.Builder();
        // OPENID_CONNECT is what makes the LINE result carry the ID token that onActivityResult
        // reads; without it getLineIdToken() returns null and the flow stops there.
        builder.scopes(Arrays.asList(Scope.PROFILE, Scope.OPENID_CONNECT, Scope.OC_EMAIL));
        LineAuthenticationParams params = builder.build();

        //Start Line login process.
        Intent intent = LineLoginApi.getLoginIntent(fragment.getActivity(), StringDecoder.decode(1039845589616905478L), params);
        // Started from the fragment, not the activity, so the result comes back to this fragment's
        // onActivityResult with request code 10002.
        fragment.startActivityForResult(intent, 10002);
    }

    /**
     * On the China server, Weibo results go to weiboApi.authorizeCallback and all other results go
     * to the helper. Otherwise Google needs request 10001 with loginType GOOGLE, LINE needs 10002
     * with loginType LINE, and Facebook is matched on loginType alone, whatever the request code.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent intent) {
        Logger.logDebug(StringDecoder.decode(1039848561734274310L), StringDecoder.decode(1039848505899699462L) + requestCode
                + StringDecoder.decode(1039848372755713286L) + resultCode);
        super.onActivityResult(requestCode, resultCode, intent);

        if(LoginDialogFragment.chinaServer)
        {
            if (LoginDialogFragment.LOGIN_WEIBO.equals(ThirdPartyLoginManager.loginType)) {
                socialLoginHelper.weiboApi.authorizeCallback(getActivity(), requestCode, resultCode, intent);
            } else {
                socialLoginHelper.onActivityResult(requestCode, resultCode, intent);
            }
        }else {
            if (requestCode == 10001 && LoginDialogFragment.LOGIN_GOOGLE.equals(ThirdPartyLoginManager.loginType)) {
                // A null intent gives a null result, which is treated like a failed sign-in: an
                // event is logged and a toast is shown.
                final GoogleSignInResult result = (intent != null)?Auth.GoogleSignInApi.getSignInResultFromIntent(intent):null;
                if (result == null || !result.isSuccess()) {
                    EventLogger.logEvent(StringDecoder.decode(1039848269676498182L), StringDecoder.decode(1039848213841923334L));
                    Toast.makeText(getActivity(), getString(R.string.google_sign_in_fail), Toast.LENGTH_SHORT).show();
                } else {
                    Task<GoogleSignInAccount> task = GoogleSignIn.getSignedInAccountFromIntent(intent);

                    try {
                        // getResult(ApiException.class) throws when the task failed. The catch
                        // below logs it and records a failure event, and no toast is shown on this
                        // path.
                        GoogleSignInAccount account = task.getResult(ApiException.class);

                        if (account == null) {
                            EventLogger.logEvent(StringDecoder.decode(1039847676971011334L), StringDecoder.decode(1039847621136436486L));
                            return;
                        }
                        // These static fields are shared with ThirdPartyLoginManager; the nickname
                        // and token set here are read back when the credential JSON is built
                        // below.
                        ThirdPartyLoginManager.userId = account.getDisplayName();
                        ThirdPartyLoginManager.nickname = account.getId();
                        ThirdPartyLoginManager.token = account.getEmail();
                        Logger.logInfo(StringDecoder.decode(1039847445042777350L), StringDecoder.decode(1039847389208202502L) + ThirdPartyLoginManager.userId +
                                StringDecoder.decode(1039847221704477958L) + ThirdPartyLoginManager.nickname);
                        AppConfig.deviceIdType = StringDecoder.decode(1039847131510164742L);

                        boolean using3rdPartyForRegistration = App.appContext.getSharedPreferences(StringDecoder.decode(1039847118625262854L), Context.MODE_PRIVATE).
                                getBoolean(StringDecoder.decode(1039847067085655302L), false);

                        // The stored flag decides the next step: open the account setup dialog, or
                        // submit the credential straight away.
                        if (using3rdPartyForRegistration) {
                            EventLogger.logEvent(StringDecoder.decode(1039846994071211270L), StringDecoder.decode(1039846938236636422L));
                            showAccountSetupDialog();
                        } else {
                            // The credential has five fields: two fixed values, the login type,
                            // the nickname and the token. submitLogin returns nothing here, so
                            // this class sees the outcome only through the broadcasts
                            // SignInResultReceiver handles.
                            JSONObject credentialobj = new JSONObject();
                            credentialobj.put(StringDecoder.decode(1039846740668140806L), StringDecoder.decode(1039846714898337030L));
                            credentialobj.put(StringDecoder.decode(1039846667653696774L), StringDecoder.decode(1039846637588925702L));
                            credentialobj.put(StringDecoder.decode(1039846495855004934L), ThirdPartyLoginManager.loginType);
                            credentialobj.put(StringDecoder.decode(1039846448610364678L), ThirdPartyLoginManager.nickname);
                            credentialobj.put(StringDecoder.decode(1039846405660691718L), ThirdPartyLoginManager.token);
                            loginManager.submitLogin(credentialobj.toString());
                        }
                    } catch (Exception e) {
                        Logger.logException(StringDecoder.decode(1039846362711018758L), StringDecoder.decode(1039846306876443910L), e);
                        EventLogger.logEvent(StringDecoder.decode(1039846160847555846L),
                                StringDecoder.decode(1039846105012980998L));
                    }
                }
            } else if (requestCode == 10002 && LoginDialogFragment.LOGIN_LINE.equals(ThirdPartyLoginManager.loginType)) {
                Logger.logInfo(StringDecoder.decode(1039845542372265222L), StringDecoder.decode(1039845486537690374L));

                try {
                    // The entry point of getting the result.
                    LineLoginResult loginResult = LineLoginApi.getLoginResultFromIntent(intent);

                    // SUCCESS continues the login, CANCEL only logs, and every other response code
                    // is logged with its error data as a failure.
                    switch (loginResult.getResponseCode()) {
                        case SUCCESS:
                            LineIdToken idToken = loginResult.getLineIdToken();

                            // A missing ID token or an empty raw token ends the flow after
                            // recording an event; no toast is shown and the dialog stays open.
                            if (idToken == null) {
                                EventLogger.logEvent(StringDecoder.decode(1039845387753442566L),
                                        StringDecoder.decode(1039845331918867718L));
                                return;
                            }

                            String accessToken = idToken.getRawString();

                            if (TextUtils.isEmpty(accessToken)) {
                                EventLogger.logEvent(StringDecoder.decode(1039845194479914246L)
                                        , StringDecoder.decode(1039845138645339398L));
                                return;
                            }

                            // The token is stored before the profile is checked. If the profile
                            // turns out null, the token is updated while userId and nickname keep
                            // whatever values they held from before.
                            ThirdPartyLoginManager.token = accessToken;

                            LineProfile profile = loginResult.getLineProfile();

                            if (profile == null) {
                                EventLogger.logEvent(StringDecoder.decode(1039845022681222406L),
                                        StringDecoder.decode(1039844966846647558L));
                                return;
                            }

                            ThirdPartyLoginManager.userId = profile.getDisplayName();
                            ThirdPartyLoginManager.nickname = profile.getUserId();
                            Logger.logInfo(StringDecoder.decode(1039844846587563270L), StringDecoder.decode(1039844790752988422L) + ThirdPartyLoginManager.userId +
                                    StringDecoder.decode(1039844631839198470L) + ThirdPartyLoginManager.nickname);
                            AppConfig.deviceIdType = StringDecoder.decode(1039844541644885254L);

                            boolean using3rdPartyForRegistration = App.appContext.getSharedPreferences(StringDecoder.decode(1039844520170048774L), Context.MODE_PRIVATE)
                                    .getBoolean(StringDecoder.decode(1039844468630441222L), false);
                            // Same fork as in the Google branch: account setup if the stored flag
                            // is set, otherwise an immediate submitLogin with the LINE ID token as
                            // the token field.
                            if (using3rdPartyForRegistration) {
                                EventLogger.logEvent(StringDecoder.decode(1039844395615997190L), StringDecoder.decode(1039844339781422342L));
                                showAccountSetupDialog();
                            } else {
                                JSONObject credentialobj = new JSONObject();
                                credentialobj.put(StringDecoder.decode(1039844206637436166L), StringDecoder.decode(1039844180867632390L));
                                credentialobj.put(StringDecoder.decode(1039844133622992134L), StringDecoder.decode(1039844103558221062L));
                                credentialobj.put(StringDecoder.decode(1039843961824300294L), ThirdPartyLoginManager.loginType);
                                credentialobj.put(StringDecoder.decode(1039843914579660038L), ThirdPartyLoginManager.nickname);
                                credentialobj.put(StringDecoder.decode(1039843871629987078L), ThirdPartyLoginManager.token);  // Id token of Line
                                loginManager.submitLogin(credentialobj.toString());
                            }
                            break;

                        case CANCEL:
                            Logger.logVerbose(StringDecoder.decode(1039843828680314118L), StringDecoder.decode(1039843772845739270L));
                            EventLogger.logEvent(StringDecoder.decode(1039843652586654982L), StringDecoder.decode(1039843596752080134L));
                            break;

                        default:
                            Logger.logWarning(StringDecoder.decode(1039843467903061254L),
                                    StringDecoder.decode(1039843412068486406L) + loginResult.getErrorData().toString());
                            EventLogger.logEvent(StringDecoder.decode(1039843326169140486L), StringDecoder.decode(1039843270334565638L));
                            break;
                    }
                } catch (Exception e) {
                    Logger.logException(StringDecoder.decode(1039843145780514054L), StringDecoder.decode(1039843089945939206L), e);
                    EventLogger.logEvent(StringDecoder.decode(1039842952506985734L), StringDecoder.decode(1039842896672410886L));
                }
            } else if (LoginDialogFragment.LOGIN_FACEBOOK.equals(ThirdPartyLoginManager.loginType)) {
                // The Facebook SDK's callback manager matches the request code itself and hands
                // the result to the FacebookLoginCallback registered in FacebookClickListener.
                socialLoginHelper.callbackManager.onActivityResult(requestCode, resultCode, intent);
            }
        }
    }

    /**
     * These listeners and the receiver are created when the fragment is constructed, so they
     * already exist when onCreate registers resultReceiver and onCreateDialog attaches the
     * listeners.
     */
    public final RegisterClickListener registerClickListener = new RegisterClickListener();

    public HaveIdTouchListener haveIdTouchListener = new HaveIdTouchListener();

    public GoogleClickListener googleClickListener = new GoogleClickListener();

    public FacebookClickListener facebookClickListener = new FacebookClickListener();

    public final LineClickListener lineClickListener = new LineClickListener();

    public final SignInResultReceiver resultReceiver = new SignInResultReceiver();

    private class RegisterClickListener implements View.OnClickListener {
        @Override
        public void onClick(View view) {
            // Dispatches on the id of the tapped button; ids with no case are ignored.
            switch (view.getId()) {
                case R.id.weibo_register_btn:
                    if (loginManager.canSignIn()) {
                        EventLogger.logAccountEvent(getActivity(), loginManager.accountInfo,
                                StringDecoder.decode(1039850052087926022L), StringDecoder.decode(1039849996253351174L));
                        // loginType is set before the login starts, so onActivityResult later
                        // sends the Weibo callback to weiboApi instead of the helper.
                        ThirdPartyLoginManager.loginType = LoginDialogFragment.LOGIN_WEIBO;
                        socialLoginHelper.loginWithWeibo(getActivity(), false);
                    }
                    break;

                case R.id.qq_register_btn:
                    // The QQ session is logged out on every tap, even when canSignIn() then blocks
                    // a new login.
                    socialLoginHelper.logoutQq();
                    if (loginManager.canSignIn()) {
                        EventLogger.logAccountEvent(getActivity(), loginManager.accountInfo,
                                StringDecoder.decode(1039850236771519750L), StringDecoder.decode(1039850180936944902L));
                        ThirdPartyLoginManager.loginType = LoginDialogFragment.LOGIN_QQ;
                        socialLoginHelper.loginWithQq(getActivity());
                    }
                    break;

                case R.id.weixin_register_btn:
                    if (loginManager.canSignIn()) {
                        EventLogger.logAccountEvent(getActivity(), loginManager.accountInfo,
                                StringDecoder.decode(1039849841634528518L), StringDecoder.decode(1039849785799953670L));
                        ThirdPartyLoginManager.loginType = LoginDialogFragment.LOGIN_WECHAT;
                        socialLoginHelper.loginWithWechat();
                    }
                    break;
            }
        }
    }

    private class GoogleClickListener implements View.OnClickListener {
        @Override
        public void onClick(View view) {
            Logger.logInfo(StringDecoder.decode(1039859728649243910L), StringDecoder.decode(1039859672814669062L));

            if (loginManager.canSignIn()) {
                EventLogger.logAccountEvent(getActivity(), loginManager.accountInfo,
                        StringDecoder.decode(1039859569735453958L), StringDecoder.decode(1039859513900879110L));
                ThirdPartyLoginManager.loginType = LoginDialogFragment.LOGIN_GOOGLE;

                Intent signInIntent = socialLoginHelper.googleSignInClient.getSignInIntent();
                // Request code 10001 is what onActivityResult matches, together with loginType
                // GOOGLE, to read the Google sign-in result.
                startActivityForResult(signInIntent, 10001);
            }
        }
    }

    private class FacebookClickListener implements View.OnClickListener {
        @Override
        public void onClick(View view) {
            Logger.logInfo(StringDecoder.decode(1039859376461925638L), StringDecoder.decode(1039859320627350790L));

            if (loginManager.canSignIn()) {
                EventLogger.logAccountEvent(getActivity(), loginManager.accountInfo,
                        StringDecoder.decode(1039859234728004870L), StringDecoder.decode(1039859178893430022L));
                ThirdPartyLoginManager.loginType = LoginDialogFragment.LOGIN_FACEBOOK;

                CallbackManagerImpl callbackManager = socialLoginHelper.callbackManager;
                FacebookLoginManager facebookLogin = socialLoginHelper.facebookLogin;

                // NATIVE_WITH_FALLBACK uses the installed Facebook app when it is available and
                // otherwise falls back to the web login.
                facebookLogin.setLoginBehavior(LoginBehavior.NATIVE_WITH_FALLBACK);

                List<String> permissions = new ArrayList<>();
                permissions.add(StringDecoder.decode(1039845967574027526L));
                permissions.add(StringDecoder.decode(1039845903149518086L));
                // The callback is registered right after the login starts. That is early enough
                // because the result only comes back later through onActivityResult and
                // callbackManager.
                facebookLogin.logInWithReadPermissions(SignInDialogFragment.this, permissions);
                facebookLogin.registerCallback(callbackManager, new FacebookLoginCallback(SignInDialogFragment.this));
            }
        }
    }


    /**
     * Gives the "have an ID" text a pressed look: gray on down, back to the normal color on up or
     * cancel. Only the up event opens the login dialog, so a drag that ends in cancel does not
     * open it.
     */
    private final class HaveIdTouchListener implements View.OnTouchListener {

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            if(haveIdText == null) {
                Logger.logWarning(StringDecoder.decode(1039859960577477894L), StringDecoder.decode(1039859904742903046L));
                return false;
            }

            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    haveIdText.setTextColor(Color.GRAY);
                break;
                case MotionEvent.ACTION_UP:
                    haveIdText.setTextColor(getResources().getColor(R.color.anywhere_asus_word_white, null));
                    showLoginDialog();
                break;
                case MotionEvent.ACTION_CANCEL:
                    haveIdText.setTextColor(getResources().getColor(R.color.anywhere_asus_word_white, null));
                    break;
            }

            // Returning true is required even for ACTION_DOWN; returning false there would mean
            // the view never receives the matching ACTION_UP.
            return true;
        }

        private void showLoginDialog() {
            Logger.logInfo(StringDecoder.decode(1039841337599282438L), StringDecoder.decode(1039841281764707590L) + LoginDialogFragment.chinaServer);
            // The null fallback is defensive, since onCreate already replaces missing arguments
            // with an empty bundle.
            Bundle args = (SignInDialogFragment.this.arguments != null) ? SignInDialogFragment.this.arguments : new Bundle();
            // Writes the China-server flag into the shared bundle, so it also stays in this
            // fragment's arguments after the hand-off.
            args.putBoolean(StringDecoder.decode(1039841127145884934L), LoginDialogFragment.chinaServer);
            LoginDialogFragment dialogFragment = new LoginDialogFragment();
            dialogFragment.setArguments(args);
            dialogFragment.show(getParentFragmentManager(), StringDecoder.decode(1039841054131440902L));
            SignInDialogFragment.this.dismiss();
        }
    }

    private final class LineClickListener implements View.OnClickListener {
        @Override
        public void onClick(View view) {
            Logger.logInfo(StringDecoder.decode(1039856327035145478L), StringDecoder.decode(1039856271200570630L));

            if (loginManager.canSignIn()) {
                // With "do not ask again" set, the confirmation is skipped and the LINE login
                // starts at once; otherwise it starts only from onConfirm.
                boolean doNotAskAgainLINEChecked = Preference.Companion.getBoolean(App.appContext, Preference.PrefKey.DoNotAskAgainLINE);

                if (doNotAskAgainLINEChecked) {
                    startLineLogin(SignInDialogFragment.this);
                } else {
                    CommonDialog.Params params = new CommonDialog.Params();
                    params.type = LoginDialogFragment.DIALOG_LINE_CONFIRM;
                    params.title = getString(R.string.sync_15_60_33);
                    params.description = getString(R.string.sync_15_60_34);
                    params.checkboxText = getString(R.string.sync_15_60_37);
                    params.negativeText = getString(R.string.sync_15_60_36);
                    params.positiveText = getString(R.string.sync_15_60_35);
                    params.payload = new DialogCallback() {
                        @Override
                        public void onCancel() {
                            // do nothing
                        }

                        @Override
                        public void onConfirm() {
                            Logger.logInfo(StringDecoder.decode(1039856541783510278L), StringDecoder.decode(1039856485948935430L));
                            startLineLogin(SignInDialogFragment.this);
                        }
                    };
                    new CommonDialog(getActivity(), params);
                }
            }
        }
    }

    /**
     * Runs on the main thread for the three actions registered in onCreate; it calls fragment
     * methods such as getActivity() and dismiss(), so it relies on being unregistered in
     * onDestroy.
     */
    private final class SignInResultReceiver extends BroadcastReceiver {
        public SignInResultReceiver() {}

        @Override
        public void onReceive(Context context, Intent intent) {
            // Broadcasts without an action cannot be routed, so they are logged and dropped.
            if(intent == null || intent.getAction() == null)
            {
                Logger.logWarning(StringDecoder.decode(1039856129466649862L), StringDecoder.decode(1039856073632075014L));
                return;
            }

            String intentActionName = intent.getAction();
            Logger.logInfo(StringDecoder.decode(1039855815934037254L), StringDecoder.decode(1039855760099462406L) + intentActionName);
            Bundle extras = intent.getExtras();

            if (intentActionName.equals(StringDecoder.decode(1039855614070574342L))) {
                // This action carries all its data in extras, so a broadcast without extras is
                // dropped.
                if (extras == null)
                {
                    Logger.logWarning(StringDecoder.decode(1039854952645610758L), StringDecoder.decode(1039854896811035910L));
                    return;
                }

                // The -1 default means a missing status never matches 1200. Google logout happens
                // only when the status is exactly 1200 and the login type string matches as well.
                int googleSignInStatus = extras.getInt(StringDecoder.decode(1039854488789142790L), -1);
                String loginTypeValue = extras.getString(StringDecoder.decode(1039854471609273606L), StringDecoder.decode(1039854411479731462L));
                Logger.logInfo(StringDecoder.decode(1039854407184764166L), StringDecoder.decode(1039854351350189318L) + googleSignInStatus
                        + StringDecoder.decode(1039854123716922630L) + loginTypeValue);

                if(googleSignInStatus == 1200 &&
                        StringDecoder.decode(1039854059292413190L).equals(loginTypeValue))
                {
                    socialLoginHelper.logoutGoogle(getActivity());
                }
            } else if (intentActionName.equals(StringDecoder.decode(1039855412207111430L))) {
                // This action needs no extras; it only opens the account setup dialog, which also
                // dismisses this one.
                showAccountSetupDialog();
            } else if (intentActionName.equals(AccountApi.ACTION_ACCOUNT_RESULT)) {
                // Both codes default to -1 when absent. A -1 request type reaches the switch below
                // and hits its empty default case.
                int loginStatus = extras.getInt(AccountApi.EXTRA_RSP_CODE, -1);
                int requestType = extras.getInt(AccountApi.EXTRA_RESULT_CODE, -1);
                Logger.logInfo(StringDecoder.decode(1039853981983001862L), StringDecoder.decode(1039853926148427014L) + requestType
                        + StringDecoder.decode(1039853651270520070L) + loginStatus);

                // For request type 1002, a status of 1 goes to handleLoginResponse, 2 opens a
                // provider-specific dialog or account setup, and any other status shows a failure
                // toast.
                if (requestType == 1002) {
                    boolean loginFlag = extras.getBoolean(AccountApi.EXTRA_TOKEN_EXPIRED, false);
                    String loginResponse = extras.getString(AccountApi.EXTRA_RSP_DATA, StringDecoder.decode(1039853457996991750L));
                    Logger.logInfo(StringDecoder.decode(1039853453702024454L), StringDecoder.decode(1039853397867449606L) + loginStatus
                            + StringDecoder.decode(1039853122989542662L) + loginResponse.length()
                            + StringDecoder.decode(1039853045680131334L) + loginFlag);

                    if (loginStatus == 1) {
                        // Follow-up work runs only when the response is accepted. At most one
                        // follow-up is chosen from the bundle flags, in order: privacy policy
                        // (only if not yet accepted), then the 1106 result start, then the local
                        // broadcast. The success event and dismiss follow in every accepted case.
                        if (socialLoginHelper.handleLoginResponse(shareViewModel, loginResponse, loginFlag, false)) {
                            if (arguments != null) {
                                if (arguments.getBoolean(StringDecoder.decode(1039852959780785414L), false)
                                        && !GeneralUtility.isPrivacyPolicyAccepted(App.appContext)) {
                                    Intent privacyIntent = new Intent(getActivity(), PrivacyPolicyActivity.class);
                                    privacyIntent.putExtra(StringDecoder.decode(1039852903946210566L), arguments);
                                    // Started on the activity rather than the fragment, so the
                                    // activity receives the 5577 result; this dialog dismisses
                                    // right after and does not wait for it.
                                    getActivity().startActivityForResult(privacyIntent, 5577);
                                } else if (arguments.getBoolean(StringDecoder.decode(1039852839521701126L), false)) {
                                    GeneralUtility.startForResult(getActivity(), 1106);
                                } else if (arguments.getBoolean(StringDecoder.decode(1039852753622355206L), false)) {
                                    Intent notifyIntent = new Intent(StringDecoder.decode(1039852676312943878L));
                                    LocalBroadcastHelper.getInstance(App.appContext).sendBroadcast(notifyIntent);
                                }
                            }
                            analytics.sendEvent(112, "Log_in_Success_Status", 6, 1300, 1);
                            dismiss();
                        }
                    } else if (loginStatus == 2) {
                        EventLogger.logEvent(StringDecoder.decode(1039852440089742598L), StringDecoder.decode(1039852384255167750L));
                        // On the China server a QQ or a matching second login type each get their
                        // own confirmation dialog; every other case opens account setup instead.
                        if (LoginDialogFragment.chinaServer && LoginDialogFragment.LOGIN_QQ.equals(ThirdPartyLoginManager.loginType)) {
                            new CommonDialog(getActivity(),
                                    new CommonDialog.Params(getString(R.string.sync_15_51_03),
                                            LoginDialogFragment.TYPE_QQ_STATUS, StringDecoder.decode(1039852203866541318L),
                                            getString(R.string.sync_15_51_04),
                                            StringDecoder.decode(1039852199571574022L),
                                            getString(R.string.asus_cn_login_dialog_no),
                                            getString(R.string.asus_cn_login_dialog_yes), null, null, null));
                        } else if (LoginDialogFragment.chinaServer && StringDecoder.decode(1039852195276606726L).equals(ThirdPartyLoginManager.loginType)) {
                            new CommonDialog(getActivity(),
                                    new CommonDialog.Params(getString(R.string.sync_15_51_08),
                                            StringDecoder.decode(1039852165211835654L), StringDecoder.decode(1039852100787326214L),
                                            getString(R.string.sync_15_51_09),
                                            StringDecoder.decode(1039852096492358918L),
                                            getString(R.string.sync_15_45_31),
                                            getString(R.string.sync_15_45_32), null, null, null));
                        } else {
                            showAccountSetupDialog();
                        }
                    } else {
                        Logger.logVerbose(StringDecoder.decode(1039852092197391622L), StringDecoder.decode(1039852036362816774L));
                        EventLogger.logEvent(StringDecoder.decode(1039851946168503558L), StringDecoder.decode(1039851890333928710L));
                        Toast.makeText(getActivity(), getString(R.string.open_id_sign_in_fail), Toast.LENGTH_SHORT).show();
                    }
                } else {
                    // The other request types come from provider callbacks, not from the login
                    // submission.
                    switch (requestType) {
                        case 1301:
                            Logger.logInfo(StringDecoder.decode(1039851800139615494L), StringDecoder.decode(1039851744305040646L));
                            // Status 1 stores the QQ session from the extras; any other status
                            // logs QQ out and records a failure event.
                            if (loginStatus == 1) {
                                String openId = extras.getString(UiListenerHolder.EXTRA_OPEN_ID, StringDecoder.decode(1039851606866087174L));
                                String accessToken = extras.getString(UiListenerHolder.EXTRA_ACCESS_TOKEN, StringDecoder.decode(1039851568211381510L));
                                String expireTime = extras.getString(UiListenerHolder.EXTRA_EXPIRES, StringDecoder.decode(1039851533851643142L));
                                socialLoginHelper.setQqSession(false, openId, accessToken, expireTime);
                                break;
                            }
                            socialLoginHelper.logoutQq();
                            EventLogger.logEvent(StringDecoder.decode(1039851529556675846L), StringDecoder.decode(1039851473722100998L));
                            break;

                        case 1302:
                        // Both request types open the account setup dialog.
                        case 1305:
                            Logger.logInfo(StringDecoder.decode(1039851293333474566L), StringDecoder.decode(1039851237498899718L));
                            showAccountSetupDialog();
                            break;

                        case 1303:
                            Logger.logInfo(StringDecoder.decode(1039850863836744966L), StringDecoder.decode(1039850808002170118L));
                            socialLoginHelper.logoutQq();
                            break;

                        case 1304:
                            Logger.logInfo(StringDecoder.decode(1039850657678314758L), StringDecoder.decode(1039850601843739910L));
                            String loginInfo = extras.getString(com.teltario.syncv2.wxapi.WXEntryActivity.EXTRA_LOGIN_INFO, StringDecoder.decode(1039850468699753734L));
                            // A success status alone is not enough: an empty loginInfo string is
                            // treated as a failure and only an event is recorded.
                            if (loginStatus == 1 && !loginInfo.isEmpty()) {
                                socialLoginHelper.handleThirdPartyResult(false, loginInfo);
                                break;
                            }
                            EventLogger.logEvent(StringDecoder.decode(1039850464404786438L), StringDecoder.decode(1039850408570211590L));
                            break;

                        // Unknown request types are ignored, and the dialog stays as it is.
                        default:
                            break;
                    }
                }
            }
        }
    }
}
