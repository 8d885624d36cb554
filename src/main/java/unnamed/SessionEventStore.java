/*
 * Maps each access-token/app-id pair to its AccessTokenEvents buffer and creates buffers on first
 * use. Both methods lock the store, so lookup and creation do not race on the HashMap.
 */
package unnamed;

import android.content.Context;

import com.facebook.FacebookSdk;
import com.facebook.appevents.AccessTokenAppIdPair;
import com.facebook.appevents.AppEventsLogger;

import java.util.HashMap;
import java.util.Set;

import org.jetbrains.annotations.NotNull;

public final class SessionEventStore {
    @NotNull
    public final HashMap<AccessTokenAppIdPair, AccessTokenEvents> stateMap;

    public SessionEventStore() {
        stateMap = new HashMap<>();
    }

    /**
     * On a miss, a new buffer is built only if SessionStore2 can be created for the application
     * context, and it takes the anonymous device GUID as its app id. Otherwise null is returned
     * and nothing is stored. On a hit the existing buffer is put back under the same key.
     */
    public final synchronized AccessTokenEvents getSessionEventsState(AccessTokenAppIdPair accessTokenAppId) {
        AccessTokenEvents state = stateMap.get(accessTokenAppId);
        if (state == null) {
            FacebookSdk facebookSdk = FacebookSdk.INSTANCE;
            Context context = FacebookSdk.getApplicationContext();
            SessionStore2 store = SessionStore2.Companion.create(context);
            if (store != null) {
                state = new AccessTokenEvents(store, AppEventsLogger.Companion.getAnonymousAppDeviceGUID(context));
            }
        }
        if (state == null) {
            return null;
        }
        stateMap.put(accessTokenAppId, state);
        return state;
    }

    @NotNull
    public final synchronized Set<AccessTokenAppIdPair> getAccessTokenAppIdPairs() {
        Set<AccessTokenAppIdPair> keys;

        // keySet returns the map's live key view rather than a copy, so later insertions appear in
        // it.
        keys = stateMap.keySet();
        Preconditions.checkNotNullExpressionValue(keys, "stateMap.keys");
        return keys;
    }
}
