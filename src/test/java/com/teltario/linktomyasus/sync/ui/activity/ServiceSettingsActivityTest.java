/*
 * Exercises the server-region screen. pickChina starts from a non-China account, taps the China
 * radio button and then one button of the confirmation dialog. The two tests check the confirm and
 * cancel outcomes in the region check, the radio buttons and the stored endpoint. The static
 * LocalBroadcastHelper instance is cleared both before each build and after each test.
 */
package com.teltario.linktomyasus.sync.ui.activity;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.RadioButton;

import com.teltario.linktomyasus.sync.communicate.Preference;
import com.teltario.syncv2.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import unnamed.LocalBroadcastHelper;
import unnamed.ThirdPartyLoginManager;

/** Job 33: picking the other server region asks first; confirming switches, cancelling keeps the old one. */
@RunWith(RobolectricTestRunner.class)
public class ServiceSettingsActivityTest {

    @After
    public void tearDown() {
        // Clears the static helper so the next test's activity does not reuse this one's.
        LocalBroadcastHelper.instance = null;
    }

    static ServiceSettingsActivity pickChina(int button) {
        LocalBroadcastHelper.instance = null;
        ServiceSettingsActivity settings = Robolectric.buildActivity(ServiceSettingsActivity.class).setup().get();
        // The tests rely on starting from the global region.
        assertFalse(ThirdPartyLoginManager.isCnAccount());
        settings.<RadioButton>findViewById(R.id.radioButtonChina).performClick();
        // The button id passed in chooses confirm or cancel on the latest dialog.
        ShadowDialog.getLatestDialog().findViewById(button).performClick();
        // Idling runs any work posted by the dialog button before the result is checked.
        shadowOf(Looper.getMainLooper()).idle();
        return settings;
    }

    @Test
    public void confirmingChinaSwitchesTheEndpoint() {
        ServiceSettingsActivity settings = pickChina(R.id.error_dialog_positive);
        assertTrue(ThirdPartyLoginManager.isCnAccount());
        assertTrue(settings.<RadioButton>findViewById(R.id.radioButtonChina).isChecked());
        // A freshly built screen also shows China, so the choice outlives the activity.
        assertTrue(Robolectric.buildActivity(ServiceSettingsActivity.class).setup().get()
                .<RadioButton>findViewById(R.id.radioButtonChina).isChecked());
    }

    @Test
    public void cancellingKeepsTheGlobalServers() {
        ServiceSettingsActivity settings = pickChina(R.id.error_dialog_negative);
        assertFalse(ThirdPartyLoginManager.isCnAccount());
        assertTrue(settings.<RadioButton>findViewById(R.id.radioButtonGlobal).isChecked());
        // Cancelling leaves the external endpoint empty.
        assertTrue(Preference.getExternalEndpoint(settings).isEmpty());
    }
}
