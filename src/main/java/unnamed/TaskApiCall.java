/*
 * Wraps an API method as a client call whose outcome goes to a completion source. The constructor
 * rejects methods that auto-resolve missing features. execute runs the method's remote call with
 * the connected client and the source, and failures other than a dead remote object become
 * exceptions on that source. register records the source in the tracker and attaches a listener
 * built from both to the source's task.
 */
package unnamed;

import android.os.DeadObjectException;
import android.os.RemoteException;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.gms.common.Feature;
import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.api.internal.StatusExceptionMapper;

import java.util.Objects;

public final class TaskApiCall<ResultT> extends ClientCall {
    public final StatusExceptionMapper exceptionMapper;
    public final CompletionSource<ResultT> completionSource;
    public final ApiMethod<Api.AnyClient, ResultT> method;

    public TaskApiCall(ApiMethod method, CompletionSource completionSource, StatusExceptionMapper exceptionMapper) {
        super(2);
        this.completionSource = completionSource;
        this.method = method;
        this.exceptionMapper = exceptionMapper;
        // Checked after the fields are set; throwing here means no instance exists whose method
        // auto-resolves missing features.
        if (method.autoResolveMissingFeatures) {
            throw new IllegalArgumentException("Best-effort write calls cannot pass methods that should auto-resolve missing features.");
        }
    }

    @Override
    @Nullable
    public final Feature[] getRequiredFeatures(ClientConnection<?> connection) {
        return this.method.requiredFeatures;
    }

    @Override
    public final boolean shouldAutoResolveMissingFeatures(ClientConnection<?> connection) {
        return this.method.autoResolveMissingFeatures;
    }

    @Override
    public final void register(@NonNull PendingCallTracker tracker, boolean z) {
        CompletionSource<ResultT> source = this.completionSource;
        // Registering the same source twice overwrites its stored flag.
        tracker.pendingSources.put(source, Boolean.valueOf(z));
        CompletionTask<ResultT> task = source.task;
        PendingSourceRemover remover = new PendingSourceRemover(tracker, source);
        Objects.requireNonNull(task);
        ListenerExecutor executor = ListenerExecutors.DEFAULT;
        task.listeners.add(new com.google.android.gms.tasks.g(executor, remover));
        task.flushListeners();
    }

    @Override
    public final void reportFailure(@NonNull Status status) {
        this.completionSource.trySetException(this.exceptionMapper.getException(status));
    }

    @Override
    public final void reportException(@NonNull Exception exception) {
        this.completionSource.trySetException(exception);
    }

    @Override
    public final void execute(ClientConnection<?> connection) throws DeadObjectException {
        try {
            ((BuiltApiMethod) this.method).builder.remoteCall.accept(connection.client, this.completionSource);
        } catch (DeadObjectException e) {
            // DeadObjectException extends RemoteException, so it is caught first and rethrown to
            // the caller instead of being reported as a failure status.
            throw e;
        } catch (RemoteException e2) {
            reportFailure(StatusUtils.fromRemoteException(e2));
        } catch (RuntimeException e3) {
            // Runtime exceptions go to the source unmapped, including a ClassCastException when
            // the method is not a BuiltApiMethod.
            this.completionSource.trySetException((Exception) e3);
        }
    }
}
