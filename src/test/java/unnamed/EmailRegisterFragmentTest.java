/*
 * Drives the registration form that the login dialog's create-account link opens, using the
 * AccountCloudTest helpers and the account cloud's recorded maps. Each test opens the form in
 * e-mail or phone mode, fills it and presses the register button. It then waits on the latest
 * toast text or on the static logged-in flag, and finally checks what the cloud stored.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.teltario.linktomyasus.sync.communicate.Preference;
import com.teltario.syncv2.R;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import cloudhost.AccountCloudServer;

/** Job 38: e-mail and phone registration from the login dialog's "create account" link. */
@RunWith(RobolectricTestRunner.class)
public class EmailRegisterFragmentTest extends AccountCloudTest {

    /**
     * The entry id picks which button in the sign-in dialog opens the form, so the same helper
     * yields the e-mail form (email_register_btn) or the phone form (opt_register_btn); the
     * fragment returned is whatever shown finds after that click.
     */
    EmailRegisterFragment openForm(int entry) {
        tap(openLogin().createAccountText);
        shown(SignInDialogFragment.class).getDialog().findViewById(entry).performClick();
        return shown(EmailRegisterFragment.class);
    }

    /**
     * Only the two password fields are set here, and every other field keeps what the caller left
     * in it, so one form can be submitted again after each change.
     */
    void register(EmailRegisterFragment form, String password, String confirm) {
        form.passwordEdit.setText(password);
        form.confirmPasswordEdit.setText(confirm);
        form.requireView().findViewById(R.id.email_register_btn).performClick();
    }

    /**
     * The text is resolved before polling, and only the latest toast is compared, so a toast that
     * is already showing the same text satisfies the wait at once; consecutive expectations in one
     * test therefore need different messages.
     */
    void expectToast(int message) throws Exception {
        String text = activity.getString(message);
        waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void aGoodEmailFormRegistersWithItsCountryAndBirthdateAndSignsIn() throws Exception {
        EmailRegisterFragment form = openForm(R.id.email_register_btn);
        form.emailEdit.setText("cat@example.com");
        acceptPolicy(form);
        pickBirthdateAndCountry(form);
        register(form, "secret-pass", "secret-pass");
        waitFor(() -> AppConfig.isLoggedIn);
        JSONObject sent = cloud.accounts.get("cat@example.com");
        // plainValues drops bracketed hidden-string tokens and blank values, so "US" must match
        // one whole text value of the stored registration body.
        assertTrue(AccountCloudServer.plainValues(sent).contains("US"));
        assertEquals("secret-pass", cloud.passwords.get("cat@example.com"));
    }

    @Test
    public void emptyOrBadFieldsGetTheFormsOwnMessagesAndNothingIsSent() throws Exception {
        EmailRegisterFragment form = openForm(R.id.email_register_btn);
        // The submissions go from least to most complete: empty passwords, mismatched passwords,
        // policy not accepted, an address without "@", then a valid address with birthdate and
        // country never picked; each step expects a different message.
        register(form, "", "");
        expectToast(R.string.sync_15_54_01);
        register(form, "secret-pass", "other-pass");
        expectToast(R.string.sync_15_54_03);
        register(form, "secret-pass", "secret-pass");
        expectToast(R.string.sync_15_54_05);
        acceptPolicy(form);
        form.emailEdit.setText("not an address");
        register(form, "secret-pass", "secret-pass");
        expectToast(R.string.anywhere_15_17_7);
        form.emailEdit.setText("cat@example.com");
        register(form, "secret-pass", "secret-pass");
        expectToast(R.string.sync_15_54_04);
        // The cloud logs every request as its path followed by its body, so this proves none of
        // the refused submissions reached the account check endpoint.
        assertFalse(cloud.received.toString().contains("/account/check"));
    }

    @Test
    public void aPhoneRegistersWithTheTextedCodeAndAnExpiredCodeIsRefused() throws Exception {
        Preference.Companion.putBoolean(activity, Preference.PrefKey.HaveOtpLoggedInWithTWPhoneNumber, true);
        EmailRegisterFragment form = openForm(R.id.opt_register_btn);
        assertTrue(form.phoneMode);
        String phone = "0912345678";
        form.phoneEdit.setText(phone);
        acceptPolicy(form);

        // A lifetime of -1 stores an expiry one millisecond before the send time, so codeMatches
        // rejects the texted code however quickly it is used.
        cloud.codeLifetimeMillis = -1;
        form.getCodeButton.performClick();
        waitFor(() -> cloud.smsOutbox.containsKey(phone));
        // remove empties the outbox entry, so the later wait only passes once a fresh code has
        // been texted, not on this stale one.
        form.verificationCodeEdit.setText(cloud.smsOutbox.remove(phone));
        register(form, "secret-pass", "secret-pass");
        expectToast(R.string.sync_15_51_20);
        // The refused registration must leave no account stored under the phone number.
        assertFalse(cloud.accounts.containsKey(phone));

        cloud.codeLifetimeMillis = 60000;
        form.getCodeButton.performClick();
        waitFor(() -> cloud.smsOutbox.containsKey(phone));
        form.verificationCodeEdit.setText(cloud.smsOutbox.get(phone));
        register(form, "secret-pass", "secret-pass");
        waitFor(() -> AppConfig.isLoggedIn);
        assertEquals("secret-pass", cloud.passwords.get(phone));
    }
}
