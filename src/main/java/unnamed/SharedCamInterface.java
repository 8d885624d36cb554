/*
 * Turns camera frames into an H.264 stream and sends it over the sync link, with helpers that
 * rotate NV21 buffers, convert them to JPEG and thumbnail the newest gallery file. setImageQueue
 * copies each Image into rawFrameQueue, and the encoder drains it in one of two ways: through
 * AsyncCodecCallback, or, on the device model tested by Build.MODEL, through encodeInputFrame for
 * input and SyncOutputThread for output. Output buffers are copied into encodedFrameQueue, which
 * SendFrameThread sends as packets while sharedCamEnabled is true and mediaCodec is set.
 * mInFlightFrames counts frames fed to the codec and not yet taken out, and it throttles input.
 * initMediaEncoder must run before frames arrive, and releaseMediaCodec stops the threads, frees
 * the codec and resets the queues.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.ImageFormat;
import android.graphics.Rect;
import android.graphics.YuvImage;
import android.media.Image;
import android.media.MediaCodec;
import android.media.MediaCodecInfo;
import android.media.MediaFormat;
import android.media.MediaMetadataRetriever;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.util.Size;

import androidx.annotation.NonNull;

import com.teltario.linktomyasus.sync.common.PacketInfo;
import com.teltario.linktomyasus.sync.ui.activity.camera.SharedCamActivity;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Comparator;
import java.util.concurrent.ConcurrentLinkedDeque;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONObject;

public final class SharedCamInterface {
    /**
     * getInstance creates this on first call under the class lock; the constructor is public as
     * well, so separately built instances do not share it.
     */
    public static SharedCamInterface instance;

    /**
     * Resolved once when the class loads, from the public DCIM directory plus a subfolder;
     * getThumbnailOfGalleryFile lists this directory.
     */
    public static final String galleryDir =
            Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM) + "/Link to MyASUS";
    /**
     * SendFrameThread loops only while this is true, so it must be set before initMediaEncoder
     * starts that thread; sendStopSocket2 clears it through setSharedCamEnable(false).
     */
    public static boolean sharedCamEnabled = false;

    public Context context;
    /**
     * Volatile because the camera thread, codec callbacks, sync output thread and sender all read
     * it; null means no encoder, and initMediaEncoder returns early while it is non-null.
     */
    public volatile MediaCodec mediaCodec = null;
    /**
     * Goes up when a frame with data is queued into the codec and down when an output buffer is
     * copied; setImageQueue drops new frames once it reaches 30, and releaseMediaCodec sets it
     * back to 0.
     */
    public AtomicInteger mInFlightFrames = new AtomicInteger();
    // Filled and drained by different threads (camera, codec callbacks, sender), so the queues are concurrent.
    public ConcurrentLinkedDeque<byte[]> rawFrameQueue = new ConcurrentLinkedDeque<>();
    /**
     * Holds copies of encoded output buffers until SendFrameThread polls and sends them in arrival
     * order.
     */
    public ConcurrentLinkedDeque<byte[]> encodedFrameQueue = new ConcurrentLinkedDeque<>();
    public SendFrameThread sendThread = null;
    public SyncOutputThread syncOutputThread = null;
    /**
     * Read only by initMediaEncoder: 1 selects 5,000,000 bit/s and any other value selects
     * 2,500,000, so a change takes effect only after the next encoder init.
     */
    public int bitrateLevel = 0;
    /**
     * Keeps SyncOutputThread looping; releaseMediaCodec clears it before interrupt and join so the
     * thread's loop test fails.
     */
    public volatile boolean syncRunning = false;
    public AsyncCodecCallback asyncCallback = new AsyncCodecCallback();
    /**
     * Presentation time base in milliseconds for the sync input path; 0 means the next frame takes
     * the wall clock, and releaseMediaCodec and the sync start both reset it.
     */
    public long lastTimestamp = 0;

    public static synchronized SharedCamInterface getInstance(Context context) {
        if (instance == null) {
            instance = new SharedCamInterface(context);
        }
        return instance;
    }

    /**
     * Only stores the context; the try block around the assignment cannot fail in practice.
     */
    public SharedCamInterface(Context context) {
        Logger.info("SharedCamInterface","SharedCamInterface initial");
        try {
            this.context = context;
        } catch (Exception e) {
            Logger.error("SharedCamInterface", "SharedCamInterface init failed:", e);
        }
    }

    /**
     * Builds a YuvImage with null strides, so rows are taken as tightly packed, and compresses the
     * full w by h area at quality 100; data must hold at least w*h*3/2 bytes.
     */
    public final byte[] nv21ToJpeg(byte[] data, int w, int h) {
        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        YuvImage yuvimage = new YuvImage(
                data, ImageFormat.NV21,
                w,
                h,
                null);

        yuvimage.compressToJpeg(new Rect(0, 0,
                w, h), 100, stream);
        byte[] ret = stream.toByteArray();
        return ret;
    }

    /**
     * Output keeps the input size; the Y bytes are copied in reverse order, and the chroma is
     * walked from the end two bytes at a time so each interleaved pair keeps its internal order
     * and colors do not swap. For a 4x2 frame, Y becomes data[7..0] and chroma becomes data[10],
     * data[11], data[8], data[9].
     */
    public final byte[] rotateNV21Degree180(byte[] data, int imageWidth, int imageHeight) {
        byte[] yuv = new byte[imageWidth * imageHeight * 3 / 2];
        int nSize = 0;
        try {
            // Y
            for (int i = imageWidth * imageHeight - 1; i >= 0; i--) {
                yuv[nSize] = data[i];
                nSize++;
            }
            // U and V
            for (int i = imageWidth * imageHeight * 3 / 2 - 1; i >= imageWidth * imageHeight; i -= 2) {
                yuv[nSize] = data[i - 1];
                nSize++;
                yuv[nSize] = data[i];
                nSize++;
            }
        } catch (Exception e) {
            Logger.error("SharedCamInterface","rotateNV21Degree180 failed" , e);
            // On any exception, such as data shorter than w*h*3/2, the unrotated input comes back
            // instead of a partial buffer.
            return data;
        }

        return yuv;
    }

    /**
     * Output is imageHeight wide and imageWidth tall: each Y column, taken right to left, becomes
     * a row read top to bottom, and chroma pair columns are taken the same way over the
     * half-height chroma rows. For a 4x2 frame, Y starts data[3], data[7], data[2], data[6].
     */
    public final byte[] rotateNV21Degree270(byte[] data, int imageWidth, int imageHeight) {
        byte[] yuv = new byte[imageWidth * imageHeight * 3 / 2];
        int i = 0;
        int count = 0;
        try {
            for (i = imageWidth - 1; i >= 0; i--) {
                for (int j = 0; j < imageHeight; j++) {
                    yuv[count] = data[j * imageWidth + i];
                    count++;
                }
            }

            // Steps two bytes at a time from the rightmost byte, writing byte i-1 then byte i, so
            // each chroma pair keeps its order; the loop ends after i reaches 1 when the width is
            // even.
            for (i = imageWidth - 1; i > 0; i -= 2) {
                for (int j = 0; j < imageHeight / 2; j++) {
                    yuv[count] = data[imageWidth * imageHeight
                            + j * imageWidth + i - 1];
                    count++;
                    yuv[count] = data[imageWidth * imageHeight + j
                            * imageWidth + i];
                    count++;
                }
            }
        } catch (Exception e) {
            Logger.error("SharedCamInterface","rotateNV21Degree270 failed" , e);
            return data;
        }
        return yuv;
    }

    /**
     * Rotates clockwise: each Y column, taken left to right, becomes an output row read bottom to
     * top, so for a 4x2 frame Y starts data[4], data[0], data[5], data[1].
     */
    public final byte[] rotateNV21Degree90(byte[] data, int imageWidth, int imageHeight) {
        byte[] yuv = new byte[imageWidth * imageHeight * 3 / 2];
        int wh = imageWidth * imageHeight;

        try {
            // Rotate the Y luma
            int i = 0;
            for (int x = 0; x < imageWidth; x++) {
                for (int y = imageHeight - 1; y >= 0; y--) {
                    yuv[i] = data[y * imageWidth + x];
                    i++;
                }
            }
            // Rotate the U and V color components
            i = wh * 3 / 2 - 1;
            for (int x = imageWidth - 1; x > 0; x = x - 2) {
                for (int y = 0; y < imageHeight / 2; y++) {
                    yuv[i] = data[wh + (y * imageWidth) + x];
                    i--;
                    yuv[i] = data[wh + (y * imageWidth) + (x - 1)];
                    i--;
                }
            }

        } catch (Exception e) {
            Logger.error("SharedCamInterface","rotateNV21Degree90 failed" , e);
            return data;
        }
        return yuv;
    }

    /**
     * Packs a three-plane Image into one w*h*3/2 array: all of plane 0, then one byte from plane
     * 2, then as much of plane 1 as still fits. The result is interleaved V-first chroma only when
     * the chroma planes interleave with pixel stride 2 and have no row padding, and the strides
     * are not checked. For 4x2: 12 bytes, Y fills 0..7, plane 2 gives index 8, plane 1 fills
     * 9..11.
     */
    public final byte[] getBytesFromImage(Image image) {
        int i = 0;
        int imageH = image.getHeight();
        int imageW = image.getWidth();
        int needSize = imageH * imageW * 3 / 2;
        byte[] allBytes = null;
        try {
            allBytes = new byte[needSize];
        } catch (Exception e) {
            Logger.error("SharedCamInterface", "getBytesFromImage failed : ", e);
            return null;
        }
        Image.Plane[] planes = image.getPlanes();
        ByteBuffer buffer = planes[0].getBuffer(); // Y plane
        int elementsRead = Math.min(needSize, buffer.remaining());
        buffer.get(allBytes, 0, elementsRead);
        i += elementsRead;
        buffer = planes[2].getBuffer(); // first byte of plane 2
        elementsRead = Math.min(needSize - i, 1);
        buffer.get(allBytes, i, elementsRead);
        i = i + 1;
        buffer = planes[1].getBuffer(); // rest of the interleaved chroma from plane 1
        elementsRead = Math.min(needSize - i, buffer.remaining());
        buffer.get(allBytes, i, elementsRead);
        return allBytes;
    }

    /**
     * Sorts the directory by lastModified so the last entry is the newest. An .mp4 yields the
     * frame closest to 1 microsecond, a .jpg is decoded in full and cropped and scaled to 100x100,
     * and any other extension, an empty or absent directory, or an exception returns null.
     */
    public final Bitmap getThumbnailOfGalleryFile() {
        File directory = new File(SharedCamInterface.galleryDir);
        Bitmap bitmap = null;
        try {
            if (directory.exists()) {
                File[] files = directory.listFiles();
                if (files.length > 0) {

                    Arrays.sort(files, Comparator.comparingLong(File::lastModified));

                    if (files[files.length - 1].getName().endsWith(".mp4")) {
                        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
                        try {
                            retriever.setDataSource(context, Uri.parse(files[files.length - 1].getPath()));
                            bitmap = retriever.getFrameAtTime(1, MediaMetadataRetriever.OPTION_CLOSEST);
                        } finally {
                            // Released in finally so the retriever's native resources are freed
                            // even when setDataSource or frame extraction throws.
                            retriever.release();
                        }
                    } else if (files[files.length - 1].getName().endsWith(".jpg")) {
                        Bitmap bImage = BitmapFactory.decodeFile(files[files.length - 1].getAbsolutePath());
                        bitmap = ThumbnailUtils.extractThumbnail(bImage, 100, 100);
                    }
                }
            }
        } catch (Exception e) {
            Logger.error("SharedCamInterface","getThumbnailOfGalleryFile failed" , e);
        }
        return bitmap;
    }

    public final void initMediaEncoder(Size previewFrameSize) {

        if (null != mediaCodec) {
            Logger.warn("SharedCamInterface","mediaCodec already exist");
            return;
        }
        if (null == previewFrameSize) {
            Logger.warn("SharedCamInterface","previewFrameSize equal to null");
            return;
        }
        Logger.info("SharedCamInterface","initMediaEncoder mPreviewFrameSize = " + previewFrameSize);


        // For example, bitrateLevel 1 gives 5,000,000 and 0 or 2 gives 2,500,000 bit/s.
        int bitrate = (bitrateLevel == 1) ? 5000000 : 2500000;
        try {

            mediaCodec = MediaCodec.createEncoderByType(MediaFormat.MIMETYPE_VIDEO_AVC);
            MediaFormat format = MediaFormat.createVideoFormat(MediaFormat.MIMETYPE_VIDEO_AVC, previewFrameSize.getWidth(), previewFrameSize.getHeight());
            // Semi-planar YUV 4:2:0 matches the Y-then-interleaved-chroma layout that
            // setImageQueue builds; with an I-frame interval of 1 and 30 fps, a key frame is
            // requested about once a second.
            format.setInteger(MediaFormat.KEY_COLOR_FORMAT, MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420SemiPlanar);
            format.setInteger(MediaFormat.KEY_BIT_RATE, bitrate);
            format.setInteger(MediaFormat.KEY_FRAME_RATE, 30);
            format.setInteger(MediaFormat.KEY_I_FRAME_INTERVAL, 1);
            format.setInteger(MediaFormat.KEY_PROFILE, MediaCodecInfo.CodecProfileLevel.AVCProfileHigh);
            format.setInteger(MediaFormat.KEY_LEVEL, MediaCodecInfo.CodecProfileLevel.AVCLevel11);

            Logger.info("SharedCamInterface","initMediaEncoder KEY_BIT_RATE = " + bitrate + ", FRAME_RATE = " + 30);

            // Pixel 3 does not use the async callback
            if(!Build.MODEL.contains("Pixel 3")) {
                mediaCodec.setCallback(this.asyncCallback);
            }

            mediaCodec.configure(format, null, null, MediaCodec.CONFIGURE_FLAG_ENCODE);
            mediaCodec.start();

            // Pixel 3 , use sync input/output mode
            if(Build.MODEL.contains("Pixel 3")) {
                Logger.debug("SharedCamInterface","Pixel 3 model, start sync mediaCodec");
                syncOutputThread = new SyncOutputThread();
                syncRunning = true;
                lastTimestamp = 0;
                syncOutputThread.start();
            }

            // Started after mediaCodec is assigned, because its loop exits at once if mediaCodec
            // is null.
            sendThread = new SendFrameThread();
            sendThread.start();


            // Drops frames and packets left from an earlier session; this runs after the threads
            // start, so anything queued in that short window is lost too.
            rawFrameQueue.clear();
            encodedFrameQueue.clear();
        } catch (Exception e) {
            Logger.error("SharedCamInterface","initMediaEncoder failed : ", e);
            // Releasing and nulling the codec stops the early return on a non-null mediaCodec from
            // blocking a later initMediaEncoder call.
            if (null != mediaCodec) {
                mediaCodec.release();
                mediaCodec = null;
            }
        }

    }

    public final void setImageQueue(Image image) {
        try {

            // Backpressure: with 30 frames in flight or no encoder, the camera frame is dropped
            // instead of queued.
            if (mInFlightFrames.get() < 30
                    && mediaCodec != null) {

                // put frames into queue
                Image.Plane[] planes = image.getPlanes();
                ByteBuffer bufferY = planes[0].getBuffer();
                ByteBuffer bufferUV = planes[1].getBuffer();

                // Copies everything remaining in plane 0 and then plane 1, with no stride
                // handling, so the frame length is the sum of both remainders, including any row
                // padding.
                int lengthY = bufferY.remaining();
                int lengthUV = bufferUV.remaining();
                int lengthArray = lengthY + lengthUV;

                byte[] frame = new byte[lengthArray];
                bufferY.get(frame, 0, lengthY);
                bufferUV.get(frame, lengthY, lengthUV);

                rawFrameQueue.offer(frame);

                // on Pixel 3 frames are fed to the codec synchronously
                if(Build.MODEL.contains("Pixel 3")) {
                    encodeInputFrame();
                }
            }
        } catch (Exception e) {
            Logger.error("SharedCamInterface","setImageQueue failed : " , e);
        }
    }

    /**
     * dequeueInputBuffer(-1) blocks until the codec frees an input buffer, so in synchronous mode
     * setImageQueue's caller waits here. An empty rawFrameQueue still queues a zero-length buffer
     * so the dequeued index goes back to the codec.
     */
    public final void encodeInputFrame() {
        try {
            Logger.trace();
            int id = mediaCodec.dequeueInputBuffer(-1);
            ByteBuffer buffer = mediaCodec.getInputBuffer(id);
            buffer.clear();
            byte[] frame = rawFrameQueue.poll();

            if(frame != null) {
                buffer.put(frame);
                mInFlightFrames.incrementAndGet();
                // Timestamps start at the wall clock in milliseconds and then advance exactly 30
                // ms per frame; for example, a start at 1,000 ms gives 1,000,000 µs, then
                // 1,030,000 µs after the multiply by 1000.
                if (lastTimestamp == 0) {
                    lastTimestamp = System.currentTimeMillis();
                }
                else {
                    lastTimestamp += 30;
                }
                mediaCodec.queueInputBuffer(id, 0, frame.length, 1000 * lastTimestamp, 0);
            }
            else {
                mediaCodec.queueInputBuffer(id, 0 , 0, 0, 0);
            }
        } catch (Exception e) {
            Logger.error("SharedCamInterface","encodeInputFrame failed : ", e);
        }
    }

    /**
     * Used by the synchronous output loop; a zero-size buffer is not copied and not counted, but
     * every index is released so the codec can reuse it.
     */
    public static void processOutputBuffer(
            SharedCamInterface cam, int index, MediaCodec.BufferInfo bufferInfo
    ) {
        Logger.trace();
        try {
            if(bufferInfo.size != 0) {
                ByteBuffer buffer = cam.mediaCodec.getOutputBuffer(index);
                if (buffer != null) {
                    byte[] frame = new byte[bufferInfo.size];
                    buffer.get(frame);

                    cam.encodedFrameQueue.offer(frame);
                    cam.mInFlightFrames.decrementAndGet();

                }
            }
            cam.mediaCodec.releaseOutputBuffer(index, false);
        }
        catch (Exception e) {
            Logger.error("SharedCamInterface", "ProcessOutputBuffer failed : ", e);
        }
    }

    /**
     * Each command runs on its own new thread, so callers never block, but two commands sent close
     * together have no guaranteed order.
     */
    public final void sendSharedCamCommand(byte cmd, byte[] data) {
        Thread t = new Thread(new SendCommandRunnable(cmd, data));
        t.start(); // spawn thread
    }

    /**
     * Sends command 2 and interrupts the sender, whose loop ignores interrupts and stops once
     * sharedCamEnabled turns false in the next step; the encoder itself stays until
     * releaseMediaCodec.
     */
    public final void sendStopSocket2() {
        Logger.info("SharedCamInterface","sendStopSocket()");

        try {
            sendSharedCamCommand((byte) 2, null);
            if (null != sendThread) {
                sendThread.interrupt();
                sendThread = null;
            }
            setSharedCamEnable(false);
        } catch (Exception e) {
            Logger.error("SharedCamInterface","sendStopSocket failed : " , e);
        }
    }

    public final void setPreviewFrameSize(Size previewFrameSize) {
        initMediaEncoder(previewFrameSize);
    }

    public final void sendCommand(byte cmd, byte[] data) {
        sendSharedCamCommand(cmd, data);
    }

    public final void sendRotation(int orientationType, Integer sensorOrientation) {
        sendOrientationConfigData(orientationType, sensorOrientation);
    }

    /**
     * Called when the hub comes back while sharing is still flagged on, i.e. the camera screen is
     * gone: tells the PC to stop and clears the flag.
     */
    public final void refresh() {
        sendStopSocket2();
    }

    public final void setSharedCamEnable(boolean isSharedCamEnable) {

        Logger.info("SharedCamInterface","setSharedCamEnable isSharedCamEnable = " + isSharedCamEnable);
        sharedCamEnabled = isSharedCamEnable;
    }

    /**
     * Sensor orientation 90 or 270 sets imageOrientation to 3 for Rotate180Clockwise and 1
     * otherwise, with mirroring only for 270; any other value sends "{}", and a null
     * sensorOrientation throws on unboxing, so nothing is sent. Queued raw frames are dropped
     * before the config goes out.
     */
    public final void sendOrientationConfigData(int orientationType, Integer sensorOrientation) {
        Logger.info("SharedCamInterface","sendOrientationConfigData orientationType = " + orientationType + ", sensorOrientation = " + sensorOrientation);

        JSONObject configJSON = new JSONObject();
        try {
            if (sensorOrientation == 90) {
                if (orientationType == SharedCamActivity.DisplayImageRotation.Rotate180Clockwise.ordinal()) {
                    configJSON.put("imageOrientation", 3);
                } else {
                    configJSON.put("imageOrientation", 1);
                }
                configJSON.put("mirrorOrientation", false);
            }
            else if (sensorOrientation == 270) {
                if (orientationType == SharedCamActivity.DisplayImageRotation.Rotate180Clockwise.ordinal()) {
                    configJSON.put("imageOrientation", 3);
                } else {
                    configJSON.put("imageOrientation", 1);
                }
                configJSON.put("mirrorOrientation", true);
            }

            rawFrameQueue.clear();
            sendSharedCamCommand((byte) 5, configJSON.toString().getBytes(StandardCharsets.UTF_8));
        }
        catch (Exception e) {
            Logger.error("SharedCamInterface","sendOrientationConfigData failed : " , e);
        }
    }

    /**
     * Drives the codec in asynchronous mode. lastPtsMs belongs to this object, which lives as long
     * as the instance, so releaseMediaCodec does not reset it and a new encoder keeps counting
     * from the last value plus 30.
     */
    public final class AsyncCodecCallback extends MediaCodec.Callback {
        public long lastPtsMs = 0;

        @Override
        public final void onInputBufferAvailable(@NonNull MediaCodec codec, int index) {

            try {
                // Every available input index is handed back right away: with a frame it gets the
                // data and the next 30 ms step, and without one it gets an empty buffer with time
                // 0.
                if (!rawFrameQueue.isEmpty()) {
                    int size = rawFrameQueue.size();
                    Logger.trace();
                    ByteBuffer buffer = mediaCodec.getInputBuffer(index);
                    buffer.clear();
                    byte[] frame = rawFrameQueue.poll();

                    if(frame != null) {
                        mInFlightFrames.incrementAndGet();

                        buffer.put(frame);

                        // PTS as milliseconds; times 1000 to convert to microseconds
                        if (lastPtsMs == 0) {
                            lastPtsMs = System.currentTimeMillis();
                        }
                        else {
                            lastPtsMs += 30;
                        }

                        mediaCodec.queueInputBuffer(index, 0, frame.length, 1000 * lastPtsMs, 0);

                    }
                    else {
                        mediaCodec.queueInputBuffer(index, 0, 0, 0, 0);
                    }
                }
                else {
                    mediaCodec.queueInputBuffer(index, 0, 0, 0, 0);
                }
            }
            catch (Exception e) {
                Logger.error("SharedCamInterface","onInputBufferAvailable failed : " , e);
            }
        }

        /**
         * Copies info.size bytes from the buffer's current position and decrements the in-flight
         * count for every non-null buffer, then always releases the index.
         */
        @Override
        public final void onOutputBufferAvailable(@NonNull MediaCodec codec, final int index, @NonNull MediaCodec.BufferInfo info) {
            try {

                ByteBuffer buffer = mediaCodec.getOutputBuffer(index);
                if (buffer != null) {
                    byte[] frame = new byte[info.size];
                    buffer.get(frame);

                    encodedFrameQueue.offer(frame);
                    mInFlightFrames.decrementAndGet();

                }
                mediaCodec.releaseOutputBuffer(index, false);

            }
            catch (Exception e) {
                Logger.error("SharedCamInterface","onOutputBufferAvailable failed : " , e);
            }
        }

        @Override
        public final void onError(@NonNull MediaCodec codec, @NonNull MediaCodec.CodecException e) {
            Logger.error("SharedCamInterface","AsyncMediaCodecCallback onError : " , e);
        }

        @Override
        public final void onOutputFormatChanged(@NonNull MediaCodec codec, @NonNull MediaFormat format) {
            Logger.debug("SharedCamInterface","AsyncMediaCodecCallback onOutputFormatChanged : " + format);
        }
    }

    /**
     * The sync thread is stopped and joined first because it calls dequeueOutputBuffer on the
     * codec, which must not run during stop and release. The sender is only interrupted, and its
     * loop ends once mediaCodec is null. An interrupt during join is restored on the current
     * thread.
     */
    public final void releaseMediaCodec() {
        try {
            Logger.info("SharedCamInterface","releaseMediaCodec");

            if (null != syncOutputThread) {
                syncRunning = false;
                syncOutputThread.interrupt();
                try {
                    syncOutputThread.join();
                } catch (InterruptedException ie) {
                    Thread.currentThread().interrupt();
                }
                syncOutputThread = null;
            }

            if (null != sendThread) {
                sendThread.interrupt();
                sendThread = null;
            }

            if (null != mediaCodec) {
                mediaCodec.stop();
                mediaCodec.release();
                mediaCodec = null;
            }

            lastTimestamp = 0;
            mInFlightFrames.set(0);
            rawFrameQueue.clear();
            encodedFrameQueue.clear();
        } catch (Exception e) {
            Logger.error("SharedCamInterface","releaseMediaCodec failed :" , e);
        }
    }

    /**
     * Polls encodedFrameQueue in a tight loop without sleeping and sends each frame as a packet
     * with bytes 15 and 6; a send failure is logged and that frame is dropped.
     */
    public final class SendFrameThread extends Thread {
        @Override
        public final void run() {
            Logger.debug("SharedCamInterface","SendFrameDataHandler");
            while (SharedCamInterface.sharedCamEnabled && null != mediaCodec) {
                try {
                    if (!encodedFrameQueue.isEmpty()) {
                        byte[] frame = encodedFrameQueue.poll();
                        BtSyncService.sendPacket(new PacketInfo(false, (byte) 15, (byte) 6, frame));
                    }

                } catch (Exception e) {
                    Logger.error("SharedCamInterface","SendFrameDataHandler failed : " , e);
                }
            }
            Logger.warn("SharedCamInterface","SendFrameDataHandler exit");
        }
    }

    /**
     * Waits up to 100,000 µs (100 ms) per dequeue, so a cleared syncRunning is noticed within
     * about that time; negative indices such as try-again or format-change signals are ignored.
     */
    public final class SyncOutputThread extends Thread {
        @Override
        public final void run() {
            Logger.debug("SharedCamInterface","SyncMedicCodecOutputHandler");
            final MediaCodec.BufferInfo bufferInfo = new MediaCodec.BufferInfo();
            while (SharedCamInterface.this.syncRunning) {
                try {
                    int index = mediaCodec.dequeueOutputBuffer(bufferInfo, 100000);
                    if (index > -1) {

                        processOutputBuffer(SharedCamInterface.this, index, bufferInfo);
                    }
                } catch (Exception e) {
                    Logger.error("SharedCamInterface","SyncMedicCodecOutputHandler failed : " , e);
                }

            }
        }
    }
}
