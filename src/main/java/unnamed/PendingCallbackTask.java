/*
 * Runs a stored callback chosen by type. Type 0 treats payload1 as a list of callback/result pairs
 * and payload2 as a GraphRequestBatch; any other type treats them as an audio event dispatcher and
 * an AudioSinkEvent.
 */
package unnamed;

import android.util.Pair;

import com.facebook.GraphRequest;
import com.facebook.GraphRequestBatch;
import com.google.android.exoplayer2.audio.AudioRendererEventListener;

import java.util.ArrayList;

/**
 * Runs a deferred callback chosen by type: 0 completes a graph request batch, anything else delivers an audio event.
 */
public final class PendingCallbackTask implements Runnable {
    public final int type;
    public final Object payload1;
    public final Object payload2;

    /**
     * Payloads come first and type last; payload types must match the type or run throws
     * ClassCastException.
     */
    public PendingCallbackTask(Object payload1, Object payload2, int type) {
        this.type = type;
        this.payload1 = payload1;
        this.payload2 = payload2;
    }

    @Override
    public final void run() {
        switch (type) {
            // Each pair's callback gets its paired value cast to RequestResult; after all pairs,
            // each entry of the batch's Q list is called with the batch.
            case 0:
                {
                    ArrayList callbacks = (ArrayList) payload1;
                    GraphRequestBatch requests = (GraphRequestBatch) payload2;
                    for (Pair pair : (ArrayList<Pair>) callbacks) {
                        GraphRequest.Callback first = (GraphRequest.Callback) pair.first;
                        Object second = pair.second;
                        first.b((RequestResult) second);
                    }
                    for (GraphRequestBatch.Callback callback : (ArrayList<GraphRequestBatch.Callback>) requests.Q) {
                        callback.b(requests);
                    }
                    return;
                }
            // Every nonzero type lands here and passes the event to the listener stored on the
            // dispatcher.
            default:
                {
                    AudioRendererEventListener.a dispatcher = (AudioRendererEventListener.a) payload1;
                    AudioSinkEvent event = (AudioSinkEvent) payload2;
                    AudioRendererEventListener listener = dispatcher.b;
                    int sdkInt = AndroidVersion.sdkInt;
                    listener.U(event);
                    return;
                }
        }
    }
}
