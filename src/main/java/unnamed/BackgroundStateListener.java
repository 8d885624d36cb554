/*
 * Reacts to the Firebase app's background-state changes: a false flag calls b() on the object held
 * in the app's h field, and a true flag does nothing.
 */
package unnamed;

import com.google.firebase.FirebaseApp;

import java.util.Objects;

public final class BackgroundStateListener implements FirebaseApp.BackgroundStateChangeListener {

    public final FirebaseApp firebaseApp;

    public BackgroundStateListener(FirebaseApp firebaseApp) {
        this.firebaseApp = firebaseApp;
    }

    @Override // com.google.firebase.FirebaseApp.BackgroundStateChangeListener
    public final void a(boolean z) {
        FirebaseApp app = this.firebaseApp;
        // Throws before the flag is checked if the listener was built with a null app.
        Objects.requireNonNull(app);
        if (z) {
            return;
        }
        app.h.get().b();
    }
}
