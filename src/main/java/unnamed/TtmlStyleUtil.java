/*
 * Holds three separate helpers: resolving a TTML style from a map of named styles, mapping 0
 * through 2 to 1 through 3, and a logger factory that returns the no-op logger for any name.
 */
package unnamed;

import androidx.annotation.Nullable;

import com.google.android.exoplayer2.text.ttml.TtmlStyle;

import java.util.Map;

import org.slf4j.ILoggerFactory;
import org.slf4j.Logger;
import org.slf4j.helpers.NOPLogger;

public final class TtmlStyleUtil implements ILoggerFactory
{
    @Nullable
    public static TtmlStyle resolveStyle(@Nullable final TtmlStyle style, @Nullable final String[] styleIds, final Map map) {
        // Without a base style: null ids give null, and one id returns the mapped style itself
        // (null if absent). Several ids pass each mapped style in turn to a new TtmlStyle through
        // a. An empty id array also ends in null.
        if (style == null) {
            if (styleIds == null) {
                return null;
            }
            if (styleIds.length == 1) {
                return (TtmlStyle)map.get(styleIds[0]);
            }
            if (styleIds.length > 1) {
                final TtmlStyle combined = new TtmlStyle();
                for (int length = styleIds.length, i = 0; i < length; ++i) {
                    combined.a((TtmlStyle)map.get(styleIds[i]));
                }
                return combined;
            }
        }
        else {
            // With a base style, each mapped style is passed to its a method in id order, and the
            // same instance is returned.
            if (styleIds != null && styleIds.length == 1) {
                style.a((TtmlStyle)map.get(styleIds[0]));
                return style;
            }
            if (styleIds != null && styleIds.length > 1) {
                for (int length = styleIds.length, j = 0; j < length; ++j) {
                    style.a((TtmlStyle)map.get(styleIds[j]));
                }
            }
        }
        return style;
    }
    
    /**
     * Example: 2 returns 3 and 0 returns 1. Any value outside 0 to 2, such as 5 or -1, falls back
     * to 1.
     */
    public static int lookupOneBasedValue(final int rawValue) {
        for (final int keyOneBased : new int[] { 1, 2, 3 }) {
            if (keyOneBased - 1 == rawValue) {
                return keyOneBased;
            }
        }
        return 1;
    }
    
    @Override
    public Logger getLogger(final String s) {
        return NOPLogger.NOP_LOGGER;
    }
}
