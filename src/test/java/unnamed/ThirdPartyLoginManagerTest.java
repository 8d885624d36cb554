package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.Account;
import android.app.Activity;
import android.content.Intent;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.internal.SignInHubActivity;
import com.google.android.gms.common.api.Status;
import com.teltario.linktomyasus.zenanywhere.utils.UserInfo;
import com.teltario.syncv2.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

/** Job 36: a provider's sign-in logs in through the open-id login; an unknown identity goes to account setup first. */
@RunWith(RobolectricTestRunner.class)
public class ThirdPartyLoginManagerTest extends AccountCloudTest {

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
}
