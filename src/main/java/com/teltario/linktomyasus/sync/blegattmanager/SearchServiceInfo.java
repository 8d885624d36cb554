/*
 * Describes one device found by a search, through network service discovery or Bluetooth LE, and
 * builds its display label. It carries whichever discovery record applies, plus platform type,
 * device type and connection flags. It is a Parcelable, and writeToParcel and the Parcel
 * constructor keep the same field order.
 */
package com.teltario.linktomyasus.sync.blegattmanager;

import android.net.nsd.NsdServiceInfo;
import android.os.Parcel;
import android.os.Parcelable;

import com.teltario.linktomyasus.sync.ui.utils.Constants;

import unnamed.StringDecoder;

public class SearchServiceInfo implements Parcelable {
    public String matchId;

    public String deviceName;

    /**
     * Platform and device type start at the None values from Constants and connectFlags at 0 until
     * a search fills them.
     */
    public int platformType = Constants.NSDPlatformType.None.getType();
    public int deviceType = Constants.NSDDeviceType.None.getType();
    public int connectFlags = 0;

    /**
     * Either record may be null; both are parceled as nested Parcelables, and a null one reads
     * back as null.
     */
    public NsdServiceInfo nsdServiceInfo;
    public BLEServiceInfo bleServiceInfo;
    /** Model text shown for the device. */
    public String deviceModel;

    public SearchServiceInfo() {
        this.matchId = StringDecoder.decode(1039652389103029510L);
        this.deviceName = StringDecoder.decode(1039652384808062214L);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        // matchId, deviceName and deviceModel are written, so getServiceName on a copy rebuilt
        // from a parcel shows the found device. Write order must match the reading constructor.
        out.writeInt(this.connectFlags);
        out.writeInt(this.platformType);
        out.writeInt(this.deviceType);
        out.writeParcelable(nsdServiceInfo, flags);
        out.writeParcelable(bleServiceInfo, flags);
        out.writeString(this.matchId);
        out.writeString(this.deviceName);
        out.writeString(this.deviceModel);
    }

    public SearchServiceInfo(Parcel in) {
        // These defaults are overwritten by the readString calls below, so a copy takes matchId
        // and deviceName from the parcel, null included.
        this.matchId = StringDecoder.decode(1039652380513094918L);
        this.deviceName = StringDecoder.decode(1039652376218127622L);
        this.connectFlags = in.readInt();
        this.platformType = in.readInt();
        this.deviceType = in.readInt();
        // Each nested type needs its own class loader to unmarshal; the read order follows
        // writeToParcel.
        this.nsdServiceInfo = in.readParcelable(NsdServiceInfo.class.getClassLoader());
        this.bleServiceInfo = in.readParcelable(BLEServiceInfo.class.getClassLoader());
        this.matchId = in.readString();
        this.deviceName = in.readString();
        this.deviceModel = in.readString();
    }
    public static final Parcelable.Creator<SearchServiceInfo> CREATOR = new Parcelable.Creator<SearchServiceInfo>() {
        @Override
        public SearchServiceInfo createFromParcel(Parcel in) {
            return new SearchServiceInfo(in);
        }

        @Override
        public SearchServiceInfo[] newArray(int size) {
            return new SearchServiceInfo[size];
        }
    };

    /**
     * Joins name and id as deviceName(matchId); for example deviceName Desk and matchId 7 give
     * Desk(7), and a null deviceName gives null(7) through string concatenation.
     */
    public String getServiceName() {
        return this.deviceName + "(" + this.matchId + ")";
    }
}
