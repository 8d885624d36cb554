/*
 * Process-wide registry that maps action strings to ListenerHolder entries in a synchronized map,
 * reached through the lazily created instance from getInstance().
 */
package unnamed;

import com.tencent.tauth.IUiListener;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public final class UiListenerManager {

    public static UiListenerManager instance;

    public Map<String, ListenerHolder> listeners;

    public UiListenerManager() {
        this.listeners = Collections.synchronizedMap(new HashMap());
        if (this.listeners == null) {
            this.listeners = Collections.synchronizedMap(new HashMap());
        }
    }

    public static UiListenerManager getInstance() {
        if (UiListenerManager.instance == null) {
            UiListenerManager.instance = new UiListenerManager();
        }
        return UiListenerManager.instance;
    }

    /**
     * Returns and removes the listener for an action in one locked step, so each stored listener
     * is handed out at most once. A null action is logged and yields null, as does an action with
     * no entry.
     */
    public final IUiListener takeListener(final String s) {
        if (s == null) {
            Logger.log("openSDK_LOG.UIListenerManager", "getListnerWithAction action is null!");
            return null;
        }
        final ListenerHolder listenerHolder;
        synchronized (this.listeners) {
            listenerHolder = this.listeners.get(s);
            this.listeners.remove(s);
        }
        if (listenerHolder == null) {
            return null;
        }
        return listenerHolder.listener;
    }

    public final class ListenerHolder {
        public IUiListener listener;

        public ListenerHolder(final IUiListener listener) {
            this.listener = listener;
        }
    }
}
