/*
 * Captures a decoder name and two long values, so that a later run() hands all three, in order, to
 * z on the holder's b field.
 */
package unnamed;

import com.google.android.exoplayer2.audio.AudioRendererEventListener;

public final class AudioDecoderInitTask implements Runnable {
    public final AudioRendererEventListener.a listenerHolder;
    public final String decoderName;
    public final long initializedTimestampMs;
    public final long initializationDurationMs;


    public AudioDecoderInitTask(AudioRendererEventListener.a listenerHolder, String decoderName, long initializedTimestampMs, long initializationDurationMs) {
        this.listenerHolder = listenerHolder;
        this.decoderName = decoderName;
        this.initializedTimestampMs = initializedTimestampMs;
        this.initializationDurationMs = initializationDurationMs;
    }


    @Override
    public final void run() {
        AudioRendererEventListener.a holder = listenerHolder;

        // holder.b must be non-null by the time run() executes; the three values come from the
        // final fields set at construction.
        holder.b.z(decoderName, initializedTimestampMs, initializationDurationMs);
    }
}
