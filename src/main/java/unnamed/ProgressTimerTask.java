package unnamed;

import java.util.TimerTask;

/**
 * The periodic progress tick of a remote transfer: reports the percentage done to the task's
 * status update (which refreshes the notification). 100 is left to the task itself.
 */
public final class ProgressTimerTask extends TimerTask {
    private final DownloadTask download;
    private final FileUploadTask2 upload;

    public ProgressTimerTask(DownloadTask download) {
        this.download = download;
        this.upload = null;
    }

    public ProgressTimerTask(FileUploadTask2 upload) {
        this.download = null;
        this.upload = upload;
    }

    @Override
    public void run() {
        if (download != null) {
            TransferTask info = download.downloadInfo;
            int percent = percent(info.transferredBytes, info.totalBytes > 0 ? info.totalBytes : download.totalSize);
            if (percent >= 0 && percent < 100) {
                download.updateStatus(percent);
            }
        } else if (upload != null) {
            TransferTask info = upload.task;
            int percent = percent(info.transferredBytes, info.fileSize);
            if (percent >= 0 && percent < 100) {
                upload.updateState(percent);
            }
        }
    }

    private static int percent(long done, long total) {
        return total <= 0 ? -1 : (int) (done * 100 / total);
    }
}
