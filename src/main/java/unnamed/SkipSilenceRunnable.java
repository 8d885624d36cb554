/*
 * Captures a skip-silence flag and an ExoPlayer audio event dispatcher, and run passes the flag to
 * b.b on the dispatcher, so the call can be posted as a Runnable.
 */
package unnamed;

import com.google.android.exoplayer2.audio.AudioRendererEventListener;

public final class SkipSilenceRunnable implements Runnable {

    public final boolean skipSilenceEnabled;
    public final AudioRendererEventListener.a eventDispatcher;

    public SkipSilenceRunnable(AudioRendererEventListener.a eventDispatcher, boolean skipSilenceEnabled) {
        this.eventDispatcher = eventDispatcher;
        this.skipSilenceEnabled = skipSilenceEnabled;
    }

    @Override
    public void run() {
        eventDispatcher.b.b(skipSilenceEnabled);
    }
}
