/*
 * Process-wide singleton that wraps Context.bindService and unbindService. Binding an explicit
 * intent first refuses packages flagged as stopped. Each connection that is not a zzs is recorded
 * in a concurrent map and removed again if the bind fails or throws. On unbind, the map decides
 * whether to unbind the stored instance and drop the entry. Platform errors from unbinding are
 * ignored, so unbinding twice does not throw.
 */
package unnamed;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.PackageManager;
import android.os.Build;

import androidx.annotation.NonNull;

import com.google.android.gms.common.annotation.KeepForSdk;
import com.google.android.gms.common.internal.zzs;
import com.google.android.gms.common.util.VisibleForTesting;

import java.util.NoSuchElementException;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executor;

import javax.annotation.Nullable;

@KeepForSdk
public final class ServiceBindingManager {
    @Nullable
    public static volatile ServiceBindingManager instance = null;
    public static final Object lock = new Object();
    @NonNull
    @VisibleForTesting
    public ConcurrentHashMap connections = new ConcurrentHashMap<>();

    @NonNull
    @KeepForSdk
    public static ServiceBindingManager getInstance() {
        // The outer check avoids the lock once the instance exists. The inner check stops two
        // threads that both saw null from creating two instances.
        if (instance == null) {
            synchronized (lock) {
                if (instance == null) {
                    instance = new ServiceBindingManager();
                }
            }
        }
        ServiceBindingManager serviceBindingManager = instance;
        Preconditions2.checkNotNull(serviceBindingManager);
        return serviceBindingManager;
    }

    public static final boolean bindServiceCompat(Context context, Intent intent, ServiceConnection serviceConnection, int i, @Nullable Executor executor) {
        // The Executor overload exists only from API 29. Older devices, or a null executor, use
        // the classic overload, which delivers callbacks on the main thread.
        if (Build.VERSION.SDK_INT >= 29 && executor != null) {
            return context.bindService(intent, i, executor, serviceConnection);
        }
        return context.bindService(intent, serviceConnection, i);
    }

    public final boolean bindServiceInternal(Context context, String str, Intent intent, ServiceConnection serviceConnection, int i, @Nullable Executor executor) {
        ComponentName component = intent.getComponent();
        // Only intents with an explicit component get the stopped-package check.
        // NameNotFoundException is swallowed, so an unknown package falls through to a normal
        // bind.
        if (component != null) {
            String packageName = component.getPackageName();
            "com.google.android.gms".equals(packageName);
            try {
                // 0x200000: the target package is in the stopped state
                if ((PackageWrappers.get(context).getApplicationInfo(packageName, 0).flags & 0x200000) != 0) {
                    return false;
                }
            } catch (PackageManager.NameNotFoundException unused) {
            }
        }
        boolean bound;
        if (!(serviceConnection instanceof zzs)) {
            // putIfAbsent returns the earlier value. Registering the same object again just
            // returns itself, and the entry is left unchanged.
            ServiceConnection existing = (ServiceConnection) this.connections.putIfAbsent(serviceConnection, serviceConnection);
            if (existing != null && serviceConnection != existing) {
                String.format("Duplicate binding with the same ServiceConnection: %s, %s, %s.", serviceConnection, str,
                        intent.getAction());
            }
            try {
                bound = bindServiceCompat(context, intent, serviceConnection, i, executor);
            } catch (Throwable th) {
                // The two-argument remove deletes the entry only if it still maps to this
                // connection. The exception is then rethrown unchanged.
                this.connections.remove(serviceConnection, serviceConnection);
                throw th;
            }
            if (!bound) {
                // A false return means nothing was bound, so the entry is dropped and false is
                // returned.
                this.connections.remove(serviceConnection, serviceConnection);
                return false;
            }
        } else {
            // zzs connections are bound without being recorded in the map.
            bound = bindServiceCompat(context, intent, serviceConnection, i, executor);
        }
        return bound;
    }

    @KeepForSdk
    public final boolean bindService(@NonNull Context context, @NonNull Intent intent, @NonNull ServiceConnection serviceConnection, int i) {
        // Passes the context's class name as the label and no executor, so this path always uses
        // the classic bindService overload.
        return bindServiceInternal(context, context.getClass().getName(), intent, serviceConnection, i, null);
    }

    @KeepForSdk
    public final void unbindService(@NonNull Context context, @NonNull ServiceConnection serviceConnection) {
        // zzs connections and connections not in the map are unbound directly. Errors such as an
        // unregistered service are swallowed.
        if ((serviceConnection instanceof zzs) || !this.connections.containsKey(serviceConnection)) {
            try {
                context.unbindService(serviceConnection);
                return;
            } catch (IllegalArgumentException | IllegalStateException | NoSuchElementException unused) {
                return;
            }
        }
        try {
            // Unbinds the stored instance, which by putIfAbsent is the first one registered under
            // this key.
            ServiceConnection serviceConnection2 = (ServiceConnection) this.connections.get(serviceConnection);
            try {
                context.unbindService(serviceConnection2);
            } catch (IllegalArgumentException | IllegalStateException | NoSuchElementException unused2) {
            }
        } finally {
            // Runs in finally, so the entry is dropped even if unbinding throws an exception the
            // inner catch does not cover.
            this.connections.remove(serviceConnection);
        }
    }
}
