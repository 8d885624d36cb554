/*
 * Rebuilds a zan from a Parcel in the SafeParcel layout. It reads an int from field id 1, a list
 * of zal entries from id 2 and a string from id 3, and passes them to the constructor in that
 * order. Unknown ids are skipped, and missing fields stay 0 or null.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;
import com.google.android.gms.common.server.response.zal;
import com.google.android.gms.common.server.response.zan;

import java.util.ArrayList;

public final class ResponseWrapperCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel parcel) {
        int v = SafeParcelReader.v(parcel);
        String str = null;
        ArrayList arrayList = null;
        int i = 0;
        // The loop stops at the end position read first, so any data past this object is left for
        // whatever reads next.
        while (parcel.dataPosition() < v) {
            int readInt = parcel.readInt();
            char c = (char) readInt;
            if (c == 1) {
                i = SafeParcelReader.q(parcel, readInt);
            } else if (c == 2) {
                arrayList = SafeParcelReader.l(parcel, readInt, zal.CREATOR);
            } else if (c != 3) {
                SafeParcelReader.u(parcel, readInt);
            } else {
                str = SafeParcelReader.h(parcel, readInt);
            }
        }
        SafeParcelReader.m(parcel, v);
        return new zan(i, arrayList, str);
    }

    @Override public final Object[] newArray(int i) { return new zan[i]; }
}
