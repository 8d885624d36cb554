/*
 * Wraps an SQLiteOpenHelper in a public, reassignable field; loading the class decodes one string
 * and discards the result.
 */
package unnamed;

import android.database.sqlite.SQLiteOpenHelper;

public final class DatabaseHolder
{
	static
	{
		StringDecoder.decode(1039969864495615238L);
	}

	public SQLiteOpenHelper helper;

	public DatabaseHolder(SQLiteOpenHelper helper)
	{
		this.helper = helper;
	}
}
