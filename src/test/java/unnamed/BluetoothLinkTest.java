package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;

import com.teltario.linktomyasus.MainActivity;
import com.teltario.linktomyasus.sync.communicate.Preference;
import com.teltario.linktomyasus.sync.coordination.CoordinatorBackgroundService;
import com.teltario.linktomyasus.sync.ui.activity.connectivity.ConnectActivity;
import com.teltario.syncv2.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.RuntimeEnvironment;

import pchost.PcPeer;

@RunWith(RobolectricTestRunner.class)
public class BluetoothLinkTest {
    private final PcPeer peer = PcPeer.create();
    private final ServiceController<CoordinatorBackgroundService> hub = Robolectric.buildService(CoordinatorBackgroundService.class);

    @After
    public void stop() {
        peer.stop();
        hub.destroy();
    }

    @Test
    public void aPcPairsOverRfcommAndItsPacketsAreAnswered() throws Exception {
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        hub.create();
        ConnectActivity connect = Robolectric.buildActivity(ConnectActivity.class).setup().get();

        assertEquals(1, peer.pair(10000));
        assertNotNull(peer.bluetooth.await(6, 6, 10000));
        peer.bluetooth.send(12, 2, null);
        PcPeer.Packet answer = peer.bluetooth.await(12, 2, 10000);
        assertEquals(1, answer.payload.length);

        assertEquals(peer.mac, Preference.getPairedDeviceMac(RuntimeEnvironment.getApplication()));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(MainActivity.class.getName(), shadowOf(connect).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void theConnectScreensButtonOpensThePairingTutorialWithItsTwoStepImages() {
        ConnectActivity connect = Robolectric.buildActivity(ConnectActivity.class).setup().get();
        connect.findViewById(R.id.asus_request_bt_connect_btn).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        BluetoothPairingFragment tutorial = (BluetoothPairingFragment) connect.getSupportFragmentManager()
                .findFragmentByTag(BluetoothPairingFragment.class.getSimpleName());
        assertEquals(2, tutorial.tutorialViews.size());
        for (View step : tutorial.tutorialViews) {
            assertNotNull(((ImageView) step).getDrawable());
        }
    }
}
