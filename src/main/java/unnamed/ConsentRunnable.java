/*
 * Runnable that applies the stored consent bundle to ConsentManager only when no Google app id is
 * configured. Otherwise it applies nothing and writes a developer log line instead.
 */
package unnamed;

import android.os.Bundle;
import android.text.TextUtils;

public final class ConsentRunnable implements Runnable {
    public final long timestamp;
    public final ConsentManager service;
    public final Bundle bundle;

    @Override
    public final void run() {
        ConsentManager consentManager = this.service;
        Bundle bundle = this.bundle;
        long timestamp = this.timestamp;
        // An empty or null app id counts as absent; TextUtils.isEmpty treats both the same.
        if (TextUtils.isEmpty(consentManager.host.getSettings().getGoogleAppId())) {
            // The bundle goes through with a fixed 0 and the timestamp captured when this runnable
            // was built, not the time it runs.
            consentManager.applyConsent(bundle, 0, timestamp);
        } else {
            consentManager.host.getLogger().developerLog.log("Using developer consent only; google app id found");
        }
    }

    public ConsentRunnable(ConsentManager service, Bundle bundle, long timestamp) {
        this.service = service;
        this.bundle = bundle;
        this.timestamp = timestamp;
    }
}
