/*
 * Runs one update check on a worker thread. It fetches the remote version into the shared checker
 * and marks the update as forced when the major part, or the minor part at an equal major, grows.
 * It also asks the checker whether any update is available. A store install with a forced update
 * then waits on the update-info task; every other install reports through
 * ForceUpdateChecker.notifyUpdateResult.
 */
package unnamed;

import android.text.TextUtils;

import com.teltario.linktomyasus.sync.common.CheckForceUpdateCallback;
import com.teltario.linktomyasus.sync.ui.activity.opening.LandingActivity;

public final class VersionCheckTask implements Runnable {
    public final ForceUpdateChecker checker;
    public final CheckForceUpdateCallback callback;

    public VersionCheckTask(ForceUpdateChecker checker, CheckForceUpdateCallback callback) {
        this.checker = checker;
        this.callback = callback;
    }

    @Override
    public void run() {
        Logger.debug(StringDecoder.decode(1039599556710321414L), StringDecoder.decode(1039599496580779270L));
        
        boolean whiteUpdate = false;
        // Reset before fetching, so a failed fetch cannot leave an older remote version in place.
        checker.remoteVersion = StringDecoder.decode(1039599341961956614L);
        // When settings are not ready, no request is made and remoteVersion keeps the reset value.
        if (!checker.settings.isReady()) {
            Logger.warn(StringDecoder.decode(1039599337666989318L), StringDecoder.decode(1039599277537447174L));

        } else {
            String rvString = ForceUpdateChecker.fetchRemoteVersion(this.checker);
            if (TextUtils.isEmpty(rvString)) {
                Logger.warn(StringDecoder.decode(1039599131508559110L), StringDecoder.decode(1039599071379016966L));
            } else {
                // Parsed the same way as in getUpdateUrl: take the text before the first regex
                // match, then require four dot parts, or remoteVersion keeps the reset value.
                String[] strArray = rvString.split(StringDecoder.decode(1039598826565881094L));
                String[] rv = strArray[0].split("\\.");

                if (rv.length < 4) {
                    Logger.warn(StringDecoder.decode(1039598805091044614L), StringDecoder.decode(1039598744961502470L));
                } else {
                    StringBuilder builder = new StringBuilder();
                    VersionStrings.appendPart(builder, rv[0], 1039598534508104966L);
                    VersionStrings.appendPart(builder, rv[1], 1039598525918170374L);
                    VersionStrings.appendPart(builder, rv[2], 1039598517328235782L);
                    checker.remoteVersion = builder.append(rv[3]).toString();
                }
            }

            if (TextUtils.isEmpty(checker.remoteVersion)) Logger.warn(StringDecoder.decode(1039598508738301190L), StringDecoder.decode(1039598448608759046L));
        }

        try {
            if (TextUtils.isEmpty(checker.localVersion) || TextUtils.isEmpty(checker.remoteVersion)) {
                whiteUpdate = false;
            } else {
                Logger.debug(StringDecoder.decode(1039594123576691974L), StringDecoder.decode(1039594063447149830L) + checker.localVersion + StringDecoder.decode(1039593865878654214L) + checker.remoteVersion);
                String[] localSplit = checker.localVersion.split("\\.");
                String[] remoteSplit = checker.remoteVersion.split("\\.");

                int localKind = Integer.parseInt(localSplit[0]);
                int remoteKind = Integer.parseInt(remoteSplit[0]);
                whiteUpdate = (localKind < remoteKind) ||
                (localKind == remoteKind && Integer.parseInt(localSplit[1]) < Integer.parseInt(remoteSplit[1]));
            }
        } catch (Exception e) {
            Logger.errorWithTrace(StringDecoder.decode(1039593728439700742L), StringDecoder.decode(1039593668310158598L), e);
        }

        boolean updateAvailable = this.checker.isUpdateAvailable();
        Logger.debug(StringDecoder.decode(1039598195205688582L), StringDecoder.decode(1039598135076146438L) + whiteUpdate + StringDecoder.decode(1039597958982487302L) + updateAvailable);

        String activityName = ByteUtil.getTopActivityName(this.checker.context);
        // isVisibility is true only when the landing screen, which the check runs over, is on top.
        boolean isVisibility = LandingActivity.class.getName().equals(activityName);

        // A store install with a forced update waits for the update-info task, whose listener runs
        // through MainThreadExecutor. A store install without a forced update reports nothing, not
        // even to the callback.
        if (ByteUtil.isInstalledFromStore(this.checker.context)) {
            if (whiteUpdate) {
                this.checker.updateInfo = null;
                this.checker.updateTask.addOnSuccessListener(
                    MainThreadExecutor.INSTANCE,
                    new AppUpdateListener(this, isVisibility, updateAvailable)
                );
            } else {
                Logger.debug(StringDecoder.decode(1039597628270005510L), StringDecoder.decode(1039597568140463366L));
            }
        } else {
            ForceUpdateChecker.notifyUpdateResult(this.checker, this.callback, isVisibility, whiteUpdate, updateAvailable);
        }
    }

}
