/*
 * Runnable that, when run, calls e() and then q(...) with the stored zzq request on the handler
 * held by the given ServiceOwner.
 */
package unnamed;

import com.google.android.gms.measurement.internal.zzq;

public final class ServiceCallRunnable implements Runnable {
    public final ServiceOwner owner;
    public final zzq request;

    public ServiceCallRunnable(ServiceOwner owner, zzq request) {
        this.owner = owner;
        this.request = request;
    }

    @Override
    public final void run() {
        this.owner.handler.e();
        this.owner.handler.q(this.request);
    }
}
