/*
 * Rebuilds a zzq from a Parcel laid out as tagged fields. Each field starts with an int header
 * whose low 16 bits give the field id. The loop reads headers and dispatches on that id until the
 * read position reaches the end bound returned by the first reader call. Any field the parcel
 * leaves out keeps the default declared before the loop, so the constructor always receives every
 * argument. newArray supplies the typed array that Parcelable.Creator requires.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;
import com.google.android.gms.measurement.internal.zzq;

import java.util.ArrayList;

public final class SessionInfoCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel parcel) {
        int end = SafeParcelReader.v(parcel);
        // Fields 25 and 26 default to the same empty string, unlike the other string fields, which
        // stay null when absent.
        String field25 = "";
        String field26 = field25;
        String field2 = null;
        String field3 = null;
        String field4 = null;
        String field5 = null;
        long field6 = 0;
        long field7 = 0;
        String field8 = null;
        // Fields 9 and 16 default to true, so an absent flag reads as set.
        boolean field9 = true;
        boolean field10 = false;
        // Field 11 defaults to Integer.MIN_VALUE widened to long, not zero.
        long field11 = -2147483648L;
        String field12 = null;
        long field13 = 0;
        long field14 = 0;
        int field15 = 0;
        boolean field16 = true;
        boolean field18 = false;
        String field19 = null;
        Boolean field21 = null;
        long field22 = 0;
        ArrayList<String> field23 = null;
        String field24 = null;
        String field27 = null;
        // The bound is fixed before the loop, so each case must consume exactly its own field for
        // the next header to line up.
        while (parcel.dataPosition() < end) {
            int header = parcel.readInt();
            // The char cast keeps only the low 16 bits, so a header of 0x00040009 selects case 9
            // whatever its upper bits hold.
            switch ((char) header) {
                case 2:
                    field2 = SafeParcelReader.h(parcel, header);
                    break;
                case 3:
                    field3 = SafeParcelReader.h(parcel, header);
                    break;
                case 4:
                    field4 = SafeParcelReader.h(parcel, header);
                    break;
                case 5:
                    field5 = SafeParcelReader.h(parcel, header);
                    break;
                case 6:
                    field6 = SafeParcelReader.r(parcel, header);
                    break;
                case 7:
                    field7 = SafeParcelReader.r(parcel, header);
                    break;
                case 8:
                    field8 = SafeParcelReader.h(parcel, header);
                    break;
                case 9:
                    field9 = SafeParcelReader.n(parcel, header);
                    break;
                case 10:
                    field10 = SafeParcelReader.n(parcel, header);
                    break;
                case 11:
                    field11 = SafeParcelReader.r(parcel, header);
                    break;
                case 12:
                    field12 = SafeParcelReader.h(parcel, header);
                    break;
                case 13:
                    field13 = SafeParcelReader.r(parcel, header);
                    break;
                case 14:
                    field14 = SafeParcelReader.r(parcel, header);
                    break;
                case 15:
                    field15 = SafeParcelReader.q(parcel, header);
                    break;
                case 16:
                    field16 = SafeParcelReader.n(parcel, header);
                    break;
                case 18:
                    field18 = SafeParcelReader.n(parcel, header);
                    break;
                case 19:
                    field19 = SafeParcelReader.h(parcel, header);
                    break;
                case 21: {
                    // nullable Boolean: a zero size means null
                    int size = SafeParcelReader.t(parcel, header);
                    if (size == 0) {
                        field21 = null;
                        break;
                    }
                    SafeParcelReader.w(parcel, size, 4);
                    // Any nonzero int becomes true, so a stored 2 also yields Boolean.TRUE.
                    field21 = parcel.readInt() != 0;
                    break;
                }
                case 22:
                    field22 = SafeParcelReader.r(parcel, header);
                    break;
                case 23:
                    field23 = SafeParcelReader.j(parcel, header);
                    break;
                case 24:
                    field24 = SafeParcelReader.h(parcel, header);
                    break;
                case 25:
                    field25 = SafeParcelReader.h(parcel, header);
                    break;
                case 26:
                    field26 = SafeParcelReader.h(parcel, header);
                    break;
                case 27:
                    field27 = SafeParcelReader.h(parcel, header);
                    break;
                // Ids with no case, such as 1, 17, 20 or anything above 27, land here and assign
                // nothing, so their variables keep their defaults.
                default:
                    SafeParcelReader.u(parcel, header);
                    break;
            }
        }
        SafeParcelReader.m(parcel, end);
        // Arguments follow field-id order from 2 to 27, leaving out 17 and 20. A new field needs a
        // variable, a case and a slot at its matching position, because the constructor call is
        // positional.
        return new zzq(field2, field3, field4, field5, field6, field7, field8, field9, field10, field11, field12, field13, field14, field15, field16, field18, field19, field21, field22, field23, field24, field25, field26, field27);
    }

    @Override
    public final Object[] newArray(int i) {
        // The elements start out null. The framework fills them as it reads each entry.
        return new zzq[i];
    }
}
