/*
 * Stand-in for the parts of the phone's system that Robolectric leaves to its caller, for runs where the PC peer talks
 * to the app: it starts the app's process afresh with WorkManager running (so its work runs), starts the services the
 * app asks for (Robolectric only records startService), runs the main looper while the app's threads work, and brings
 * up the app's hub with Bluetooth on, its RFCOMM server listening and a peer paired with it.
 */
package pchost;

import android.Manifest;
import android.app.Application;
import android.app.Service;
import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.startup.AppInitializer;
import androidx.startup.InitializationProvider;
import androidx.work.impl.WorkManagerImpl;

import com.teltario.linktomyasus.sync.common.CommonBusEvent;
import com.teltario.linktomyasus.sync.coordination.CoordinatorBackgroundService;

import org.greenrobot.eventbus.EventBus;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.function.BooleanSupplier;

import unnamed.LocalBroadcastHelper;
import unnamed.NsdTransferManager;

public final class PhoneHost {
    private static final List<ServiceController<?>> services = new ArrayList<>();

    private PhoneHost() {
    }

    /** Starts the hub (its coordinator service) and has a new peer pair with the phone over Bluetooth. */
    public static PcPeer pairedPeer() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Robolectric runs no resetters of shadows named in robolectric.properties: drop an earlier run's radio.
        BluetoothRadio.Adapter.reset();
        BluetoothRadio.Device.reset();
        startProcess();
        Shadows.shadowOf(app).grantPermissions(Manifest.permission.BLUETOOTH_CONNECT, Manifest.permission.BLUETOOTH_SCAN,
                Manifest.permission.BLUETOOTH_ADVERTISE);
        Shadows.shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        // Made before the phone listens: a new peer forgets the RFCOMM servers it finds.
        PcPeer peer = PcPeer.create();
        services.add(Robolectric.buildService(CoordinatorBackgroundService.class).create().startCommand(0, 1));
        Bundle listen = new Bundle();
        listen.putByte(CommonBusEvent.KEY_FUN_TYPE, (byte) 1);
        listen.putInt(CommonBusEvent.KEY_ACT_TYPE, 1);
        EventBus.getDefault().post(new CommonBusEvent(app, listen));
        if (peer.pair(10000) != 1) {
            throw new IllegalStateException("the phone did not accept the peer");
        }
        return peer;
    }

    /**
     * What the phone does as the app's process starts. A new process: the app's NSD manager, event bus, local
     * broadcasts, WorkManager and startup state are made again for this run's application (an earlier run's, kept in
     * statics, still hold its subscribers and receivers). WorkManager then starts as the manifest's startup provider
     * starts it (Robolectric starts no providers).
     */
    public static void startProcess() {
        NsdTransferManager.instance = null;
        LocalBroadcastHelper.instance = null;
        try {
            for (Field old : new Field[]{EventBus.class.getDeclaredField("defaultInstance"), LocalBroadcastManager.class.getDeclaredField("mInstance"),
                    WorkManagerImpl.class.getDeclaredField("sDefaultInstance"), AppInitializer.class.getDeclaredField("sInstance")}) {
                old.setAccessible(true);
                old.set(null, null);
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        WorkManagerImpl.setDelegate(null);
        // The phone's package manager names the app's process after its package, as the manifest names no other:
        // WorkManager runs work at once only in that process.
        Application app = RuntimeEnvironment.getApplication();
        app.getApplicationInfo().processName = app.getPackageName();
        Robolectric.setupContentProvider(InitializationProvider.class, "com.teltario.syncv2.androidx-startup");
    }

    /** Starts the service of type that the app asked to start (skipping other starts), as the system would. */
    public static <T extends Service> T started(Class<T> type) {
        Application app = RuntimeEnvironment.getApplication();
        for (Intent intent; (intent = Shadows.shadowOf(app).getNextStartedService()) != null; ) {
            if (intent.getComponent() != null && intent.getComponent().getClassName().equals(type.getName())) {
                ServiceController<T> service = Robolectric.buildService(type, intent).create().startCommand(0, 1);
                services.add(0, service);
                return service.get();
            }
        }
        throw new IllegalStateException(type.getName() + " was not started");
    }

    /** The next start of an activity of type by the app (skipping other starts), waited for up to 10 s; null if none. */
    public static Intent startedActivity(Class<?> type) throws InterruptedException {
        Application app = RuntimeEnvironment.getApplication();
        Intent[] found = new Intent[1];
        until(() -> {
            for (Intent intent; (intent = Shadows.shadowOf(app).getNextStartedActivity()) != null; ) {
                if (intent.getComponent() != null && intent.getComponent().getClassName().equals(type.getName())) {
                    found[0] = intent;
                    return true;
                }
            }
            return false;
        }, 10000);
        return found[0];
    }

    /** Stops the peer and the services this host started, last started first, as the system does at the end of a run. */
    public static void shutdown(PcPeer peer) {
        peer.stop();
        for (ServiceController<?> service : services) {
            service.destroy();
        }
        services.clear();
        // Bus events the app is still handling finish in this run, not against the next run's application.
        try {
            Method executor = EventBus.class.getDeclaredMethod("getExecutorService");
            executor.setAccessible(true);
            ThreadPoolExecutor bus = (ThreadPoolExecutor) executor.invoke(EventBus.getDefault());
            until(() -> bus.getActiveCount() == 0, 5000);
        } catch (ReflectiveOperationException | InterruptedException e) {
            throw new IllegalStateException(e);
        }
        BluetoothRadio.Adapter.reset();
        BluetoothRadio.Device.reset();
    }

    /** Takes the first packet of funType/subType that the phone sent on link, running the main looper up to 10 s for it. */
    public static PcPeer.Packet take(PcPeer.Link link, int funType, int subType) throws InterruptedException {
        PcPeer.Packet[] found = new PcPeer.Packet[1];
        until(() -> {
            for (PcPeer.Packet packet : link.received) {
                if (packet.funType == funType && packet.subType == subType && link.received.remove(packet)) {
                    found[0] = packet;
                    return true;
                }
            }
            return false;
        }, 10000);
        return found[0];
    }

    /**
     * Runs the main looper's due tasks until condition holds, for up to timeoutMs; returns whether it held. Tasks
     * run a bounded number at a time: a running codec keeps posting its buffer callbacks without end.
     */
    public static boolean until(BooleanSupplier condition, long timeoutMs) throws InterruptedException {
        long end = System.currentTimeMillis() + timeoutMs;
        ShadowLooper looper = Shadows.shadowOf(Looper.getMainLooper());
        while (true) {
            for (int i = 0; i < 10 && !looper.isIdle(); i++) {
                looper.runOneTask();
            }
            if (condition.getAsBoolean()) {
                return true;
            }
            if (System.currentTimeMillis() > end) {
                return false;
            }
            Thread.sleep(20);
        }
    }
}
