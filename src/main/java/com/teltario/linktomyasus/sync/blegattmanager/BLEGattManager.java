package com.teltario.linktomyasus.sync.blegattmanager;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothManager;
import android.bluetooth.le.BluetoothLeScanner;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanResult;
import android.content.Context;
import android.os.HandlerThread;
import android.text.TextUtils;

import com.teltario.linktomyasus.sync.nsdmanager.ServiceInfoCallback;

import java.util.concurrent.ConcurrentSkipListMap;

import unnamed.BleGattHandler;
import unnamed.Logger;

/**
 * BLE side of "find PCs to send to": scans for PCs advertising the transfer service, reports them
 * as SearchServiceInfo entries, and on connect opens a GATT client that writes the request
 * (GattClientCallback). GATT opens run on a handler thread (message 333 open, 444 reconnect).
 */
public final class BLEGattManager {
    private static final String TAG = "BLEGattManager";
    public static final int MSG_OPEN_GATT = 333;
    public static final int MSG_RECONNECT_GATT = 444;

    public enum Capabilities {
        FileTransfer(1),
        TextSharing(2);

        private final int value;

        Capabilities(int value) {
            this.value = value;
        }

        public int value() {
            return value;
        }
    }

    public static BLEGattManager instance;

    public final Context context;
    public final BleGattHandler handler;
    public String mode = "";
    public ServiceInfoCallback serviceCallback;
    public BLEServiceInfo pendingService;
    public final ConcurrentSkipListMap<String, SearchServiceInfo> services = new ConcurrentSkipListMap<>();
    public boolean scanning = false;

    public final BLEGattCallback gattCallback = new BLEGattCallback() {
        @Override
        public void onCharacteristicWritten(BluetoothDevice device, int status, int transactionId, BluetoothGattCharacteristic characteristic) {
            Logger.debug(TAG, "onCharacteristicWritten device = " + device + ", status = " + status);
        }

        @Override
        public void onDataReceived(BluetoothDevice device, int requestId, BluetoothGattCharacteristic characteristic, boolean preparedWrite, boolean responseNeeded, int offset, byte[] value) {
            Logger.debug(TAG, "onDataReceived device = " + device);
        }

        @Override
        public void onTextReceived(String text) {
            Logger.debug(TAG, "onTextReceived length = " + (text == null ? 0 : text.length()));
        }

        @Override
        public void onConnectionChanged(BluetoothDevice device, int status, int newState) {
            Logger.debug(TAG, "onConnectionChanged device = " + device + ", newState = " + newState);
        }

        @Override
        public void onServiceFound(BluetoothDevice device, String service) {
            Logger.debug(TAG, "onServiceFound device = " + device);
        }
    };

    public final ScanCallback scanCallback = new ScanCallback() {
        @Override
        public void onScanResult(int callbackType, ScanResult result) {
            BluetoothDevice device = result.getDevice();
            String name = result.getScanRecord() != null ? result.getScanRecord().getDeviceName() : null;
            // PCs advertise "Name(ID12)" like their NSD service name; anything else is not ours.
            if (TextUtils.isEmpty(name) || !name.endsWith(")") || name.lastIndexOf('(') <= 0) {
                return;
            }
            BLEServiceInfo info = new BLEServiceInfo();
            // serviceId(serviceType) names the PC as its row does ("Name(ID)"), as GattClientCallback reports it.
            info.serviceName = name.substring(0, name.lastIndexOf('('));
            info.serviceId = info.serviceName;
            info.serviceType = name.substring(name.lastIndexOf('(') + 1, name.length() - 1).toUpperCase();
            info.deviceName = name;
            info.device = device;
            info.timestamp = System.currentTimeMillis();
            info.lastUpdated = info.timestamp;
            SearchServiceInfo searchInfo = new SearchServiceInfo();
            searchInfo.deviceName = info.serviceName;
            searchInfo.matchId = info.serviceType;
            searchInfo.connectFlags = 2;
            searchInfo.bleServiceInfo = info;
            services.put(name.toUpperCase(), searchInfo);
            if (serviceCallback != null) {
                serviceCallback.onServicesChanged(mode, services);
            }
        }

        @Override
        public void onScanFailed(int errorCode) {
            Logger.warn(TAG, "onScanFailed errorCode = " + errorCode);
            scanning = false;
        }
    };

    public BLEGattManager(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        HandlerThread thread = new HandlerThread("BLEGattManagerThread");
        thread.start();
        handler = new BleGattHandler(this, thread.getLooper());
    }

    public static synchronized BLEGattManager getInstance(Context context) {
        if (instance == null) {
            instance = new BLEGattManager(context);
        }
        return instance;
    }

    private BluetoothLeScanner scanner() {
        BluetoothManager manager = context.getSystemService(BluetoothManager.class);
        BluetoothAdapter adapter = manager != null ? manager.getAdapter() : null;
        return adapter != null && adapter.isEnabled() ? adapter.getBluetoothLeScanner() : null;
    }

    public final void startScan(String mode, ServiceInfoCallback callback) {
        Logger.info(TAG, "startScan mode = " + mode);
        this.mode = mode;
        this.serviceCallback = callback;
        try {
            BluetoothLeScanner scanner = scanner();
            if (scanner == null) {
                Logger.warn(TAG, "startScan bluetooth is off");
                return;
            }
            if (scanning) {
                scanner.stopScan(scanCallback);
            }
            services.clear();
            scanner.startScan(scanCallback);
            scanning = true;
        } catch (SecurityException e) {
            Logger.error(TAG, "startScan failed:", e);
        }
    }

    public final void stopScan() {
        Logger.info(TAG, "stopScan");
        try {
            BluetoothLeScanner scanner = scanner();
            if (scanner != null && scanning) {
                scanner.stopScan(scanCallback);
            }
        } catch (SecurityException e) {
            Logger.error(TAG, "stopScan failed:", e);
        }
        scanning = false;
    }

    /** Opens a GATT client to the chosen PC; the request is written once its services are found. */
    public final void connect(BLEServiceInfo serviceInfo, ServiceInfoCallback callback) {
        this.pendingService = serviceInfo;
        this.serviceCallback = callback;
        handler.sendEmptyMessage(MSG_OPEN_GATT);
    }

    public final void openGatt() {
        BLEServiceInfo info = pendingService;
        if (info == null || info.device == null) {
            Logger.warn(TAG, "openGatt no device");
            return;
        }
        try {
            String serviceName = !TextUtils.isEmpty(info.deviceType) ? info.deviceType : mode;
            info.gatt = info.device.connectGatt(context, false, new GattClientCallback(serviceName, info, gattCallback, serviceCallback));
        } catch (SecurityException e) {
            Logger.error(TAG, "openGatt failed:", e);
        }
    }

    public final void reconnectGatt() {
        BLEServiceInfo info = pendingService;
        if (info != null && info.gatt != null) {
            try {
                info.gatt.disconnect();
                info.gatt.close();
            } catch (SecurityException e) {
                Logger.error(TAG, "reconnectGatt failed:", e);
            }
            info.gatt = null;
        }
        openGatt();
    }
}
