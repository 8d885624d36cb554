/*
 * Wraps one pending API call so a client connection can run it, fail it or track it. doExecute
 * passes the connection's client to the call. Remote failures and runtime exceptions become a
 * Status that is passed to the call's j, and a DeadObjectException is also rethrown to the caller.
 * registerPendingResult stores the call in the tracker's pendingResults map and attaches a
 * PendingResultListener to the call.
 */
package unnamed;

import android.os.DeadObjectException;
import android.os.RemoteException;

import androidx.annotation.NonNull;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.Result;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.api.internal.BasePendingResult;

import java.util.Objects;

public final class ApiMethodTask<A extends com.google.android.gms.common.api.internal.a<? extends Result, Api.AnyClient>> extends ApiTask {
    public final A apiCall;
    public ApiMethodTask(com.google.android.gms.common.api.internal.a<? extends Result, Api.AnyClient> apiMethod) {
        super(1);
        apiCall = (A) apiMethod;
    }

    @Override
    public final void setFailedResult(@NonNull Status status) {
        try {
            // An IllegalStateException raised while delivering the status is dropped, so this
            // method never passes that exception on.
            this.apiCall.j(status);
        } catch (IllegalStateException ignored) {
        }
    }

    @Override
    public final void handleException(@NonNull Exception exception) {
        String simpleName = exception.getClass().getSimpleName();
        String localizedMessage = exception.getLocalizedMessage();
        // Presizes the builder with the class name, two characters for ": " and the message.
        // String.valueOf turns a null message into "null". For example, IOException (11) with
        // message "boom" (4) gives 11 + 2 + 4 = 17.
        int length = simpleName.length() + 2 + String.valueOf(localizedMessage).length();
        String message = StringConcat.build(new StringBuilder(length), simpleName, ": ", localizedMessage);
        Status status = new Status(10, message);
        try {
            this.apiCall.j(status);
        } catch (IllegalStateException ignored) {
        }
    }

    @Override
    public final void doExecute(ApiClientConnection<?> connection) throws DeadObjectException {
        try {
            A call = this.apiCall;
            Api.Client client = connection.client;
            Objects.requireNonNull(call);
            try {
                call.i(client);
            } catch (DeadObjectException e) {
                call.j(new Status(1, 8, e.getLocalizedMessage(), null, null));
                // A dead remote object fails the call and is then rethrown, as the throws clause
                // allows. Any other RemoteException only fails the call.
                throw e;
            } catch (RemoteException remoteException) {
                call.j(new Status(1, 8, remoteException.getLocalizedMessage(), null, null));
            }
        } catch (RuntimeException runtimeException) {
            // Runtime exceptions from the call go through handleException, so the status carries
            // the exception's class name and message.
            handleException(runtimeException);
        }
    }

    @Override
    public final void registerPendingResult(@NonNull PendingResultTracker tracker, boolean z) {
        BasePendingResult<?> basePendingResult = this.apiCall;
        tracker.pendingResults.put(basePendingResult, Boolean.valueOf(z));
        basePendingResult.a(new PendingResultListener(tracker, basePendingResult));
    }
}
