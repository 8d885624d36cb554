/*
 * Puts four int values into a map under four keys, in order key1 to key4, so a repeated key keeps
 * the later value.
 */
package unnamed;

import java.util.HashMap;

final public class MapUtils {
    public static void putEntries(
            int param1,
            HashMap params,
            String key1,
            int param2,
            String key2,
            int param3,
            String key3,
            int param4,
            String key4
    ) {
        params.put(key1, param1);
        params.put(key2, param2);
        params.put(key3, param3);
        params.put(key4, param4);
    }
}
