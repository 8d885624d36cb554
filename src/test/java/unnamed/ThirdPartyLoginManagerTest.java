package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.Account;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;
import android.content.pm.PackageInfo;

import com.facebook.FacebookActivity;
import com.facebook.internal.FacebookInitProvider;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.internal.SignInHubActivity;
import com.google.android.gms.common.api.Status;
import com.teltario.linktomyasus.sync.communicate.Preference;
import com.teltario.linktomyasus.zenanywhere.utils.UserInfo;
import com.teltario.linktomyasus.zenanywhere.ui.PolicyEdmsFragment;
import com.teltario.syncv2.R;
import com.teltario.syncv2.wxapi.WXEntryActivity;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import signin.AccountEntryActivity;

/** Job 36: a provider's sign-in logs in through the open-id login; an unknown identity goes to account setup first. */
@RunWith(RobolectricTestRunner.class)
public class ThirdPartyLoginManagerTest extends AccountCloudTest {

    /** The provider's sign-in screen (its stand-in) as the user fills it in with this account. */
    static AccountEntryActivity providerScreen(Intent request, String account) {
        AccountEntryActivity screen = Robolectric.buildActivity(AccountEntryActivity.class, new Intent(request)).setup().get();
        screen.account.setText(account);
        screen.signIn.performClick();
        return screen;
    }

    /** The login dialog of a phone whose account the provider identity is already linked to. */
    LoginDialogFragment loginWithLinked(String identity, boolean chinaServer) {
        cloud.addAccount("ann@example.com", "secret-pass");
        cloud.openIds.put(identity, "ann@example.com");
        LoginDialogFragment login = openLogin();
        if (chinaServer) {
            login.dialog.findViewById(R.id.region_switch_server).performClick();
        }
        return login;
    }

    void signedInAsTheLinkedAccount() throws Exception {
        waitFor(() -> AppConfig.isLoggedIn);
        assertEquals("ann@example.com", UserInfo.email);
    }

    void signInAt(ShadowActivity.IntentForResult request, String account) {
        AccountEntryActivity screen = providerScreen(request.intent, account);
        shadowOf(activity).receiveResult(request.intent, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
    }

    @Test
    public void aNewGoogleAccountIsSetUpThenSignedIn() throws Exception {
        LoginDialogFragment login = openLogin();
        login.dialog.findViewById(R.id.asus_id_google_login_btn).performClick();
        ShadowActivity.IntentForResult google = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(SignInHubActivity.class.getName(), google.intent.getComponent().getClassName());

        // What Google's sign-in screen hands back for the account the user picked.
        Intent picked = new Intent()
                .putExtra("googleSignInAccount", GoogleSignInAccount.fromAccount(new Account("dan@example.com", "com.google")))
                .putExtra("googleSignInStatus", Status.RESULT_SUCCESS);
        shadowOf(activity).receiveResult(google.intent, Activity.RESULT_OK, picked);
        waitFor(() -> activity.getSupportFragmentManager().getFragments().stream().anyMatch(f -> f instanceof OpenIdSignUpFragment));
        OpenIdSignUpFragment setup = shown(OpenIdSignUpFragment.class);

        acceptPolicy(setup);
        pickBirthdateAndCountry(setup);
        setup.requireView().findViewById(R.id.open_id_register_btn).performClick();
        waitFor(() -> AppConfig.isLoggedIn);
        assertEquals("dan@example.com", UserInfo.email);
        assertTrue(cloud.openIds.containsKey("dan@example.com"));
    }

    /** A new Weibo identity on the China server signs up with this phone and its texted code. */
    OpenIdSignUpFragment weiboSignUpWith(String phone) throws Exception {
        LoginDialogFragment login = openLogin();
        login.dialog.findViewById(R.id.region_switch_server).performClick();
        login.dialog.findViewById(R.id.asus_id_weibo_login_btn).performClick();
        signInAt(shadowOf(activity).getNextStartedActivityForResult(), "weibo-new");
        waitFor(() -> activity.getSupportFragmentManager().getFragments().stream().anyMatch(f -> f instanceof OpenIdSignUpFragment));
        OpenIdSignUpFragment setup = shown(OpenIdSignUpFragment.class);

        acceptPolicy(setup);
        ((PolicyEdmsFragment) setup.getChildFragmentManager().findFragmentById(R.id.policy_edms_fragment)).cloudPrivacyCheckBox.performClick();
        ((TextView) setup.requireView().findViewById(R.id.open_id_cn_phone_edit)).setText(phone);
        setup.requireView().findViewById(R.id.open_id_cn_get_verification_code_btn).performClick();
        waitFor(() -> cloud.smsOutbox.containsKey(phone));
        ((TextView) setup.requireView().findViewById(R.id.open_id_cn_input_verification_code_edit)).setText(cloud.smsOutbox.get(phone));
        setup.requireView().findViewById(R.id.open_id_register_btn).performClick();
        return setup;
    }

    @Test
    public void aNewWeiboIdentitySignsUpWithAPhoneOnTheChinaServerAndEndsSignedIn() throws Exception {
        String phone = "13800138000";
        OpenIdSignUpFragment setup = weiboSignUpWith(phone);
        waitFor(() -> AppConfig.isLoggedIn);
        assertTrue(cloud.accounts.containsKey(phone));
        waitFor(() -> !setup.isAdded());
    }

    @Test
    public void theFacebookButtonOpensTheInitialisedSdksLogin() {
        // The system starts the SDK's init provider, as it does every provider in the manifest.
        Robolectric.setupContentProvider(FacebookInitProvider.class, "com.teltario.syncv2.FacebookInitProvider");
        openLogin().dialog.findViewById(R.id.asus_id_fb_login_btn).performClick();
        assertEquals(FacebookActivity.class.getName(),
                shadowOf(activity).getNextStartedActivityForResult().intent.getComponent().getClassName());
    }

    @Test
    public void aLinkedLineAccountSignsInThroughTheLineScreenAfterTheConfirmation() throws Exception {
        Preference.Companion.putBoolean(activity, Preference.PrefKey.HaveOtpLoggedInWithTWPhoneNumber, true);
        LoginDialogFragment login = loginWithLinked("line-ann", false);
        login.dialog.findViewById(R.id.asus_id_line_login_btn).performClick();
        // The confirmation shows its text, its "don't ask again" box and Cancel; a ticked box is remembered.
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertEquals(View.VISIBLE, confirm.findViewById(R.id.common_dialog_description).getVisibility());
        assertEquals(View.VISIBLE, confirm.findViewById(R.id.common_dialog_negative).getVisibility());
        confirm.findViewById(R.id.common_dialog_checkbox).performClick();
        confirm.findViewById(R.id.common_dialog_positive).performClick();
        assertTrue(Preference.Companion.getBoolean(activity, Preference.PrefKey.DoNotAskAgainLINE));
        signInAt(shadowOf(activity).getNextStartedActivityForResult(), "line-ann");
        signedInAsTheLinkedAccount();
    }

    @Test
    public void aLinkedWeiboAccountSignsInOnTheChinaServer() throws Exception {
        LoginDialogFragment login = loginWithLinked("weibo-ann", true);
        login.dialog.findViewById(R.id.asus_id_weibo_login_btn).performClick();
        signInAt(shadowOf(activity).getNextStartedActivityForResult(), "weibo-ann");
        signedInAsTheLinkedAccount();
    }

    @Test
    public void aLinkedWeChatAccountSignsInThroughTheWeChatAnswer() throws Exception {
        PackageInfo weChat = new PackageInfo();
        weChat.packageName = WXAPIFactory.WECHAT_PACKAGE;
        shadowOf(activity.getPackageManager()).installPackage(weChat);
        LoginDialogFragment login = loginWithLinked("wechat-ann", true);
        login.dialog.findViewById(R.id.asus_id_weixin_login_btn).performClick();
        Intent request = shadowOf(activity.getApplication()).getNextStartedActivity();

        AccountEntryActivity screen = providerScreen(request, "wechat-ann");
        Intent answer = shadowOf(screen).getNextStartedActivity();
        assertEquals(WXEntryActivity.class.getName(), answer.getComponent().getClassName());
        Robolectric.buildActivity(WXEntryActivity.class, answer).setup();
        signedInAsTheLinkedAccount();
    }

    @Test
    public void aLinkedQqAccountSignsInWithItsUnionId() throws Exception {
        LoginDialogFragment login = loginWithLinked("qq-ann", true);
        login.dialog.findViewById(R.id.asus_id_qq_login_btn).performClick();
        signInAt(shadowOf(activity).getNextStartedActivityForResult(), "qq-ann");
        signedInAsTheLinkedAccount();
    }

    @Test
    public void aPhoneThatHasAnAccountGoesOnToTheSmsCheckOfTheOpenIdSignUp() throws Exception {
        cloud.addAccount("13800138001", "secret-pass");
        weiboSignUpWith("13800138001");
        Dialog exists = commonDialog(activity.getString(R.string.anywhere_15_16_3));
        assertEquals(View.VISIBLE, exists.findViewById(R.id.common_dialog_description).getVisibility());
        cloud.received.clear();
        exists.findViewById(R.id.common_dialog_positive).performClick();
        waitFor(() -> cloud.received.stream().anyMatch(request -> request.startsWith("/account/sms/verify")));
    }

    /** A new QQ identity on the China server gets the status-2 dialog: Yes then OK signs QQ out, No opens the verify dialog. */
    @Test
    public void aNewQqIdentitysDialogSignsQqOutOrOpensTheVerifyDialog() throws Exception {
        LoginDialogFragment login = openLogin();
        login.dialog.findViewById(R.id.region_switch_server).performClick();
        login.dialog.findViewById(R.id.asus_id_qq_login_btn).performClick();
        signInAt(shadowOf(activity).getNextStartedActivityForResult(), "qq-new");
        Dialog status = commonDialog(activity.getString(R.string.sync_15_51_03));
        assertEquals(View.VISIBLE, status.findViewById(R.id.common_dialog_negative).getVisibility());
        assertTrue(login.loginManager.tencentApi.isSessionValid());
        status.findViewById(R.id.common_dialog_positive).performClick();
        commonDialog(activity.getString(R.string.sync_15_51_05)).findViewById(R.id.common_dialog_positive).performClick();
        waitFor(() -> !login.loginManager.tencentApi.isSessionValid());

        login.dialog.findViewById(R.id.asus_id_qq_login_btn).performClick();
        signInAt(shadowOf(activity).getNextStartedActivityForResult(), "qq-new");
        commonDialog(activity.getString(R.string.sync_15_51_03)).findViewById(R.id.common_dialog_negative).performClick();
        waitFor(() -> activity.getSupportFragmentManager().getFragments().stream().anyMatch(f -> f instanceof OpenIdSignUpFragment));
    }
}
