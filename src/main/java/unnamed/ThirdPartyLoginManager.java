/*
 * Runs third-party sign-in across the QQ, WeChat, Weibo, Google, LINE and Facebook SDKs, and turns
 * the account server's login reply into the process-wide user session. The constructor, reached
 * through getInstance, builds each SDK client once. Login methods start a provider flow, and
 * results return either through onActivityResult or through SDK callbacks. onActivityResult
 * chooses its branch from LoginDialogFragment.chinaServer, the static loginType and the request
 * code. A successful provider result is packed into JSON for AccountApi, and handleLoginResponse
 * later copies the server's account fields into UserInfo and AppConfig. The static userId,
 * nickname, token and loginType are shared by every instance and callback, so each flow overwrites
 * the previous flow's values.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Patterns;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.teltario.linktomyasus.sync.communicate.Preference;
import com.teltario.linktomyasus.sync.ui.App;
import com.teltario.linktomyasus.sync.ui.activity.ShareViewModel;
import com.teltario.linktomyasus.zenanywhere.utils.GeneralUtility;
import com.teltario.linktomyasus.zenanywhere.utils.Logger;
import com.teltario.linktomyasus.zenanywhere.utils.UserInfo;
import com.teltario.syncv2.R;
import com.facebook.AccessToken;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.HttpMethod;
import com.facebook.internal.CallbackManagerImpl;
import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.tasks.Task;
import com.linecorp.linesdk.LineIdToken;
import com.linecorp.linesdk.LineProfile;
import com.linecorp.linesdk.auth.LineLoginApi;
import com.linecorp.linesdk.auth.LineLoginResult;
import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.auth.WbAuthListener;
import com.sina.weibo.sdk.common.UiError;
import com.sina.weibo.sdk.openapi.IWBAPI;
import com.sina.weibo.sdk.openapi.WBAPIFactory;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.open.utils.HttpUtils;
import com.tencent.tauth.IUiListener;

import java.io.File;
import java.io.RandomAccessFile;
import java.util.Iterator;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class ThirdPartyLoginManager {

    /**
     * Set only by getInstance. Calling the public constructor directly builds a separate object
     * and leaves this field unchanged.
     */
    public static ThirdPartyLoginManager instance;
    /**
     * Identity from the most recent provider result. The Google and LINE branches of
     * onActivityResult assign it, but no JSON payload in this class reads it; it is only logged.
     */
    public static String userId;
    /**
     * Overwritten by the Google, LINE and Weibo paths and by handleThirdPartyResult, then sent as
     * one entry of the account JSON built in the same path.
     */
    public static String nickname;
    /**
     * Google puts the email here, LINE the raw ID token, and Weibo and handleThirdPartyResult the
     * same value as nickname. It is sent in the account JSON, and the LINE log masks it.
     */
    public static String token;
    /**
     * Compared with the LoginDialogFragment LOGIN_* constants to decide which branch of
     * onActivityResult handles a result. It also travels inside every account JSON this class
     * builds.
     */
    public static String loginType;
    /**
     * One holder shared by all instances. The first constructor creates it, loginWithQq passes it
     * to the QQ login, and onActivityResult falls back to it when no listener is registered for
     * the request code.
     */
    public static UiListenerHolder pendingListener;

    /**
     * Used for toasts, broadcasts and preference reads. getInstance keeps the context from its
     * first call for the life of the object.
     */
    public Context context;
    /**
     * Receives the account JSON through signInWithThirdParty or uploadThirdPartyAccount, and the
     * server-switch status through setServerStatus.
     */
    public AccountApi localStore;

    /**
     * Null when the constructor got a null context or when TencentSdk.isConfigured rejected the
     * app id. logoutQq and loginWithQq test it for null before use.
     */
    public TencentSdk tencentApi;
    /**
     * Null only when the constructor got a null context; loginWithWeibo checks for that.
     */
    public IWBAPI weiboApi;
    /**
     * Null only when the constructor got a null context; loginWithWechat checks for that before
     * sending a request.
     */
    public IWXAPI wechatApi;
    public GoogleSignInClient googleSignInClient;
    /**
     * Only the Facebook branch of onActivityResult feeds it, forwarding the raw request code,
     * result code and intent.
     */
    public CallbackManagerImpl callbackManager;
    /**
     * Its logOut runs only from the Graph DELETE callback in logoutFacebook.
     */
    public FacebookLoginManager facebookLogin;

    static {
        StringDecoder.decode(1040025325408308486L);
        StringDecoder.decode(1040025222329093382L);
        StringDecoder.decode(1040025020465630470L);
        StringDecoder.decode(1040024870141775110L);
        // The four earlier decode calls keep no result. loginType starts from the fifth, and the
        // shared QQ listener stays null until a constructor runs.
        loginType = StringDecoder.decode(1040024784242429190L);
        pendingListener = null;
    }

    /**
     * Not guarded against concurrent callers. After the first call, later calls return the
     * existing object and ignore their context argument.
     */
    public static ThirdPartyLoginManager getInstance(@NonNull Context context) {
        if (instance == null) {
            instance = new ThirdPartyLoginManager(context);
        }
        return instance;
    }

    public ThirdPartyLoginManager(@NonNull Context context) {
        this.context = context;
        // Fetched before any SDK setup so the QQ and account paths share the same AccountApi
        // object.
        localStore = AccountApi.getInstance(context);

        // Created only when absent, so a second constructor call keeps the listener a running QQ
        // login already holds.
        if (ThirdPartyLoginManager.pendingListener == null) {
            ThirdPartyLoginManager.pendingListener = new UiListenerHolder();
        }

        if (this.context != null) {
            // The QQ app id comes from StringDecoder. The block below also updates the
            // process-wide TencentSdk.instance, not only this object's tencentApi.
            String appId = StringDecoder.decode(1040039030648950022L);
            Context appContext = this.context;
            TencentSdk sdk;
            // Creates the shared Tencent SDK instance, or replaces it when the app id changed
            synchronized (TencentSdk.class) {
                // Stores the application context rather than the caller's, so the SDK global does
                // not hold onto an Activity passed in.
                GlobalContext.context = appContext.getApplicationContext();
                unnamed.Logger.info("openSDK_LOG.Tencent", "createInstance()  -- start, appId = " + appId);
                TencentSdk existing = TencentSdk.instance;
                if (existing == null) {
                    TencentSdk.instance = new TencentSdk(appId, appContext);
                } else {
                    // An existing SDK object is reused only when it was created for the same app
                    // id.
                    String currentAppId = existing.auth.token.appId;
                    unnamed.Logger.info("openSDK_LOG.Tencent", "getAppId() appid =" + currentAppId);
                    if (!appId.equals(currentAppId)) {
                        // The old instance is logged out before it is replaced, so its session
                        // does not carry over to the new app id.
                        TencentSdk.instance.logout();
                        TencentSdk.instance = new TencentSdk(appId, appContext);
                    }
                }
                // Even when this check fails, TencentSdk.instance stays set; only this manager's
                // tencentApi becomes null, which turns the QQ methods into no-ops or event logs.
                if (!TencentSdk.isConfigured(appContext, appId)) {
                    sdk = null;
                } else {
                    com.tencent.open.utils.a.b(appContext, appId);
                    unnamed.Logger.info("openSDK_LOG.Tencent", "createInstance()  -- end");
                    sdk = TencentSdk.instance;
                }
            }
            tencentApi = sdk;
        }

        if (this.context != null) {
            // The Weibo app credentials are three StringDecoder values. registerApp reports the
            // outcome to WeiboInitListener, and loginWithWeibo does not wait for it.
            AuthInfo authInfo = new AuthInfo(this.context,
                    StringDecoder.decode(1040038906094898438L),
                    StringDecoder.decode(1040038858850258182L),
                    StringDecoder.decode(1040038678461631750L));
            weiboApi = WBAPIFactory.createWBAPI(this.context);
            weiboApi.registerApp(this.context, authInfo, new WeiboInitListener());
            // The final argument of createWXAPI asks the WeChat SDK to check the app's signature;
            // the app id comes from StringDecoder.
            wechatApi = WXAPIFactory.createWXAPI(this.context, StringDecoder.decode(1040038987699277062L), true);
        }

        // Email, id and profile are requested because the Google branch of onActivityResult reads
        // getDisplayName and getEmail from the signed-in account.
        GoogleSignInOptions.Builder builder = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN);
        builder.requestEmail();
        builder.requestId();
        builder.requestProfile();
        GoogleSignInOptions gso = builder.build();
        // Built even when context is null, unlike the QQ, Weibo and WeChat clients.
        googleSignInClient = GoogleSignIn.getClient(this.context, gso);

        // A fresh CallbackManagerImpl per instance; Facebook results reach it only through
        // onActivityResult.
        callbackManager = new CallbackManagerImpl();
        facebookLogin = FacebookLoginManager.Companion.getInstance();
    }

    /**
     * Short-circuits in order: the LINE flag, the phone-OTP flag, then two StringDecoder markers
     * compared with UserInfo.lastMessage and UserInfo.pairingCode. Any one match gives true.
     * handleLoginResponse is what sets the two preference flags.
     */
    public static boolean isLoggedInWithThirdParty() {
        Context appContext = App.context;
        return (Preference.Companion.getBoolean(appContext, Preference.PrefKey.HaveLoggedInWithLINE)
                || Preference.Companion.getBoolean(App.context, Preference.PrefKey.HaveOtpLoggedInWithTWPhoneNumber)
                || StringDecoder.decode(1040025351178112262L).equals(UserInfo.lastMessage)
                || StringDecoder.decode(1040025338293210374L).equals(UserInfo.pairingCode));
    }

    /** The external endpoint that puts the app on the China servers. */
    public static final String ENDPOINT_CN = StringDecoder.decode(1040028842986523910L);

    /**
     * When the stored endpoint equals one special StringDecoder value, the answer depends on login
     * state: privateKey is compared after login and pairingCode before it. For any other endpoint
     * the result is true only when it equals ENDPOINT_CN, so a null endpoint gives false.
     */
    public static boolean isCnAccount() {
        String externalEndpoint = Preference.getExternalEndpoint(App.context);

        if (StringDecoder.decode(1040028907411033350L).equals(externalEndpoint)) {
            if (AppConfig.isLoggedIn) return StringDecoder.decode(1040028873051294982L).equals(UserInfo.privateKey);
            return StringDecoder.decode(1040028855871425798L).equals(UserInfo.pairingCode);
        }
        return ENDPOINT_CN.equals(externalEndpoint);
    }

    /**
     * The China-server flag is tested first. While it is true only QQ results are handled, and
     * Google, LINE and Facebook results are dropped even when loginType matches them.
     */
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        Logger.logInfo(StringDecoder.decode(1040039979836722438L),
                StringDecoder.decode(1040039876757507334L) + requestCode
                        + StringDecoder.decode(1040039726433651974L)
                        + LoginDialogFragment.chinaServer
                        + StringDecoder.decode(1040039631944371462L) + loginType);

        if (LoginDialogFragment.chinaServer) {
            // With the China server on and any loginType other than QQ, the method does nothing
            // after the log line.
            if (LoginDialogFragment.LOGIN_QQ.equals(loginType)) {
                IUiListener currentListener = ThirdPartyLoginManager.pendingListener;
                unnamed.Logger.info("openSDK_LOG.Tencent", "onActivityResultData() reqcode = "
                        + requestCode + ", resultcode = "
                        + resultCode + ", data = null ? "
                        + (data == null) + ", listener = null ? "
                        + (currentListener == null));

                UiListenerManager manager = UiListenerManager.getInstance();

                unnamed.Logger.info("openSDK_LOG.UIListenerManager",
                        "onActivityResult req=" + requestCode + " res=" + resultCode);

                // Resolves the listener in order: the one registered for the action mapped from
                // requestCode, else the shared pendingListener. If both are null the result is
                // dropped without any callback.
                String strAction = RequestCodeMapper.getAction(requestCode);
                IUiListener listener = null;
                if (strAction == null) {
                    unnamed.Logger.warn("openSDK_LOG.UIListenerManager",
                            "getListner action is null! rquestCode="
                                    + requestCode);
                } else {
                    listener = manager.takeListener(strAction);
                }

                if (listener == null) {
                    listener = currentListener;
                    if (listener == null) {
                        unnamed.Logger.warn("openSDK_LOG.UIListenerManager",
                                "onActivityResult can't find the listener");
                        return;
                    }

                    // These request codes only add a warning. The fallback pendingListener is
                    // still used for them below.
                    if (requestCode == 11101) {
                        unnamed.Logger.warn("openSDK_LOG.UIListenerManager",
                                "登录的接口回调不能重新构建，暂时无法提供，先记录下来这种情况是否存在");
                    } else if (requestCode == 11105) {
                        unnamed.Logger.warn("openSDK_LOG.UIListenerManager",
                                "Social Api 的接口回调需要使用param来重新构建，暂时无法提供，先记录下来这种情况是否存在");
                    } else if (requestCode == 11106) {
                        unnamed.Logger.warn("openSDK_LOG.UIListenerManager",
                                "Social Api 的H5接口回调需要使用param来重新构建，暂时无法提供，先记录下来这种情况是否存在");
                    }
                }
                // Any result code other than RESULT_OK, including a user back-press, goes to
                // onCancel whatever the intent holds.
                if (resultCode == Activity.RESULT_OK) {
                    if (data == null) {
                        // A missing result is reported as an error
                        TencentError bi = new TencentError(-6,
                                "onActivityResult intent data is null.",
                                "onActivityResult intent data is null.");
                        listener.onError(bi);

                    } else {
                        // The key_action extra picks the parser: login, a group of share and
                        // avatar actions read through result and response extras, or a generic
                        // path shaped like login.
                        String action = data.getStringExtra("key_action");
                        TencentError bi;
                        if ("action_login".equals(action)) {
                            // A missing error-code extra defaults to 0 and is treated as success.
                            int iErrCode = data.getIntExtra("key_error_code", 0);
                            if (iErrCode == 0) {
                                String response = data.getStringExtra("key_response");
                                if (response != null) {
                                    try {
                                        JSONObject jsonResponse = com.tencent.open.utils.b.l(response);
                                        listener.onComplete(jsonResponse);
                                    } catch (JSONException e) {
                                        // A response that fails to parse is reported as code -4
                                        // with the raw text as detail. The method returns here, so
                                        // later logging is skipped.
                                        bi = new TencentError(
                                                -4, "服务器返回数据格式有误!",
                                                response);
                                        listener.onError(bi);
                                        unnamed.Logger.error("openSDK_LOG.UIListenerManager",
                                                "OpenUi, onActivityResult, json error", e);
                                        return;
                                    }

                                } else {
                                    // A successful login with no response extra still calls
                                    // onComplete, but with an empty JSONObject, so listeners never
                                    // receive null on success.
                                    unnamed.Logger.debug("openSDK_LOG.UIListenerManager",
                                            "OpenUi, onActivityResult, onComplete");
                                    listener.onComplete(new JSONObject());
                                }
                            } else {
                                unnamed.Logger.warn("openSDK_LOG.UIListenerManager",
                                        "OpenUi, onActivityResult, onError = " + iErrCode);
                                // Message and detail are passed through as read and are null when
                                // the extras are absent.
                                String errorMsg = data.getStringExtra("key_error_msg");
                                String detail = data.getStringExtra("key_error_detail");
                                bi = new TencentError(iErrCode, errorMsg, detail);
                                listener.onError(bi);
                            }
                        } else if ("action_share".equals(action)
                                || "action_request_avatar".equals(action)
                                || "action_request_dynamic_avatar".equals(action)
                                || "action_request_set_emotion".equals(action)) {
                            // Only result values of cancel, error and complete call the listener.
                            // Any other value, including a missing extra, leaves the listener
                            // without a callback.
                            String ret = data.getStringExtra("result");
                            String response = data.getStringExtra("response");
                            if ("cancel".equals(ret)) {
                                listener.onCancel();
                            } else if ("error".equals(ret)) {
                                listener.onError(new TencentError(-6,
                                        "unknown error", ActionNameUtil.orDefault(response, "")));
                            } else if ("complete".equals(ret)) {
                                JSONObject obj;
                                try {
                                    // A complete result with no response extra is reported as
                                    // {"ret": 0}. For example, result=complete with no response
                                    // gives onComplete with ret 0.
                                    obj = new JSONObject(response == null ? "{\"ret\": 0}" : response);
                                    listener.onComplete(obj);
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                    listener.onError(new TencentError(-4, "json error",
                                            ActionNameUtil.orDefault(response, "")));
                                }
                            }

                        } else {
                            // Same success and error handling as the login action, but a parse
                            // failure only reports -4 and does not return early or log.
                            int iErrCode = data.getIntExtra("key_error_code", 0);
                            if (iErrCode == 0) {
                                String response = data.getStringExtra("key_response");
                                if (response != null) {
                                    try {
                                        JSONObject jsonResponse = com.tencent.open.utils.b.l(response);
                                        listener.onComplete(jsonResponse);
                                    } catch (JSONException e) {
                                        bi = new TencentError(
                                                -4, "服务器返回数据格式有误!",
                                                response);
                                        listener.onError(bi);
                                    }

                                } else {
                                    listener.onComplete(new JSONObject());
                                }
                            } else {
                                String errorMsg = data.getStringExtra("key_error_msg");
                                String detail = data.getStringExtra("key_error_detail");
                                bi = new TencentError(iErrCode, errorMsg, detail);
                                listener.onError(bi);
                            }
                        }
                    }
                } else {
                    listener.onCancel();
                }
            }
        } else if (requestCode == 10001 && LoginDialogFragment.LOGIN_GOOGLE.equals(loginType)) {
            // Asks the result for success before building the Task, so a failed or cancelled
            // sign-in skips the Task and goes straight to the failure event and toast.
            boolean isResultOK = Auth.GoogleSignInApi.getSignInResultFromIntent(data).isSuccess();

            if (isResultOK) {
                Task<GoogleSignInAccount> task =
                        GoogleSignIn.getSignedInAccountFromIntent(data);
                try {
                    // getResult throws ApiException on failure. The outer catch logs it and
                    // records an event without a toast.
                    GoogleSignInAccount account = task.getResult(ApiException.class);

                    // A null account records an event and sends nothing to the server.
                    if (account == null) {
                        EventLogger.logEvent(StringDecoder.decode(1040037969792027910L),
                                StringDecoder.decode(1040037866712812806L));
                    } else {
                        AppConfig.loginSource = StringDecoder.decode(1040037759338630406L);

                        // nickname and token both receive the email, and those two go into the
                        // JSON. The display name in userId is only logged.
                        userId = account.getDisplayName();
                        nickname = account.getEmail();
                        token = account.getEmail();

                        Logger.logInfo(StringDecoder.decode(1040037746453728518L),
                                StringDecoder.decode(1040037643374513414L) + userId
                                        + StringDecoder.decode(1040037475870788870L) + nickname
                                        + StringDecoder.decode(1040037428626148614L) + token);

                        // Five string entries: two fixed pairs from StringDecoder, then loginType,
                        // nickname and token. put can throw JSONException, which the outer catch
                        // handles like a sign-in failure.
                        JSONObject thirdPartyAccount = new JSONObject();
                        thirdPartyAccount.put(StringDecoder.decode(1040037385676475654L),
                                StringDecoder.decode(1040037359906671878L));
                        thirdPartyAccount.put(StringDecoder.decode(1040037312662031622L),
                                StringDecoder.decode(1040037282597260550L));
                        thirdPartyAccount.put(StringDecoder.decode(1040037140863339782L),
                                loginType);
                        thirdPartyAccount.put(StringDecoder.decode(1040037093618699526L),
                                nickname);
                        thirdPartyAccount.put(StringDecoder.decode(1040037050669026566L),
                                token);
                        // The account JSON goes to AccountApi as text; no login state in this
                        // class changes here.
                        localStore.signInWithThirdParty(thirdPartyAccount.toString());
                    }
                } catch (Exception e) {
                    Logger.logException(StringDecoder.decode(1040037007719353606L),
                            StringDecoder.decode(1040036904640138502L), e);
                    EventLogger.logEvent(StringDecoder.decode(1040036758611250438L),
                            StringDecoder.decode(1040036655532035334L));
                }
            } else {
                // A sign-in that did not succeed records an event, logs, and shows the
                // google_sign_in_fail toast.
                EventLogger.logEvent(StringDecoder.decode(1040039546045025542L),
                        StringDecoder.decode(1040039442965810438L));
                Logger.logVerbose(StringDecoder.decode(1040039335591628038L),
                        StringDecoder.decode(1040039232512412934L));
                Toast.makeText(context,
                        context.getString(R.string.google_sign_in_fail),
                        Toast.LENGTH_SHORT).show();
            }
        } else if (requestCode == 10002 && LoginDialogFragment.LOGIN_LINE.equals(loginType)) {
            Logger.logInfo(StringDecoder.decode(1040035311207271686L), StringDecoder.decode(1040035208128056582L));
            try {
                // getLoginResultFromIntent parses the returned intent. Any exception it or the
                // later JSON calls throw is caught at the end of this branch.
                LineLoginResult result = LineLoginApi.getLoginResultFromIntent(data);
                switch (result.getResponseCode()) {
                    case SUCCESS:
                        // Each required piece is checked in turn, and a missing one records its
                        // own event and breaks out of the switch. signInWithThirdParty runs only
                        // when the ID token, a non-empty raw token string and the profile are all
                        // present.
                        LineIdToken idToken = result.getLineIdToken();
                        if (idToken == null) {
                            EventLogger.logEvent(StringDecoder.decode(1040035109343808774L),
                                    StringDecoder.decode(1040035006264593670L));
                            break;
                        }

                        String accessToken = idToken.getRawString();
                        // Only an empty raw token also shows a toast; the other missing pieces are
                        // silent apart from the event.
                        if (TextUtils.isEmpty(accessToken)) {
                            EventLogger.logEvent(StringDecoder.decode(1040034868825640198L),
                                    StringDecoder.decode(1040034765746425094L));
                            Toast.makeText(context, context.getString(R.string.sync_15_54_08),
                                    Toast.LENGTH_SHORT).show();
                            break;
                        }

                        LineProfile lineProfile = result.getLineProfile();
                        if (lineProfile == null) {
                            EventLogger.logEvent(StringDecoder.decode(1040034649782308102L),
                                    StringDecoder.decode(1040034546703092998L));
                            break;
                        }

                        // Display name goes to userId, the LINE user id to nickname, and the raw
                        // ID token to token. The log line prints three asterisks in place of the
                        // token.
                        userId = lineProfile.getDisplayName();
                        nickname = lineProfile.getUserId();
                        token = accessToken;

                        Logger.logInfo(StringDecoder.decode(1040034426444008710L),
                                StringDecoder.decode(1040034323364793606L) + userId
                                        + StringDecoder.decode(1040034164451003654L) + nickname
                                        + StringDecoder.decode(1040034117206363398L) + "***");
                        AppConfig.loginSource = StringDecoder.decode(1040034074256690438L);

                        // Same five-entry layout as the Google payload, with LINE values under the
                        // fixed pairs.
                        JSONObject thirdPartyAccount = new JSONObject();
                        thirdPartyAccount.put(StringDecoder.decode(1040034052781853958L),
                                StringDecoder.decode(1040034027012050182L));
                        thirdPartyAccount.put(StringDecoder.decode(1040033979767409926L),
                                StringDecoder.decode(1040033949702638854L));
                        thirdPartyAccount.put(StringDecoder.decode(1040033807968718086L),
                                loginType);
                        thirdPartyAccount.put(StringDecoder.decode(1040033760724077830L),
                                nickname);
                        thirdPartyAccount.put(StringDecoder.decode(1040033717774404870L),
                                token);
                        localStore.signInWithThirdParty(thirdPartyAccount.toString());
                        break;
                    // A cancelled LINE login only logs and records an event; no toast is shown.
                    case CANCEL:
                        Logger.logVerbose(StringDecoder.decode(1040033674824731910L),
                                StringDecoder.decode(1040033571745516806L));
                        EventLogger.logEvent(StringDecoder.decode(1040033447191465222L),
                                StringDecoder.decode(1040033344112250118L));
                        break;
                    // Any other response code logs the SDK's error data and records an event.
                    default:
                        Logger.logWarning(StringDecoder.decode(1040033215263231238L),
                                StringDecoder.decode(1040033112184016134L) + result.getErrorData());
                        EventLogger.logEvent(StringDecoder.decode(1040033026284670214L),
                                StringDecoder.decode(1040032923205455110L));
                        break;
                }
            } catch (Exception e) {
                Logger.logException(StringDecoder.decode(1040032798651403526L),
                        StringDecoder.decode(1040032695572188422L), e);
                EventLogger.logEvent(StringDecoder.decode(1040032558133234950L),
                        StringDecoder.decode(1040032455054019846L));
            }
        } else if (LoginDialogFragment.LOGIN_FACEBOOK.equals(loginType)) {
            if (callbackManager != null) {
                callbackManager.onActivityResult(requestCode, resultCode, data);
            }
        }
    }

    /**
     * Logs out only when an SDK object exists and holds a valid session; otherwise nothing
     * happens.
     */
    public void logoutQq() {
        TencentSdk tencentApi = this.tencentApi;
        if (tencentApi != null && tencentApi.isSessionValid()) {
            this.tencentApi.logout();
        }
    }

    /**
     * A null wechatApi means the constructor got a null context; this path only logs.
     */
    public void loginWithWechat() {
        if (wechatApi == null) {
            Logger.logVerbose(StringDecoder.decode(1040031230988340486L),
                    StringDecoder.decode(1040031127909125382L));
            return;
        }

        if (wechatApi.isWXAppInstalled()) {
            // The scope and state of the auth request come from StringDecoder. The outcome is not
            // handled in this method.
            SendAuth.Req req = new SendAuth.Req();
            req.scope = StringDecoder.decode(1040030926045662470L);
            req.state = StringDecoder.decode(1040030857326185734L);

            wechatApi.sendReq(req);
        } else {
            // WeChat not installed: records an event and shows a toast instead of sending a
            // request.
            EventLogger.logEvent(StringDecoder.decode(1040030835851349254L),
                    StringDecoder.decode(1040030732772134150L));
            Toast.makeText(context,
                    context.getString(R.string.sync_17_39_05),
                    Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * @param secondTimes
     *         whether the response is a JSON object rather than a JSON array
     */
    public boolean handleLoginResponse(@NonNull ShareViewModel viewModel, String response,
                                       boolean secondTimes, boolean showOTPErrorMsgWhenFailed) {
        // Returns true only when every required field is present, authToken matches the platform
        // email pattern, and all session assignments finish. Every early exit and every exception
        // returns false.
        Logger.logInfo(StringDecoder.decode(1040028817216720134L),
                StringDecoder.decode(1040028714137505030L) + secondTimes
                        + StringDecoder.decode(1040028538043845894L)
                        + showOTPErrorMsgWhenFailed);

        try {
            // Array form: only element 0 is read, and an empty array throws JSONException, which
            // the catch turns into false.
            JSONObject resObj = secondTimes ?
                    new JSONObject(response) : new JSONArray(response).getJSONObject(0);

            // Each field comes from one of two key sets chosen by secondTimes. getString throws on
            // a missing key, so every one of the seven keys must be present even when its value is
            // empty.
            String rgwUserId = resObj.getString(secondTimes
                    ? StringDecoder.decode(1040028490799205638L) : StringDecoder.decode(1040028460734434566L));
            String authToken = resObj.getString(secondTimes
                    ? StringDecoder.decode(1040028430669663494L) : StringDecoder.decode(1040028404899859718L));
            String ownerId = resObj.getString(secondTimes
                    ? StringDecoder.decode(1040028379130055942L) : StringDecoder.decode(1040028349065284870L));
            String sharedKey = resObj.getString(secondTimes
                    ? StringDecoder.decode(1040028319000513798L) : StringDecoder.decode(1040028276050840838L));
            String avatarUrl = resObj.getString(secondTimes
                    ? StringDecoder.decode(1040028233101167878L) : StringDecoder.decode(1040028203036396806L));
            String pairingCode = resObj.getString(secondTimes
                    ? StringDecoder.decode(1040028172971625734L) : StringDecoder.decode(1040028142906854662L));
            String certPeDer = resObj.getString(secondTimes
                    ? StringDecoder.decode(1040028108547116294L) : StringDecoder.decode(1040028091367247110L));

            // Only these four must be non-empty; avatar URL, pairing code and certificate may be
            // empty strings. A failure here shows a long toast and changes no state.
            if (TextUtils.isEmpty(rgwUserId) || TextUtils.isEmpty(authToken)
                    || TextUtils.isEmpty(ownerId) || TextUtils.isEmpty(sharedKey)) {
                Logger.logWarning(StringDecoder.decode(1040028074187377926L),
                        StringDecoder.decode(1040027971108162822L) + rgwUserId
                                + StringDecoder.decode(1040027747769863430L) + authToken
                                + StringDecoder.decode(1040027704820190470L) + ownerId
                                + StringDecoder.decode(1040027657575550214L) + sharedKey);

                Toast.makeText(context,
                        context.getString(R.string.anywhere_15_18_17),
                        Toast.LENGTH_LONG).show();
                EventLogger.logEvent(StringDecoder.decode(1040027601740975366L),
                        StringDecoder.decode(1040027498661760262L));
                return false;
            }

            Pattern emailPattern = Patterns.EMAIL_ADDRESS;
            // matches requires the whole authToken to be an email address, not just contain one.
            Matcher emailMatcher = emailPattern.matcher(authToken);
            if (!emailMatcher.matches()) {
                // An invalid account is reported under an API name chosen by the China-server
                // flag. Nothing else has been changed when the method returns.
                String apiName = LoginDialogFragment.chinaServer ?
                        StringDecoder.decode(1040027348337904902L)
                        : StringDecoder.decode(1040027133589540102L);
                AccountApi.getInstance(context)
                        .reportInvalidAccount(ownerId, apiName);

                EventLogger.logEvent(StringDecoder.decode(1040026931726077190L),
                        StringDecoder.decode(1040026828646862086L));
                return false;
            }

            // Read before any UserInfo or AppConfig change because isCnAccount depends on them.
            // For example, before login it compares pairingCode; after the next line it compares
            // privateKey, which this method then sets from the reply.
            boolean switchAccount = isCnAccount();
            AppConfig.isLoggedIn = UserInfo.isLoggedIn = true;

            // The LINE flag is written only when secondTimes is true, the flag is not yet set and
            // loginType is LINE. Otherwise, outside the China server and with
            // showOTPErrorMsgWhenFailed, the phone-OTP flag is set once. Both flags feed
            // isLoggedInWithThirdParty.
            if (!secondTimes
                    || Preference.Companion.getBoolean(context, Preference.PrefKey.HaveLoggedInWithLINE)
                    || !LoginDialogFragment.LOGIN_LINE.equals(loginType)) {
                if (!LoginDialogFragment.chinaServer && showOTPErrorMsgWhenFailed) {
                    if (!Preference.Companion.getBoolean(context,
                            Preference.PrefKey.HaveOtpLoggedInWithTWPhoneNumber)) {
                        Preference.Companion.putBoolean(context,
                                Preference.PrefKey.HaveOtpLoggedInWithTWPhoneNumber, true);
                    }
                }
            } else {
                Preference.Companion.putBoolean(context, Preference.PrefKey.HaveLoggedInWithLINE, true);
            }

            // Copies the reply into UserInfo. authToken fills authSecret, email and accountEmail,
            // and ownerId fills both accountId and cloudEndpoint.
            UserInfo.proxyUser = UserInfo.mProxyUser = rgwUserId;
            UserInfo.authSecret = UserInfo.email = UserInfo.accountEmail = authToken;
            UserInfo.accountId = ownerId;
            UserInfo.avatarUrl = avatarUrl;
            UserInfo.cloudEndpoint = ownerId;
            UserInfo.sharedSecret = sharedKey;
            UserInfo.privateKey = pairingCode;
            // The certificate path is a prefix chosen by the China-server flag, followed by the
            // certificate value from the reply.
            UserInfo.certPath = ((LoginDialogFragment.chinaServer ?
                    StringDecoder.decode(1040026601013595398L)
                    : StringDecoder.decode(1040026351905492230L))
                    + certPeDer);

            // An existing sync connection is dropped and its data cleared before the view model
            // and stored user info switch to the new account.
            if (GeneralUtility.isSyncConnected(context)) {
                GeneralUtility.disconnectSync(context);
                GeneralUtility.clearSyncData(context);
            }

            viewModel.setLoggedIn(true);
            GeneralUtility.updateUserInfo(context);

            // Chooses between two StringDecoder flavor names by comparing the new privateKey with
            // a fixed StringDecoder value.
            String flavorVersion =
                    StringDecoder.decode(1040026115682290950L).equals(UserInfo.privateKey)
                            ? StringDecoder.decode(1040026098502421766L)
                            : StringDecoder.decode(1040026072732617990L);
            Preference.setFlavorVersion(context, flavorVersion);

            // The account moved between the CN and worldwide servers
            if (switchAccount != isCnAccount()) {
                // Runs only when the CN/worldwide answer differs before and after the update. The
                // notification tag starts with the new side, switch_cn or switch_ww.
                localStore.setServerStatus(AccountApi.ServerStatus.SWITCHED);

                String tag = (isCnAccount() ? "switch_cn" : "switch_ww")
                        + StringDecoder.decode(1040026042667846918L);
                NotificationHelper2.getInstance(context)
                        .post(112, tag, 3, 1313, 1);
            }

            EventLogger.logEvent(StringDecoder.decode(1040026025487977734L),
                    StringDecoder.decode(1040025922408762630L));
            return true;
        } catch (Exception e) {
            Logger.logException(StringDecoder.decode(1040025823624514822L),
                    StringDecoder.decode(1040025720545299718L), e);
            EventLogger.logEvent(StringDecoder.decode(1040025583106346246L),
                    StringDecoder.decode(1040025480027131142L));
            return false;
        }
    }

    /**
     * Starts a login only when an SDK object exists and has no valid session; otherwise it only
     * records an event.
     */
    public void loginWithQq(@NonNull Activity activity) {
        TencentSdk tencentApi = this.tencentApi;
        if (tencentApi != null && !tencentApi.isSessionValid()) {
            Logger.logInfo(StringDecoder.decode(1040032326205000966L),
                    StringDecoder.decode(1040032223125785862L));
            TencentSdk sdk = this.tencentApi;
            String scope = StringDecoder.decode(1040032154406309126L);
            UiListenerHolder listener = ThirdPartyLoginManager.pendingListener;
            unnamed.Logger.info("openSDK_LOG.Tencent", "login() with activity, scope is " + scope);
            QqAuth auth = sdk.auth;
            unnamed.Logger.info("openSDK_LOG.QQAuth", "login()");
            unnamed.Logger.info("openSDK_LOG.QQAuth", "-->login activity: " + activity);
            // The channel id is read from this app's own APK. The installed-application list is
            // scanned for the entry whose package name matches, to get its sourceDir.
            String packageName = activity.getApplicationContext().getPackageName();
            PackageManager packageManager = activity.getPackageManager();
            try {
                // Looks up this app's APK and reads the channel id stored in it
                String sourceDir = null;
                Iterator<ApplicationInfo> iterator = packageManager.getInstalledApplications(128).iterator();
                while (iterator.hasNext()) {
                    ApplicationInfo info = iterator.next();
                    if (packageName.equals(info.packageName)) {
                        sourceDir = info.sourceDir;
                        break;
                    }
                }
                if (sourceDir != null) {
                    String channelId = null;
                    // The APK is opened read-only and closed in the finally block even if reading
                    // the comment throws.
                    RandomAccessFile file = new RandomAccessFile(new File(sourceDir), "r");
                    try {
                        byte[] comment = ApkChannelReader.readComment(file);
                        if (comment != null) {
                            ApkChannelReader.ChannelProperties channelProperties =
                                    new ApkChannelReader.ChannelProperties();
                            // The APK comment bytes are decoded as properties, and only channelNo
                            // is read.
                            channelProperties.decode(comment);
                            channelId = channelProperties.properties.getProperty("channelNo");
                        }
                    } finally {
                        file.close();
                    }
                    // A non-empty channel id switches to OEM mode: the OpenApiBase channel fields
                    // are set, login starts, and the method returns.
                    if (!TextUtils.isEmpty(channelId)) {
                        unnamed.Logger.verbose("openSDK_LOG.QQAuth", "-->login channelId: " + channelId);
                        unnamed.Logger.info("openSDK_LOG.QQAuth", "loginWithOEM");
                        OpenApiBase.isOem = true;
                        String channel = channelId.equals("") ? "null" : channelId;
                        OpenApiBase.installChannel = channelId.equals("") ? "null" : channelId;
                        OpenApiBase.registerChannel = channel;
                        OpenApiBase.businessId = "null";
                        auth.authAgent.login(activity, scope, listener);
                        return;
                    }
                }
            } catch (Throwable e) {
                unnamed.Logger.error("openSDK_LOG.QQAuth", "-->login get channel id exception.", e);
                e.printStackTrace();
            }
            unnamed.Logger.debug("openSDK_LOG.QQAuth", "-->login channelId is null ");
            OpenApiBase.isOem = false;
            auth.authAgent.login(activity, scope, listener);
        } else {
            EventLogger.logEvent(StringDecoder.decode(1040032137226439942L),
                    StringDecoder.decode(1040032034147224838L));
        }
    }

    /**
     * Requires tencentApi to be non-null, since it is used before any check. It stores the access
     * token with its expiry, then sets and saves the open id through OpenIdStore with
     * GlobalContext.context.
     */
    public void setQqSession(boolean showOTPErrorMsgWhenFailed,
                             String openId, String accessToken, String expiresIn) {
        unnamed.Logger.info("openSDK_LOG.Tencent", "setAccessToken(), expiresIn = " + expiresIn);
        QqAuth auth = tencentApi.auth;
        unnamed.Logger.info("openSDK_LOG.QQAuth", "setAccessToken(), validTimeInSecond = " + expiresIn);
        auth.token.setAccessToken(accessToken, expiresIn);

        unnamed.Logger.info("openSDK_LOG.Tencent", "setOpenId() --start");
        QqAuth openIdAuth = tencentApi.auth;
        Context appContext = GlobalContext.context;
        unnamed.Logger.info("openSDK_LOG.QQAuth", "setOpenId() --start");
        QqToken qqToken = openIdAuth.token;
        qqToken.openId = openId;
        OpenIdStore.save(appContext, qqToken);
        unnamed.Logger.info("openSDK_LOG.QQAuth", "setOpenId() --end");
        unnamed.Logger.info("openSDK_LOG.Tencent", "setOpenId() --end");

        TencentSdk sdk = this.tencentApi;
        // The union-id request runs only if the stored token made the session valid.
        // QqTokenCallback receives the reply together with showOTPErrorMsgWhenFailed.
        if (sdk != null && sdk.isSessionValid()) {
            QqTokenCallback callback = new QqTokenCallback(this, showOTPErrorMsgWhenFailed);
            unnamed.Logger.info("openSDK_LOG.Tencent", "getQQToken()");
            QqToken sessionToken = this.tencentApi.auth.token;
            OpenApiBase api = new UnionIdApi(sessionToken);
            Bundle bundle = api.composeParams();
            // unionid=1 is added on top of the token parameters composeParams builds.
            bundle.putString("unionid", "1");
            // The wrapper is an inner instance bound to this api object. The request goes to
            // HttpUtils.f with the QQ "me" endpoint URL and the GET method.
            OpenApiBase.ListenerWrapper wrapper = api.new ListenerWrapper(callback);
            HttpUtils.f(api.token, GlobalContext.context, "https://openmobile.qq.com/oauth2.0/me",
                    bundle, "GET", wrapper);
        } else {
            // An invalid session after storing the token records an event and sends no request.
            EventLogger.logEvent(StringDecoder.decode(1040031720614612230L),
                    StringDecoder.decode(1040031617535397126L));
        }
    }

    /**
     * Local Facebook logout waits for a Graph DELETE on a StringDecoder path. With no current
     * access token, it only logs and records an event.
     */
    public void logoutFacebook(@NonNull Activity activity) {
        EventLogger.logActivityEvent(activity, localStore.eventTracker,
                StringDecoder.decode(1040036234625240326L),
                StringDecoder.decode(1040036131546025222L));

        Logger.logInfo(StringDecoder.decode(1040036058531581190L),
                StringDecoder.decode(1040035955452366086L));

        if (AccessToken.getCurrentAccessToken() == null) {
            Logger.logInfo(StringDecoder.decode(1040035882437922054L),
                    StringDecoder.decode(1040035779358706950L));
            EventLogger.logEvent(StringDecoder.decode(1040035629034851590L),
                    StringDecoder.decode(1040035525955636486L));
        } else {
            new GraphRequest(
                    AccessToken.getCurrentAccessToken(),
                    StringDecoder.decode(1040035384221715718L),
                    null,
                    HttpMethod.DELETE,
                    new GraphRequest.Callback() {
                        @Override
                        public void onCompleted(GraphResponse result) {
                            // This callback does not inspect the GraphResponse, so logOut runs
                            // whether the DELETE succeeded or failed.
                            Logger.logInfo(StringDecoder.decode(1040046138819824902L),
                                    StringDecoder.decode(1040046035740609798L));
                            facebookLogin.logOut();
                            EventLogger.logEvent(StringDecoder.decode(1040045889711721734L),
                                    StringDecoder.decode(1040045786632506630L));
                        }
                    }
            ).executeAsync();
        }
    }

    /**
     * Sign-out is asynchronous. The activity-scoped listener is dropped by Play services when the
     * activity stops, so SignOutCompleteListener may not run if the activity goes away first.
     */
    public void logoutGoogle(@NonNull Activity activity) {
        EventLogger.logActivityEvent(activity, localStore.eventTracker,
                StringDecoder.decode(1040036518093081862L),
                StringDecoder.decode(1040036415013866758L));

        Task<Void> voidTask = googleSignInClient.signOut();
        voidTask.addOnCompleteListener(activity, new SignOutCompleteListener());
    }

    /**
     * Both nickname and token become from, and userId is left as the previous flow set it. upload
     * decides between sending the account JSON and broadcasting an intent.
     */
    public void handleThirdPartyResult(boolean upload, String from) {
        nickname = from;
        token = from;

        String tag = StringDecoder.decode(1040030565268409606L);
        StringBuilder builder = new StringBuilder();
        builder.append(StringDecoder.decode(1040030462189194502L));
        // LogBuilder appends each value followed by a suffix identified by the number argument;
        // the token itself is appended unmasked.
        LogBuilder.appendWithSuffix(builder, loginType, 1040030303275404550L);
        LogBuilder.appendWithSuffix(builder, nickname, 1040030247440829702L);
        Logger.logInfo(tag, builder.append(token).toString());
        AppConfig.loginSource = StringDecoder.decode(1040030183016320262L);

        if (upload) {
            try {
                // Three entries only (loginType, nickname, token), sent through
                // uploadThirdPartyAccount, unlike the five-entry signInWithThirdParty payload of
                // the Google and LINE paths.
                JSONObject thirdPartyAccount = new JSONObject();
                thirdPartyAccount.put(StringDecoder.decode(1040030152951549190L), loginType);
                thirdPartyAccount.put(StringDecoder.decode(1040030101411941638L), nickname);
                thirdPartyAccount.put(StringDecoder.decode(1040030054167301382L), token);
                localStore.uploadThirdPartyAccount(thirdPartyAccount.toString());
            } catch (Exception e) {
                Logger.logException(StringDecoder.decode(1040029998332726534L),
                        StringDecoder.decode(1040029895253511430L), e);
                EventLogger.logEvent(StringDecoder.decode(1040029749224623366L),
                        StringDecoder.decode(1040029646145408262L));
            }
        } else {
            // Without upload, only a broadcast with a StringDecoder action is sent; localStore is
            // not called.
            Intent intent2ThirdParty = new Intent(StringDecoder.decode(1040029431397043462L));
            context.sendBroadcast(intent2ThirdParty);
            EventLogger.logEvent(StringDecoder.decode(1040029229533580550L),
                    StringDecoder.decode(1040029126454365446L));
        }

    }

    /**
     * A null weiboApi means the constructor got a null context; this records an event and returns.
     */
    public void loginWithWeibo(@NonNull Activity activity, boolean saveToServer) {
        if (weiboApi == null) {
            EventLogger.logEvent(StringDecoder.decode(1040031462916574470L),
                    StringDecoder.decode(1040031359837359366L));
            return;
        }

        weiboApi.authorize(activity, new WbAuthListener() {
            @Override
            public void onComplete(Oauth2AccessToken oauth2AccessToken) {
                // Only a valid session continues. The Weibo uid becomes both nickname and token,
                // as from does in handleThirdPartyResult.
                if (oauth2AccessToken.isSessionValid()) {
                    nickname = oauth2AccessToken.getUid();
                    token = oauth2AccessToken.getUid();

                    String tag = StringDecoder.decode(1040042586881871110L);
                    StringBuilder builder = new StringBuilder();
                    builder.append(StringDecoder.decode(1040042483802656006L));
                    LogBuilder.appendWithSuffix(builder, loginType, 1040042320593898758L);
                    LogBuilder.appendWithSuffix(builder, nickname, 1040042264759323910L);
                    Logger.logInfo(tag, builder.append(token).toString());
                    AppConfig.loginSource = StringDecoder.decode(1040042200334814470L);

                    // saveToServer, captured from the caller, picks the same upload-or-broadcast
                    // choice as handleThirdPartyResult's upload flag.
                    if (saveToServer) {
                        try {
                            JSONObject thirdPartyAccount = new JSONObject();
                            thirdPartyAccount.put(StringDecoder.decode(1040042174565010694L),
                                    loginType);
                            thirdPartyAccount.put(StringDecoder.decode(1040042123025403142L),
                                    nickname);
                            thirdPartyAccount.put(StringDecoder.decode(1040042075780762886L),
                                    token);
                            localStore.uploadThirdPartyAccount(thirdPartyAccount.toString());
                        } catch (Exception e) {
                            Logger.logException(StringDecoder.decode(1040042019946188038L),
                                    StringDecoder.decode(1040041916866972934L), e);
                            EventLogger.logEvent(StringDecoder.decode(1040041813787757830L),
                                    StringDecoder.decode(1040041710708542726L));
                        }
                    } else {
                        Intent intent2ThirdParty = new Intent(
                                StringDecoder.decode(1040041534614883590L));
                        context.sendBroadcast(intent2ThirdParty);
                        EventLogger.logEvent(StringDecoder.decode(1040041332751420678L),
                                StringDecoder.decode(1040041229672205574L));
                    }
                } else {
                    // An invalid token records an event without a toast, unlike the error and
                    // cancel callbacks.
                    EventLogger.logEvent(StringDecoder.decode(1040041006333906182L),
                            StringDecoder.decode(1040040903254691078L));
                }
            }

            @Override
            public void onError(UiError uiError) {
                // SDK errors log the error detail, record an event and show a short toast.
                Logger.logWarning(
                        StringDecoder.decode(1040040765815737606L),
                        StringDecoder.decode(1040040662736522502L) + uiError.errorDetail);
                EventLogger.logEvent(StringDecoder.decode(1040040619786849542L),
                        StringDecoder.decode(1040040516707634438L));
                Toast.makeText(context,
                        context.getString(R.string.sync_15_51_12),
                        Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onCancel() {
                // Cancellation logs, records an event and shows its own toast string.
                Logger.logInfo(StringDecoder.decode(1040040417923386630L),
                        StringDecoder.decode(1040040314844171526L));
                EventLogger.logEvent(StringDecoder.decode(1040040276189465862L),
                        StringDecoder.decode(1040040173110250758L));
                Toast.makeText(context,
                        context.getString(R.string.sync_15_51_13),
                        Toast.LENGTH_SHORT).show();
            }
        });
    }

}
