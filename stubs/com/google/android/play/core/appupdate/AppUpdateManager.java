package com.google.android.play.core.appupdate;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.IntentSender;

import com.google.android.play.core.install.model.UpdateAvailability;

import unnamed.AppUpdateOptions;
import unnamed.Credential;
import unnamed.UpdateInfoTask;

/**
 * STAND-IN for the Play in-app update manager. The served library (app-update 2.1.0) does not fit
 * the app's calls: the app carries its own copies of the update info (unnamed.Credential), the
 * options (unnamed.AppUpdateOptions) and the task (unnamed.UpdateInfoTask), and uses the old
 * play-core task listener. Without the Play Store there is nothing to ask, so this manager answers
 * "no update" unless a test's own call has set one with setUpdateAvailable.
 */
public class AppUpdateManager {
    private static volatile Credential availableUpdate;

    /**
     * Test hook: the update info that the next getAppUpdateInfo calls answer with; null means none.
     */
    public static void setUpdateAvailable(Credential updateInfo) {
        availableUpdate = updateInfo;
    }

    public UpdateInfoTask getAppUpdateInfo() {
        Credential info = availableUpdate;
        if (info == null) {
            info = new Credential(UpdateAvailability.UPDATE_NOT_AVAILABLE, 0L, 0L, null, null, null, null);
        }
        return UpdateInfoTask.forResult(info);
    }

    /**
     * Starts the update screen that the update info carries for the given options. Returns false
     * when the info has no intent for them or was already used.
     */
    public boolean startUpdateFlowForResult(Credential updateInfo, Activity activity, AppUpdateOptions options, int requestCode)
            throws IntentSender.SendIntentException {
        PendingIntent intent = updateInfo.getIntent(options);
        if (intent == null || updateInfo.updateRequested) {
            return false;
        }
        updateInfo.updateRequested = true;
        activity.startIntentSenderForResult(intent.getIntentSender(), requestCode, null, 0, 0, 0);
        return true;
    }
}
