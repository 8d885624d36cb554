package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.DatePickerDialog;
import android.content.DialogInterface;

import androidx.appcompat.app.AlertDialog;

import com.teltario.linktomyasus.sync.communicate.Preference;
import com.teltario.linktomyasus.zenanywhere.ui.BirthdateCountryFragment;
import com.teltario.linktomyasus.zenanywhere.ui.PolicyEdmsFragment;
import com.teltario.syncv2.R;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import cloudhost.AccountCloudServer;

/** Job 38: e-mail and phone registration from the login dialog's "create account" link. */
@RunWith(RobolectricTestRunner.class)
public class EmailRegisterFragmentTest extends AccountCloudTest {

    EmailRegisterFragment openForm(int entry) {
        tap(openLogin().createAccountText);
        shown(SignInDialogFragment.class).getDialog().findViewById(entry).performClick();
        return shown(EmailRegisterFragment.class);
    }

    void acceptPolicy(EmailRegisterFragment form) {
        ((PolicyEdmsFragment) form.getChildFragmentManager().findFragmentById(R.id.policy_edms_fragment))
                .privacyPolicyCheckBox.performClick();
    }

    /** The birth date from the date picker and the second country of the list the server sends. */
    void pickBirthdateAndCountry(EmailRegisterFragment form) throws Exception {
        BirthdateCountryFragment fields = (BirthdateCountryFragment) form.getChildFragmentManager()
                .findFragmentById(R.id.birthdate_country_fragment);
        fields.birthdateText.performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateDate(1990, 4, 17);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> !AppConfig.birthdate.isEmpty());
        waitFor(fields.countryText::isEnabled);
        fields.countryText.performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 1, 1);
    }

    void register(EmailRegisterFragment form, String password, String confirm) {
        form.passwordEdit.setText(password);
        form.confirmPasswordEdit.setText(confirm);
        form.requireView().findViewById(R.id.email_register_btn).performClick();
    }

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
        assertTrue(AccountCloudServer.plainValues(sent).contains("US"));
        assertEquals("secret-pass", cloud.passwords.get("cat@example.com"));
    }

    @Test
    public void emptyOrBadFieldsGetTheFormsOwnMessagesAndNothingIsSent() throws Exception {
        EmailRegisterFragment form = openForm(R.id.email_register_btn);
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

        cloud.codeLifetimeMillis = -1;
        form.getCodeButton.performClick();
        waitFor(() -> cloud.smsOutbox.containsKey(phone));
        form.verificationCodeEdit.setText(cloud.smsOutbox.remove(phone));
        register(form, "secret-pass", "secret-pass");
        expectToast(R.string.sync_15_51_20);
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
