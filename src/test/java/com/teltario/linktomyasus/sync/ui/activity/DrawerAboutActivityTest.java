package com.teltario.linktomyasus.sync.ui.activity;

import static com.teltario.linktomyasus.sync.ui.activity.feedbackhub.FeedbackHubActivityTest.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.RadioButton;

import com.teltario.linktomyasus.sync.ui.activity.feedbackhub.FeedbackHubActivityTest;
import com.teltario.linktomyasus.zenanywhere.ui.PrivacyPolicyActivity;
import com.teltario.linktomyasus.zenanywhere.utils.GeneralUtility;
import com.teltario.linktomyasus.zenanywhere.utils.UserInfo;
import com.teltario.syncv2.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import cloudhost.AccountCloudServer;
import unnamed.AppConfig;
import unnamed.LoginDialogFragment;

/** Job 34: the about screen's privacy row, through sign-in to the policy, whose answer is kept per user and sent. */
@RunWith(RobolectricTestRunner.class)
public class DrawerAboutActivityTest {
    AccountCloudServer cloud;

    @Before
    public void setUp() throws Exception {
        cloud = FeedbackHubActivityTest.startCloud();
    }

    @After
    public void tearDown() {
        cloud.stop();
        AppConfig.isLoggedIn = UserInfo.isLoggedIn = false;
        UserInfo.accountId = UserInfo.email = UserInfo.mProxyUser = "";
    }

    /** Answers the policy screen the about screen opened; returns the result it hands back. */
    static int answerPolicy(Intent policy, int radio) {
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
        shadowOf(Looper.getMainLooper()).idle();
        LoginDialogFragment login = (LoginDialogFragment) about.getSupportFragmentManager().getFragments().get(0);
        FeedbackHubActivityTest.signIn(login, "pat@example.com");
        ShadowActivity shadow = shadowOf(about);
        await(() -> shadow.peekNextStartedActivityForResult() != null);
        ShadowActivity.IntentForResult policy = shadow.getNextStartedActivityForResult();
        assertEquals(PrivacyPolicyActivity.class.getName(), policy.intent.getComponent().getClassName());
        assertEquals(5577, policy.requestCode);
        assertEquals(policy.intent, shadow.getNextStartedActivity());

        assertEquals(Activity.RESULT_OK, answerPolicy(policy.intent, R.id.radioButtonOk));
        assertTrue(GeneralUtility.isPrivacyPolicyAccepted(about));
        await(() -> Boolean.TRUE.equals(cloud.hub.policies.get(UserInfo.mProxyUser)));

        // Accepted, the row opens the policy itself, showing the stored answer.
        about.findViewById(R.id.rowPP).performClick();
        Intent again = shadow.getNextStartedActivity();
        assertEquals(PrivacyPolicyActivity.class.getName(), again.getComponent().getClassName());
        PrivacyPolicyActivity shown = Robolectric.buildActivity(PrivacyPolicyActivity.class, again).setup().get();
        assertTrue(shown.<RadioButton>findViewById(R.id.radioButtonOk).isChecked());
        shown.<RadioButton>findViewById(R.id.radioButtonNo).performClick();
        shown.okButton.performClick();
        assertFalse(GeneralUtility.isPrivacyPolicyAccepted(about));
        await(() -> Boolean.FALSE.equals(cloud.hub.policies.get(UserInfo.mProxyUser)));

        // Declined, the row asks for the sign-in again.
        about.findViewById(R.id.rowPP).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(null, shadow.getNextStartedActivity());
        assertTrue(about.getSupportFragmentManager().getFragments().size() > 0);
    }
}
