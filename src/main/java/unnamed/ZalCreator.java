package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;
import com.google.android.gms.common.server.response.zal;
import com.google.android.gms.common.server.response.zam;

import java.util.ArrayList;

public final class ZalCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel parcel) {
        int end = SafeParcelReader.v(parcel);
        int versionCode = 0;
        String name = null;
        ArrayList entries = null;

        while (parcel.dataPosition() < end) {
            int readInt = parcel.readInt();
            switch ('\uffff' & readInt) {
                case '\u0001':
                    versionCode = SafeParcelReader.q(parcel, readInt);
                    break;
                case '\u0002':
                    name = SafeParcelReader.h(parcel, readInt);
                    break;
                case '\u0003':
                    entries = SafeParcelReader.l(parcel, readInt, zam.CREATOR);
                    break;
                default:
                    SafeParcelReader.u(parcel, readInt);
                    break;
            }
        }
        SafeParcelReader.m(parcel, end);
        return new zal(versionCode, name, entries);
    }

    @Override
    public final Object[] newArray(int n) {
        return new zal[n];
    }
}
