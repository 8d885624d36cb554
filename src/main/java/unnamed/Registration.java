/*
 * Holds a tag and two flags per entry, plus a static list shared by all entries that hasFlagged
 * scans.
 */
package unnamed;

import java.util.ArrayList;

public final class Registration {
    public String tag;
    public boolean flagged;
    public boolean enabled;
    public static ArrayList registry;

    /**
     * Returns false when registry is null or empty, and stops at the first flagged entry.
     */
    public static boolean hasFlagged() {
        ArrayList list = registry;
        if (list != null) {
            for (Registration next : (ArrayList<Registration>) list) {
                if (next.flagged) {
                    return true;
                }
            }
        }
        return false;
    }
}
