/*
 * One shared converter implements several Joda-Time conversion interfaces, and none of its methods
 * reads the object passed in. The interval method sets the given chronology and a zero-length
 * interval at the current system time. f gives a duration of 0, h gives null, and the period
 * method sets a null period.
 */
package unnamed;

import org.joda.time.DateTimeUtils;
import org.joda.time.ReadWritableInterval;
import org.joda.time.ReadWritablePeriod;
import org.joda.time.convert.DurationConverter;
import org.joda.time.convert.InstantConverter;
import org.joda.time.convert.IntervalConverter;
import org.joda.time.convert.PartialConverter;
import org.joda.time.convert.PeriodConverter;

public final class NullJodaConverter extends btPairingExpanded implements InstantConverter, PartialConverter, DurationConverter, PeriodConverter, IntervalConverter
{
    public static final NullJodaConverter INSTANCE;
    
    static {
        // Built once when the class loads; the class holds no other state, so this one instance
        // serves every caller.
        INSTANCE = new NullJodaConverter();
    }
    
    @Override
    public final void e(final ReadWritableInterval readWritableInterval, final Object o, final CalendarSystem chronology) {
        readWritableInterval.setChronology(chronology);
        final DateTimeUtils.a provider = DateTimeUtils.a;
        // Start and end come from the same reading, so the interval always has zero length.
        final long currentTimeMillis = System.currentTimeMillis();
        readWritableInterval.setInterval(currentTimeMillis, currentTimeMillis);
    }
    
    @Override
    public final long f(final Object o) {
        return 0L;
    }
    
    @Override
    public final Class<?> h() {
        return null;
    }
    
    @Override
    public final void k(final ReadWritablePeriod readWritablePeriod, final Object o, final CalendarSystem chronology) {
        readWritablePeriod.setPeriod(null);
    }
}
