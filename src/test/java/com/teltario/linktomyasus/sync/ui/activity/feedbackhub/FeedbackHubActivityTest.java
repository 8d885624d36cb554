/*
 * Tests the help center's feedback flow against a local cloud server and provides startCloud,
 * await and signIn for other screen tests. In the signed-in path, the feedback button opens
 * LoginDialog and signIn registers and submits the form. The hub then shows FeedbackHub with the
 * email filled, and a submitted report is stored on the server with the account id and a report
 * code that SubmittedDialog displays. In the skipped path, an empty email blocks sending, and
 * cancelling a draft asks before returning to HelpCenter. tearDown resets the static sign-in
 * fields that the flow sets.
 */
package com.teltario.linktomyasus.sync.ui.activity.feedbackhub;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.os.Looper;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.teltario.linktomyasus.zenanywhere.utils.UserInfo;
import com.teltario.syncv2.R;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkCapabilities;

import java.util.function.BooleanSupplier;

import cloudhost.AccountCloudServer;
import unnamed.AccountApi;
import unnamed.AppConfig;
import unnamed.LocalBroadcastHelper;
import unnamed.StringDecoder;
import unnamed.LoginDialogFragment;
import unnamed.SubmittedDialogFragment;
import unnamed.SyncManager;
import unnamed.ThirdPartyLoginManager;

/** Job 30: a report goes from the help center through sign-in to the cloud and back as a submitted dialog. */
@RunWith(RobolectricTestRunner.class)
public class FeedbackHubActivityTest {
    AccountCloudServer cloud;

    /**
     * Starts the cloud stand-in on a free loopback port, points the app's setting at it and gives the
     * phone internet; the app's singletons, which hold the previous test's application, start afresh.
     */
    public static AccountCloudServer startCloud() throws Exception {
        // Cleared so each getInstance builds a new instance around this test's application.
        AccountApi.instance = null;
        LocalBroadcastHelper.instance = null;
        ThirdPartyLoginManager.instance = null;
        SyncManager.instance = null;
        // Port 0 lets the server pick a free port; getPort returns the one it bound.
        AccountCloudServer cloud = AccountCloudServer.start(0);
        ConnectivityManager manager = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class);
        NetworkCapabilities capabilities = ShadowNetworkCapabilities.newInstance();
        shadowOf(capabilities).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
        // The active network reports internet, so the app's connectivity checks pass.
        shadowOf(manager).setNetworkCapabilities(manager.getActiveNetwork(), capabilities);
        // commit writes synchronously, so the URL is stored before any screen reads it.
        RuntimeEnvironment.getApplication().getSharedPreferences(AccountApi.PREFS_NAME, 0).edit()
                .putString(AccountApi.KEY_BASE_URL, "http://127.0.0.1:" + cloud.getPort()).commit();
        return cloud;
    }

    /** Runs the main looper until the condition holds (replies arrive on worker threads). */
    public static void await(BooleanSupplier condition) throws InterruptedException {
        // At most 300 rounds of 50 ms, about 15 s; each round idles the main looper so posted
        // reply callbacks run.
        for (int i = 0; i < 300 && !condition.getAsBoolean(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Fails the test if the condition still does not hold after the last round.
        assertTrue(condition.getAsBoolean());
    }

    /** Registers the account on the cloud and signs in with it through the login dialog's form. */
    public static void signIn(LoginDialogFragment login, String email) throws Exception {
        // Registers first, using the same password the form then types, so the login can succeed.
        AccountApi.getInstance(RuntimeEnvironment.getApplication()).post("/account/register",
                new JSONObject().put("email", email).put(StringDecoder.decode(1039835397659512070L), "secret-pass").toString());
        login.userIdInput.setText(email);
        login.passwordInput.setText("secret-pass");
        login.getDialog().findViewById(R.id.asus_id_login_btn).performClick();
    }

    @Before
    public void setUp() throws Exception {
        cloud = startCloud();
    }

    @After
    public void tearDown() {
        cloud.stop();
        AppConfig.isLoggedIn = UserInfo.isLoggedIn = false;
        UserInfo.accountId = UserInfo.email = "";
    }

    @Test
    public void signingInFromTheHubSendsTheReportAndShowsItsCode() throws Exception {
        FeedbackHubActivity hub = Robolectric.buildActivity(FeedbackHubActivity.class).setup().get();
        hub.findViewById(R.id.btn_feedback).performClick();
        // Lets the dialog fragment commit before it is looked up by tag.
        shadowOf(Looper.getMainLooper()).idle();
        signIn((LoginDialogFragment) hub.getSupportFragmentManager().findFragmentByTag("LoginDialog"), "ann@example.com");
        await(() -> "FeedbackHub".equals(hub.currentPage));
        assertEquals("ann@example.com", hub.emailEdit.getText().toString());

        hub.productSelected.performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 1, 1);
        hub.suggestionEdit.setText("The clipboard does not reach the PC");
        hub.ppCheckBox.setChecked(true);
        hub.findViewById(R.id.btn_submit).performClick();
        // The submitted dialog appears only after the server has replied.
        await(() -> hub.getSupportFragmentManager().findFragmentByTag("SubmittedDialog") != null);

        JSONObject report = cloud.hub.feedback.get(0);
        assertEquals(UserInfo.accountId, report.getString("accountId"));
        // Needed because the previous check would also pass if both ids were empty.
        assertFalse(report.getString("accountId").isEmpty());
        assertEquals("ann@example.com", report.getString("email"));
        String code = report.getString("reportCode");
        // The server-issued code must pass the hub's own validity check.
        assertTrue(hub.isValidReportCode(code));
        Dialog submitted = ((SubmittedDialogFragment) hub.getSupportFragmentManager().findFragmentByTag("SubmittedDialog")).getDialog();
        assertEquals(code, ((TextView) submitted.findViewById(R.id.report_code_txv)).getText().toString());
    }

    @Test
    public void skippingOpensTheFormWhichSendsNothingEmptyAndQuitsOnConfirm() throws Exception {
        FeedbackHubActivity hub = Robolectric.buildActivity(FeedbackHubActivity.class).setup().get();
        hub.findViewById(R.id.btn_feedback).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        LoginDialogFragment login = (LoginDialogFragment) hub.getSupportFragmentManager().findFragmentByTag("LoginDialog");
        login.getDialog().findViewById(R.id.login_skip).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("FeedbackHub", hub.currentPage);

        // Submitting with no email must send nothing; the 300 ms sleep gives a stray request time
        // to arrive.
        hub.findViewById(R.id.btn_submit).performClick();
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(cloud.hub.feedback.isEmpty());
        // The empty email is flagged by turning its hint the error color.
        assertEquals(hub.getColor(R.color.error_msg_red), hub.emailEdit.getCurrentHintTextColor());

        // Typing a draft first makes cancel ask for confirmation.
        hub.suggestionEdit.setText("draft");
        hub.findViewById(R.id.btn_cancel).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.common_dialog_negative).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("HelpCenter", hub.currentPage);
    }
}
