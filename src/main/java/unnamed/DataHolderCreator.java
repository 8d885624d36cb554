/*
 * Rebuilds a DataHolder from a parcel. It reads tagged fields in any order until the end position
 * and builds the holder, then fills a Bundle mapping each string to its position and an array of
 * running row offsets on it.
 */
package unnamed;

import android.database.CursorWindow;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.data.DataHolder;
import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;

public final class DataHolderCreator implements Parcelable.Creator
{
	public final Object createFromParcel(Parcel parcel)
	{
		int end = SafeParcelReader.v(parcel);
		Bundle metadata = null;
		CursorWindow[] windows = null;
		String[] columns = null;
		int statusCode = 0;
		int versionCode = 0;
		while (parcel.dataPosition() < end)
		{
			int header = parcel.readInt();
			// The low 16 bits of the header pick the field; ids without a case, other than 1000,
			// are skipped.
			switch ((char) header)
			{
				case 1:
					columns = SafeParcelReader.createStringArray(parcel, header);
					break;
				case 2:
					windows = SafeParcelReader.createTypedArray(parcel, header, CursorWindow.CREATOR);
					break;
				case 3:
					statusCode = SafeParcelReader.q(parcel, header);
					break;
				case 4:
					metadata = SafeParcelReader.createBundle(parcel, header);
					break;
				default:
					if (1000 != ((char) header))
					{
						SafeParcelReader.u(parcel, header);
						break;
					} else
					{
						versionCode = SafeParcelReader.q(parcel, header);
						break;
					}
			}
		}
		SafeParcelReader.m(parcel, end);
		DataHolder dataHolder = new DataHolder(versionCode, columns, windows, statusCode, metadata);
		dataHolder.P = new Bundle();
		for (int i = 0; i < dataHolder.O.length; i++)
		{
			dataHolder.P.putInt(dataHolder.O[i], i);
		}
		dataHolder.T = new int[dataHolder.Q.length];
		int i2 = 0;
		int i3 = 0;
		while (true)
		{
			CursorWindow[] cursorWindowArr = dataHolder.Q;
			if (i3 >= cursorWindowArr.length)
			{
				break;
			}
			dataHolder.T[i3] = i2;
			// Adds each window's rows minus any overlap with rows already counted. For example,
			// windows starting at 0 with 10 rows and at 8 with 5 rows give offsets 0 and 10, and a
			// running total of 10 + 5 - (10 - 8) = 13.
			i2 += cursorWindowArr[i3].getNumRows() - (i2 - cursorWindowArr[i3].getStartPosition());
			i3++;
		}
		return dataHolder;
	}

	public final Object[] newArray(int i)
	{
		return new DataHolder[i];
	}
}
