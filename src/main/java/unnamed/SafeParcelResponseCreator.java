/*
 * Reads a SafeParcelResponse from a parcel: field 1 is the version, field 2 a nested Parcel and
 * field 3 a zan read with its CREATOR. Other ids are skipped, and absent fields stay 0 or null.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;
import com.google.android.gms.common.server.response.SafeParcelResponse;
import com.google.android.gms.common.server.response.zan;

public final class SafeParcelResponseCreator implements Parcelable.Creator
{
	public final Object createFromParcel(Parcel parcel)
	{
		int end = SafeParcelReader.v(parcel);
		Parcel responseParcel = null;
		zan mapping = null;
		int version = 0;
		while (parcel.dataPosition() < end)
		{
			int header = parcel.readInt();
			// The low 16 bits of the header pick the field; a repeated id overwrites the earlier
			// value.
			switch ((char) header)
			{
				case 1:
					version = SafeParcelReader.q(parcel, header);
					break;
				case 2:
					responseParcel = SafeParcelReader.createParcel(parcel, header);
					break;
				case 3:
					mapping = SafeParcelReader.createParcelable(parcel, header, zan.CREATOR);
					break;
				default:
					SafeParcelReader.u(parcel, header);
					break;
			}
		}
		SafeParcelReader.m(parcel, end);
		return new SafeParcelResponse(version, responseParcel, mapping);
	}

	/**
	 * Gives Parcel array reads a typed array of the given length.
	 */
	public final Object[] newArray(int i)
	{
		return new SafeParcelResponse[i];
	}
}
