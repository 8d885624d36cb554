/*
 * Runnable that, when run, logs a fixed login heartbeat event with the given bundle through the
 * owning logger.
 */
package unnamed;

import android.os.Bundle;

public final class LoginHeartbeatTask implements Runnable {
    public final Bundle bundle;
    public final LoginLogger outer;

    @Override
    public final void run() {
        outer.logger.a("fb_mobile_login_heartbeat", this.bundle);
    }

    public LoginHeartbeatTask(LoginLogger outer, Bundle bundle) {
        super();
        this.outer = outer;
        this.bundle = bundle;
    }
}
