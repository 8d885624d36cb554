package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;

import com.teltario.linktomyasus.MainActivity;
import com.teltario.linktomyasus.sync.communicate.PairedDevice;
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
import org.robolectric.shadows.ShadowBluetoothAdapter;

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

    /** A PC the phone already knows, renamed since, pairs again: the phone stores it under its new name. */
    @Test
    public void aKnownPcPairedAgainKeepsItsNewName() throws Exception {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        shadowOf(adapter).setEnabled(true);
        Preference.savePairedDevice(RuntimeEnvironment.getApplication(), new PairedDevice("Old desk", peer.mac, ""));
        shadowOf(adapter.getRemoteDevice(peer.mac)).setName("Desk");
        hub.create();
        Robolectric.buildActivity(ConnectActivity.class).setup();

        assertEquals(1, peer.pair(10000));
        assertNotNull(peer.bluetooth.await(6, 6, 10000));
        assertEquals("Desk", Preference.getPairedDevice(RuntimeEnvironment.getApplication()).name);
    }

    /** On a phone without Bluetooth the connect screen opens and offers to turn Bluetooth on. */
    @Test
    public void theConnectScreenOpensOnAPhoneWithoutBluetooth() {
        ShadowBluetoothAdapter.setIsBluetoothSupported(false);
        ConnectActivity connect = Robolectric.buildActivity(ConnectActivity.class).setup().get();
        assertEquals(View.VISIBLE, connect.findViewById(R.id.textView_message_enable_bt).getVisibility());
        assertEquals(View.VISIBLE, connect.enableBtButton.getVisibility());
    }
}
