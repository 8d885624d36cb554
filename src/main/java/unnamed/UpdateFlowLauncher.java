/*
 * Wraps one AppUpdateManager and asks it to start the immediate-update flow for a given update
 * info from an activity.
 */
package unnamed;

import android.app.Activity;
import android.content.IntentSender;

import com.google.android.play.core.appupdate.AppUpdateManager;
import com.google.android.play.core.install.model.AppUpdateType;

/**
 * Starts the in-app immediate update for a confirmed update info.
 */
public final class UpdateFlowLauncher {
    /**
     * The request code the update flow's result comes back to the activity with, in its
     * onActivityResult.
     */
    public static final int REQUEST_CODE_UPDATE = 1001;

    public final AppUpdateManager manager;

    public UpdateFlowLauncher(AppUpdateManager manager) {
        this.manager = manager;
    }

    public boolean launch(Credential updateInfo, Activity activity) throws IntentSender.SendIntentException {
        // Returns what the manager reports for starting the flow; a SendIntentException from
        // starting it passes to the caller.
        return manager.startUpdateFlowForResult(updateInfo, activity, AppUpdateOptions.defaultOptions(AppUpdateType.IMMEDIATE), REQUEST_CODE_UPDATE);
    }
}
