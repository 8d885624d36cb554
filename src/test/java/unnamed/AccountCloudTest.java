package unnamed;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import com.teltario.linktomyasus.sync.ui.activity.DrawerAboutActivity;
import com.teltario.linktomyasus.zenanywhere.ui.BirthdateCountryFragment;
import com.teltario.linktomyasus.zenanywhere.ui.PolicyEdmsFragment;
import com.teltario.syncv2.R;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkCapabilities;

import java.util.function.BooleanSupplier;

import cloudhost.AccountCloudServer;

/** The account cloud stand-in on a free loopback port, the setting pointed at it, an online phone and a host screen. */
public abstract class AccountCloudTest {

    AccountCloudServer cloud;
    DrawerAboutActivity activity;

    @Before
    public void setUp() throws Exception {
        AccountApi.instance = null;
        ThirdPartyLoginManager.instance = null;
        AppConfig.isLoggedIn = false;
        cloud = AccountCloudServer.start(0);
        Context app = RuntimeEnvironment.getApplication();
        System.setProperty(AccountApi.PROPERTY_BASE_URL, "http://127.0.0.1:" + cloud.getPort());
        // The phone is online.
        ConnectivityManager cm = app.getSystemService(ConnectivityManager.class);
        NetworkCapabilities online = ShadowNetworkCapabilities.newInstance();
        shadowOf(online).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
        shadowOf(cm).setNetworkCapabilities(cm.getActiveNetwork(), online);
        activity = Robolectric.buildActivity(DrawerAboutActivity.class).setup().get();
    }

    @After
    public void tearDown() {
        cloud.stop();
        System.clearProperty(AccountApi.PROPERTY_BASE_URL);
        AccountApi.instance = null;
        ThirdPartyLoginManager.instance = null;
    }

    static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 100 && !condition.getAsBoolean(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(condition.getAsBoolean());
    }

    /** Waits for the common dialog with this title. */
    static Dialog commonDialog(String title) throws InterruptedException {
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.common_dialog_title) != null
                && title.contentEquals(((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.common_dialog_title)).getText()));
        return ShadowDialog.getLatestDialog();
    }

    /** Opens the login dialog the way the about screen does when the policy is not yet accepted. */
    LoginDialogFragment openLogin() {
        activity.findViewById(R.id.rowPP).performClick();
        return shown(LoginDialogFragment.class);
    }

    <T extends Fragment> T shown(Class<T> type) {
        shadowOf(Looper.getMainLooper()).idle();
        T found = null;
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            found = type.isInstance(f) ? type.cast(f) : found;
        }
        assertNotNull(found);
        return found;
    }

    /** A tap on a view that reacts to touches rather than clicks. */
    static void tap(View view) {
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
    }

    void acceptPolicy(Fragment form) {
        ((PolicyEdmsFragment) form.getChildFragmentManager().findFragmentById(R.id.policy_edms_fragment))
                .privacyPolicyCheckBox.performClick();
    }

    /** The birth date from the date picker and the second country of the list the server sends. */
    void pickBirthdateAndCountry(Fragment form) throws Exception {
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
}
