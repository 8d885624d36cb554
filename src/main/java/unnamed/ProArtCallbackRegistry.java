/*
 * Forwards ProArt status lines and response text to the registered listener, and drops them when
 * none is set.
 */
package unnamed;

import com.teltario.linktomyasus.zenanywhere.interfacemanager.ProArtCallbackInterface;

/** The screen that hears the ProArt cloud's answers (the ProArt test screen). */
public final class ProArtCallbackRegistry {
    /**
     * Volatile so a listener set on one thread is seen by the request threads.
     */
    public static volatile ProArtCallbackInterface callback;

    private ProArtCallbackRegistry() {
    }

    static void status(String status) {
        // Read once into a local, so clearing the field after the null test cannot cause a
        // NullPointerException.
        ProArtCallbackInterface target = callback;
        if (target != null) {
            target.onProArtStatus(status);
        }
    }

    static void message(String message) {
        ProArtCallbackInterface target = callback;
        if (target != null) {
            target.onTestMessage(message);
        }
    }
}
