/*
 * Moves files in both directions with one peer, keeping at most one sending and one receiving
 * session. Received events go through handleEvent: an offer makes the receiving session and is
 * accepted, data chunks are written to Downloads, and after the last byte of the last file a
 * completed end is sent. Sending starts with startDataTransfer, which runs sendFiles on its own
 * thread: offer, chunks, then the end packet. Every end, local or from the peer, goes through
 * finishSession, which reports it once. sendCancelled is the only link from other callers to the
 * running send loop.
 */
package com.teltario.linktomyasus.sync.filetransfer;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;

import com.teltario.linktomyasus.sync.common.EventCallback;
import com.teltario.linktomyasus.sync.common.EventInfo;
import com.teltario.linktomyasus.sync.common.FileTransferInfo;
import com.teltario.linktomyasus.sync.common.FileTransferSessionInfo;
import com.teltario.linktomyasus.sync.common.PacketInfo;
import com.teltario.linktomyasus.sync.common.ReceiveSessionInfo;
import com.teltario.linktomyasus.sync.common.SessionInfo;
import com.teltario.linktomyasus.sync.common.TargetDeviceInfo;
import com.teltario.linktomyasus.sync.coordination.CoordinatorBackgroundService;
import com.teltario.linktomyasus.sync.transfer.NSDTransferCallaBack;
import com.teltario.linktomyasus.sync.ui.activity.filetransfer.SendProgressActivity;
import com.teltario.linktomyasus.sync.ui.activity.filetransfer.service.ReceiveJobIntentService;

import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;

import unnamed.BtSyncService;
import unnamed.EventDispatcher;
import unnamed.Logger;
import unnamed.StringDecoder;
import unnamed.NotificationUtil;
import unnamed.NsdFileTransferTask;

/**
 * File transfer with one peer, over the Bluetooth link (function type 2 events from BtSyncService)
 * or over an NSD channel (events from NSDTransferTask, packets out through transferCallback).
 *
 * Packets of function type 2, in both directions:
 * - sub type 1: session offer, the FileTransferSessionInfo JSON (getJsonString);
 * - sub type 2: file data, 8-byte session id, 4-byte file index, then the bytes;
 * - sub type 3: answer to an offer, data[0] 1 accepted, 2 declined, then the 8-byte session id;
 * - sub type 4: end of a session, data[0] 1 cancelled, 2 completed, then the 8-byte session id.
 * Received they arrive as 2051, 2053, 2056/2054 and 2057/2055. The UI is told through
 * EventDispatcher: 2049 a session started, 2050 progress, 2054 completed, 2055 cancelled or failed,
 * each with the session as data.
 */
public class FileTransferManager {
    /**
     * The read buffer of sendFiles, so a data packet carries at most 65,536 file bytes plus its
     * 12-byte header, 65,548 bytes.
     */
    public static final int CHUNK_SIZE = 64 * 1024;

    /**
     * How a transfer reached the peer, as reported in feedback.
     */
    public enum FileTransferConnectType {
        unknown("unknown");

        public final String type;

        FileTransferConnectType(String type) {
            this.type = type;
        }
    }

    public String tag = "FileTransferManager";
    /**
     * Copied when the object is made, so later changes to tag do not reach logTag.
     */
    public String logTag = tag;
    public Context context;
    /**
     * Set in the constructor: false registers for Bluetooth events, and in record it picks which
     * cancel intent the notification carries.
     */
    public boolean isNsd;
    /**
     * When set, packets go through it instead of BtSyncService, and it is told onFinished once the
     * last open session ends.
     */
    public NSDTransferCallaBack transferCallback = null;
    /**
     * The setters ignore null, so this is never null; record reads its name and type.
     */
    public TargetDeviceInfo targetDevice = new TargetDeviceInfo();
    /**
     * Open sessions of both directions; findSession searches it and finishSession removes from it.
     */
    public final List<SessionInfo> sessionList = new ArrayList<>();
    public FileTransferSessionInfo sendingSession = null;
    /**
     * A new offer replaces it without ending the one held before.
     */
    public FileTransferSessionInfo receivingSession = null;
    // The same two sessions under the names NsdFileTransferReceiver reads.
    public SessionInfo sendSessionInfo = null;
    public SessionInfo receiveSessionInfo = null;
    public OutputStream receiveStream = null;
    /**
     * Index of the file whose stream is open, -1 when none; receivedBytes counts that file only.
     */
    public int receiveFileIndex = -1;
    public long receivedBytes = 0L;
    public Timer timeoutTimer = null;
    public boolean ignoreNextReset = false;
    public Object cloudTransferTask = null;
    /**
     * transferResult is 1 after a completed session and 0 otherwise; both directions reset
     * transferStartTime, so transferTime runs from the latest session start.
     */
    public int transferResult = 0;
    public long transferTime = 0L;
    public long transferStartTime = 0L;
    /**
     * Set by callers on other threads and read by the send thread before each chunk, so volatile
     * makes the change seen there.
     */
    public volatile boolean sendCancelled = false;

    public EventCallback eventCallback = new EventCallback() {
        @Override
        public void onEvent(EventInfo info) {
            handleEvent(info);
        }
    };

    public FileTransferManager(Context context, boolean isNsd) {
        this.context = context;
        this.isNsd = isNsd;
        if (!isNsd) {
            // Only the Bluetooth mode registers for function type 2 events; in NSD mode
            // handleEvent has to be called by the NSD side.
            BtSyncService.setEventCallback((byte) 2, this.eventCallback);
        }
    }

    public final void setTargetDevice(TargetDeviceInfo info) {
        // A null argument keeps the previous target.
        if (info != null) {
            this.targetDevice = info;
        }
    }

    public final void setTargetDeviceInfo(TargetDeviceInfo info) {
        setTargetDevice(info);
    }

    public final void updateTargetDevice(TargetDeviceInfo info) {
        setTargetDevice(info);
    }

    /**
     * A command bundle from the coordinator: its int is the operation, its long the session id.
     */
    public final void handleBundle(Bundle bundle) {
        handleOperation(bundle);
    }

    /**
     * Cancels the given session (any operation code other than 0 ends it on both sides).
     */
    public final void handleOperation(Bundle bundle) {
        if (bundle == null) {
            return;
        }
        int operation = 0;
        long sessionId = 0L;
        // Keys are not read: the last Integer and the last Long met while iterating win, so the
        // bundle should hold one of each.
        for (String key : bundle.keySet()) {
            Object value = bundle.get(key);
            if (value instanceof Integer) {
                operation = (Integer) value;
            } else if (value instanceof Long) {
                sessionId = (Long) value;
            }
        }
        Logger.debug(this.logTag, "handleOperation " + operation + " session " + sessionId);
        if (operation == 0) {
            return;
        }
        FileTransferSessionInfo session = findSession(sessionId);
        if (session == null) {
            return;
        }
        if (session == this.sendingSession) {
            // Stops the send loop after its current chunk.
            this.sendCancelled = true;
        }
        // The peer is told cancelled (flag 1) before the session ends here as 2055.
        sendPacket((byte) 4, withSessionId((byte) 1, sessionId));
        finishSession(session, 2055);
    }

    public final void handleEvent(EventInfo info) {
        try {
            // Data that is not a byte array becomes null; a handler that then fails throws, and
            // the catch below logs it.
            byte[] data = info.data instanceof byte[] ? (byte[]) info.data : null;
            Logger.debug(this.logTag, "handleEvent " + EventDispatcher.typeName(info.type));
            switch (info.type) {
                case 2051:
                    onOffer(data);
                    break;
                case 2053:
                    onData(data);
                    break;
                case 2056:
                case 2054:
                    // A 2054 answer ends the current send as cancelled; 2056 needs no action,
                    // since sending never waits for an answer.
                    if (this.sendingSession != null && info.type == 2054) {
                        this.sendCancelled = true;
                        finishSession(this.sendingSession, 2055);
                    }
                    break;
                case 2057:
                case 2055:
                    // The session id follows the flag byte, so a packet needs 9 bytes; a short
                    // packet or an unknown id falls back to the receiving session.
                    FileTransferSessionInfo session = data != null && data.length >= 9 ? findSession(ByteBuffer.wrap(data, 1, 8).getLong()) : this.receivingSession;
                    if (session == null) {
                        session = this.receivingSession;
                    }
                    if (session != null) {
                        if (session == this.sendingSession) {
                            this.sendCancelled = true;
                        }
                        // The peer's completed end (2055) becomes the local 2054; its cancelled
                        // end (2057) becomes the local 2055.
                        finishSession(session, info.type == 2055 ? 2054 : 2055);
                    }
                    break;
                default:
                    break;
            }
        } catch (Exception e) {
            Logger.error(this.logTag, "handleEvent failed", e);
        }
    }

    public final void onOffer(byte[] data) throws Exception {
        FileTransferSessionInfo session = FileTransferSessionInfo.fromJsonString(new String(data, StandardCharsets.UTF_8));
        if (session == null) {
            // A JSON that cannot be read is declined with session id 0, since no id is known.
            sendPacket((byte) 3, withSessionId((byte) 2, 0L));
            return;
        }
        // Replaces any receiving session and resets the per-file counters for the first chunk.
        this.receivingSession = session;
        this.receiveSessionInfo = session;
        this.sessionList.add(session);
        this.receiveFileIndex = -1;
        this.receivedBytes = 0L;
        this.transferStartTime = System.currentTimeMillis();
        dispatch(2049, session);
        record(2049, session);
        // Accepted with the offer's own session id.
        sendPacket((byte) 3, withSessionId((byte) 1, session.sessionId));
    }

    public final void onData(byte[] data) throws Exception {
        FileTransferSessionInfo session = this.receivingSession;
        // Chunks before an offer, or shorter than the 12-byte header, are dropped.
        if (session == null || data == null || data.length < 12) {
            return;
        }
        ByteBuffer header = ByteBuffer.wrap(data, 0, 12);
        long sessionId = header.getLong();
        int index = header.getInt();
        // Chunks of another session or with an index outside filesInfo are dropped.
        if (sessionId != session.sessionId || index < 0 || index >= session.filesInfo.length) {
            return;
        }
        FileTransferInfo file = session.filesInfo[index];
        // A change of index closes the old stream and creates a new Downloads entry, so going back
        // to an earlier index starts a new file and restarts its count.
        if (index != this.receiveFileIndex) {
            closeReceiveStream();
            // Each file goes to the shared Downloads through MediaStore, so other apps see it.
            ContentValues values = new ContentValues();
            values.put(MediaStore.MediaColumns.DISPLAY_NAME, new File(file.fileName).getName());
            values.put(MediaStore.MediaColumns.RELATIVE_PATH, Environment.DIRECTORY_DOWNLOADS);
            Uri target = this.context.getContentResolver().insert(MediaStore.Downloads.EXTERNAL_CONTENT_URI, values);
            this.receiveStream = this.context.getContentResolver().openOutputStream(target);
            file.setUri(target);
            this.receiveFileIndex = index;
            this.receivedBytes = 0L;
        }
        this.receiveStream.write(data, 12, data.length - 12);
        this.receivedBytes += data.length - 12;
        // For a 200,000-byte file after 65,536 bytes: 65,536 * 100 / 200,000 gives 32; a size of 0
        // shows 100.
        file.progress = file.fileSize > 0 ? (int) (this.receivedBytes * 100 / file.fileSize) : 100;
        dispatch(2050, session);
        if (this.receivedBytes >= file.fileSize) {
            closeReceiveStream();
            file.transferState = 2;
        }
        // Recorded after transferState is set, so the receive screen sees the finished file.
        record(2050, session);
        if (this.receivedBytes >= file.fileSize) {
            // Only the end of the last file completes the session: the peer gets flag 2 and the
            // session ends as 2054.
            if (index == session.filesInfo.length - 1) {
                sendPacket((byte) 4, withSessionId((byte) 2, session.sessionId));
                finishSession(session, 2054);
            }
        }
    }

    /**
     * Sends the session of the bundle (its "FileTransferSessionInfo" JSON, as the send screen builds it).
     */
    public final void startDataTransfer(Bundle bundle) {
        // A missing bundle, a missing key or JSON that cannot be read gives null and nothing is
        // sent.
        final FileTransferSessionInfo session = bundle == null ? null : FileTransferSessionInfo.fromJsonString(bundle.getString("FileTransferSessionInfo"));
        Logger.debug(this.logTag, "startDataTransfer files=" + (session == null ? 0 : session.filesInfo.length));
        if (session == null || session.filesInfo.length == 0) {
            return;
        }
        // sendFiles blocks on reads and sends, so it runs off the calling thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                sendFiles(session);
            }
        }, "FileTransferSend").start();
    }

    public final void sendFiles(FileTransferSessionInfo session) {
        for (FileTransferInfo file : session.filesInfo) {
            if (file.fileSize <= 0) {
                // Unknown sizes are taken from the content resolver; sessionTotalSize adds to
                // whatever value the session already had.
                file.fileSize = sizeOf(file.getUri());
            }
            session.sessionTotalSize += file.fileSize;
        }
        this.sendingSession = session;
        this.sendSessionInfo = session;
        // Reset so a cancel of an earlier send does not stop this one.
        this.sendCancelled = false;
        this.sessionList.add(session);
        this.transferStartTime = System.currentTimeMillis();
        dispatch(2049, session);
        // NEW_TASK lets the progress screen start when the context is not an activity.
        this.context.startActivity(new Intent(this.context, SendProgressActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                .putExtra(SendProgressActivity.EXTRA_SESSION, FileTransferSessionInfo.getJsonString(session)));
        // Data follows the offer at once; the loop does not wait for the answer.
        sendPacket((byte) 1, FileTransferSessionInfo.getJsonString(session).getBytes(StandardCharsets.UTF_8));
        try {
            byte[] buffer = new byte[CHUNK_SIZE];
            for (FileTransferInfo file : session.filesInfo) {
                long sent = 0L;
                try (InputStream in = this.context.getContentResolver().openInputStream(file.getUri())) {
                    int read;
                    // Checks the cancel flag before each read; read returns -1 at the end of the
                    // stream, which ends the loop.
                    while (!this.sendCancelled && (read = in.read(buffer)) > 0) {
                        ByteBuffer packet = ByteBuffer.allocate(12 + read);
                        // The receiver checks this index against positions in filesInfo, so each
                        // file's index must match its position.
                        packet.putLong(session.sessionId).putInt(file.index).put(buffer, 0, read);
                        sendPacket((byte) 2, packet.array());
                        sent += read;
                        file.progress = file.fileSize > 0 ? (int) (sent * 100 / file.fileSize) : 100;
                        dispatch(2050, session);
                    }
                }
                // No end packet here: whoever cancelled has already told the peer or ended the
                // session.
                if (this.sendCancelled) {
                    return;
                }
                file.transferState = 2;
            }
            sendPacket((byte) 4, withSessionId((byte) 2, session.sessionId));
            finishSession(session, 2054);
        } catch (Exception e) {
            Logger.error(this.logTag, "sendFiles failed", e);
            // Any failure cancels on both sides, so the receiver does not wait for more data.
            sendPacket((byte) 4, withSessionId((byte) 1, session.sessionId));
            finishSession(session, 2055);
        }
    }

    public final long sizeOf(Uri uri) {
        // Any failure or missing descriptor gives 0.
        try (android.content.res.AssetFileDescriptor descriptor = this.context.getContentResolver().openAssetFileDescriptor(uri, "r")) {
            return descriptor != null ? descriptor.getLength() : 0L;
        } catch (Exception e) {
            return 0L;
        }
    }

    public final FileTransferSessionInfo findSession(long sessionId) {
        for (SessionInfo session : this.sessionList) {
            // The first file-transfer session with the id wins.
            if (session.sessionId == sessionId && session instanceof FileTransferSessionInfo) {
                return (FileTransferSessionInfo) session;
            }
        }
        return null;
    }

    public final void finishSession(FileTransferSessionInfo session, int eventType) {
        // Makes ending idempotent: a local cancel and the peer's end for one session report only
        // once.
        if (session.isSessionCompleted) {
            return;
        }
        session.isSessionCompleted = true;
        this.transferTime = System.currentTimeMillis() - this.transferStartTime;
        this.transferResult = eventType == 2054 ? 1 : 0;
        if (session == this.receivingSession) {
            closeReceiveStream();
            // The receive history gets 2054 only on completion; every other end is recorded as
            // 2057.
            record(eventType == 2054 ? 2054 : 2057, session);
            // Same id as the notification that record shows.
            NotificationUtil.cancel(this.context, (int) session.sessionId);
            this.receivingSession = null;
            this.receiveSessionInfo = null;
        }
        if (session == this.sendingSession) {
            this.sendingSession = null;
            this.sendSessionInfo = null;
        }
        this.sessionList.remove(session);
        dispatch(eventType, session);
        // onFinished fires only when no session of either direction is left.
        if (this.transferCallback != null && this.sessionList.isEmpty()) {
            this.transferCallback.onFinished();
        }
    }

    public final void closeReceiveStream() {
        if (this.receiveStream != null) {
            try {
                this.receiveStream.close();
            } catch (Exception e) {
                Logger.error(this.logTag, "close failed", e);
            }
            this.receiveStream = null;
        }
        // Reset even when no stream was open, so the next chunk creates a new entry.
        this.receiveFileIndex = -1;
    }

    public final void dispatch(int type, FileTransferSessionInfo session) {
        EventInfo event = new EventInfo();
        event.type = type;
        event.data = session;
        EventDispatcher.dispatch(event);
    }

    /**
     * A received session as the receive screens follow it: ReceiveJobIntentService keeps the live list and records
     * the history once every file is in; a progress notification whose tap sends the receive-cancel action.
     */
    public final void record(int type, FileTransferSessionInfo session) {
        EventInfo event = new EventInfo();
        event.type = type;
        event.data = session;
        // The device name, or an empty string when there is none.
        event.extraData = this.targetDevice.deviceName != null ? this.targetDevice.deviceName : "";
        event.targetDeviceType = this.targetDevice.deviceType;
        // Every call, progress included, is sent to ReceiveJobIntentService.
        ReceiveJobIntentService.dispatchAction(this.context, ReceiveJobIntentService.ACTION_RECEIVE, ReceiveSessionInfo.getJsonString(ReceiveSessionInfo.convertFrom(event)));
        if (type == 2049 || type == 2050) {
            // The session id cut to its low 32 bits, the same id finishSession uses to cancel the
            // notification.
            int id = (int) session.sessionId;
            // Over NSD the transfer's own cancel action (9, receive); over Bluetooth the coordinator's code 9.
            Intent cancel = this.isNsd ? new Intent(NsdFileTransferTask.RECEIVER_ACTION).putExtra(NsdFileTransferTask.RECEIVER_ACTION, 9)
                    .putExtra("SessionId", session.sessionId).putExtra("NotificationId", id)
                    : new Intent(CoordinatorBackgroundService.ACTION_COORDINATOR).putExtra(CoordinatorBackgroundService.ACTION_COORDINATOR, 9)
                    .putExtra(StringDecoder.decode(1039486762279193862L), session.sessionId).putExtra(StringDecoder.decode(1039486689264749830L), id);
            cancel.setPackage(this.context.getPackageName());
            // After a file's stream closes, receiveFileIndex is -1, so Math.max shows the first
            // file's name instead of indexing at -1.
            NotificationUtil.showNotification(this.context, false, id, this.targetDevice.deviceName, session.filesInfo[Math.max(0, this.receiveFileIndex)].fileName,
                    null, 100, ReceiveSessionInfo.convertFrom(event).getCumulativeProgress(), null, cancel, true);
        }
    }

    public static byte[] withSessionId(byte flag, long sessionId) {
        // Nine bytes: the flag, then the big-endian id; flag 2 with id 7 gives 02 followed by
        // seven zero bytes and 07.
        return ByteBuffer.allocate(9).put(flag).putLong(sessionId).array();
    }

    public final void sendPacket(byte funSubType, byte[] data) {
        // Every packet of this class has function type 2; the caller picks the sub type.
        PacketInfo packet = new PacketInfo(true, (byte) 2, funSubType, data);
        if (this.transferCallback != null) {
            this.transferCallback.sendPacket(packet);
        } else {
            BtSyncService.sendPacket(packet);
        }
    }
}
