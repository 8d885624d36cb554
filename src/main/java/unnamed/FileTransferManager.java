package unnamed;

import android.content.Context;
import android.net.Uri;

import com.teltario.linktomyasus.sync.common.TargetDeviceInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * App-wide state of a transfer to the paired PC as the hub screens see it: whether transfer is
 * allowed, the device in use, the files queued by the send screen, and (for the P2P test screen)
 * whether this side's and the peer's P2P endpoints are known.
 */
public final class FileTransferManager {
    private static final String TAG = "FileTransferManager";

    public static FileTransferManager instance;

    /** One file queued for sending: a content URI or a path split into folder and name. */
    public static final class PendingFile {
        public final Uri uri;
        public final String name;
        public final String folder;
        public final String target;
        public final int transferType;

        PendingFile(Uri uri, String name, String folder, String target, int transferType) {
            this.uri = uri;
            this.name = name;
            this.folder = folder;
            this.target = target;
            this.transferType = transferType;
        }
    }

    public final Context context;
    public boolean hasLocalInfo = false;
    public boolean hasTargetInfo = false;
    public boolean transferEnabled = true;
    public boolean isSender = false;
    public String target = "";
    public TargetDeviceInfo currentDevice = new TargetDeviceInfo();
    public final List<PendingFile> pendingFiles = new ArrayList<>();

    public FileTransferManager(Context context) {
        this.context = context;
    }

    public static synchronized FileTransferManager getInstance(Context context) {
        if (instance == null) {
            instance = new FileTransferManager(context.getApplicationContext() != null ? context.getApplicationContext() : context);
        }
        return instance;
    }

    public final synchronized void sendFile(Uri uri, String name, String folder, String target, int transferType) {
        Logger.info(TAG, "sendFile name = " + name + ", transferType = " + transferType);
        pendingFiles.add(new PendingFile(uri, name, folder, target, transferType));
    }

    public final synchronized void startTransfer(boolean isSender, String target) {
        Logger.info(TAG, "startTransfer isSender = " + isSender);
        this.isSender = isSender;
        this.target = target;
        this.transferEnabled = true;
    }

    public final synchronized void cancelTransfer() {
        Logger.info(TAG, "cancelTransfer pending = " + pendingFiles.size());
        pendingFiles.clear();
        transferEnabled = false;
    }

    public final void setTransferEnabled(boolean enabled) {
        this.transferEnabled = enabled;
    }

    /** Starts over: drops queued files and the known P2P endpoints. */
    public final synchronized void refresh() {
        pendingFiles.clear();
        hasLocalInfo = false;
        hasTargetInfo = false;
        transferEnabled = true;
    }
}
