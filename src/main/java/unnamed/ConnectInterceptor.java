/*
 * Connects one request inside an OkHttp interceptor chain. It checks the call's state flags under
 * the call's lock, gets a codec from the call's exchange finder, and wraps it in a new exchange
 * that it records on the call. It then sets the call's flags and continues the chain with that
 * exchange. Connect failures are passed to the finder before they propagate.
 */
package unnamed;

import java.io.IOException;
import java.util.Objects;

import okhttp3.Interceptor;
import okhttp3.internal.connection.RouteException;
import okhttp3.internal.http.ExchangeCodec;

import org.jetbrains.annotations.NotNull;

public final class ConnectInterceptor implements Interceptor {

    @NotNull
    public static final ConnectInterceptor INSTANCE = new ConnectInterceptor();

    @Override
    @NotNull
    public final HandshakeResponse intercept(@NotNull Interceptor.Chain chain) throws IOException {
        cw0 realChain = (cw0) chain;
        yv0 call = realChain.a;
        // Under the call's lock, b0 must be set and a0 and Z must both be clear, or
        // IllegalStateException is thrown before any connection is attempted.
        synchronized (call) {
            if (!call.b0) {
                throw new IllegalStateException("released".toString());
            }
            if (!(!call.a0)) {
                throw new IllegalStateException("Check failed.".toString());
            }
            if (!(!call.Z)) {
                throw new IllegalStateException("Check failed.".toString());
            }
        }
        hv exchangeFinder = call.V;
        HttpClientConfig config = call.N;
        ExchangeCodec codec;
        try {
            codec = exchangeFinder.a(
                    realChain.f,
                    realChain.g,
                    realChain.h,
                    config.pingInterval,
                    config.retryOnConnectionFailure,
                    !Objects.equals(realChain.e.b, "GET")
            ).k(config, realChain);
        } catch (RouteException e) {
            // The finder is given the underlying failure before it propagates. A plain IOException
            // is wrapped, so this step only throws RouteException.
            exchangeFinder.c(e.getLastConnectException());
            throw e;
        } catch (IOException e) {
            exchangeFinder.c(e);
            throw new RouteException(e);
        }
        gv exchange = new gv(call, call.R, exchangeFinder, codec);
        call.Y = exchange;
        call.d0 = exchange;
        // Z and a0 are set only after the exchange is stored. A second intercept on the same call
        // then fails the checks above.
        synchronized (call) {
            call.Z = true;
            call.a0 = true;
        }
        // Cancellation is checked only after the exchange is attached, so a canceled call still
        // has its exchange recorded when this throws.
        if (call.c0) {
            throw new IOException("Canceled");
        }
        return cw0.b(realChain, 0, exchange, null, 61).c(realChain.e);
    }
}
