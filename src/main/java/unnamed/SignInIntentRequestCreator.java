/*
 * Reads a GetSignInIntentRequest from a parcel: ids 1 to 4 are strings, id 5 a boolean and id 6 an
 * int, passed to the constructor in that order. Other ids are skipped.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.auth.api.identity.GetSignInIntentRequest;
import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;

public final class SignInIntentRequestCreator implements Parcelable.Creator
{
	public final Object createFromParcel(Parcel parcel)
	{
		int end = SafeParcelReader.v(parcel);
		String firstString = null;
		String secondString = null;
		String thirdString = null;
		String fourthString = null;
		boolean flag = false;
		int number = 0;
		// Fields may come in any order; an absent one keeps its default of null, false or 0, and a
		// repeated id keeps the last value.
		while (parcel.dataPosition() < end)
		{
			int header = parcel.readInt();
			switch ((char) header)
			{
				case 1:
					firstString = SafeParcelReader.createString(parcel, header);
					break;
				case 2:
					secondString = SafeParcelReader.createString(parcel, header);
					break;
				case 3:
					thirdString = SafeParcelReader.createString(parcel, header);
					break;
				case 4:
					fourthString = SafeParcelReader.createString(parcel, header);
					break;
				case 5:
					flag = SafeParcelReader.readBoolean(parcel, header);
					break;
				case 6:
					number = SafeParcelReader.q(parcel, header);
					break;
				default:
					SafeParcelReader.u(parcel, header);
					break;

			}
		}
		SafeParcelReader.m(parcel, end);
		// Argument order must match the constructor's parameter order; swapping two strings would
		// still compile but would mix up the request.
		return new GetSignInIntentRequest(firstString, secondString, thirdString, fourthString, flag, number);
	}

	public final Object[] newArray(int i)
	{
		return new GetSignInIntentRequest[i];
	}
}
