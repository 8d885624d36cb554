/*
 * Provides one shared measurement entry point per process: getInstance creates it lazily, and the
 * constructor decides whether measurement is disabled before any work is queued. Otherwise the
 * constructor queues an initialisation task and registers activity lifecycle callbacks. All
 * background work goes through submitTask, which uses a single worker thread, so tasks run one at
 * a time in the order they were submitted. handleError records failures in the measurementDisabled
 * flag, or queues an error-report task.
 */
package unnamed;

import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import androidx.annotation.GuardedBy;

import com.google.android.gms.internal.measurement.zzcc;
import com.google.android.gms.measurement.api.AppMeasurementSdk;

import java.util.ArrayList;
import java.util.Objects;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

@SuppressWarnings("WeakerAccess")
final public class MeasurementWrapper {
    /**
     * Volatile so that the unlocked first check in getInstance sees a fully constructed instance
     * published by another thread.
     */
    public static volatile MeasurementWrapper instance;

    public final String origin = "FA";
    public final Clock clock = Clock.SYSTEM;
    public final ExecutorService executor;
    public final AppMeasurementSdk appMeasurementSdk;

    @GuardedBy("pendingListeners")
    public final ArrayList pendingListeners;
    public volatile zzcc measurementService;
    public int pendingCount;
    public boolean measurementDisabled;

    public MeasurementWrapper(Context context, Bundle bundle) {
        // One core thread, one maximum thread and an unbounded queue make tasks run one after
        // another in FIFO order, and the queue never rejects a task.
        ThreadPoolExecutor pool = new ThreadPoolExecutor( 1, 1, 60,
                TimeUnit.SECONDS, new LinkedBlockingQueue(), new MeasurementThreadFactory());

        // Lets the lone worker exit after 60 idle seconds; the pool starts a new worker on the
        // next submission.
        pool.allowCoreThreadTimeOut(true);
        // The wrapper exposes only the ExecutorService methods, so callers cannot change the
        // pool's size or timeouts through this field.
        this.executor = Executors.unconfigurableExecutorService(pool);
        this.appMeasurementSdk = new AppMeasurementSdk(this);
        this.pendingListeners = new ArrayList();


        // FirebaseAnalytics is only required when the metadata lookup finds an entry
        boolean onApp = false;
        try  {
            // An IllegalStateException from the lookup counts as no entry. When an entry is found
            // but the class below is missing, the constructor returns with measurement disabled,
            // and no task or callbacks are set up.
            if (Bits.resolveMetadata(context, PackageNameUtils.getResourcePackageName(context)) != null) {
                onApp = true;
            }
        } catch (IllegalStateException e) {
            onApp = false;
        }
        if (onApp) {
            boolean firebaseExist;
            try {
                // Passing false for initialize only checks that the class can be loaded and does
                // not run its static initialisers.
                Class.forName(
                        "com.google.firebase.analytics.FirebaseAnalytics", false, MeasurementWrapper.class.getClassLoader());
                firebaseExist = true;
            } catch (ClassNotFoundException e) {
                firebaseExist =  false;
            }
            if (!firebaseExist) {
                this.measurementDisabled = true;
                return;
            }
        }
        // With both arguments null this returns false without checking any class, and the result
        // is ignored.
        isConfigured(null, null);
        this.submitTask(new MeasurementInitTask(this, context, bundle));
        Application app = (Application) context.getApplicationContext();
        // A null application context still leaves the init task queued, but no lifecycle callbacks
        // are registered.
        if (app == null) {
            return;
        }
        app.registerActivityLifecycleCallbacks(new MeasurementSession(this));
    }

    public static MeasurementWrapper getInstance(Context context, Bundle bundle) {
        Objects.requireNonNull(context, "null reference");
        if (instance == null) {
            synchronized(MeasurementWrapper.class) {
                if (instance == null) {
                    instance = new MeasurementWrapper(context, bundle);
                }
            }
        }
        return instance;
    }

    /**
     * Returns true only when both arguments are non-null and FirebaseAnalytics cannot be loaded;
     * every other case returns false.
     */
    public final boolean isConfigured(String name, String value) {
        if (value != null && name != null) {
            boolean onRuntime;
            try {
                Class.forName(
                        "com.google.firebase.analytics.FirebaseAnalytics", false, MeasurementWrapper.class.getClassLoader());
                onRuntime = true;
            } catch (ClassNotFoundException e) {
                onRuntime = false;
            }
            if (!onRuntime) {
                return true;
            }
        }
        return false;
    }

    public final void submitTask(MeasurementTask inputTask) { this.executor.execute(inputTask); }

    public final void handleError(Exception exception, boolean disable, boolean report) {
        // The OR only ever sets the flag, so once disabled it stays disabled. When disable is true
        // the method returns early, so no report is sent even if report is true.
        this.measurementDisabled = this.measurementDisabled | disable;
        if (disable) {
            return;
        }
        if (report) {
            this.submitTask(new ErrorReportTask(this, exception));
        }
    }
}
