/*
 * Wakes a single thread waiting on the dialog's own monitor whenever any dialog button is clicked,
 * whichever button it was.
 */
package unnamed;

import android.content.DialogInterface;

import com.teltario.linktomyasus.zenanywhere.RDP.presentation.SessionActivity;

public final class ActivityClickListener implements DialogInterface.OnClickListener {
    public final SessionActivity activity;

    public ActivityClickListener(SessionActivity sessionActivity) {
        this.activity = sessionActivity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // wakes up the thread waiting on this dialog
        synchronized (dialog) {
            // notify must be called while holding the dialog's lock, or it throws
            // IllegalMonitorStateException.
            dialog.notify();
        }
    }
}
