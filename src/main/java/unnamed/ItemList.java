/*
 * Pairs an item count with an array of entries, both fixed by the constructor; the count is stored
 * as given, not taken from the array.
 */
package unnamed;

import androidx.annotation.Nullable;
import androidx.annotation.RestrictTo;

public final class ItemList {
    public final ItemEntry[] itemList;
    public final int itemCount;

    @Deprecated
    @RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
    public ItemList(int itemCount, @Nullable ItemEntry[] itemList) {
        this.itemCount = itemCount;
        this.itemList = itemList;
    }
}
