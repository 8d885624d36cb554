/*
 * Tracks whether the device is plugged in from battery-change broadcasts, and while plugged runs
 * the callback after 300000 ms (five minutes). Each broadcast handled while registered
 * reschedules, cancelling any pending run, so the callback fires only after five quiet minutes on
 * power.
 */
package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.BatteryManager;
import android.os.Handler;

public final class ChargingStateMonitor {

    public final BatteryReceiver batteryReceiver;
    public final Context context;
    public Handler handler;

    public boolean registered = false;
    public boolean plugged;
    public Runnable callback;

    public ChargingStateMonitor(Context context, Runnable callback) {
        this.context = context;
        this.callback = callback;
        this.batteryReceiver = new BatteryReceiver();
        // Binds to the Looper of the constructing thread.
        this.handler = new Handler();
    }

    public void scheduleCallback() {
        // Clears all pending posts, so at most one delayed callback exists and unplugging leaves
        // none.
        handler.removeCallbacksAndMessages(null);
        if (plugged) {
            handler.postDelayed(callback, 300000L);
        }
    }

    public void stop() {
        handler.removeCallbacksAndMessages(null);
        if (registered) {
            context.unregisterReceiver(batteryReceiver);
            registered = false;
        }
    }

    public final class BatteryReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (Intent.ACTION_BATTERY_CHANGED.equals(intent.getAction())) {
                // A missing extra (-1) or 0 both mean unplugged.
                final boolean pluggedNow = intent.getIntExtra(BatteryManager.EXTRA_PLUGGED, -1) > 0;
                // Applies the state on the handler's thread, where the callback also runs.
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        plugged = pluggedNow;
                        if (registered) {
                            scheduleCallback();
                        }
                    }
                });
            }
        }
    }

}
