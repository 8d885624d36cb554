/*
 * Issues a keep-alive call through the service's remote interface and passes a `KeepAliveCallback`
 * built from the service and the keep-alive request. The parent request goes to
 * `CallbackRunnable`.
 */
package unnamed;

import android.os.RemoteException;

import com.google.android.play.core.internal.zzu;

public final class KeepAliveTask extends CallbackRunnable {

    public final PendingRequest keepAliveRequest;
    public final com.google.android.play.core.assetpacks.a service;

    public KeepAliveTask(com.google.android.play.core.assetpacks.a service, PendingRequest parentRequest, PendingRequest keepAliveRequest) {
        super(parentRequest);
        this.service = service;
        this.keepAliveRequest = keepAliveRequest;
    }

    @Override
    public final void execute() {
        try {
            com.google.android.play.core.assetpacks.a service = this.service;
            ((zzu) service.e.n).W(service.a, com.google.android.play.core.assetpacks.a.h(), new KeepAliveCallback(this.service, this.keepAliveRequest));
        } catch (RemoteException remoteException) {
            com.google.android.play.core.assetpacks.a.g.c(remoteException, "keepAlive");
        }
    }
}
