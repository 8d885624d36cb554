/*
 * Runs one of two deferred actions chosen by kind: kind 0 hands a ComponentName to
 * MeasurementService for the held service, and any other kind delivers the argument to the
 * target's completion listener.
 */
package unnamed;

import android.content.ComponentName;

import com.google.android.gms.tasks.OnCompleteListener;

public final class DispatchRunnable implements Runnable {
    public final int kind;
    public final Object target;
    public final Object argument;

    public DispatchRunnable(Object target, Object argument, int kind) {
        this.kind = kind;
        this.target = target;
        this.argument = argument;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0:
                MeasurementService.handleComponent(((ServiceHolder2) this.target).service, (ComponentName) this.argument);
                return;
            default:
                com.google.android.gms.tasks.g completion = (com.google.android.gms.tasks.g) this.target;
                // The listener is read and called while holding this lock, and when none is set
                // the argument is dropped.
                synchronized (completion.b) {
                    OnCompleteListener listener = completion.c;
                    if (listener != null) {
                        listener.onComplete((CompletedTask) this.argument);
                    }

                }
        }
    }

}
