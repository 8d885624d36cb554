/*
 * Tests discovery and connection from the device list. Location and storage permissions are
 * granted, the coordinator is created, and a PcPeer advertises a TextSharing service over NSD.
 * DialogActivity's DeviceListFragment must list exactly one device. Tapping it must open a link to
 * the peer that carries a 14/1 packet, after which the activity finishes.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.os.Looper;
import android.widget.ListView;

import com.teltario.linktomyasus.sync.coordination.CoordinatorBackgroundService;
import com.teltario.linktomyasus.sync.ui.activity.filetransfer.DialogActivity;
import com.teltario.syncv2.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import pchost.PcPeer;

@RunWith(RobolectricTestRunner.class)
public class DeviceListFragmentTest {
    private final PcPeer peer = PcPeer.create();
    private final ServiceController<CoordinatorBackgroundService> hub = Robolectric.buildService(CoordinatorBackgroundService.class);

    @After
    public void stop() {
        peer.stop();
        hub.destroy();
    }

    @Test
    public void aPcFoundOverNsdIsListedAndATapConnectsToIt() throws Exception {
        // The permissions are granted before anything starts, so discovery and the list work
        // without prompting.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        hub.create();
        peer.advertise("TextSharing");
        DialogActivity activity = Robolectric.buildActivity(DialogActivity.class).setup().get();
        DeviceListFragment list = (DeviceListFragment) activity.getSupportFragmentManager().findFragmentById(R.id.fragment_container_view);
        ListView view = list.requireView().findViewById(R.id.lsv_main);
        // Up to 50 rounds, each advancing the looper 200 ms and sleeping 50 ms, until the
        // discovered service fills the list.
        for (int i = 0; i < 50 && view.getCount() == 0; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
            Thread.sleep(50);
        }
        assertEquals(1, view.getCount());

        shadowOf(view).performItemClick(0);
        // Only sleeps here, because the peer's link list fills from the socket connection on its
        // own thread.
        for (int i = 0; i < 50 && peer.links.isEmpty(); i++) {
            Thread.sleep(100);
        }
        // The peer must receive a 14/1 packet on its first link within 10 s.
        assertNotNull(peer.links.get(0).await(14, 1, 10000));
        // The activity finishes on main-looper work after connecting, so the looper keeps running
        // for up to 100 rounds.
        for (int i = 0; i < 100 && !activity.isFinishing(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
            Thread.sleep(100);
        }
        assertTrue(activity.isFinishing());
    }
}
