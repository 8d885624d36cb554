/*
 * Rebuilds a GoogleSignInOptionsExtensionParcelable from a Parcel in the SafeParcel layout. It
 * reads two ints from field ids 1 and 2 and a Bundle from id 3, up to the object's end position,
 * and skips any other id. Missing fields stay 0 or null.
 */
package unnamed;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.auth.api.signin.internal.GoogleSignInOptionsExtensionParcelable;
import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;

public final class GoogleSignInOptionsExtensionParcelableCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel parcel) {
        int v = SafeParcelReader.v(parcel);
        int i = 0;
        int i2 = 0;
        Bundle bundle = null;
        while (parcel.dataPosition() < v) {
            int readInt = parcel.readInt();
            char c = (char) readInt;
            if (c == 1) {
                i = SafeParcelReader.q(parcel, readInt);
            } else if (c == 2) {
                i2 = SafeParcelReader.q(parcel, readInt);
            } else if (c != 3) {
                SafeParcelReader.u(parcel, readInt);
            } else {
                bundle = SafeParcelReader.c(parcel, readInt);
            }
        }
        SafeParcelReader.m(parcel, v);
        return new GoogleSignInOptionsExtensionParcelable(i, i2, bundle);
    }

    @Override public final Object[] newArray(int i) { return new GoogleSignInOptionsExtensionParcelable[i]; }
}
