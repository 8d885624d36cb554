/*
 * Turns a header block's flat name/value array into a read-only map from header name to all of its
 * values, matching names without regard to case. A request or status line, when given, is added
 * under the null key, and the comparator's null handling is what lets the TreeMap accept that key.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public final class HeaderMapBuilder {
    /**
     * Orders null before every string and equal references as equal, then compares
     * case-insensitively, so "Accept" and "accept" fall under one map entry.
     */
    public static final Comparator CASE_INSENSITIVE = new Comparator() {
        @Override
        public final int compare(Object str1, Object str2) {
            String strA = (String) str1;
            String strB = (String) str2;
            if (strA == strB) {
                return 0;
            }
            if (strA == null) {
                return -1;
            }
            if (strB == null) {
                return 1;
            }
            return String.CASE_INSENSITIVE_ORDER.compare(strA, strB);
        }
    };

    public static Map<String, List<String>> toHeaderMap(HeaderBlock headerBlock, String requestLine) {
        TreeMap treeMap = new TreeMap(CASE_INSENSITIVE);
        // namesAndValues holds name and value in alternating slots, so the number of pairs is half
        // its length; with an odd length the last lone entry is skipped.
        int rawValues = headerBlock.namesAndValues.length;
        for (int pos = 0; pos < rawValues / 2; pos++) {
            String key = headerBlock.name(pos);
            String value = headerBlock.value(pos);
            // Each repeated name builds a fresh list of the earlier values plus the new one, so
            // values keep their order in the block and the stored list is replaced, never changed
            // in place.
            List<String> values = new ArrayList<>();
            List<String> existingValues = (List) treeMap.get(key);
            if (existingValues != null) {
                values.addAll(existingValues);
            }
            values.add(value);
            treeMap.put(key, Collections.unmodifiableList(values));
        }
        if (requestLine != null) {
            // The request/status line is stored under the null key.
            treeMap.put(null, Collections.unmodifiableList(Collections.singletonList(requestLine)));
        }
        // The map and every list in it are wrapped as unmodifiable, so callers cannot change the
        // result.
        return Collections.unmodifiableMap(treeMap);
    }
}
