/*
 * Holds what is known about one service found over Bluetooth LE, with its device and, once a
 * connection is opened, its GATT handle. It is a Parcelable so the record can cross process or
 * component boundaries. writeToParcel writes a copy and the Parcel constructor rebuilds it through
 * CREATOR, so the two must handle the same fields in the same order.
 */
package com.teltario.linktomyasus.sync.blegattmanager;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.os.Parcel;
import android.os.Parcelable;

import unnamed.StringDecoder;

public class BLEServiceInfo implements Parcelable {
    public String serviceId;
    public String serviceType;
    public String serviceName;
    public String deviceType;
    public String deviceId;
    public BluetoothDevice device;
    public long timestamp;
    public long lastUpdated;
    public BluetoothGatt gatt;
    /** The display name the device list gives the merged entry. */
    public String deviceName;

    /**
     * Starts each text field from a decoded default so none begins as null; timestamp is left at
     * 0.
     */
    public BLEServiceInfo() {
        this.serviceId = StringDecoder.decode(1039652432052702470L);
        this.serviceType = StringDecoder.decode(1039652427757735174L);
        this.serviceName = StringDecoder.decode(1039652423462767878L);
        this.deviceType = StringDecoder.decode(1039652419167800582L);
        this.deviceId = StringDecoder.decode(1039652414872833286L);
        this.lastUpdated = 0;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        // Only serviceId, serviceType, serviceName, timestamp and device are written, in this
        // order. On a rebuilt copy, deviceType, deviceId, deviceName, lastUpdated and gatt keep
        // whatever the reading constructor gives them.
        out.writeString(serviceId);
        out.writeString(serviceType);
        out.writeString(serviceName);
        out.writeLong(timestamp);
        out.writeParcelable(device, flags);
    }

    public BLEServiceInfo(Parcel in) {
        // Fills the same defaults as the no-argument constructor first, so the fields that are not
        // parceled are still set; the first three are then replaced by parcel values below.
        this.serviceId = StringDecoder.decode(1039652410577865990L);
        this.serviceType = StringDecoder.decode(1039652406282898694L);
        this.serviceName = StringDecoder.decode(1039652401987931398L);
        this.deviceType = StringDecoder.decode(1039652397692964102L);
        this.deviceId = StringDecoder.decode(1039652393397996806L);
        this.lastUpdated = 0;
        this.serviceId = in.readString();
        this.serviceType = in.readString();
        this.serviceName = in.readString();
        this.timestamp = in.readLong();
        // Read last because writeToParcel writes it last; the BluetoothDevice class loader is
        // needed to unmarshal the nested Parcelable.
        this.device = in.readParcelable(BluetoothDevice.class.getClassLoader());
    }

    public static final Parcelable.Creator<BLEServiceInfo> CREATOR = new Parcelable.Creator<BLEServiceInfo>() {
        @Override
        public BLEServiceInfo createFromParcel(Parcel in) {
            return new BLEServiceInfo(in);
        }

        @Override
        public BLEServiceInfo[] newArray(int size) {
            return new BLEServiceInfo[size];
        }
    };
}
