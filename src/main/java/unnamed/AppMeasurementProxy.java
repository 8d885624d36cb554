/*
 * Forwards every interface call to one MeasurementWrapper by handing it a task object. Write calls
 * submit their task and return at once. Read calls first create a BundleResultReceiver and pass it
 * into the task. They then block on that receiver for a bounded time and unwrap the bundled reply.
 * When no reply comes, each read falls back to a fixed value: null for strings, 25 for the limit,
 * a locally built id, or an empty list or map.
 */
package unnamed;

import android.os.BaseBundle;
import android.os.Bundle;

import androidx.annotation.Nullable;

import com.google.android.gms.measurement.internal.zzhy;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

public final class AppMeasurementProxy implements zzhy {
    /**
     * The one wrapper every call goes through; it also holds the eventIdCounter that b() advances
     * on its fallback path.
     */
    public final MeasurementWrapper delegate;

    public AppMeasurementProxy(MeasurementWrapper wrapper) {
        this.delegate = wrapper;
    }

    @Override
    public final void i(String str) {
        MeasurementWrapper delegate = this.delegate;
        // Submission only: the method returns before the task runs, so the caller gets no result
        // or error from it.
        delegate.submitTask(new ClearConditionalUserPropertyRunnable(delegate, str));
    }

    @Override
    public final void l(String str, @Nullable String str2, @Nullable Bundle bundle) {
        MeasurementWrapper delegate = this.delegate;
        delegate.submitTask(new SetConditionalUserPropertyRunnable(delegate, str, str2, bundle));
    }

    @Override
    @Nullable
    public final String k() {
        MeasurementWrapper delegate = this.delegate;
        BundleResultReceiver receiver = new BundleResultReceiver();
        delegate.submitTask(new GetCurrentScreenNameTask(delegate, receiver));
        // The receiver's argument sets the wait, here 500 ms; the other string reads use the same
        // 500 except e(), which waits only 50.
        return receiver.getString(500L);
    }

    @Override
    @Nullable
    public final String j() {
        MeasurementWrapper delegate = this.delegate;
        BundleResultReceiver receiver = new BundleResultReceiver();
        delegate.submitTask(new GetCurrentScreenIdTask(delegate, receiver));
        return receiver.getString(500L);
    }

    @Override
    public final void m(String str) {
        MeasurementWrapper delegate = this.delegate;
        delegate.submitTask(new SetUserIdRunnable(delegate, str));
    }

    @Override
    public final void h(String str, String str2, Bundle bundle) {
        MeasurementWrapper delegate = this.delegate;
        delegate.submitTask(new LogEventTask(delegate, str, str2, bundle));
    }

    @Override
    public final void g(Bundle bundle) {
        MeasurementWrapper delegate = this.delegate;
        delegate.submitTask(new ConditionalUserPropertyTask(delegate, bundle));
    }

    @Override
    public final int a(String str) {
        MeasurementWrapper delegate = this.delegate;
        BundleResultReceiver receiver = new BundleResultReceiver();
        delegate.submitTask(new GetMaxUserPropertiesTask(delegate, str, receiver));
        // The list and map reads wait 5000 ms, and this one waits 10000. If no Integer is
        // unwrapped from the reply, the method returns 25.
        Integer maxUserProperties = (Integer) BundleResultReceiver.unwrap(receiver.getBundle(10000L), Integer.class);
        return maxUserProperties == null ? 25 : maxUserProperties.intValue();
    }

    @Override
    @Nullable
    public final String e() {
        MeasurementWrapper delegate = this.delegate;
        BundleResultReceiver receiver = new BundleResultReceiver();
        delegate.submitTask(new GetGmpAppIdTask(delegate, receiver));
        return receiver.getString(50L);
    }

    @Override
    @Nullable
    public final String f() {
        MeasurementWrapper delegate = this.delegate;
        BundleResultReceiver receiver = new BundleResultReceiver();
        delegate.submitTask(new GetAppInstanceIdTask(delegate, receiver));
        return receiver.getString(500L);
    }

    @Override
    public final long b() {
        MeasurementWrapper delegate = this.delegate;
        BundleResultReceiver receiver = new BundleResultReceiver();
        delegate.submitTask(new GenerateEventIdTask(delegate, receiver));
        // The reply must unwrap as a Long; anything else is treated like no reply.
        Long eventId = (Long) BundleResultReceiver.unwrap(receiver.getBundle(500L), Long.class);
        long result;
        if (eventId == null) {
            // No answer in time: build a local id from a time-seeded random value and a counter
            long seed = System.nanoTime() ^ System.currentTimeMillis();
            // The counter is pre-incremented, so the first fallback adds 1 and the second adds 2,
            // and the counter persists on the shared wrapper across calls.
            result = new Random(seed).nextLong() + ++delegate.eventIdCounter;
        } else {
            result = eventId;
        }
        return result;
    }

    @Override
    public final List c(@Nullable String str, @Nullable String str2) {
        MeasurementWrapper delegate = this.delegate;
        BundleResultReceiver receiver = new BundleResultReceiver();
        delegate.submitTask(new GetConditionalUserPropertiesTask(delegate, str, str2, receiver));
        List properties = (List) BundleResultReceiver.unwrap(receiver.getBundle(5000L), List.class);
        // A missing reply yields the immutable empty list, so callers must not add to the result.
        return properties == null ? Collections.emptyList() : properties;
    }

    @Override
    public final Map d(@Nullable String str, @Nullable String str2, boolean z) {
        MeasurementWrapper delegate = this.delegate;
        BundleResultReceiver receiver = new BundleResultReceiver();
        delegate.submitTask(new GetUserPropertiesTask(delegate, str, str2, z, receiver));
        BaseBundle bundle = receiver.getBundle(5000L);
        Map result;
        // A null bundle and an empty bundle both give the immutable empty map.
        if (bundle != null && bundle.size() != 0) {
            HashMap<String, Object> userProperties = new HashMap<>(bundle.size());
            result = userProperties;
            // Only double, long and string values are kept
            for (String key : bundle.keySet()) {
                Object value = bundle.get(key);
                // For example, a bundle {a=1.5, b=true, c=7 as an int} yields {a=1.5}, because
                // Boolean and Integer values are skipped.
                if (!(value instanceof Double) && !(value instanceof Long) && !(value instanceof String)) {
                    continue;
                }
                userProperties.put(key, value);
            }
        } else {
            result = Collections.emptyMap();
        }
        return result;
    }
}
