/*
 * Rebuilds a CredentialRequest from a Parcel in the SafeParcel layout. It first reads the position
 * where this object's data ends, then reads one field header at a time and branches on the field
 * id held in the header. Each value lands in a local, and ids it doesn't know are skipped rather
 * than rejected. After the loop the end position is checked, and the request is built from the
 * locals.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.auth.api.credentials.CredentialPickerConfig;
import com.google.android.gms.auth.api.credentials.CredentialRequest;
import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;

public final class CredentialRequestCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel parcel) {
        int v = SafeParcelReader.v(parcel);
        // A field missing from the parcel keeps its default here, so the request gets null, false
        // or 0 for it.
        String[] strArr = null;
        CredentialPickerConfig credentialPickerConfig = null;
        CredentialPickerConfig credentialPickerConfig2 = null;
        String str = null;
        String str2 = null;
        boolean z = false;
        boolean z2 = false;
        boolean z3 = false;
        int i = 0;
        while (parcel.dataPosition() < v) {
            int readInt = parcel.readInt();
            // The char cast keeps the header's low 16 bits as the field id. A header whose low 16
            // bits are 3, for example, fills the first picker config.
            switch ((char) readInt) {
                case 1:
                    z = SafeParcelReader.n(parcel, readInt);
                    break;
                case 2:
                    strArr = SafeParcelReader.i(parcel, readInt);
                    break;
                case 3:
                    credentialPickerConfig = SafeParcelReader.g(parcel, readInt, CredentialPickerConfig.CREATOR);
                    break;
                case 4:
                    credentialPickerConfig2 = SafeParcelReader.g(parcel, readInt, CredentialPickerConfig.CREATOR);
                    break;
                case 5:
                    z2 = SafeParcelReader.n(parcel, readInt);
                    break;
                case 6:
                    str = SafeParcelReader.h(parcel, readInt);
                    break;
                case 7:
                    str2 = SafeParcelReader.h(parcel, readInt);
                    break;
                case 8:
                    z3 = SafeParcelReader.n(parcel, readInt);
                    break;
                // Id 1000 holds the int passed first to the CredentialRequest constructor.
                case 1000:
                    i = SafeParcelReader.q(parcel, readInt);
                    break;
                default:
                    // Unknown ids are stepped over, so a parcel carrying extra fields still
                    // parses.
                    SafeParcelReader.u(parcel, readInt);
                    break;
            }
        }
        SafeParcelReader.m(parcel, v);
        return new CredentialRequest(i, z, strArr, credentialPickerConfig, credentialPickerConfig2, z2, str, str2, z3);
    }

    /**
     * Returns a typed array of the requested size, as Parcelable.Creator requires.
     */
    @Override public final Object[] newArray(int i) { return new CredentialRequest[i]; }
}
