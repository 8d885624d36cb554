/*
 * Runs off the UI thread to turn a file picker's result intent into queued uploads to the folder
 * the explorer's view model shows when the thread starts. A result with clip data is treated as
 * several picked items. Each item is resolved to a file path, checked against the size limit and
 * enqueued. The queue is started once after the loop, followed by a behavior event. Without clip
 * data, the intent's single data URI goes through the same resolve, size-check, enqueue and start
 * steps.
 */
package unnamed;

import android.content.ClipData;
import android.content.Intent;
import android.net.Uri;

import com.teltario.linktomyasus.zenanywhere.ui.FileExploreActivity;
import com.teltario.linktomyasus.zenanywhere.utils.GeneralUtility;
import com.teltario.linktomyasus.zenanywhere.utils.Logger;

public final class ActivityResultWorker extends Thread {
    public final FileExploreActivity activity;
    public final Intent intent;

    public ActivityResultWorker(FileExploreActivity activity, Intent intent) {
        this.activity = activity;
        this.intent = intent;
    }

    @Override
    public final void run() {
        super.run();
        // Starts false, so the first oversized item is checked with the warning flag off; after
        // any rejection it stays true for the remaining items.
        boolean showWarning = false;
        int i = 0;
        // Read once, so every item of one pick goes to the same parent even if the current path
        // changes while items are enqueued.
        String prevParentId = activity.viewModel.currentPath.getValue();
        ClipData clipData = intent.getClipData();
        if (clipData != null) { // multi-upload
            for (; i < clipData.getItemCount(); ++i) {
                ClipData.Item item = clipData.getItemAt(i);
                final Uri uri = item.getUri();
                Logger.logInfo(StringDecoder.decode(1039803782405246214L), StringDecoder.decode(1039803696505900294L) + uri);
                String filePath = GeneralUtility.getFilePath(activity.getApplicationContext(), uri);
                if (!filePath.isEmpty()) {
                    // A true result means the item is rejected: it gets a status update and is
                    // skipped instead of enqueued.
                    if (activity.checkSizeLimit(uri, showWarning)) {
                        activity.updateStatus(StringDecoder.decode(1039803571951848710L), StatusConstants.DEFAULT);
                        showWarning = true;
                        continue;
                    }
                    activity.transferManager.enqueueUpload(uri, filePath, prevParentId);
                } else {
                    Logger.logWarning(StringDecoder.decode(1039803541887077638L), StringDecoder.decode(1039803455987731718L) + uri);
                }
            }
            // Called after the loop even when every item was skipped or had no resolvable path.
            activity.transferManager.startQueue();
            // The reported count is the number of picked items, not the number actually enqueued.
            activity.behaviorLogger.sendEvent(112,
                    "Explore_MultiItemUpload_BHV",
                    3,
                    1302,
                    clipData.getItemCount());
        } else { // single-upload
            Uri uri = intent.getData();
            Logger.logInfo(StringDecoder.decode(1039803318548778246L), StringDecoder.decode(1039803232649432326L) + uri);
            String filePath = GeneralUtility.getFilePath(activity.getApplicationContext(), uri);
            if (!filePath.isEmpty()) {
                // The warning flag is always false here, and the queue is started only when this
                // single item passes the check.
                if (!activity.checkSizeLimit(uri, false)) {
                    activity.transferManager.enqueueUpload(uri, filePath, prevParentId);
                    activity.transferManager.startQueue();
                }
            } else {
                Logger.logWarning(StringDecoder.decode(1039803108095380742L), StringDecoder.decode(1039803022196034822L) + uri);
            }
        }
    }
}
