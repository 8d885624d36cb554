package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;

import com.teltario.linktomyasus.zenanywhere.utils.UserInfo;
import com.teltario.syncv2.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Job 35: the login dialog against the account cloud stand-in. */
@RunWith(RobolectricTestRunner.class)
public class LoginDialogFragmentTest extends AccountCloudTest {

    void signIn(LoginDialogFragment login, String id, String password) {
        login.userIdInput.setText(id);
        login.passwordInput.setText(password);
        login.dialog.findViewById(R.id.asus_id_login_btn).performClick();
    }

    @Test
    public void passwordLoginFillsTheUserInfoAndClosesTheDialog() throws Exception {
        cloud.addAccount("ann@example.com", "secret-pass");
        cloud.country = "TW";
        LoginDialogFragment login = openLogin();
        waitFor(() -> "TW".equals(UserInfo.lastMessage));
        signIn(login, "ann@example.com", "secret-pass");
        waitFor(() -> !login.isAdded());
        assertEquals("ann@example.com", UserInfo.email);
        assertFalse(UserInfo.accountId.isEmpty());
        assertEquals(UserInfo.proxyUser, UserInfo.mProxyUser);
        assertTrue(AppConfig.isLoggedIn);
    }

    @Test
    public void aWrongPasswordAndAnUnknownAccountGetTheAppsOwnAnswers() throws Exception {
        cloud.addAccount("ann@example.com", "secret-pass");
        LoginDialogFragment login = openLogin();
        signIn(login, "ann@example.com", "wrong-pass");
        String refused = activity.getString(R.string.sync_15_57_02);
        waitFor(() -> refused.equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(login.isAdded());
        assertFalse(AppConfig.isLoggedIn);

        signIn(login, "bob@example.com", "secret-pass");
        Dialog unknown = commonDialog(activity.getString(R.string.sync_15_57_08));
        assertFalse(AppConfig.isLoggedIn);
        // Its text and Cancel show; OK opens the account setup.
        assertEquals(View.VISIBLE, unknown.findViewById(R.id.common_dialog_description).getVisibility());
        assertEquals(View.VISIBLE, unknown.findViewById(R.id.common_dialog_negative).getVisibility());
        unknown.findViewById(R.id.common_dialog_positive).performClick();
        waitFor(() -> activity.getSupportFragmentManager().getFragments().stream().anyMatch(f -> f instanceof EmailRegisterFragment));
    }

    @Test
    public void anAccountThatIsNotAnEmailGetsItsDialogWhoseOkOpensTheLink() throws Exception {
        cloud.addAccount("ann@example.com", "secret-pass");
        cloud.loginNames.put("ann@example.com", "ann");
        signIn(openLogin(), "ann@example.com", "secret-pass");
        Dialog notEmail = commonDialog(activity.getString(R.string.sync_15_45_35));
        assertEquals(View.VISIBLE, notEmail.findViewById(R.id.common_dialog_description).getVisibility());
        notEmail.findViewById(R.id.common_dialog_positive).performClick();
        assertEquals(Intent.ACTION_VIEW, shadowOf(activity).getNextStartedActivity().getAction());
        assertFalse(AppConfig.isLoggedIn);
    }

    @Test
    public void aPhoneLogsInWithTheTextedCodeAndAnExpiredCodeIsRefused() throws Exception {
        String phone = "13812345678";
        cloud.addAccount(phone, "secret-pass");
        LoginDialogFragment login = openLogin();
        login.dialog.findViewById(R.id.region_switch_server).performClick();
        login.loginModeSwitch.performClick();
        assertTrue(login.phoneLoginMode);
        login.phoneInput.setText(phone);

        cloud.codeLifetimeMillis = -1;
        login.getCodeButton.performClick();
        waitFor(() -> cloud.smsOutbox.containsKey(phone));
        waitFor(() -> !login.getCodeButton.isEnabled());
        login.verificationCodeInput.setText(cloud.smsOutbox.remove(phone));
        login.dialog.findViewById(R.id.asus_id_login_btn).performClick();
        String refused = activity.getString(R.string.sync_15_57_02);
        waitFor(() -> refused.equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(AppConfig.isLoggedIn);

        cloud.codeLifetimeMillis = 60000;
        login.getCodeButton.performClick();
        waitFor(() -> cloud.smsOutbox.containsKey(phone));
        login.verificationCodeInput.setText(cloud.smsOutbox.get(phone));
        login.dialog.findViewById(R.id.asus_id_login_btn).performClick();
        waitFor(() -> !login.isAdded());
        assertTrue(AppConfig.isLoggedIn);
    }
}
