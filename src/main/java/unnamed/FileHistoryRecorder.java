/*
 * Runnable that adds one history record per file of a receive session, queuing each insert on the
 * database write executor. It does nothing unless the service's static context reference still
 * holds a context.
 */
package unnamed;

import android.content.Context;

import com.teltario.linktomyasus.sync.common.FileTransferInfo;
import com.teltario.linktomyasus.sync.common.ReceiveSessionInfo;
import com.teltario.linktomyasus.sync.ui.activity.filetransfer.history.AppRoomDatabase;
import com.teltario.linktomyasus.sync.ui.activity.filetransfer.history.HistoryFileInfo;
import com.teltario.linktomyasus.sync.ui.activity.filetransfer.service.ReceiveJobIntentService;

import java.lang.ref.Reference;

public final class FileHistoryRecorder implements Runnable {
    public final ReceiveSessionInfo info;

    public FileHistoryRecorder(ReceiveSessionInfo receiveSessionInfo) {
        this.info = receiveSessionInfo;
    }

    @Override
    public final void run() {
        try {
            Reference<Context> reference = ReceiveJobIntentService.contextRef;
            if (reference != null && reference.get() != null) {
                HistoryRepository repository = new HistoryRepository(ReceiveJobIntentService.contextRef.get());
                for (FileTransferInfo next : this.info.filesInfo) {
                    try {
                        // Spaces the System.currentTimeMillis() values of consecutive records at
                        // least 5 ms apart.
                        Thread.sleep(5);
                        HistoryFileInfo historyFileInfo = new HistoryFileInfo(this.info.sessionId, System.currentTimeMillis(), next.fileName, next.getUri().toString(), StringDecoder.decode(1040291926913273094L), next.fileSize, this.info.mTimeStampInMillis, this.info.mTargetDeviceName, this.info.mTargetDeviceType);
                        // The insert runs later on the executor, so run() can return before any
                        // row is written.
                        AppRoomDatabase.writeExecutor.execute(new HistoryInsertTask(repository, historyFileInfo));
                    } catch (Exception e) {
                        // A failure on one file is logged, and the loop moves on to the next file.
                        Logger.logException(StringDecoder.decode(1040291918323338502L), StringDecoder.decode(1040291815244123398L), e);
                    }
                }
            }
        } catch (Exception e2) {
            // Catches failures outside the per-file loop, such as building the repository.
            Logger.logException(StringDecoder.decode(1040291699280006406L), StringDecoder.decode(1040291596200791302L), e2);
        }
    }
}
