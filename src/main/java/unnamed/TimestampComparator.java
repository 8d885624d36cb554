/*
 * Orders timestamped items so that items without a timestamp come first and the rest run from
 * newest to oldest, using one shared instance.
 */
package unnamed;

import java.util.Comparator;
import java.util.Objects;

public final class TimestampComparator implements Comparator
{
	public static final TimestampComparator INSTANCE;

	public final int compare(Object o1, Object o2)
	{
		Preconditions.checkNotNull((TimestampedItem) o2, "o2");
		Objects.
				requireNonNull((TimestampedItem) o1);
		Long t1 = ((TimestampedItem) o1).timestamp;
		if (t1 != null)
		{
			long longValue = t1;
			Long t2 = ((TimestampedItem) o2).timestamp;
			if (t2 != null)
			{
				long longValue2 = t2;
				// Comparing t2 against t1 reverses the order: with t1=5 and t2=9 the result is 1,
				// so the later item sorts first.
				return longValue2 < longValue ? -1 : longValue2 == longValue ? 0 : 1;
			}
			return 1;
		}
		// Two missing timestamps tie at 0.
		return ((TimestampedItem) o2).timestamp == null ? 0 : -1;
	}

	static
	{
		TimestampComparator INSTANCE1 = new TimestampComparator();
		INSTANCE = INSTANCE1;
	}
}
