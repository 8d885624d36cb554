/*
 * The static frame entry point and the instance share state: onFrame posts each byte array as a
 * message with what 1 to the handler that start binds to renderThread's looper, and handleMessage
 * calls renderFrame on that thread, the only place shown that touches the decoder. setSurface must
 * run before the first rendered frame, because the decoder is configured once with the surface and
 * size present then. running, handler and surfaceRenderer are static, so frames reach the instance
 * whose start ran last.
 */
package unnamed;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.media.MediaCodec;
import android.media.MediaFormat;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.view.MotionEvent;
import android.view.Surface;

import com.teltario.linktomyasus.sync.common.PacketInfo;

import java.nio.ByteBuffer;

import org.json.JSONObject;

/**
 * Renderer of the extended display: H.264 frames from the PC (event 2307, via TouchForwarder) are
 * decoded on renderThread into the activity's TextureView surface; touches on the view go back to
 * the PC as function 4, sub type 4 packets with the position relative to the view size.
 */
public final class InputEventRouter {
    /**
     * Gates both onFrame and renderFrame; start sets it to true.
     */
    public static boolean running = false;
    public static Handler handler = null;
    public static final int messageWhat = 1;
    /**
     * Created on the first renderFrame with the surface, width and height current at that moment,
     * then reused for every later frame while non-null.
     */
    public static MediaCodec surfaceRenderer = null;

    public HandlerThread renderThread = null;
    public Surface surface = null;
    public Context deviceId = null;
    public int width = 0;
    public int height = 0;

    public final void setSurface(SurfaceTexture texture, int width, int height) {
        // Releases the previous Surface before wrapping the new texture, so each call leaves
        // exactly one Surface held here.
        if (this.surface != null) {
            this.surface.release();
        }
        this.surface = new Surface(texture);
        this.width = width;
        this.height = height;
    }

    public final void start(Context context) {
        Logger.debug("InputEventRouter", "start " + this.width + "x" + this.height);
        this.deviceId = context;
        running = true;
        BuildInfo.setScreenExtendEnabled(true);
        // The thread is created once per instance; a second start reuses it and only replaces the
        // static handler.
        if (this.renderThread == null) {
            this.renderThread = new HandlerThread("ExtendedDisplayRender");
            this.renderThread.start();
        }
        // Because this handler runs on renderThread's looper, renderFrame and every decoder call
        // happen on that one thread, in the order frames were posted.
        handler = new Handler(this.renderThread.getLooper()) {
            @Override
            public void handleMessage(Message msg) {
                if (msg.what == messageWhat && msg.obj instanceof byte[]) {
                    InputEventRouter.this.renderFrame((byte[]) msg.obj);
                }
            }
        };
    }

    /**
     * Queues one encoded frame for rendering; dropped when no renderer runs.
     */
    public static void onFrame(byte[] frame) {
        Handler current = handler;
        if (running && current != null && frame != null) {
            // The message holds a reference to the array, not a copy, so the caller must not
            // change it after this call.
            current.obtainMessage(messageWhat, frame).sendToTarget();
        }
    }

    public final void renderFrame(byte[] frame) {
        try {
            // Frames that arrive before setSurface, or while running is false, are dropped without
            // creating a decoder.
            if (!running || this.surface == null) {
                return;
            }
            if (surfaceRenderer == null) {
                MediaFormat format = MediaFormat.createVideoFormat(MediaFormat.MIMETYPE_VIDEO_AVC, this.width, this.height);
                surfaceRenderer = MediaCodec.createDecoderByType(MediaFormat.MIMETYPE_VIDEO_AVC);
                surfaceRenderer.configure(format, this.surface, null, 0);
                surfaceRenderer.start();
            }
            // Waits up to 10000 µs (10 ms) for a free input buffer; if none frees in time, this
            // frame is dropped rather than kept for later.
            int inputIndex = surfaceRenderer.dequeueInputBuffer(10000L);
            if (inputIndex >= 0) {
                ByteBuffer input = surfaceRenderer.getInputBuffer(inputIndex);
                input.clear();
                input.put(frame);
                // The whole array is queued from offset 0 with flags 0, stamped with the current
                // time in microseconds, e.g. 5000000000 ns from nanoTime gives 5000000 µs.
                surfaceRenderer.queueInputBuffer(inputIndex, 0, frame.length, System.nanoTime() / 1000L, 0);
            }
            MediaCodec.BufferInfo info = new MediaCodec.BufferInfo();
            // Output is polled with a zero timeout, and each ready buffer is released with render
            // true, which draws it to the surface; frames the decoder still holds come out on a
            // later call.
            int outputIndex = surfaceRenderer.dequeueOutputBuffer(info, 0L);
            while (outputIndex >= 0) {
                surfaceRenderer.releaseOutputBuffer(outputIndex, true);
                outputIndex = surfaceRenderer.dequeueOutputBuffer(info, 0L);
            }
        } catch (Exception e) {
            Logger.error("InputEventRouter", "renderFrame failed", e);
        }
    }

    public final void dispatchTouch(int viewWidth, int viewHeight, MotionEvent event) {
        try {
            // A view with no size yet would turn the position into an infinite or NaN fraction, so
            // the touch is dropped.
            if (viewWidth <= 0 || viewHeight <= 0) {
                return;
            }
            JSONObject touch = new JSONObject();
            touch.put("action", event.getActionMasked());
            // The position is sent as a fraction of the view, e.g. x 540 in a 1080 pixel wide view
            // sends 0.5, so the value does not depend on the phone's view pixels.
            touch.put("x", event.getX() / viewWidth);
            touch.put("y", event.getY() / viewHeight);
            byte[] data = touch.toString().getBytes(java.nio.charset.StandardCharsets.UTF_8);
            BtSyncService.sendPacket(new PacketInfo(true, (byte) 4, (byte) 4, data));
        } catch (Exception e) {
            Logger.error("InputEventRouter", "dispatchTouch failed", e);
        }
    }
}
