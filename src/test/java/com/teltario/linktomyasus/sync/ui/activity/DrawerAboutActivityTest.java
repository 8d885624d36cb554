/*
 * Tests the about screen against a local account cloud started through FeedbackHubActivityTest.
 * The privacy row goes through sign-in and starts the policy screen for a result. The answer is
 * then checked both locally and in cloud.hub.policies, keyed by the proxy user. The second test
 * sets a hidden preference, grants permissions, points Firebase storage at the local server and
 * writes a log file. It then taps the version text seven times, uploads, and checks the stored
 * entries. setUp starts the cloud before each test; tearDown stops it and clears the static
 * sign-in state, so each test begins signed out.
 */
package com.teltario.linktomyasus.sync.ui.activity;

import static com.teltario.linktomyasus.sync.ui.activity.feedbackhub.FeedbackHubActivityTest.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.ContextWrapper;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.RadioButton;

import com.google.firebase.provider.FirebaseInitProvider;

import com.teltario.linktomyasus.sync.ui.activity.feedbackhub.FeedbackHubActivityTest;
import com.teltario.linktomyasus.zenanywhere.ui.PrivacyPolicyActivity;
import com.teltario.linktomyasus.zenanywhere.ui.UploadLogActivity;
import com.teltario.linktomyasus.zenanywhere.utils.GeneralUtility;
import com.teltario.linktomyasus.zenanywhere.utils.UserInfo;
import com.teltario.syncv2.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Map;

import cloudhost.AccountCloudServer;
import unnamed.AppConfig;
import unnamed.LoginDialogFragment;
import unnamed.StringDecoder;

/**
 * Jobs 34 and 31: the about screen's privacy row, through sign-in to the policy, whose answer is kept
 * per user and sent; and its hidden debug-log trigger, whose upload stores every log file.
 */
@RunWith(RobolectricTestRunner.class)
public class DrawerAboutActivityTest {
    AccountCloudServer cloud;

    @Before
    public void setUp() throws Exception {
        // Each test gets its own cloud; its hub records policy answers and stored uploads.
        cloud = FeedbackHubActivityTest.startCloud();
    }

    @After
    public void tearDown() {
        cloud.stop();
        // Sign-in state lives in static fields that outlive the activity. Resetting them to false
        // and empty strings keeps one test's account out of the next.
        AppConfig.isLoggedIn = UserInfo.isLoggedIn = false;
        UserInfo.accountId = UserInfo.email = UserInfo.mProxyUser = "";
    }

    /** Answers the policy screen the about screen opened; returns the result it hands back. */
    static int answerPolicy(Intent policy, int radio) {
        // The OK button starts disabled and is enabled only after a radio button is picked.
        ActivityController<PrivacyPolicyActivity> controller = Robolectric.buildActivity(PrivacyPolicyActivity.class, policy).setup();
        PrivacyPolicyActivity screen = controller.get();
        assertFalse(screen.okButton.isEnabled());
        screen.<RadioButton>findViewById(radio).performClick();
        screen.okButton.performClick();
        assertTrue(screen.isFinishing());
        return shadowOf(screen).getResultCode();
    }

    @Test
    public void privacyRowSignsInThenOpensThePolicyWhoseAnswerIsKeptAndSent() throws Exception {
        DrawerAboutActivity about = Robolectric.buildActivity(DrawerAboutActivity.class).setup().get();
        about.findViewById(R.id.rowPP).performClick();
        // Idling the main looper lets the login dialog be added before fragments.get(0) is read.
        shadowOf(Looper.getMainLooper()).idle();
        LoginDialogFragment login = (LoginDialogFragment) about.getSupportFragmentManager().getFragments().get(0);
        FeedbackHubActivityTest.signIn(login, "pat@example.com");
        ShadowActivity shadow = shadowOf(about);
        await(() -> shadow.peekNextStartedActivityForResult() != null);
        ShadowActivity.IntentForResult policy = shadow.getNextStartedActivityForResult();
        assertEquals(PrivacyPolicyActivity.class.getName(), policy.intent.getComponent().getClassName());
        // 5577 is the request code the privacy row uses for the policy screen.
        assertEquals(5577, policy.requestCode);
        // This also takes the same intent off the plain started-activity queue. Otherwise the
        // getNextStartedActivity call for the second row tap would return it again.
        assertEquals(policy.intent, shadow.getNextStartedActivity());

        assertEquals(Activity.RESULT_OK, answerPolicy(policy.intent, R.id.radioButtonOk));
        assertTrue(GeneralUtility.isPrivacyPolicyAccepted(about));
        // Acceptance must reach the cloud as TRUE under the signed-in proxy user, not just the
        // local flag.
        await(() -> Boolean.TRUE.equals(cloud.hub.policies.get(UserInfo.mProxyUser)));

        // Accepted, the row opens the policy itself, showing the stored answer.
        about.findViewById(R.id.rowPP).performClick();
        // Once accepted, the row starts the policy screen directly, with no sign-in and no request
        // code.
        Intent again = shadow.getNextStartedActivity();
        assertEquals(PrivacyPolicyActivity.class.getName(), again.getComponent().getClassName());
        PrivacyPolicyActivity shown = Robolectric.buildActivity(PrivacyPolicyActivity.class, again).setup().get();
        assertTrue(shown.<RadioButton>findViewById(R.id.radioButtonOk).isChecked());
        // Switching to No and confirming withdraws acceptance both locally and on the cloud, where
        // the stored value becomes FALSE.
        shown.<RadioButton>findViewById(R.id.radioButtonNo).performClick();
        shown.okButton.performClick();
        assertFalse(GeneralUtility.isPrivacyPolicyAccepted(about));
        await(() -> Boolean.FALSE.equals(cloud.hub.policies.get(UserInfo.mProxyUser)));

        // Declined, the row asks for the sign-in again.
        about.findViewById(R.id.rowPP).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // After a decline, no activity starts and a fragment, the sign-in, is shown again.
        assertEquals(null, shadow.getNextStartedActivity());
        assertTrue(about.getSupportFragmentManager().getFragments().size() > 0);
    }

    @Test
    public void sevenTapsCollectTheLogsAndTheUploadStoresEveryLogFile() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The hidden developer switch the trigger checks, and the permissions it needs.
        app.getSharedPreferences(StringDecoder.decode(1039251161848171782L), 0).edit().putBoolean(StringDecoder.decode(1039251110308564230L), true).commit();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE, StringDecoder.decode(1039372627818269958L),
                StringDecoder.decode(1039372451724610822L), StringDecoder.decode(1039372271335984390L), StringDecoder.decode(1039372090947357958L));
        // Registering FirebaseInitProvider under its authority initialises Firebase inside the
        // test.
        Robolectric.setupContentProvider(FirebaseInitProvider.class, "com.teltario.syncv2.firebaseinitprovider");
        // Uploads go to the local cloud's /storage path on its port instead of a remote bucket.
        app.getSharedPreferences("firebase_storage", 0).edit().putString("base_url", "http://127.0.0.1:" + cloud.getPort() + "/storage").commit();
        // The app-private directory named after the files directory. The test writes a log file
        // there before the trigger so its upload can be checked.
        File logDir = new ContextWrapper(app).getDir(app.getFilesDir().getName(), 0);
        Files.write(new File(logDir, "Remote_20240301.log").toPath(), "connect failed".getBytes(StandardCharsets.UTF_8));

        DrawerAboutActivity about = Robolectric.buildActivity(DrawerAboutActivity.class).setup().get();
        // Six taps must start nothing; the seventh starts UploadLogActivity.
        for (int i = 0; i < 6; i++) {
            about.findViewById(R.id.tv_app_version).performClick();
        }
        assertNull(shadowOf(app).peekNextStartedActivity());
        about.findViewById(R.id.tv_app_version).performClick();
        await(() -> shadowOf(app).peekNextStartedActivity() != null);
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(UploadLogActivity.class.getName(), next.getComponent().getClassName());

        UploadLogActivity upload = Robolectric.buildActivity(UploadLogActivity.class, next).setup().get();
        // The issue text "no-sound" must appear in every stored entry's key.
        upload.<EditText>findViewById(R.id.ed_issue).setText("no-sound");
        upload.findViewById(R.id.bt_upload).performClick();
        // The expected count is every file in the log directory at this moment, including any the
        // app wrote itself, not just the one written above.
        File[] logs = logDir.listFiles();
        await(() -> cloud.hub.storage.size() == logs.length);
        String stored = null;
        for (Map.Entry<String, byte[]> entry : cloud.hub.storage.entrySet()) {
            assertTrue(entry.getKey().contains("no-sound"));
            // Keeps the content of the entry named after the written file. If no key matches,
            // stored stays null and the final assertion fails.
            stored = entry.getKey().contains("Remote_20240301") ? new String(entry.getValue(), StandardCharsets.UTF_8) : stored;
        }
        assertEquals("connect failed", stored);
    }
}
