package unnamed;

import android.net.Uri;

import com.teltario.linktomyasus.zenanywhere.utils.FileManagerList;

/**
 * One remote-access job and its running state: a file download or upload (relay or UDT), a
 * thumbnail or streaming session, or an RDP tunnel. Which fields matter depends on the job.
 */
public class TransferTask {
    // identity and kind
    public String id;
    public String uuid;
    public int taskId = -1;
    public int type;
    public int action;
    public String category;
    public int source;
    public int downloadSource;
    public int channel;
    public int flag;
    public String extra;
    public int notificationId;
    public boolean isDownload;
    public boolean isUpload;
    public boolean isMessage;
    public boolean outgoing;
    public boolean useUdt;
    public boolean inProgress;
    public int state;
    public int progress;
    public int failCount;
    public long timestamp;
    public String startTime;

    // peers and session
    public String userId;
    public String deviceId;
    public String deviceName;
    public String peerId;
    public String sessionId;
    public String token;
    public byte[] key;
    public byte[] nonce;
    public byte[] cipherKey;
    public byte[] sessionKey;

    // files
    public String fileId;
    public String fileName;
    public String localFileName;
    public String tempName;
    public String path;
    public String[] paths;
    public String folder;
    public String folderPath;
    public String sourcePath;
    public String targetPath;
    public String savePath;
    public String localPath;
    public String remoteDir;
    public String remoteName;
    public Uri uri;
    public long fileSize;
    public long totalSize;
    public long totalBytes;
    public long transferredBytes;
    public long downloadedSize;
    public long receivedSize;
    public long offset;
    public int count;
    public int resumeFlag;
    public int resumeState;

    // record parsing of the incoming stream
    public int parseState;
    public int expectedLength = 4;
    public int packetState;
    public int packetLength = 4;
    public int frameState;
    public int frameLength = 5;
    public int nextRecordSize = 5;

    public FileManagerList.FileManagerCallBack callback;
    public FileManagerList.FileManagerCallBack listener;
}
