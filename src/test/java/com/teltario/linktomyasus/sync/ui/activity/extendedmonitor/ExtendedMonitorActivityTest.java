package com.teltario.linktomyasus.sync.ui.activity.extendedmonitor;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.SurfaceTexture;
import android.media.MediaFormat;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.teltario.linktomyasus.sync.ui.activity.SyncActivity;
import com.teltario.syncv2.R;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaCodec;

import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import pchost.PcPeer;
import pchost.PhoneHost;
import unnamed.BuildInfo;
import unnamed.InputEventRouter;

/** The PC opens the phone as a second display, streams to it, gets its touches and closes it. */
@RunWith(RobolectricTestRunner.class)
public class ExtendedMonitorActivityTest {

    @Test
    public void thePcExtendsItsDisplayOntoThePhone() throws Exception {
        List<byte[]> decoded = new CopyOnWriteArrayList<>();
        ShadowMediaCodec.addDecoder(MediaFormat.MIMETYPE_VIDEO_AVC, new ShadowMediaCodec.CodecConfig(65536, 65536, (in, out) -> {
            byte[] frame = new byte[in.remaining()];
            in.get(frame);
            decoded.add(frame);
        }));
        PcPeer peer = PhoneHost.pairedPeer();
        try {
            peer.bluetooth.send(4, 1, null);
            Intent open = PhoneHost.startedActivity(ExtendedMonitorActivity.class);
            ActivityController<ExtendedMonitorActivity> controller = Robolectric.buildActivity(ExtendedMonitorActivity.class, open).setup();
            ExtendedMonitorActivity monitor = controller.get();
            // The host's compositor hands the TextureView its surface.
            monitor.onSurfaceTextureAvailable(new SurfaceTexture(false), 320, 480);
            assertTrue(BuildInfo.isScreenExtendEnabled);

            byte[] frame = {0, 0, 0, 1, 0x65, 1, 2, 3};
            peer.bluetooth.send(4, 3, frame);
            assertTrue(PhoneHost.until(() -> !decoded.isEmpty(), 5000));
            assertArrayEquals(frame, decoded.get(0));

            View picture = monitor.findViewById(R.id.Renderer);
            float x = picture.getWidth() / 4f;
            float y = picture.getHeight() / 2f;
            long now = SystemClock.uptimeMillis();
            monitor.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
            JSONObject touch = new JSONObject(PhoneHost.take(peer.bluetooth, 4, 4).text());
            assertEquals(MotionEvent.ACTION_DOWN, touch.getInt("action"));
            assertEquals(0.25, touch.getDouble("x"), 0.01);
            assertEquals(0.5, touch.getDouble("y"), 0.01);

            // The PC stops mid-stream: the screen returns to the hub and the display state is cleared.
            peer.bluetooth.send(4, 2, null);
            assertTrue(PhoneHost.until(monitor::isFinishing, 5000));
            assertEquals(SyncActivity.class.getName(), shadowOf(monitor).getNextStartedActivity().getComponent().getClassName());
            controller.pause().stop().destroy();
            assertTrue(PhoneHost.until(() -> !BuildInfo.isScreenExtendEnabled, 5000));
            assertFalse(InputEventRouter.running);
            assertNull(InputEventRouter.surfaceRenderer);
            peer.bluetooth.send(4, 3, frame);
            Thread.sleep(300);
            assertEquals("frames after the close are dropped", 1, decoded.size());
        } finally {
            PhoneHost.shutdown(peer);
            ShadowMediaCodec.clearCodecs();
        }
    }

    /** A tap on the floating button, wherever it rests, returns to the hub. */
    @Test
    public void tappingTheFloatingButtonReturnsToTheHub() {
        ExtendedMonitorActivity monitor = Robolectric.buildActivity(ExtendedMonitorActivity.class).setup().get();
        View button = monitor.findViewById(R.id.fab_main);
        button.setX(100);
        button.setY(200);
        long now = SystemClock.uptimeMillis();
        monitor.onTouch(button, MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 120, 220, 0));
        monitor.onTouch(button, MotionEvent.obtain(now, now + 80, MotionEvent.ACTION_UP, 121, 220, 0));

        assertTrue(monitor.isFinishing());
        assertEquals(SyncActivity.class.getName(), shadowOf(monitor).getNextStartedActivity().getComponent().getClassName());
    }
}
