/*
 * Looks up one key's string value from a content provider and caches results in the static
 * SettingsCache shared by all providers. The first lookup creates the cache and registers an
 * observer on the content URI. A later lookup made after invalidation clears every cache map and
 * replaces the version token. Misses query the provider outside the lock and store the answer only
 * if the token has not changed.
 */
package unnamed;

import android.content.ContentResolver;
import android.database.Cursor;
import android.net.Uri;

import com.google.android.gms.internal.measurement.zzhj;

import java.util.HashMap;

public final class SettingsValueProvider implements zzhj{
    public final com.google.android.gms.internal.measurement.h0 contextHolder;
    public final String key;

    public SettingsValueProvider(com.google.android.gms.internal.measurement.h0 contextHolder, String key){
        this.contextHolder = contextHolder;
        this.key = key;
    }

    @Override // com.google.android.gms.internal.measurement.zzhj
    public final Object zza(){
        com.google.android.gms.internal.measurement.h0 contextHolder = this.contextHolder;
        String key = this.key;
        ContentResolver contentResolver = contextHolder.a.getContentResolver();
        Uri uri = SettingsCache.contentUri;
        String result;
        Object obj;
        // This lock guards all SettingsCache state, which every instance shares.
        synchronized (SettingsCache.class) {
            result = null;
            if (SettingsCache.values == null) {
                SettingsCache.invalidated.set(false);
                SettingsCache.values = new HashMap();
                SettingsCache.versionToken = new Object();
                contentResolver.registerContentObserver(SettingsCache.contentUri, true, new SettingsObserver());
            } else if (SettingsCache.invalidated.getAndSet(false)) {
                SettingsCache.values.clear();
                SettingsCache.booleanCache.clear();
                SettingsCache.intCache.clear();
                SettingsCache.longCache.clear();
                SettingsCache.floatCache.clear();
                SettingsCache.versionToken = new Object();
            }
            obj = SettingsCache.versionToken;
            // A cached null counts as a hit, so keys the provider lacked return null without a new
            // query.
            if (SettingsCache.values.containsKey(key)) {
                String str = (String) SettingsCache.values.get(key);
                return str != null ? str : null;
            }
            int length = SettingsCache.prefixes.length;
        }
        // The key is passed as the selection argument, and column 1 of the first row is read as
        // the value.
        Cursor query = contentResolver.query(SettingsCache.contentUri, null, null, new String[]{key}, null);
        // A null cursor makes the lookup return null and caches nothing.
        if (query != null) {
            try {
                if (query.moveToFirst()) {
                    String str2 = query.getString(1);
                    if (str2 != null && str2.equals(null)) {
                        str2 = null;
                    }
                    synchronized (SettingsCache.class) {
                        // The identity check catches a cache reset during the query; in that case
                        // the value is still returned but not stored.
                        if (obj == SettingsCache.versionToken) {
                            SettingsCache.values.put(key, str2);
                        }
                    }
                    if (str2 != null) {
                        result = str2;
                    }
                } else {
                    synchronized (SettingsCache.class) {
                        if (obj == SettingsCache.versionToken) {
                            // When there is no row, null is cached for the key so later lookups
                            // skip the query until the cache is reset.
                            SettingsCache.values.put(key, null);
                        }
                    }
                }
            } finally {
                // The cursor is closed even if reading it throws.
                query.close();
            }
        }
        return result;
    }
}
