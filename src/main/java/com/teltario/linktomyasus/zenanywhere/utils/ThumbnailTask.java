/*
 * Runs one thumbnail transfer as an AsyncTask: connectSocket verifies the peer within 30 seconds,
 * receiveThumbnails reads and decrypts the stream, and the parsed thumbnails go to static
 * callbacks. The value verifyP2P returns is kept in socketResult and serves as the socket handle
 * for receiving and closing. extractPackets splits raw bytes into length-prefixed encrypted
 * packets and keeps its progress in the shared TransferTask's packetLength and packetState, which
 * receiveThumbnails also reads. Once the decrypted byte count reaches totalSize, the bytes are
 * parsed as one ThumbnailResponse, and onPostExecute finally reports the TransferTask to
 * thumbnailCallback.
 */
package com.teltario.linktomyasus.zenanywhere.utils;

import android.content.Context;
import android.os.AsyncTask;

import com.teltario.linktomyasus.ProtoDataDefine;
import com.teltario.linktomyasus.zenanywhere.interfacemanager.P2PThumbnailTransferCallbackInterface;
import com.teltario.linktomyasus.zenanywhere.interfacemanager.ThumbnailCallbackInterface;
import com.teltario.linktomyasus.zenanywhere.manager.UdtManager;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.TimeZone;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

import unnamed.AccountApi;
import unnamed.StringDecoder;
import unnamed.TransferTask;

public final class ThumbnailTask extends AsyncTask<String, Void, String> {
    /**
     * The same object stored in UserInfo.transferTasks; this task updates its inProgress,
     * startTime, receivedSize and packet-parsing fields.
     */
    public TransferTask transferInfo;
    public SimpleDateFormat dateFormat;
    /**
     * 0 until connectSocket runs; afterwards the verifyP2P result, where -1 means failure and any
     * other value is used as the socket handle.
     */
    public int socketResult = 0;

    public AccountApi storage;


    /**
     * Callbacks that receive the thumbnails once they are parsed.
     */
    public static ArrayList<ThumbnailCallbackInterface> thumbnailCallbacks = new ArrayList<ThumbnailCallbackInterface>();
    /**
     * Callback notified when the thumbnail task has finished.
     */
    public static P2PThumbnailTransferCallbackInterface thumbnailCallback = null;
    /** A thumbnail's image bytes and its PC path in each map handed to the callbacks. */
    public static final String KEY_IMAGE = StringDecoder.decode(1038444734493707526L);
    public static final String KEY_PATH = StringDecoder.decode(1038444708723903750L);

    public ThumbnailTask(final String taskId, final Context context) {
        StringDecoder.decode(1038448123222904070L);
        this.socketResult = 0;
        final int status = UdtManager.status;
        // taskId must already be registered; the next line dereferences the looked-up entry.
        this.transferInfo = (TransferTask) UserInfo.transferTasks.get(taskId);
        this.transferInfo.inProgress = true;
        (this.dateFormat = new SimpleDateFormat(StringDecoder.decode(1038448050208460038L), Locale.US)).setTimeZone(TimeZone.getTimeZone(StringDecoder.decode(1038447964309114118L)));
        this.storage = AccountApi.getInstance(context);
    }

    /**
     * Splits the buffered data into length-prefixed packets and decrypts them.
     * Bytes of an incomplete packet are left in the stream for the next call.
     */
    public final byte[] extractPackets(final TransferTask task, final ByteArrayOutputStream stream) {
        final byte[] data = stream.toByteArray();
        final ByteArrayInputStream input = new ByteArrayInputStream(data);
        byte[] result = null;
        try {
            while (true) {
                // In state 0 packetLength is 4 and the loop waits for a header; in state 1 it is
                // the payload length read from that header. The loop stops once fewer bytes remain
                // than the current state needs.
                final int available = input.available();
                final int length = task.packetLength;
                if (available < length) {
                    break;
                }
                if (task.packetState == 0) {
                    // 4-byte header holding the length of the next packet
                    final byte[] header = new byte[4];
                    input.read(header, 0, 4);
                    // Example: a header decoding to 100 followed by 60 bytes sets state 1, then
                    // the loop breaks because 60 < 100; those 60 bytes are kept, and once 40 more
                    // arrive the next call decrypts the 100-byte packet. A negative decoded length
                    // makes the allocation below throw, ending in the catch with packetLength set
                    // to -1.
                    task.packetLength = (int) GeneralUtility.bytesToLong(header);
                    task.packetState = 1;
                    continue;
                }
                final byte[] packet = new byte[length];
                input.read(packet, 0, length);
                final byte[] decrypted = GeneralUtility.decrypt(task.cipherKey, packet);
                // A failed decryption aborts the call; bytes decrypted earlier in this call are
                // still returned, but packetLength -1 makes receiveThumbnails stop.
                if (decrypted == null) {
                    throw new Exception(StringDecoder.decode(1038443085226265862L));
                }
                if (result == null) {
                    result = decrypted;
                } else {
                    result = GeneralUtility.concatBytes(result, decrypted);
                }
                // Several packets in one buffer are decrypted in order and joined, and each one
                // returns the loop to header mode.
                task.packetLength = 4;
                task.packetState = 0;
            }
            // data.length - input.available() is the offset of the first unconsumed byte; the
            // leftover partial header or payload replaces the stream's contents so the next recv2
            // chunk is appended after it.
            final byte[] rest = Arrays.copyOfRange(data, data.length - input.available(), data.length);
            stream.flush();
            stream.reset();
            stream.write(rest, 0, rest.length);
            return result;
        }
        catch (Exception e) {
            Logger.logException(StringDecoder.decode(1038442947787312390L), StringDecoder.decode(1038442874772868358L), e);
            // The negative length is the failure signal; the stream is not compacted on this path.
            task.packetLength = -1;
        }
        return result;
    }

    @Override
    public final String doInBackground(final String... array) {
        try {
            this.transferInfo.startTime = this.dateFormat.format(new Date());
            Logger.logInfo(StringDecoder.decode(1038447947129244934L), StringDecoder.decode(1038447874114800902L) + this.transferInfo.startTime);

            if (this.connectSocket()) {
                try {
                    this.receiveThumbnails();
                }
                finally {
                    // Closes the handle after receiving whether it succeeded or threw; when
                    // connectSocket returns false this is skipped, as connectSocket has already
                    // closed the socket it opened.
                    UdtManager.instance.close(this.socketResult);
                }
            }
            else {
                Logger.logWarning(StringDecoder.decode(1038447753855716614L), StringDecoder.decode(1038447680841272582L));
            }
        }
        catch (Exception e) {
            Logger.logException(StringDecoder.decode(1038447569172122886L), StringDecoder.decode(1038447496157678854L), e);
            final SimpleDateFormat simpleDateFormat = new SimpleDateFormat(StringDecoder.decode(1038447380193561862L), Locale.US);
            simpleDateFormat.setTimeZone(TimeZone.getTimeZone(StringDecoder.decode(1038447294294215942L)));
            final String format = simpleDateFormat.format(new Date());
            Logger.logInfo(StringDecoder.decode(1038447277114346758L), StringDecoder.decode(1038447204099902726L) + format + StringDecoder.decode(1038447092430753030L) + this.transferInfo.receivedSize);

            // Receive errors are recorded inside receiveThumbnails, so this record covers
            // exceptions raised elsewhere in doInBackground, using the bytes decrypted so far.
            this.storage.addTransferRecord(5, this.transferInfo.startTime, format, 0L, this.transferInfo.receivedSize, 2);
        }
        return null;
    }

    @Override
    public final void onPostExecute(final String s) {
        super.onPostExecute(s);
        // Runs on the main thread after doInBackground returns; the static thumbnailCallback must
        // be set before the task executes.
        this.thumbnailCallback.onThumbnailTransfer(this.transferInfo);
    }

    public final boolean connectSocket() {
        boolean b = false;
        try {
            final ExecutorService executorService = Executors.newSingleThreadExecutor();
            final int socket = UdtManager.instance.socket("0", "0");
            // A separate single-thread executor lets the wait below be bounded; shutdown() right
            // after submit lets its thread end once the callable finishes, without cancelling it.
            Future future = executorService.submit((Callable)new ThumbnailCallable(socket));
            executorService.shutdown();
            try {
                socketResult = (Integer) future.get(30000L, TimeUnit.MILLISECONDS);
                Logger.logVerbose(StringDecoder.decode(1038446920632061190L), StringDecoder.decode(1038446847617617158L) + this.socketResult);
                if (this.socketResult == -1) {
                    Logger.logWarning(StringDecoder.decode(1038446701588729094L), StringDecoder.decode(1038446628574285062L));
                    // Caught by the catch (Exception) below, which closes the socket and throws
                    // again, so a -1 result ends in false just like a timeout.
                    throw new Exception(StringDecoder.decode(1038446478250429702L));
                }
                b = true;

            }
            catch (TimeoutException ex2){
                Logger.logException(StringDecoder.decode(1038446370876247302L), StringDecoder.decode(1038446297861803270L), ex2);
                UdtManager.instance.close(socket);
                throw new Exception(StringDecoder.decode(1038446186192653574L));

            }
            catch (Exception ex) {
                Logger.logException(StringDecoder.decode(1038446074523503878L), StringDecoder.decode(1038446001509059846L), ex);
                UdtManager.instance.close(socket);
                throw new Exception(StringDecoder.decode(1038445885544942854L));
            }
        }
        catch (Exception ex3) {
            // Every failure ends here; true is returned only when verification gave a value other
            // than -1 within 30 seconds.
            Logger.logException(StringDecoder.decode(1038445765285858566L), StringDecoder.decode(1038445692271414534L), ex3);
        }
        return b;
    }

    public final void receiveThumbnails() {
        // byteArrayOutputStream holds raw bytes not yet consumed by extractPackets, and
        // byteArrayOutputStream2 collects the decrypted payload.
        final byte[] b = new byte[10240];
        final ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        final ByteArrayOutputStream byteArrayOutputStream2 = new ByteArrayOutputStream();
        failed: {
            try {
                try {
                    this.transferInfo.packetLength = 4;
                    this.transferInfo.packetState = 0;
                    long n = 0L;
                    // totalSize is compared with decrypted bytes, not raw bytes read; apart from
                    // reaching it, only an exception leaves the loop.
                    while (n < this.transferInfo.totalSize) {
                        final int n2 = UdtManager.instance.recv2(this.socketResult, b, 0, b.length, 0);
                        // A negative return from recv2 makes this write throw
                        // IndexOutOfBoundsException, leading to the failure record below.
                        byteArrayOutputStream.write(b, 0, n2);
                        final byte[] extractPackets = this.extractPackets(this.transferInfo, byteArrayOutputStream);
                        if (this.transferInfo.packetLength < 0) {
                            Logger.logWarning(StringDecoder.decode(1038445584897232134L), StringDecoder.decode(1038445511882788102L));
                            throw new Exception(StringDecoder.decode(1038445378738801926L));
                        }
                        if (extractPackets != null) {
                            n += extractPackets.length;
                            this.transferInfo.receivedSize = n;
                            byteArrayOutputStream2.write(extractPackets);
                        }
                    }
                    final ArrayList<HashMap<String, Object>> list = new ArrayList<HashMap<String, Object>>();
                    // The whole decrypted payload must parse as one ThumbnailResponse; a parse
                    // error is recorded like a receive error.
                    final ProtoDataDefine.ThumbnailResponse thumbnailResponse = ProtoDataDefine.ThumbnailResponse.parseFrom(byteArrayOutputStream2.toByteArray());
                    Logger.logInfo(StringDecoder.decode(1038445211235077382L), StringDecoder.decode(1038445138220633350L) + thumbnailResponse.getResult());
                    Logger.logInfo(StringDecoder.decode(1038445017961549062L), StringDecoder.decode(1038444944947105030L) + thumbnailResponse.getThumbnailReturnInfoCount());
                    // A non-zero result skips the callbacks without recording a failure.
                    if (thumbnailResponse.getResult() == 0) {
                        for (int i = 0; i < thumbnailResponse.getThumbnailReturnInfoCount(); ++i) {
                            final ProtoDataDefine.ThumbnailReturnInfo parseFrom = ProtoDataDefine.ThumbnailReturnInfo.parseFrom(thumbnailResponse.getThumbnailReturnInfo(i).toByteArray());
                            final HashMap<String, Object> e = new HashMap<String, Object>();
                            e.put(KEY_IMAGE, parseFrom.getImg().toByteArray());
                            e.put(KEY_PATH, parseFrom.getPath());
                            // The other four keys carry thumbnail type, final height, final width
                            // and the entry's own result.
                            e.put(StringDecoder.decode(1038444648594361606L), parseFrom.getThumbnailType());
                            e.put(StringDecoder.decode(1038444588464819462L), parseFrom.getFinalHeight());
                            e.put(StringDecoder.decode(1038444536925211910L), parseFrom.getFinalWidth());
                            e.put(StringDecoder.decode(1038444489680571654L), parseFrom.getResult());
                            list.add(e);
                        }

                        if (thumbnailCallbacks != null) {
                            for (int i = 0; i < thumbnailCallbacks.size(); i++) {
                                // Callbacks run on the doInBackground thread, in list order, each
                                // receiving the same list.
                                thumbnailCallbacks.get(i).onThumbnailsLoaded(list, this.transferInfo);
                            }
                        }
                    }
                }
                catch (Exception ex) {
                    Logger.logException(StringDecoder.decode(1038444227687566598L), StringDecoder.decode(1038444154673122566L), ex);
                    final SimpleDateFormat simpleDateFormat = new SimpleDateFormat(StringDecoder.decode(1038443991464365318L), Locale.US);
                    simpleDateFormat.setTimeZone(TimeZone.getTimeZone(StringDecoder.decode(1038443905565019398L)));
                    final String format = simpleDateFormat.format(new Date());
                    Logger.logInfo(StringDecoder.decode(1038443888385150214L), StringDecoder.decode(1038443815370706182L) + format + StringDecoder.decode(1038443703701556486L) + this.transferInfo.receivedSize);

                    this.storage.addTransferRecord(5, this.transferInfo.startTime, format, 0L, this.transferInfo.receivedSize, 2);
                    // Leaves the labeled block so the stream is closed by the code after it,
                    // skipping the success path's close and return.
                    break failed;
                }
            }
            catch (Throwable t) {
                try {
                    byteArrayOutputStream.close();
                }
                catch (IOException ex4) {
                    Logger.logException(StringDecoder.decode(1038443317154499846L), StringDecoder.decode(1038443244140055814L), ex4);
                }
                // Only Errors reach this catch, since every Exception is handled above; the stream
                // is closed and the Throwable rethrown.
                throw t;
            }
            try {
                byteArrayOutputStream.close();
            }
            catch (IOException ex2) {
                Logger.logException(StringDecoder.decode(1038444459615800582L), StringDecoder.decode(1038444386601356550L), ex2);
            }
            return;
        }
        try {
            byteArrayOutputStream.close();
        }
        catch (IOException ex2) {
            Logger.logException(StringDecoder.decode(1038443549082733830L), StringDecoder.decode(1038443476068289798L), ex2);
        }
    }

    /**
     * Runs verifyP2P with the thumbnail verification type for this task's deviceId on the given
     * socket; connectSocket waits on the returned int and uses it as the new handle.
     */
    public final class ThumbnailCallable implements Callable
    {
        public int socketId;

        public ThumbnailCallable( final int socketId) {
            this.socketId = socketId;
        }

        @Override
        public final Object call() throws Exception {
            final int result = GeneralUtility.verifyP2P(UserInfo.verificationP2PType.Thumbnail.getNumericType(), ThumbnailTask.this.transferInfo.deviceId, this.socketId);
            Logger.logDebug(StringDecoder.decode(1038448346561203462L), StringDecoder.decode(1038448273546759430L) + result);
            return result;
        }
    }
}
