/*
 * Runnable that delivers a stored event to a listener. Type 0 calls a DRM session listener with
 * two fields of the event, and any other type hands a Surface to the video listener held by the
 * event.
 */
package unnamed;

import android.view.Surface;

import com.google.android.exoplayer2.drm.DrmSessionEventListener;
import com.google.android.exoplayer2.video.VideoRendererEventListener;

public final class EventRunnable implements Runnable {
    public final Object event;
    public final int type;
    public final Object target;

    public EventRunnable(Object obj, Object obj2, int arg) {
        this.type = arg;
        this.event = obj;
        this.target = obj2;
    }

    @Override
    public final void run() {
        switch (this.type) {
            case 0:
                DrmSessionEventListener.a drmDispatcher = (DrmSessionEventListener.a) this.event;
                ((DrmSessionEventListener) this.target).J(drmDispatcher.a, drmDispatcher.b);
                return;
            default:
                VideoRendererEventListener.a videoDispatcher = (VideoRendererEventListener.a) this.event;
                Surface surface = (Surface) this.target;
                // Here the target is the Surface and the listener comes from the event, the
                // reverse of the type 0 case.
                VideoRendererEventListener videoRendererEventListener = videoDispatcher.b;
                int i = AndroidVersion.SDK_INT;
                videoRendererEventListener.w(surface);
                return;
        }
    }
}
