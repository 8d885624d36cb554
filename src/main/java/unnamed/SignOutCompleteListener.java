/*
 * Receives the completion of a Google sign-out task and, without reading the task's result, writes
 * one log line and one event through EventLogger. Success and failure are treated the same way.
 */
package unnamed;

import androidx.annotation.NonNull;

import com.teltario.linktomyasus.zenanywhere.utils.Logger;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

public final class SignOutCompleteListener implements OnCompleteListener<Void> {

    /**
     * Null when the no-argument constructor is used, which is how logoutGoogle creates this
     * listener. onComplete never reads it.
     */
    public final SignUpFragment fragment;

    public SignOutCompleteListener() {
        this.fragment = null;
    }

    /** Sign-out started from the sign-up screen. */
    public SignOutCompleteListener(SignUpFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onComplete(@NonNull Task<Void> task) {
        Logger.logInfo(StringDecoder.decode(1040047891166481670L),
                StringDecoder.decode(1040047788087266566L));
        EventLogger.logEvent(StringDecoder.decode(1040047642058378502L),
                StringDecoder.decode(1040047538979163398L));
    }

}
