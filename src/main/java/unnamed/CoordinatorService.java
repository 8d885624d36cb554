package unnamed;

import android.content.Context;
import android.content.Intent;

import com.teltario.linktomyasus.sync.common.CommonBusEvent;
import com.teltario.linktomyasus.sync.coordination.CoordinatorBackgroundService;

/**
 * Starts the background coordinator service for the share session; serviceContext is the context
 * it was started from, used to stop it again.
 */
public final class CoordinatorService {
    public static Context serviceContext = null;

    public final void start(Context context) {
        Logger.debug("CoordinatorService", "start, running=" + CoordinatorBackgroundService.isRunning);
        serviceContext = context;
        if (!CoordinatorBackgroundService.isRunning) {
            CommonBusEvent.startCoordinatorBackgroundService(context);
        }
    }
}
