package pchost;

import android.bluetooth.BluetoothAdapter;
import android.os.Bundle;
import android.os.Looper;

import com.teltario.linktomyasus.sync.bluetooth.constants.BtConstants;
import com.teltario.linktomyasus.sync.common.CommonBusEvent;
import com.teltario.linktomyasus.sync.coordination.CoordinatorBackgroundService;

import org.greenrobot.eventbus.EventBus;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ServiceController;

import java.time.Duration;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;

/**
 * Test helper: the phone's coordinator running with the PC peer paired over Bluetooth (command 1, as the connect
 * screen sends it), and waits that keep the main looper running, since the app's broadcasts are delivered there.
 */
public final class PairedPeer implements AutoCloseable {
    public final PcPeer peer = PcPeer.create();
    public final PcDesk desk = new PcDesk(peer);
    public final ServiceController<CoordinatorBackgroundService> coordinator;

    public PairedPeer() throws Exception {
        // The radio is on before the coordinator starts, so only command 1 starts its server.
        BluetoothAdapter.getDefaultAdapter().enable();
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        coordinator = Robolectric.buildService(CoordinatorBackgroundService.class).create();
        Bundle bundle = new Bundle();
        bundle.putByte(CommonBusEvent.KEY_FUN_TYPE, (byte) 1);
        bundle.putInt(CommonBusEvent.KEY_ACT_TYPE, 1);
        EventBus.getDefault().post(new CommonBusEvent(RuntimeEnvironment.getApplication(), bundle));
        // The PC asks once the phone's start-up checks (command 1) have settled, as a user pairing by hand would.
        until(() -> BluetoothRadio.server(BtConstants.BtUuids.primaryUuid, 0) != null);
        until(() -> false, 1000);
        int[] flag = {-2};
        Thread pairing = new Thread(() -> {
            try {
                flag[0] = peer.pair(20000);
            } catch (Exception e) {
                flag[0] = -1;
            }
        });
        pairing.start();
        until(() -> !pairing.isAlive(), 30000);
        assertEquals(1, flag[0]);
        assertEquals(true, until(() -> peer.bluetooth.await(6, 6, 0) != null));
    }

    /** Runs the main looper (and its clock) until condition holds, for up to 10 s; whether it did. */
    public static boolean until(Callable<Boolean> condition) throws Exception {
        return until(condition, 10000);
    }

    public static boolean until(Callable<Boolean> condition, long timeoutMs) throws Exception {
        long end = System.currentTimeMillis() + timeoutMs;
        while (System.currentTimeMillis() < end) {
            Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            if (condition.call()) {
                return true;
            }
            Thread.sleep(20);
        }
        return false;
    }

    /** The first packet of funType/subType the peer got, waited for while the main looper runs; null if none. */
    public PcPeer.Packet await(int funType, int subType) throws Exception {
        until(() -> peer.bluetooth.await(funType, subType, 0) != null);
        return peer.bluetooth.await(funType, subType, 0);
    }

    @Override
    public void close() {
        peer.stop();
        coordinator.destroy();
    }
}
