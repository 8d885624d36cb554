/*
 * Holds a copy of a list together with a count and an active flag that is always false. Equality
 * and hashing use only the items and the flag, so two wrappers with equal items but different
 * counts are equal.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

public final class ListWrapper {
    public final int count;
    public final boolean active;
    public final ArrayList items;

    public ListWrapper(List list, int count) {
        // The list is copied, so later changes to the caller's list don't show up here.
        items = new ArrayList(list);
        this.count = count;
        active = false;
    }

    @Override
    public final boolean equals(Object obj) {
        if (!(obj instanceof ListWrapper)) {
            return false;
        }
        ListWrapper cast = (ListWrapper) obj;
        return items.equals(cast.items) && active == cast.active;
    }

    @Override
    public final int hashCode() {
        return items.hashCode() ^ Boolean.valueOf(active).hashCode();
    }

    @Override
    public final String toString() {
        ArrayList arrayList = items;
        return "{ " + arrayList.toString() + " }";
    }
}
