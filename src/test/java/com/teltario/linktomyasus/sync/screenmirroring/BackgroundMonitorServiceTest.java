package com.teltario.linktomyasus.sync.screenmirroring;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.accessibilityservice.AccessibilityService;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;

import com.teltario.linktomyasus.sync.ui.activity.misc.TransparentActivity;
import com.teltario.linktomyasus.sync.ui.activity.screenmirroring.Checkscrnmirrpermissionactivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.time.Duration;

import pchost.PcPeer;
import pchost.PhoneHost;
import unnamed.ForegroundSwitchListener;
import unnamed.PrefStore;

/** Screen mirroring asked for by the PC: consent, the pipeline as far as the host's projection goes, remote control. */
@RunWith(RobolectricTestRunner.class)
public class BackgroundMonitorServiceTest {
    private PcPeer peer;
    private Application app;

    @Before
    public void linkAPeer() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // The stop of a mirror asks the hub whether to quit the process; the user keeps it on.
        PrefStore.prefs(app).edit().putBoolean(ForegroundSwitchListener.KEY_STAY_ON, true).commit();
        BackgroundMonitorService.projectionData = null;
        peer = PhoneHost.pairedPeer();
        PhoneHost.started(BackgroundMonitorService.class);
    }

    @After
    public void stopPeer() {
        PhoneHost.shutdown(peer);
    }

    /** Opens the consent screen the service started and answers it with resultCode. */
    private Checkscrnmirrpermissionactivity answerConsent(int resultCode) throws Exception {
        Intent started = PhoneHost.startedActivity(Checkscrnmirrpermissionactivity.class);
        Checkscrnmirrpermissionactivity consent = Robolectric.buildActivity(Checkscrnmirrpermissionactivity.class, started).setup().get();
        ShadowActivity.IntentForResult request = shadowOf(consent).getNextStartedActivityForResult();
        assertNotNull("the consent screen asks for screen capture", request);
        shadowOf(consent).receiveResult(request.intent, resultCode, resultCode == Activity.RESULT_OK ? new Intent("grant") : null);
        return consent;
    }

    @Test
    public void thePcMirrorsAndControlsThePhone() throws Exception {
        AccessControlService control = Robolectric.buildService(AccessControlService.class).create().get();
        control.onServiceConnected();
        Settings.System.putInt(app.getContentResolver(), Settings.System.ACCELEROMETER_ROTATION, 1);
        Settings.System.putInt(app.getContentResolver(), Settings.System.USER_ROTATION, 1);

        peer.bluetooth.send(6, 1, null);
        peer.bluetooth.send(3, 1, null);
        assertArrayEquals("consent is needed first", new byte[]{7, 2}, PhoneHost.take(peer.bluetooth, 3, 3).payload);
        answerConsent(Activity.RESULT_OK);
        // The grant reaches the service, which fixes the rotation and starts the pipeline; Robolectric's
        // MediaProjectionManager gives no projection, so the phone reports that mirroring could not start
        // and gives the rotation back.
        assertArrayEquals(new byte[]{1, 2}, PhoneHost.take(peer.bluetooth, 3, 3).payload);
        assertEquals("grant", BackgroundMonitorService.projectionData.getAction());
        assertEquals(1, Settings.System.getInt(app.getContentResolver(), Settings.System.ACCELEROMETER_ROTATION));
        assertEquals(1, Settings.System.getInt(app.getContentResolver(), Settings.System.USER_ROTATION));

        peer.bluetooth.send(3, 5, new byte[]{2});
        peer.bluetooth.send(3, 5, new byte[]{1});
        assertTrue(PhoneHost.until(() -> shadowOf(control).getGlobalActionsPerformed().size() == 2, 5000));
        assertEquals(AccessibilityService.GLOBAL_ACTION_BACK, (int) shadowOf(control).getGlobalActionsPerformed().get(0));
        assertEquals(AccessibilityService.GLOBAL_ACTION_HOME, (int) shadowOf(control).getGlobalActionsPerformed().get(1));

        peer.bluetooth.send(3, 9, null);
        TransparentActivity picker = Robolectric.buildActivity(TransparentActivity.class, PhoneHost.startedActivity(TransparentActivity.class)).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertTrue("the input method picker is shown", picker.pickerShown);

        // The PC stops: the service answers that mirroring stopped and gives the rotation back.
        peer.bluetooth.send(3, 2, null);
        assertArrayEquals(new byte[]{2, 1}, PhoneHost.take(peer.bluetooth, 3, 3).payload);
        assertEquals(1, Settings.System.getInt(app.getContentResolver(), Settings.System.ACCELEROMETER_ROTATION));
        assertEquals(1, Settings.System.getInt(app.getContentResolver(), Settings.System.USER_ROTATION));
    }

    @Test
    public void refusedConsentIsReportedToThePc() throws Exception {
        peer.bluetooth.send(3, 1, null);
        assertArrayEquals(new byte[]{7, 2}, PhoneHost.take(peer.bluetooth, 3, 3).payload);
        answerConsent(Activity.RESULT_CANCELED);
        assertArrayEquals(new byte[]{1, 2}, PhoneHost.take(peer.bluetooth, 3, 3).payload);
        assertNull(BackgroundMonitorService.projectionData);
        assertTrue(!BackgroundMonitorService.isMirroring());
    }
}
