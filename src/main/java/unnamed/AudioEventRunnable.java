/*
 * Runnable that captures an AudioRendererEventListener.a object and an int. When run, it reads the
 * listener from that object's b field and passes the int to a(...) on it, so the listener is read
 * at run time, not at construction.
 */
package unnamed;

import com.google.android.exoplayer2.audio.AudioRendererEventListener;

public final class AudioEventRunnable implements Runnable {
    public final AudioRendererEventListener.a dispatcher;
    public final int value;

    public AudioEventRunnable(AudioRendererEventListener.a dispatcher, int value) {
        this.dispatcher = dispatcher;
        this.value = value;
    }

    @Override
    public final void run() {
        AudioRendererEventListener.a dispatcher = this.dispatcher;
        int i = this.value;
        AudioRendererEventListener audioRendererEventListener = dispatcher.b;
        int i2 = AndroidVersion.sdkInt;
        audioRendererEventListener.a(i);
    }
}
