/*
 * Sends TelemetryData through a GoogleApi client bound to the ClientTelemetry.API definition
 * created in the static initializer. log wraps the data in a TelemetryLogCall that requires the
 * TELEMETRY feature, pairs it with a fresh TaskResultSource, and posts it to the manager's a0
 * handler. The caller gets that source's task, which completes later as the handler processes the
 * message.
 */
package unnamed;

import android.content.Context;
import android.os.Handler;

import com.google.android.gms.common.Feature;
import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.internal.StatusExceptionMapper;
import com.google.android.gms.common.internal.TelemetryData;
import com.google.android.gms.common.internal.TelemetryLoggingClient;

/**
 * Client that sends {@link TelemetryData} through the ClientTelemetry API.
 */
public final class TelemetryClient
        extends com.google.android.gms.common.api.GoogleApi<TelemetryOptions>
        implements TelemetryLoggingClient {

    /**
     * Constructs a TelemetryClient for the given context.
     *
     * @param context The context.
     */
    public TelemetryClient(Context context) {
        // telemetryApi is set by the static initializer, which the JVM finishes before any
        // constructor runs, so it is not null here.
        super(context, telemetryApi, TelemetryOptions.DEFAULT,
                com.google.android.gms.common.api.GoogleApi.Settings.DEFAULT_SETTINGS);
    }

    @Override
    public final GoogleSignInTask<Void> log(
            final TelemetryData telemetryData) {
        ApiCall.Builder builder = new ApiCall.Builder<>();

        Feature[] features = builder.features = new Feature[]{TelemetryFeatures.TELEMETRY};
        builder.autoResolve = false;
        builder.call = new TelemetryLogCall(telemetryData);
        BuiltApiCall apiCall = new BuiltApiCall(builder, features, false);
        TaskResultSource source = new TaskResultSource<>();
        com.google.android.gms.common.api.internal.GoogleApiManager manager = this.j;
        StatusExceptionMapper mapper = this.i;
        ApiCallRunner runner = new ApiCallRunner<>(apiCall, source, mapper);
        Handler handler = manager.a0;
        // sendMessage only queues the work, so log returns before the call runs, and the call's
        // outcome is delivered through the returned task.
        handler.sendMessage(handler.obtainMessage(4, new ApiCallMessage(runner, manager.V.get(), this)));
        return source.task;
    }

    public static final TelemetryClientBuilder clientBuilder;

    public static final Api<TelemetryOptions> telemetryApi;

    static {
        clientBuilder = new TelemetryClientBuilder();
        Api.ClientKey clientKey = new Api.ClientKey();
        telemetryApi = new Api<>("ClientTelemetry.API", clientBuilder, clientKey);
    }
}
