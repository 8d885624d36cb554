/*
 * Carries a dropped-frame count and an elapsed time to a video listener when run, so the report
 * can be posted to another thread as a Runnable.
 */
package unnamed;

import com.google.android.exoplayer2.video.VideoRendererEventListener;

public final class DroppedFramesNotifier implements Runnable
{
    public final VideoRendererEventListener.a dispatcher;
    public final int droppedFrameCount;
    public final long elapsedMs;

    public DroppedFramesNotifier(final VideoRendererEventListener.a dispatcher, final int droppedFrameCount, final long elapsedMs) {
        this.dispatcher = dispatcher;
        this.droppedFrameCount = droppedFrameCount;
        this.elapsedMs = elapsedMs;
    }
    
    @Override
    public final void run() {
        final VideoRendererEventListener.a dispatcher = this.dispatcher;
        final int droppedFrameCount = this.droppedFrameCount;
        final long elapsedMs = this.elapsedMs;
        // The listener is read from the dispatcher's b field when run executes, not at
        // construction.
        final VideoRendererEventListener listener = dispatcher.b;
        final int sdkInt = PlayerUtil.sdkInt;
        // Count and time are passed exactly as captured at construction.
        listener.C(droppedFrameCount, elapsedMs);
    }
}
