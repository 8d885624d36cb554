/*
 * Rebuilds a zzu object from a Parcel in the safe-parcel field format. The header read first gives
 * the position where this object's data ends, and the loop then reads fields by id until it
 * reaches that position. Field ids 1 to 5 fill the version code, the zzw payload and three
 * strings. The set of ids actually seen goes to the constructor along with them. newArray supplies
 * typed arrays for the Parcelable machinery.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.auth.api.accounttransfer.zzu;
import com.google.android.gms.auth.api.accounttransfer.zzw;
import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;

import java.util.HashSet;

public final class AccountTransferCreator implements Parcelable.Creator {

    @Override
    public final Object createFromParcel(final Parcel parcel) {
        // v is the end position of this object's data; the loop below must finish exactly there.
        final int v = SafeParcelReader.v(parcel);
        final HashSet<Integer> set = new HashSet<Integer>();
        zzw payload = null;
        String thirdText = null;
        String secondText = null;
        String firstText = null;
        int versionCode = 0;
        while (parcel.dataPosition() < v) {
            final int i = parcel.readInt();
            // The char cast keeps only the low 16 bits of the header as the field id, so a header
            // of 0x00080003 selects case 3.
            switch ((char)i) {
                default: {
                    // Unknown ids are handed to u with their header and are not recorded in the
                    // set.
                    SafeParcelReader.u(parcel, i);
                    continue;
                }
                case 5: {
                    thirdText = SafeParcelReader.h(parcel, i);
                    // Each case records its id, so the set tells a field that was never written
                    // apart from one written with its default value.
                    set.add(5);
                    continue;
                }
                case 4: {
                    secondText = SafeParcelReader.h(parcel, i);
                    set.add(4);
                    continue;
                }
                case 3: {
                    firstText = SafeParcelReader.h(parcel, i);
                    set.add(3);
                    continue;
                }
                case 2: {
                    payload = SafeParcelReader.g(parcel, i, zzw.CREATOR);
                    set.add(2);
                    continue;
                }
                case 1: {
                    versionCode = SafeParcelReader.q(parcel, i);
                    set.add(1);
                    continue;
                }
            }
        }
        // The loop only exits once the position reaches or passes v, so any mismatch means a field
        // was read past the end, which becomes a ParseException.
        if (parcel.dataPosition() == v) {
            return new zzu(set, versionCode, payload, firstText, secondText, thirdText);
        }
        throw new SafeParcelReader.ParseException(TextUtil.concat("Overread allowed size end=", v), parcel);
    }

    @Override
    public final Object[] newArray(final int n) {
        return new zzu[n];
    }
}
