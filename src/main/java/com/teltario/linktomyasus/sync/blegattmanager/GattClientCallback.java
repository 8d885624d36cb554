/*
 * Runs one short GATT client session against a single remote device. Once the link is up it asks
 * for a 512-byte MTU and discovers services after the MTU is granted. It then finds a service and
 * characteristic identified by name-based UUIDs and writes a JSON message carrying the local
 * device id and capability. The session ends by disconnecting and closing the gatt after the write
 * completes, after a characteristic read whose text goes to callback, or on a failure along the
 * way. The connected flag, shared across callbacks, decides whether a disconnect is reported to
 * serviceInfoCallback.
 */
package com.teltario.linktomyasus.sync.blegattmanager;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothProfile;

import com.teltario.linktomyasus.sync.nsdmanager.ServiceInfoCallback;

import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.UUID;

import org.json.JSONObject;

import unnamed.Logger;
import unnamed.StringDecoder;

public final class GattClientCallback extends BluetoothGattCallback {
    public String serviceName;
    /**
     * Set in onServicesDiscovered; onCharacteristicRead compares against it by reference to decide
     * whether a read value is passed on.
     */
    public BluetoothGattCharacteristic characteristic = null;
    public BLEServiceInfo serviceInfo = null;
    public BLEGattCallback callback;
    public ServiceInfoCallback serviceInfoCallback;
    /**
     * A name fed to UUID.nameUUIDFromBytes to derive the characteristic UUID, not a UUID string
     * itself; null unless the constructor matches serviceName.
     */
    public String characteristicUuid = null;
    /**
     * True from STATE_CONNECTED until the next disconnect; a disconnect seen while false means the
     * link was never established.
     */
    public boolean connected;

    public GattClientCallback(String serviceName, BLEServiceInfo serviceInfo, BLEGattCallback callback, ServiceInfoCallback serviceInfoCallback) {
        super();
        StringDecoder.decode(1039679559066144006L);
        this.serviceName = StringDecoder.decode(1039679438807059718L);
        // serviceInfo and serviceName must be non-null, since this log line and the name checks
        // below dereference them.
        Logger.info(StringDecoder.decode(1039679434512092422L), StringDecoder.decode(1039679314253008134L) + serviceName + StringDecoder.decode(1039679172519087366L) + serviceInfo.serviceName);
        this.serviceName = serviceName;
        this.serviceInfo = serviceInfo;
        this.callback = callback;
        this.serviceInfoCallback = serviceInfoCallback;

        // All known service names use the same characteristic
        if (serviceName.equals("FileTransfer")
                || serviceName.equals("TextSharing")
                || serviceName.equals(StringDecoder.decode(1039678970655624454L))) {
            // For any other serviceName this stays null, and onServicesDiscovered then throws when
            // it builds the characteristic UUID; the outer catch logs it and the gatt is closed
            // because nothing was written.
            characteristicUuid = StringDecoder.decode(1039678927705951494L);
        }
    }

    @Override
    public void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {
        Logger.info(StringDecoder.decode(1039678468144450822L), StringDecoder.decode(1039678347885366534L) + status + StringDecoder.decode(1039678201856478470L) + newState + StringDecoder.decode(1039678141726936326L) + gatt);
        switch (newState) {
            case BluetoothProfile.STATE_CONNECTED:
                // The session continues in onMtuChanged, which starts service discovery; nothing
                // is sent before then.
                gatt.requestMtu(512);
                connected = true;
                break;
            case BluetoothProfile.STATE_DISCONNECTING:
            case BluetoothProfile.STATE_DISCONNECTED:
                Logger.warn(StringDecoder.decode(1039678098777263366L), StringDecoder.decode(1039677978518179078L));
                if(gatt != null) {
                    // After close the BluetoothGatt cannot be used again, so a new connection
                    // needs a new client object.
                    gatt.disconnect();
                    gatt.close();
                }

                // Reports only when the link never reached STATE_CONNECTED, labelling the entry
                // serviceId(serviceType); for example id abc with type ble gives abc(ble).
                if(!connected) {
                    if (serviceInfoCallback != null) {
                        serviceInfoCallback.onServiceInfoUpdated(serviceName, serviceInfo.serviceId + "(" + serviceInfo.serviceType + ")", StringDecoder.decode(1039677789539618054L));
                    }
                }

                // Reset so the flag starts false for any later connection attempt through this
                // callback.
                connected = false;

                break;
            default:
                break;
        }
    }

    @Override
    public void onCharacteristicRead(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
        super.onCharacteristicRead(gatt, characteristic, status);
        Logger.info(StringDecoder.decode(1039675251213946118L), StringDecoder.decode(1039675130954861830L) + status + StringDecoder.decode(1039674997810875654L) + gatt + StringDecoder.decode(1039674916206497030L) + characteristic);

        try {
            // Reference comparison: only the characteristic object found in onServicesDiscovered
            // is accepted, and a read of any other one is logged but not passed to callback.
            if(characteristic == this.characteristic) {
                // The raw bytes are decoded as UTF-8; a null value throws here and is logged by
                // the catch below.
                String msg = new String(characteristic.getValue(), StandardCharsets.UTF_8);
                Logger.debug(StringDecoder.decode(1039674830307151110L), StringDecoder.decode(1039674710048066822L) + msg);
                if (callback != null) {
                    callback.onTextReceived(msg);
                }
            }
        } catch(Exception e) {
            Logger.errorWithTrace(StringDecoder.decode(1039674581199047942L), StringDecoder.decode(1039674460939963654L), e);
        }
        Logger.info(StringDecoder.decode(1039674336385912070L), StringDecoder.decode(1039674216126827782L));
        // The gatt is closed after every read, matched or not, so a read ends the session.
        if(gatt != null) {
            gatt.disconnect();
            gatt.close();
        }
    }

    @Override
    public void onCharacteristicWrite(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
        super.onCharacteristicWrite(gatt, characteristic, status);
        Logger.info(StringDecoder.decode(1039674022853299462L), StringDecoder.decode(1039673902594215174L) + gatt + StringDecoder.decode(1039673735090490630L) + characteristic + StringDecoder.decode(1039673649191144710L) + status);
        // A completed write ends the session whatever its status, which is only logged.
        if(gatt != null) {
            gatt.disconnect();
            gatt.close();
        }
    }

    @Override
    public void onMtuChanged(BluetoothGatt gatt, int mtu, int status) {
        super.onMtuChanged(gatt, mtu, status);
        Logger.info(StringDecoder.decode(1039678768792161542L), StringDecoder.decode(1039678648533077254L) + gatt + StringDecoder.decode(1039678558338764038L) + mtu + StringDecoder.decode(1039678519684058374L) + status);
        // 0 is BluetoothGatt.GATT_SUCCESS; any other status closes the connection instead of
        // discovering services.
        if (status == 0) {
            gatt.discoverServices();
        } else if (gatt != null) {
            gatt.disconnect();
            gatt.close();
        }
    }

    @Override
    public void onServicesDiscovered(BluetoothGatt gatt, int status) {
        Logger.info(StringDecoder.decode(1039677729410075910L), StringDecoder.decode(1039677609150991622L) + status + StringDecoder.decode(1039677476007005446L) + gatt);

        // Tracks whether a write is in flight; only then is closing left to onCharacteristicWrite,
        // otherwise the end of this method closes the gatt.
        boolean written = false;
        try {
            List<BluetoothGattService> services = gatt.getServices();
            Logger.debug(StringDecoder.decode(1039677433057332486L), StringDecoder.decode(1039677312798248198L) + serviceInfo.serviceName);
            for (BluetoothGattService service : services) {
                Logger.info(StringDecoder.decode(1039677102344850694L), StringDecoder.decode(1039676982085766406L) + service.getUuid().toString());
                // The target service UUID is a name-based (MD5, version 3) UUID built from a
                // decoded name, so the peer must derive its UUID the same way.
                if(service.getUuid().equals(UUID.nameUUIDFromBytes(StringDecoder.decode(1039676913366289670L).getBytes(StandardCharsets.UTF_8)))) {
                    // getCharacteristic returns null when the service lacks it; the getUuid call
                    // on the next line then throws outside the inner try, so the outer catch logs
                    // it and the gatt is closed.
                    characteristic = service.getCharacteristic(UUID.nameUUIDFromBytes(characteristicUuid.getBytes(StandardCharsets.UTF_8)));
                    Logger.debug(StringDecoder.decode(1039676754452499718L), StringDecoder.decode(1039676634193415430L) + characteristic.getUuid().toString());
                    try {
                        JSONObject json = new JSONObject();
                        json.put(StringDecoder.decode(1039676505344396550L), serviceInfo.deviceId);
                        json.put(StringDecoder.decode(1039676466689690886L), StringDecoder.decode(1039676449509821702L));
                        // Putting the literal first keeps a null deviceType from throwing; when it
                        // matches neither name the message gets no third entry.
                        if("FileTransfer".equals(serviceInfo.deviceType)) {
                            json.put(StringDecoder.decode(1039676329250737414L), BLEGattManager.Capabilities.FileTransfer.value());
                        } else if("TextSharing".equals(serviceInfo.deviceType)) {
                            json.put(StringDecoder.decode(1039676226171522310L), BLEGattManager.Capabilities.TextSharing.value());
                        }
                        String msg = json.toString();
                        // A decoded suffix is appended after the JSON text; the length logged
                        // below counts the JSON alone, without it.
                        msg += StringDecoder.decode(1039676174631914758L);
                        characteristic.setValue(msg);
                        // When this returns false, no onCharacteristicWrite follows, so the gatt
                        // is closed at the end of this method.
                        boolean success = gatt.writeCharacteristic(characteristic);
                        written = success;
                        Logger.info(StringDecoder.decode(1039676157452045574L), StringDecoder.decode(1039676037192961286L) + success + StringDecoder.decode(1039675908343942406L) + json.toString().length() + StringDecoder.decode(1039675809559694598L) + json.toString());
                    } catch (Exception e) {
                        Logger.errorWithTrace(StringDecoder.decode(1039675740840217862L), StringDecoder.decode(1039675620581133574L), e);
                    }
                    // Only the first service with the matching UUID is used.
                    break;
                }
            }
        } catch (Exception e) {
            Logger.errorWithTrace(StringDecoder.decode(1039675496027081990L), StringDecoder.decode(1039675375767997702L), e);
        }
        if (!written && gatt != null) {
            gatt.disconnect();
            gatt.close();
        }
    }
}
