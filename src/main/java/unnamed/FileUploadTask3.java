/*
 * doInBackground opens the task's URI, makes a UDT socket, verifies it as a file-transfer P2P
 * link, then streams the records. onPostExecute reports the result to the task's listener. The
 * socket field is shared by doInBackground and sendRecord and is closed in the finally block.
 * task.transferredBytes counts the bytes sent so far.
 */
package unnamed;

import android.content.Context;
import android.os.AsyncTask;

import com.teltario.linktomyasus.zenanywhere.manager.UdtManager;
import com.teltario.linktomyasus.zenanywhere.utils.GeneralUtility;
import com.teltario.linktomyasus.zenanywhere.utils.Logger;
import com.teltario.linktomyasus.zenanywhere.utils.UserInfo;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;

/**
 * Uploads one file to the PC over the direct UDT link (the relay path is FileUploadTask2). The
 * stream is the same framing DownloadTask reads: records of a 4-byte big-endian length and the
 * data encrypted with the task key; the first record is the target path, an empty record ends
 * the file, and the PC answers one byte (0 = stored).
 */
public final class FileUploadTask3 extends AsyncTask<Void, Void, Boolean> {
    private static final String TAG = "FileUploadTask3";
    /**
     * Each read of up to 64 KiB becomes one encrypted record.
     */
    private static final int CHUNK = 64 * 1024;

    public final Context context;
    public final TransferTask task;
    private int socket = -1;

    public FileUploadTask3(Context context, String transferId) {
        this.context = context;
        // The lookup yields null for an unknown id. doInBackground then returns false and
        // onPostExecute does nothing.
        this.task = UserInfo.devicesById.get(transferId);
    }

    @Override
    protected Boolean doInBackground(Void... params) {
        if (task == null) {
            return false;
        }
        UdtManager udt = UdtManager.instance;
        try (InputStream in = context.getContentResolver().openInputStream(task.uri)) {
            int created = udt.socket("0", "0");
            // Verification returns the socket to use, or -1. On -1 the socket field never holds
            // the created socket, so the finally block would not close it, and this branch closes
            // it instead.
            socket = GeneralUtility.verifyP2pConnection(UserInfo.verificationP2PType.FileTransfer.getNumericType(), task.id, created);
            if (socket == -1 || in == null) {
                udt.close(created);
                return false;
            }
            String target = task.targetPath == null ? "" : task.targetPath;
            // A null target path is sent as an empty string.
            sendRecord(target.getBytes(StandardCharsets.UTF_8), target.getBytes(StandardCharsets.UTF_8).length);
            byte[] buffer = new byte[CHUNK];
            int read;
            task.transferredBytes = 0;
            // The loop stops when read returns -1 or 0.
            while ((read = in.read(buffer)) > 0) {
                if (isCancelled()) {
                    // A cancel returns without sending the end record, and the finally block still
                    // closes the socket.
                    return false;
                }
                sendRecord(buffer, read);
                task.transferredBytes += read;
            }
            // The end marker is a bare 4-byte zero length sent without sendRecord, so it is not
            // encrypted.
            byte[] end = GeneralUtility.numberToBytes(0, 4);
            udt.send(socket, end, end.length, 0);
            byte[] answer = new byte[1];
            // Success requires exactly one byte back, and that byte must be 0.
            return udt.recv2(socket, answer, 0, 1, 0) == 1 && answer[0] == 0;
        } catch (Exception e) {
            Logger.logException(TAG, "upload failed", e);
            return false;
        } finally {
            if (socket != -1) {
                udt.close(socket);
                socket = -1;
            }
        }
    }

    private void sendRecord(byte[] data, int length) throws Exception {
        byte[] record = GeneralUtility.encrypt(task.key, data, length);
        // An encrypted record of 1040 bytes is sent as the header 00 00 04 10 followed by those
        // 1040 bytes.
        byte[] framed = GeneralUtility.concat(GeneralUtility.numberToBytes(record.length, 4), record);
        // A short send throws, and doInBackground catches it and returns false.
        if (UdtManager.instance.send(socket, framed, framed.length, 0) != framed.length) {
            throw new java.io.IOException("udt send failed");
        }
    }

    @Override
    protected void onPostExecute(Boolean ok) {
        // A task without a listener finishes silently.
        if (task == null || task.listener == null) {
            return;
        }
        if (ok) {
            task.listener.onUploadFinished(task);
        } else {
            task.listener.onTaskFailed(task);
        }
    }
}
