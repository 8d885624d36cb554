/*
 * Sign-up screen offering email, Google and Facebook registration, plus a hidden debug panel that
 * switches the server address. onCreate registers one static LoginResultReceiver on the
 * application context, and onDestroy unregisters and clears it. onCreateView inflates the layout,
 * builds the Google client and wires every listener. Google sign-in returns through
 * onActivityResult with request code 10001, and the account details go out as an app-wide
 * broadcast; Facebook results are forwarded to callbackManager there. Each sign-in button checks
 * userSession.isReady first and otherwise shows the same toast. The back button and the have-id
 * text send one shared launch broadcast.
 */
package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;

import com.teltario.linktomyasus.zenanywhere.utils.Logger;
import com.teltario.linktomyasus.zenanywhere.utils.UserInfo;
import com.teltario.syncv2.R;
import com.facebook.AccessToken;
import com.facebook.GraphRequest;
import com.facebook.HttpMethod;
import com.facebook.internal.CallbackManagerImpl;
import com.facebook.login.LoginBehavior;
import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.tasks.Task;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class SignUpFragment extends Fragment {


    public LinearLayout debugLayout;
    public Button switchDebugButton;
    public EditText updateServerEdit;
    public TextView currentServerText;
    public TextView debugSetText;
    /**
     * Counts taps on debugSetText since the last toggle. The tenth tap shows or hides the debug
     * panel, and onCreateView resets the count for each new view.
     */
    public int debugTapCount = 0;

    /** Google */
    public GoogleSignInOptions googleSignInOptions;
    public GoogleSignInClient googleSignInClient;

    /** Facebook */
    public CallbackManagerImpl callbackManager;
    public FacebookLoginManager loginManager;

    public AccountApi userSession;
    public String logTag = StringDecoder.decode(1038533923784576262L);
    /**
     * Static, so all instances share one receiver. It is registered on the application context and
     * cleared in onDestroy().
     */
    public static LoginResultReceiver loginResultReceiver;
    public TextView titleView;
    public TextView haveIdView;

    /**
     * An inner class, so each receiver holds the fragment that created it and uses that instance's
     * userSession, googleSignInClient and activity, even after later fragments are created.
     */
    public final class LoginResultReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            Logger.logInfo(logTag, StringDecoder.decode(1038534628159212806L) + intent.getAction());
            if (Objects.equals(intent.getAction(), StringDecoder.decode(1038534469245422854L))) {
                Bundle resultBundle = intent.getExtras();
                if (resultBundle != null) {
                    // Missing extras fall back to -1 for the code and to a decoded default for
                    // jsonRet, so neither value below is null.
                    int code = resultBundle.getInt(StringDecoder.decode(1038534108468169990L), -1);
                    String jsonRet = resultBundle.getString(StringDecoder.decode(1038534091288300806L),
                            StringDecoder.decode(1038534031158758662L));
                    Logger.logInfo(logTag, StringDecoder.decode(1038534026863791366L)
                            + code + StringDecoder.decode(1038534001093987590L)
                            + jsonRet);
                    // Only code 1200 with the expected jsonRet logs the event and signs the Google
                    // client out; any other result is only logged above.
                    if (code == 1200 &&
                        jsonRet.equals(StringDecoder.decode(1038533936669478150L))) {

                        EventLogger.logEvent(getContext(), userSession.isReady, logTag, StringDecoder.decode(1038533502877781254L));
                        // requireActivity throws IllegalStateException if the fragment is detached
                        // when the broadcast arrives. Passing the activity scopes the completion
                        // listener to it, so the Tasks API drops the listener when the activity
                        // stops.
                        googleSignInClient.signOut().addOnCompleteListener(requireActivity(), new SignOutCompleteListener(SignUpFragment.this));
                    }
                } else {
                    Logger.logWarning(logTag, StringDecoder.decode(1038534267381959942L));
                }
            }
        }
    }


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Logger.logInfo(logTag, StringDecoder.decode(1038531561552563462L));
        // Only the first onCreate registers. Later instances find the field set and reuse the
        // receiver bound to the earlier fragment until some onDestroy clears it.
        if (loginResultReceiver == null) {
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction(StringDecoder.decode(1038531522897857798L));
            loginResultReceiver = new LoginResultReceiver();
            // RECEIVER_NOT_EXPORTED keeps other apps from delivering this action to the receiver.
            requireActivity().getApplicationContext()
                    .registerReceiver(loginResultReceiver, intentFilter, Context.RECEIVER_NOT_EXPORTED);
        }
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        Logger.logInfo(logTag, StringDecoder.decode(1038533829295295750L));
        View view = inflater.inflate(R.layout.anywhere_activity_sign_up_account, container, false);
        // Fetched for each new view. All three sign-in listeners read its isReady flag, and the
        // receiver passes that flag to EventLogger.
        userSession = AccountApi.getInstance(requireActivity().getApplicationContext());

        Button emailReg = view.findViewById(R.id.asus_id_email_register_btn);
        emailReg.setOnClickListener(emailRegisterClickListener);

        /** Create client */
        GoogleSignInOptions.Builder gsoBuilder = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN);
        // Without requestEmail and requestProfile, the account read in onActivityResult would give
        // null for the email and display name it logs and broadcasts.
        gsoBuilder.requestEmail();
        gsoBuilder.requestId();
        gsoBuilder.requestProfile();
        googleSignInOptions = gsoBuilder.build();
        // Built on the application context; googleClickListener starts this client's sign-in
        // intent.
        googleSignInClient = GoogleSignIn.getClient(requireActivity().getApplicationContext(), googleSignInOptions);
        googleButton = view.findViewById(R.id.asus_id_google_register_btn);
        googleButton.setOnClickListener(googleClickListener);

        /** First, you need to create a callback manager which will be used to deal with the login result */
        callbackManager = new CallbackManagerImpl();
        loginManager = FacebookLoginManager.Companion.getInstance();
        facebookButton = view.findViewById(R.id.asus_id_fb_register_btn);
        facebookButton.setOnClickListener(facebookClickListener);

        titleView = view.findViewById(R.id.toolbar_middle_textView_title);
        titleView.setText(R.string.anywhere_15_20_134);
        titleView.setTextColor(getResources().getColor(R.color.anywhere_asus_word_white, null));

        ConstraintLayout backLayout = view.findViewById(R.id.toolbar_left_button);
        backLayout.setOnClickListener(backClickListener);

        haveIdView = view.findViewById(R.id.have_id_txv);
        haveIdView.setOnTouchListener(haveIdTouchListener);

        TextView pairingCodeText = view.findViewById(R.id.anywhere_asus_register_subject_txv);
        // The subject text here, and the Facebook and Google button visibility in onResume, depend
        // on whether UserInfo.pairingCode equals a decoded value.
        pairingCodeText.setText(UserInfo.pairingCode.equals(
                StringDecoder.decode(1038533764870786310L))
                ?getResources().getString(R.string.sync_15_51_01)
                :getResources().getString(R.string.sync_15_20_143));

        debugLayout = view.findViewById(R.id.debug_set_layout);
        currentServerText = view.findViewById(R.id.current_server_address_text);
        updateServerEdit = view.findViewById(R.id.update_server_address_edit);
        switchDebugButton = view.findViewById(R.id.switch_debug_flag_button);
        // The label is chosen from UserInfo.isDebugMode at creation, and debugClickListener
        // rewrites it after each toggle or server update.
        switchDebugButton.setText(FormatHelper.appendDecoded(UserInfo.isDebugMode
                    ?1038533687561374982L
                    :1038533674676473094L,
                new StringBuilder().append(StringDecoder.decode(1038533751985884422L))));
        // All three debug controls share debugClickListener, which branches on the clicked view's
        // id.
        switchDebugButton.setOnClickListener(debugClickListener);

        Button serverUpdateButton = view.findViewById(R.id.server_update_button);
        serverUpdateButton.setOnClickListener(debugClickListener);

        debugTapCount = 0;
        debugSetText = view.findViewById(R.id.debug_set_text);
        debugSetText.setOnClickListener(debugClickListener);

        // When debug mode is already on, the panel starts visible with opaque text, so the next
        // ten taps hide it instead of showing it.
        if (UserInfo.isDebugMode){
            debugLayout.setVisibility(View.VISIBLE);
            debugSetText.setAlpha(1f);
            currentServerText.setText(getServerAddress());
        }

        return view;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Forwarded for every request code before the switch, so Facebook results from the
        // callback registered in facebookClickListener reach callbackManager. Only 10001 gets
        // further handling here.
        callbackManager.onActivityResult(requestCode, resultCode, data);

        switch(requestCode){
            case 10001:
                // Success is checked through the Auth API, and the account is then read from the
                // same intent through GoogleSignIn.
                if(Auth.GoogleSignInApi.getSignInResultFromIntent(data).isSuccess()) {
                    Task<GoogleSignInAccount> task = GoogleSignIn.getSignedInAccountFromIntent(data);
                    try {
                        // getResult rethrows the task's ApiException, which is caught below and
                        // only logged, so nothing is broadcast on failure.
                        GoogleSignInAccount acct = task.getResult(ApiException.class);
                        if (acct != null) {
                            Logger.logInfo(logTag, StringDecoder.decode(1038533245179743494L)
                                    + acct.getDisplayName()
                                    + StringDecoder.decode(1038533103445822726L)
                                    + acct.getId()
                                    + StringDecoder.decode(1038533073381051654L)
                                    + acct.getEmail());
                            // Sends the display name, id and email, with a fixed type extra, as an
                            // app-wide broadcast. A null account sends nothing.
                            Intent intent = new Intent(StringDecoder.decode(1038533030431378694L));
                            intent.putExtra(StringDecoder.decode(1038532828567915782L),
                                    StringDecoder.decode(1038532781323275526L));
                            intent.putExtra(StringDecoder.decode(1038532768438373638L), acct.getDisplayName());
                            intent.putExtra(StringDecoder.decode(1038532716898766086L), acct.getId());
                            intent.putExtra(StringDecoder.decode(1038532699718896902L), acct.getEmail());
                            Objects.requireNonNull(requireActivity().getApplicationContext()).sendBroadcast(intent);
                        }
                    } catch (ApiException e) {
                        Logger.logException(logTag, StringDecoder.decode(1038532673949093126L), e);
                    }
                } else {
                    // Any non-success result, including a cancelled sign-in, is logged and shows
                    // the sign-in failure toast.
                    Logger.logVerbose(logTag, StringDecoder.decode(1038533412683468038L));
                    Toast.makeText(getContext(), getResources().getString(R.string.google_sign_in_fail), Toast.LENGTH_SHORT)
                            .show();
                }
                break;
        }
    }

    @Override
    public void onResume(){
        super.onResume();
        Logger.logInfo(logTag, StringDecoder.decode(1038531321034394886L)
            + UserInfo.pairingCode);
        // Re-evaluated on every resume, so a change to the static UserInfo.pairingCode while the
        // fragment was paused takes effect. facebookButton and googleButton must already have been
        // set by onCreateView.
        facebookButton.setVisibility(UserInfo.pairingCode.equals(StringDecoder.decode(1038531282379689222L))
                ?View.GONE
                :View.VISIBLE);
        googleButton.setVisibility(UserInfo.pairingCode.equals(StringDecoder.decode(1038531269494787334L))
                ?View.GONE
                :View.VISIBLE);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Logger.logInfo(logTag, StringDecoder.decode(1038531256609885446L));
        // Any instance's onDestroy unregisters the shared receiver, including one it did not
        // register, and the next onCreate then registers a fresh receiver.
        if (loginResultReceiver != null) {
            // requireActivity throws when the fragment is detached, and unregisterReceiver throws
            // for a receiver that is not registered. Either exception is logged, and finally still
            // clears the field so registration can happen again.
            try {
                Objects.requireNonNull(requireActivity().getApplicationContext()).unregisterReceiver(loginResultReceiver);
            } catch (Exception e) {
                Logger.logException(logTag, StringDecoder.decode(1038531213660212486L), e);
            } finally {
                loginResultReceiver = null;
            }
        }
    }

    public View.OnClickListener debugClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            int tardId = view.getId();
            switch (tardId){
                case R.id.debug_set_text:
                    // Logs the count before this tap. Because of the pre-increment, taps one to
                    // nine only count, and the tenth tap reaches 10, resets the count and toggles.
                    Logger.logDebug(logTag, StringDecoder.decode(1038536492175019270L) + debugTapCount);
                    if (++debugTapCount >= 10){
                        debugTapCount = 0;
                        float textAlpha = 0f;
                        // Alpha flips between 0 and 1. Any value other than exactly 0 counts as
                        // shown and becomes 0, and the panel's visibility follows the new alpha.
                        if (debugSetText.getAlpha() == 0f)
                            textAlpha = 1f;
                        else
                            textAlpha = 0f;
                        debugSetText.setAlpha(textAlpha);
                        if (textAlpha == 1f) {
                            debugLayout.setVisibility(View.VISIBLE);
                            currentServerText.setText(getServerAddress());
                        } else
                            debugLayout.setVisibility(View.GONE);
                    }
                    break;
                case R.id.server_update_button:
                    // A non-empty entry turns debug mode on and stores the text in
                    // UserInfo.sessionId, which getServerAddress returns while debug mode is on.
                    if (updateServerEdit != null && !updateServerEdit.getText().toString().isEmpty()){
                        UserInfo.isDebugMode = true;
                        UserInfo.sessionId = updateServerEdit.getText().toString();
                        currentServerText.setText(UserInfo.sessionId);
                        switchDebugButton.setText(StringDecoder.decode(1038536565189463302L));
                    }
                    break;
                case R.id.switch_debug_flag_button:
                    // Turning debug mode on with an empty field is refused with a toast. Turning
                    // it off, or on with text present, toggles. Toggling on does not copy the
                    // field, so the address shown is whatever UserInfo.sessionId already holds.
                    if (!UserInfo.isDebugMode &&
                            updateServerEdit != null &&
                            updateServerEdit.getText().toString().isEmpty()){
                        Toast.makeText(getContext(),
                                StringDecoder.decode(1038536741283122438L),
                                Toast.LENGTH_SHORT).show();
                    } else {
                        UserInfo.isDebugMode = !UserInfo.isDebugMode;
                        switchDebugButton.setText(
                                new StringBuilder()
                                        .append(StringDecoder.decode(1038536659678743814L))
                                        .append(StringDecoder.decode(UserInfo.isDebugMode
                                                ? 1038536595254234374L
                                                : 1038536582369332486L))
                                        .toString());
                        currentServerText.setText(getServerAddress());
                    }
                    break;
            }
        }
    };

    public String getServerAddress(){
        StringDecoder.decode(1038533657496603910L);
        // In debug mode the address is UserInfo.sessionId, as set by the server update button;
        // otherwise it is a fixed decoded address.
        return UserInfo.isDebugMode?
                UserInfo.sessionId:
                StringDecoder.decode(1038533653201636614L);
    }

    public View.OnClickListener emailRegisterClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // All three sign-in listeners share this readiness gate and toast. When ready, email
            // registration is handed off by broadcasting a decoded action on the application
            // context.
            if (userSession.isReady) {
                Intent intent = new Intent(StringDecoder.decode(1038531935214718214L));
                Objects.requireNonNull(requireActivity().getApplicationContext()).sendBroadcast(intent);
            } else {
                Toast.makeText(getContext(), getResources().getString(R.string.anywhere_15_3_4), Toast.LENGTH_SHORT)
                        .show();
            }
        }
    };

    /** Google */
    public Button googleButton;
    public View.OnClickListener googleClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // 10001 must match the case handled in onActivityResult().
            if (userSession.isReady)
                startActivityForResult(googleSignInClient.getSignInIntent(),
                        10001);
            else
                Toast.makeText(getContext(),
                    getResources().getString(R.string.anywhere_15_3_4),
                    Toast.LENGTH_SHORT)
                    .show();
        }
    };

    /** Facebook */
    public Button facebookButton;
    public View.OnClickListener facebookClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // The callback is registered after logIn. The login result arrives later through onActivityResult(),
            // which forwards it to callbackManager.
            if (userSession.isReady) {
                // The SDK's NATIVE_WITH_FALLBACK behavior tries the installed Facebook app first
                // and falls back to a web dialog.
                loginManager.setLoginBehavior(LoginBehavior.NATIVE_WITH_FALLBACK);
                List<String> permissionNeeds = new ArrayList<>();
                permissionNeeds.add(StringDecoder.decode(1038532527920205062L));
                permissionNeeds.add(StringDecoder.decode(1038532463495695622L));
                loginManager.logIn(SignUpFragment.this,permissionNeeds);
                loginManager.registerCallback(callbackManager, new FacebookLoginCallback(SignUpFragment.this));
            } else {
                Toast.makeText(getContext(), getResources().getString(R.string.anywhere_15_3_4), Toast.LENGTH_SHORT)
                        .show();
            }
        }
    };

    public View.OnClickListener backClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int id = v.getId();
            // Only the toolbar back button is handled here; it sends the same launch broadcast as
            // releasing the have-id text.
            switch (id){
                case R.id.toolbar_left_button:
                    sendLaunchBroadcast(SignUpFragment.this);
                    break;
            }
        }
    };

    public View.OnTouchListener haveIdTouchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View view, MotionEvent motionEvent) {
            // Returning true for every action consumes the gesture, so the view keeps getting
            // events after ACTION_DOWN and the ACTION_UP that sends the broadcast arrives here.
            // The gray pressed color is undone on cancel or release.
            switch (motionEvent.getAction()){
                case MotionEvent.ACTION_DOWN:
                    haveIdView.setTextColor(Color.GRAY);
                    break;
                case MotionEvent.ACTION_CANCEL:
                    haveIdView.setTextColor(getResources().getColor(R.color.anywhere_asus_word_white, null));
                    break;
                case MotionEvent.ACTION_UP:
                        haveIdView.setTextColor(getResources().getColor(R.color.anywhere_asus_word_white, null));
                        sendLaunchBroadcast(SignUpFragment.this);
                    break;
            }
            return true;
        }
    };

    /**
     * Static helper that takes the fragment explicitly. The broadcast goes through its activity's
     * application context, so the fragment must be attached.
     */
    public static void sendLaunchBroadcast(SignUpFragment signUpFragment){
        Intent intent = new Intent(StringDecoder.decode(1038531741941189894L));
        Objects.requireNonNull(signUpFragment.requireActivity().getApplicationContext()).sendBroadcast(intent);
    }

    /**
     * Logs the attempt, then, if a Facebook access token is present, issues a DELETE Graph request
     * on a decoded path with RevokePermissionsCallback as its callback. Without a token it only
     * logs.
     */
    public static void revokeFacebookPermissions(SignUpFragment signUpFragment){
        EventLogger.logEvent(signUpFragment.getContext(), signUpFragment.userSession.isReady, signUpFragment.logTag, StringDecoder.decode(1038532437725891846L));
        Logger.logInfo(signUpFragment.logTag, StringDecoder.decode(1038532364711447814L));

        AccessToken accessToken = AccessToken.getCurrentAccessToken();
        if (accessToken == null) {
            Logger.logInfo(signUpFragment.logTag, StringDecoder.decode(1038532291697003782L));
            EventLogger.logMessage(signUpFragment.logTag, StringDecoder.decode(1038532145668115718L));
        } else {
            GraphRequest revokePermissionRequest = new GraphRequest(
                    AccessToken.getCurrentAccessToken(),
                    StringDecoder.decode(1038532008229162246L),
                    null,
                    HttpMethod.DELETE,
                    new RevokePermissionsCallback(signUpFragment));
            // executeAsync returns at once, and the response reaches RevokePermissionsCallback
            // later.
            revokePermissionRequest.executeAsync();
        }
    }
}
