/*
 * Handles the result of the update-info request that VersionCheckTask waits on. It stores the info
 * on the shared ForceUpdateChecker when an immediate update can run, then passes the result, with
 * the visibility and availability flags captured at construction, to
 * ForceUpdateChecker.notifyUpdateResult.
 */
package unnamed;

import com.google.android.play.core.install.model.AppUpdateType;
import com.google.android.play.core.tasks.OnSuccessListener;

public final class AppUpdateListener implements OnSuccessListener {
    public final VersionCheckTask versionCheckTask;
    public final boolean fromStore;
    public final boolean updateAvailable;

    public AppUpdateListener(VersionCheckTask versionCheckTask, boolean fromStore, boolean updateAvailable) {
        this.versionCheckTask = versionCheckTask;
        this.fromStore = fromStore;
        this.updateAvailable = updateAvailable;
    }

    @Override
    public final void onSuccess(Object obj) {
        Credential info = (Credential) obj;
        boolean whiteUpdate = false;
        // Both tests must pass: availability must equal 2 and an IMMEDIATE-type intent must exist.
        // Otherwise whiteUpdate stays false and updateInfo keeps the null that VersionCheckTask
        // set.
        if (info.updateAvailability == 2 && info.getIntent(AppUpdateOptions.defaultOptions(AppUpdateType.IMMEDIATE)) != null) {
            Logger.debug(StringDecoder.decode(1039599986207051014L), StringDecoder.decode(1039599926077508870L));
            this.versionCheckTask.checker.updateInfo = info;
            whiteUpdate = true;
        } else Logger.debug(StringDecoder.decode(1039599780048620806L), StringDecoder.decode(1039599719919078662L));

        ForceUpdateChecker.notifyUpdateResult(this.versionCheckTask.checker, this.versionCheckTask.callback, this.fromStore, whiteUpdate, this.updateAvailable);
    }
}
