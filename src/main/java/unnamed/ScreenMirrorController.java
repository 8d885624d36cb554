/*
 * start takes the consent result, keeps the scale percents, turns the result into a
 * MediaProjection and builds the pipeline. updateSize tears down and rebuilds only the pipeline,
 * keeping the projection. stop tears down both. These three methods are synchronized, so a rebuild
 * cannot interleave with a stop. The volatile running flag is the only stop signal the output
 * thread reads. updateSize does nothing before start or after stop.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.graphics.Point;
import android.hardware.display.DisplayManager;
import android.hardware.display.VirtualDisplay;
import android.media.MediaCodec;
import android.media.MediaCodecInfo;
import android.media.MediaFormat;
import android.media.projection.MediaProjection;
import android.media.projection.MediaProjectionManager;
import android.view.Surface;

import com.teltario.linktomyasus.sync.common.PacketInfo;
import com.teltario.linktomyasus.sync.screenmirroring.BackgroundMonitorService;

import java.nio.ByteBuffer;

/**
 * Screen-mirroring pipeline: the granted MediaProjection draws the screen into a VirtualDisplay
 * whose surface feeds an H.264 encoder; an output thread sends each encoded buffer to the PC as a
 * function 3, sub type 4 packet. The scale percents shrink the stream for landscape or portrait.
 */
public final class ScreenMirrorController {
    public final BackgroundMonitorService service;
    public MediaProjection projection = null;
    public VirtualDisplay virtualDisplay = null;
    public MediaCodec encoder = null;
    public Surface inputSurface = null;
    public Thread outputThread = null;
    public volatile boolean running = false;
    public int landscapeScalePercent = 100;
    public int portraitScalePercent = 100;
    public int forceLandscape = 0;
    public int forcePortrait = 0;

    public ScreenMirrorController(BackgroundMonitorService service) {
        this.service = service;
    }

    public final synchronized boolean start(int resultCode, Intent data, Point size, int autoOn, int userOn,
                                            int forceLandscape, int landscapeScalePercent, int forcePortrait, int portraitScalePercent) {
        // autoOn and userOn are only logged here.
        Logger.debug("ScreenMirrorController", "start " + size.x + "x" + size.y + " auto=" + autoOn + " user=" + userOn);
        this.forceLandscape = forceLandscape;
        this.forcePortrait = forcePortrait;
        // A zero or negative percent falls back to full size, 100.
        this.landscapeScalePercent = landscapeScalePercent > 0 ? landscapeScalePercent : 100;
        this.portraitScalePercent = portraitScalePercent > 0 ? portraitScalePercent : 100;
        try {
            MediaProjectionManager manager = this.service.getSystemService(MediaProjectionManager.class);
            this.projection = manager.getMediaProjection(resultCode, data);
            // A null projection returns false before anything is built.
            if (this.projection == null) {
                return false;
            }
            this.startPipeline(size);
            return true;
        } catch (Exception e) {
            Logger.error("ScreenMirrorController", "start failed", e);
            // stop releases whatever part of the pipeline was built before the failure, and then
            // the projection.
            this.stop();
            return false;
        }
    }

    public final void startPipeline(Point size) throws Exception {
        // Wider than tall counts as landscape; a square size uses the portrait percent.
        int percent = size.x > size.y ? this.landscapeScalePercent : this.portraitScalePercent;
        // Clearing the lowest bit makes each side even, and the minimum is 2. For example,
        // 1080x2340 at 25 percent gives 270 and 585, and 585 becomes 584, so the stream is
        // 270x584.
        int width = Math.max(2, (size.x * percent / 100) & ~1);
        int height = Math.max(2, (size.y * percent / 100) & ~1);
        MediaFormat format = MediaFormat.createVideoFormat(MediaFormat.MIMETYPE_VIDEO_AVC, width, height);
        // With surface input, frames come from inputSurface rather than from queued input buffers.
        format.setInteger(MediaFormat.KEY_COLOR_FORMAT, MediaCodecInfo.CodecCapabilities.COLOR_FormatSurface);
        // The encoder runs at 4 Mbit/s and 30 frames a second, with a key frame every second.
        format.setInteger(MediaFormat.KEY_BIT_RATE, 4000000);
        format.setInteger(MediaFormat.KEY_FRAME_RATE, 30);
        format.setInteger(MediaFormat.KEY_I_FRAME_INTERVAL, 1);
        this.encoder = MediaCodec.createEncoderByType(MediaFormat.MIMETYPE_VIDEO_AVC);
        this.encoder.configure(format, null, null, MediaCodec.CONFIGURE_FLAG_ENCODE);
        // The input surface must be created after configure and before start.
        this.inputSurface = this.encoder.createInputSurface();
        this.encoder.start();
        int dpi = this.service.getResources().getDisplayMetrics().densityDpi;
        // The virtual display draws the mirrored screen straight into the encoder's surface at the
        // device's density.
        this.virtualDisplay = this.projection.createVirtualDisplay("ScreenMirror", width, height, dpi,
                DisplayManager.VIRTUAL_DISPLAY_FLAG_AUTO_MIRROR, this.inputSurface, null, null);
        this.running = true;
        // The thread keeps the encoder it was built for, so after a rebuild replaces this.encoder,
        // an old thread still reads only its own codec.
        final MediaCodec currentEncoder = this.encoder;
        this.outputThread = new Thread(new Runnable() {
            @Override
            public void run() {
                MediaCodec.BufferInfo info = new MediaCodec.BufferInfo();
                while (ScreenMirrorController.this.running) {
                    try {
                        // The call waits at most 100000 microseconds, so running is checked at
                        // least every tenth of a second. Negative results such as a timeout are
                        // skipped.
                        int index = currentEncoder.dequeueOutputBuffer(info, 100000L);
                        if (index >= 0) {
                            ByteBuffer buffer = currentEncoder.getOutputBuffer(index);
                            // The bytes are copied out before release, because the codec may reuse
                            // the buffer once it is released.
                            byte[] frame = new byte[info.size];
                            buffer.position(info.offset);
                            buffer.get(frame, 0, info.size);
                            currentEncoder.releaseOutputBuffer(index, false);
                            if (frame.length > 0) {
                                BtSyncService.sendPacket(new PacketInfo(true, (byte) 3, (byte) 4, frame));
                            }
                        }
                    } catch (Exception e) {
                        Logger.error("ScreenMirrorController", "encoder output failed", e);
                        // Any error ends this thread's loop, and no more frames are sent until the
                        // pipeline is rebuilt.
                        break;
                    }
                }
            }
        }, "ScreenMirrorOutput");
        this.outputThread.start();
    }

    /**
     * The screen size changed (rotation): the pipeline restarts with the new size.
     */
    public final synchronized void updateSize(Point size) {
        if (this.projection == null || !this.running) {
            return;
        }
        try {
            // stopPipeline clears running, and startPipeline sets it again with a new thread.
            this.stopPipeline();
            this.startPipeline(size);
        } catch (Exception e) {
            Logger.error("ScreenMirrorController", "updateSize failed", e);
        }
    }

    public final void stopPipeline() {
        // Clearing the flag first lets the output thread leave its loop before the codec is
        // stopped. join waits at most 500 ms, and teardown then goes on regardless.
        this.running = false;
        if (this.outputThread != null) {
            try {
                this.outputThread.join(500L);
            } catch (InterruptedException e) {
            }
            this.outputThread = null;
        }
        // The display is released first so that nothing draws into the surface, then the encoder,
        // and then the surface itself.
        if (this.virtualDisplay != null) {
            this.virtualDisplay.release();
            this.virtualDisplay = null;
        }
        if (this.encoder != null) {
            // stop can throw in a bad codec state; that error is ignored so release still runs.
            try {
                this.encoder.stop();
            } catch (Exception e) {
            }
            this.encoder.release();
            this.encoder = null;
        }
        if (this.inputSurface != null) {
            this.inputSurface.release();
            this.inputSurface = null;
        }
    }

    public final synchronized void stop() {
        Logger.debug("ScreenMirrorController", "stop");
        this.stopPipeline();
        // Once the projection is null, updateSize returns at once.
        if (this.projection != null) {
            this.projection.stop();
            this.projection = null;
        }
    }
}
