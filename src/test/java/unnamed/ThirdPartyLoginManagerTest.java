package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.Account;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.internal.SignInHubActivity;
import com.google.android.gms.common.api.Status;
import com.teltario.linktomyasus.sync.communicate.Preference;
import com.teltario.linktomyasus.zenanywhere.utils.UserInfo;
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

    @Test
    public void aLinkedLineAccountSignsInThroughTheLineScreenAfterTheConfirmation() throws Exception {
        cloud.addAccount("ann@example.com", "secret-pass");
        cloud.openIds.put("line-ann", "ann@example.com");
        Preference.Companion.putBoolean(activity, Preference.PrefKey.HaveOtpLoggedInWithTWPhoneNumber, true);
        LoginDialogFragment login = openLogin();
        login.dialog.findViewById(R.id.asus_id_line_login_btn).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.common_dialog_positive).performClick();
        ShadowActivity.IntentForResult line = shadowOf(activity).getNextStartedActivityForResult();

        signInAt(line, "line-ann");
        waitFor(() -> AppConfig.isLoggedIn);
        assertEquals("ann@example.com", UserInfo.email);
    }

    @Test
    public void aLinkedWeiboAccountSignsInOnTheChinaServer() throws Exception {
        cloud.addAccount("ann@example.com", "secret-pass");
        cloud.openIds.put("weibo-ann", "ann@example.com");
        LoginDialogFragment login = openLogin();
        login.dialog.findViewById(R.id.region_switch_server).performClick();
        login.dialog.findViewById(R.id.asus_id_weibo_login_btn).performClick();
        ShadowActivity.IntentForResult weibo = shadowOf(activity).getNextStartedActivityForResult();

        signInAt(weibo, "weibo-ann");
        waitFor(() -> AppConfig.isLoggedIn);
        assertEquals("ann@example.com", UserInfo.email);
    }

    @Test
    public void aLinkedWeChatAccountSignsInThroughTheWeChatAnswer() throws Exception {
        cloud.addAccount("ann@example.com", "secret-pass");
        cloud.openIds.put("wechat-ann", "ann@example.com");
        PackageInfo weChat = new PackageInfo();
        weChat.packageName = WXAPIFactory.WECHAT_PACKAGE;
        shadowOf(activity.getPackageManager()).installPackage(weChat);
        LoginDialogFragment login = openLogin();
        login.dialog.findViewById(R.id.region_switch_server).performClick();
        login.dialog.findViewById(R.id.asus_id_weixin_login_btn).performClick();
        Intent request = shadowOf(activity.getApplication()).getNextStartedActivity();

        AccountEntryActivity screen = providerScreen(request, "wechat-ann");
        Intent answer = shadowOf(screen).getNextStartedActivity();
        assertEquals(WXEntryActivity.class.getName(), answer.getComponent().getClassName());
        Robolectric.buildActivity(WXEntryActivity.class, answer).setup();
        waitFor(() -> AppConfig.isLoggedIn);
        assertEquals("ann@example.com", UserInfo.email);
    }

    @Test
    public void aLinkedQqAccountSignsInWithItsUnionId() throws Exception {
        cloud.addAccount("ann@example.com", "secret-pass");
        cloud.openIds.put("qq-ann", "ann@example.com");
        LoginDialogFragment login = openLogin();
        login.dialog.findViewById(R.id.region_switch_server).performClick();
        login.dialog.findViewById(R.id.asus_id_qq_login_btn).performClick();
        signInAt(shadowOf(activity).getNextStartedActivityForResult(), "qq-ann");
        waitFor(() -> AppConfig.isLoggedIn);
        assertEquals("ann@example.com", UserInfo.email);
    }
}
