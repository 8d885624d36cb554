/*
 * Tests the two outcomes of sending one tracking event. If a local UsageReportServer listens at
 * the stored base URL, the event is posted there and nothing stays queued. If nothing listens, the
 * event is saved in the manager's event database. pointAt writes the base URL into the manager's
 * preferences before each send.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.net.ServerSocket;
import java.util.function.BooleanSupplier;

import cloudhost.UsageReportServer;

@RunWith(RobolectricTestRunner.class)
public class BiTrackingManagerTest {
    private final Context app = RuntimeEnvironment.getApplication();

    @Before
    public void freshManager() {
        // The manager keeps the first context it is given; each test has its own application.
        BiTrackingManager.instance = null;
        // The phone is on Wi-Fi.
        shadowOf(app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
    }

    /**
     * commit, unlike apply, writes the preference before returning, so the value is stored before
     * sendEvent runs.
     */
    private void pointAt(String baseUrl) {
        app.getSharedPreferences(BiTrackingManager.PREFS_NAME, Context.MODE_PRIVATE).edit()
                .putString(BiTrackingManager.KEY_BASE_URL, baseUrl).commit();
    }

    /**
     * Up to 100 sleeps of 100 ms, which is about 10 s, then a final assert. It never runs the main
     * looper.
     */
    private static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            Thread.sleep(100);
        }
        assertTrue(done.getAsBoolean());
    }

    @Test
    public void anEventIsPostedSealedToTheUsageHost() throws Exception {
        UsageReportServer host = UsageReportServer.start(0);
        try {
            pointAt(host.baseUrl());
            BiTrackingManager.getInstance(app).sendEvent(112, "Register_BTN", 3, 1300, 1);
            await(() -> host.received.size() == 1);
            // The host decodes the sealed body, and its track ID must equal the manager's
            // trackingKey.
            assertEquals(BiTrackingManager.trackingKey, host.received.get(0).data.getTrackID());
            // A successful post leaves no record in the event store.
            assertEquals(0, BiTrackingManager.database.getRecordCount());
        } finally {
            host.stop();
        }
    }

    @Test
    public void aFailedPostIsQueuedInTheEventStore() throws Exception {
        int closedPort;
        // Binding port 0 and closing the socket at once leaves a port that was just free and now
        // has no listener, so the post to it fails.
        try (ServerSocket socket = new ServerSocket(0)) {
            closedPort = socket.getLocalPort();
        }
        pointAt("http://localhost:" + closedPort);
        BiTrackingManager.getInstance(app).sendEvent(112, "RegisterF_BTN", 3, 1300, 1);
        await(() -> BiTrackingManager.database.getRecordCount() == 1);
    }
}
