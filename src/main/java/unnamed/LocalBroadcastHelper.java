/*
 * A lazy, process-wide singleton around LocalBroadcastManager: getInstance builds it once from the
 * application context, and every method forwards to that manager, with register and unregister as
 * second names of registerReceiver and unregisterReceiver. Broadcasts never leave the process;
 * sendBroadcast queues delivery for the main thread, while sendSync delivers right away.
 */
package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

/**
 * In-process broadcasts of the app, over AndroidX LocalBroadcastManager.
 */
public final class LocalBroadcastHelper {
    public static LocalBroadcastHelper instance;
    public final LocalBroadcastManager manager;

    private LocalBroadcastHelper(Context context) {
        this.manager = LocalBroadcastManager.getInstance(context.getApplicationContext());
    }

    /**
     * Synchronized so two first callers cannot build two helpers; the context passed on any later
     * call is ignored.
     */
    public static synchronized LocalBroadcastHelper getInstance(Context context) {
        if (instance == null) {
            instance = new LocalBroadcastHelper(context);
        }
        return instance;
    }

    public final void registerReceiver(BroadcastReceiver receiver, IntentFilter filter) {
        this.manager.registerReceiver(receiver, filter);
    }

    public final void unregisterReceiver(BroadcastReceiver receiver) {
        this.manager.unregisterReceiver(receiver);
    }

    public final boolean sendBroadcast(Intent intent) {
        // Returns true only when at least one registered receiver's filter matched the intent.
        return this.manager.sendBroadcast(intent);
    }

    public final void register(BroadcastReceiver receiver, IntentFilter filter) {
        registerReceiver(receiver, filter);
    }

    public final void unregister(BroadcastReceiver receiver) {
        unregisterReceiver(receiver);
    }

    /**
     * Delivers the intent to the registered receivers before returning.
     */
    public final void sendSync(Intent intent) {
        this.manager.sendBroadcastSync(intent);
    }
}
