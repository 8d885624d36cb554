/*
 * Runs the coordinator service with a simulated PC peer paired over Bluetooth, then checks that
 * the service goes foreground and that a camera request from the PC opens SharedCamActivity.
 */
package com.teltario.linktomyasus.sync.coordination;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.os.Looper;

import com.teltario.linktomyasus.sync.ui.activity.camera.SharedCamActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.RuntimeEnvironment;

import pchost.PcPeer;
import unnamed.AddItemViewModel;

@RunWith(RobolectricTestRunner.class)
public class CoordinatorBackgroundServiceTest {
    private final PcPeer peer = PcPeer.create();
    private final ServiceController<CoordinatorBackgroundService> hub = Robolectric.buildService(CoordinatorBackgroundService.class);

    /**
     * Stops the peer and destroys the service after each test so neither carries over into the
     * next one.
     */
    @After
    public void stop() {
        peer.stop();
        hub.destroy();
    }

    @Test
    public void aLinkedPcShowsTheForegroundNotificationAndItsCameraRequestReachesTheCamera() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Bluetooth is switched on in the shadow adapter before the service is created, so the
        // service sees it enabled from the start.
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        CoordinatorBackgroundService service = hub.create().get();
        new AddItemViewModel(app).start();
        // The peer's pairing must report 1 before the rest can run.
        assertEquals(1, peer.pair(10000));

        // Polls at most 50 times, idling the main looper and sleeping 100 ms each, so about 5
        // seconds for work posted to the main thread to show the foreground notification.
        for (int i = 0; i < 50 && shadowOf(service).getLastForegroundNotification() == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(100);
        }
        assertEquals(1002, shadowOf(service).getLastForegroundNotificationId());

        // Function type 15, command 1, with an empty JSON object as payload, is the camera request
        // sent over the peer's Bluetooth channel.
        peer.bluetooth.send(15, 1, "{}".getBytes());
        Intent camera = null;
        for (int i = 0; i < 50 && camera == null; i++) {
            Thread.sleep(100);
            camera = shadowOf(app).getNextStartedActivity();
        }
        assertEquals(SharedCamActivity.class.getName(), camera.getComponent().getClassName());
        // The activity is started from the application rather than from an activity, so it must
        // carry FLAG_ACTIVITY_NEW_TASK.
        assertTrue((camera.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
    }
}
