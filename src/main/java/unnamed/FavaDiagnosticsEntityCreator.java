package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;
import com.google.android.gms.common.server.FavaDiagnosticsEntity;

public final class FavaDiagnosticsEntityCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel parcel) {
        int end = SafeParcelReader.v(parcel);
        int versionCode = 0;
        String text = null;
        int value = 0;

        while (parcel.dataPosition() < end) {
            int readInt = parcel.readInt();
            switch ('\uffff' & readInt) {
                case '\u0001':
                    versionCode = SafeParcelReader.q(parcel, readInt);
                    break;
                case '\u0002':
                    text = SafeParcelReader.h(parcel, readInt);
                    break;
                case '\u0003':
                    value = SafeParcelReader.q(parcel, readInt);
                    break;
                default:
                    SafeParcelReader.u(parcel, readInt);
                    break;
            }
        }
        SafeParcelReader.m(parcel, end);
        return new FavaDiagnosticsEntity(versionCode, text, value);
    }

    @Override
    public final Object[] newArray(int n) {
        return new FavaDiagnosticsEntity[n];
    }
}
