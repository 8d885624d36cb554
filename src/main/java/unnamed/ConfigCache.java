/*
 * BoundedCache, constructed with 20, that computes a ProfileSource for a non-empty string key. It
 * asks the a2 store to prepare that key and then reads the result from the store's own cache.
 */
package unnamed;

import java.util.LinkedHashMap;

public final class ConfigCache extends BoundedCache {
    public final com.google.android.gms.measurement.internal.a2 measurement;

    @Override
    public final Object create(Object obj) {
        ProfileSource profile;
        LinkedHashMap snapshot;
        String str = (String) obj;
        Preconditions2.checkNotEmpty(str);
        com.google.android.gms.measurement.internal.a2 store = this.measurement;
        store.i();
        Preconditions2.checkNotEmpty(str);
        // Keys rejected by u(...) yield null and leave the store's cache untouched. Otherwise
        // n(...) runs when h holds no non-null entry for the key, and o(...) receives that entry
        // when h does hold one.
        if (store.u(str)) {
            if (!store.h.containsKey(str) || store.h.getOrDefault(str, null) == null) {
                store.n(str);
            } else {
                store.o(str, (com.google.android.gms.internal.measurement.m) store.h.getOrDefault(str, null));
            }
            BoundedCache cache = store.j;
            // Copying the entries under the cache's lock gives a stable snapshot to read from.
            synchronized (cache) {
                snapshot = new LinkedHashMap<>(cache.entries);
            }
            profile = (ProfileSource) snapshot.get(str);
        } else {
            profile = null;
        }
        return profile;
    }

    public ConfigCache(com.google.android.gms.measurement.internal.a2 store) {
        super(20);
        this.measurement = store;
    }
}
