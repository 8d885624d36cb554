/*
 * Starts a remote desktop connection for a SessionActivity's session through LibFreeRDP. It
 * configures the session's native instance from the stored bookmark if there is one, or else from
 * the plain connection target, and then calls connect on the same instance. All state is read from
 * the activity's current sessionState when the runnable executes, not when it is constructed.
 */
package unnamed;

import android.content.Context;

import com.teltario.linktomyasus.zenanywhere.RDP.application.SessionState;
import com.teltario.linktomyasus.zenanywhere.RDP.domain.BookmarkBase;
import com.teltario.linktomyasus.zenanywhere.RDP.presentation.SessionActivity;
import com.teltario.linktomyasus.zenanywhere.RDP.services.LibFreeRDP;

public final class SessionStartRunnable implements Runnable {
    public final SessionActivity sessionActivity;

    public SessionStartRunnable(SessionActivity sessionActivity) {
        this.sessionActivity = sessionActivity;
    }

    @Override
    public final void run() {
        SessionActivity activity = this.sessionActivity;
        SessionState state = activity.sessionState;
        Context applicationContext = activity.getApplicationContext();
        BookmarkBase bookmark = state.bookmark;
        // A bookmark takes precedence; otherwise connect to the session's own target
        if (bookmark != null) {
            LibFreeRDP.setConnectionInfo(applicationContext, state.instance, bookmark);
        } else {
            LibFreeRDP.setConnectionTarget(applicationContext, state.instance, state.connectionTarget);
        }
        // connect comes last so the instance already holds the settings it should connect with.
        LibFreeRDP.connect(state.instance);
    }
}
