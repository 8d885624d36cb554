/*
 * Proxy invocation handler that forwards each call to a LineApiClient. For methods whose
 * implementation carries TokenAutoRefresh, it calls client.a() and retries when the first response
 * reports HTTP 401. Whether a method carries the annotation is found by reflection on first use
 * and kept in annotationCache.
 */
package unnamed;

import androidx.annotation.NonNull;

import com.linecorp.linesdk.LineApiResponseCode;
import com.linecorp.linesdk.api.LineApiClient;
import com.linecorp.linesdk.api.internal.TokenAutoRefresh;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.concurrent.ConcurrentHashMap;

public final class TokenRefreshHandler implements InvocationHandler {
    @NonNull
    public final LineApiClient client;
    @NonNull
    public final ConcurrentHashMap<Method, Boolean> annotationCache = new ConcurrentHashMap<>(0);

    public TokenRefreshHandler(@NonNull LineApiClient lineApiClient) {
        client = lineApiClient;
    }

    /**
     * Invokes the call on the client; if the method is marked {@link TokenAutoRefresh} and the
     * response failed with HTTP 401, refreshes the access token and retries the call once.
     */
    @SuppressWarnings({"unchecked", "rawtypes"})
    @Override
    public Object invoke(@NonNull Object proxy,
                         @NonNull Method method,
                         Object[] args) throws Throwable {
        Object response;
        try {
            response = method.invoke(client, args);
        } catch (InvocationTargetException e) {
            // Rethrowing the target exception lets proxy callers see the client's own exception
            // instead of the reflection wrapper.
            throw e.getTargetException();
        }
        final Boolean hasTokenAutoRefresh = annotationCache.get(method);
        // A cached false is as final as a cached true; only methods not seen before are scanned.
        final boolean needsTokenRefresh = hasTokenAutoRefresh != null
                ? hasTokenAutoRefresh
                : refreshIfNeeded(method);
        // Unmarked methods, results that are not an ApiResponse, and any error code other than 401
        // pass through unchanged.
        if (!needsTokenRefresh
                || !(response instanceof ApiResponse)
                || ((ApiResponse) response).error.httpResponseCode != 401) {
            return response;
        }
        final ApiResponse accessTokenResponse = client.a();
        if (accessTokenResponse.isSuccess()) {
            try {
                // The retry happens once, and its result is returned as is, even if it is another
                // 401.
                return method.invoke(client, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        }
        // When the refresh fails with NETWORK_ERROR, the refresh response is returned so the
        // caller sees the network failure; any other refresh failure returns the original 401
        // response.
        return accessTokenResponse.code == LineApiResponseCode.NETWORK_ERROR
                ? accessTokenResponse
                : response;
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    private boolean refreshIfNeeded(@NonNull Method apiMethod) {
        final String name = apiMethod.getName();
        final Class[] params = apiMethod.getParameterTypes();
        Class clientInstanceClass = client.getClass();
        boolean hasAnnotation;
        // Walks from the client's runtime class up through its superclasses using
        // getDeclaredMethod. An annotation anywhere in that chain therefore counts, even when a
        // subclass overrides the method without it. Interfaces are not searched.
        while (clientInstanceClass != null) {
            try {
                final Method method = clientInstanceClass.getDeclaredMethod(name, params);
                hasAnnotation = method.getAnnotation(TokenAutoRefresh.class) != null;
                if (hasAnnotation) {
                    annotationCache.put(apiMethod, true);
                    return true;
                }
            } catch (NoSuchMethodException e) {
                // Not declared on this class; continue with the superclass.
            }
            clientInstanceClass = clientInstanceClass.getSuperclass();
        }
        annotationCache.put(apiMethod, false);
        return false;
    }
}
