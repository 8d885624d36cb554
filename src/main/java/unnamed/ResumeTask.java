package unnamed;

import java.util.TimerTask;

/**
 * Runs a few seconds after a connection result: DeviceListFragment stops treating the list as
 * connecting and refreshes it from the latest scan results.
 */
public final class ResumeTask extends TimerTask {
    public final DeviceListFragment fragment;

    public ResumeTask(DeviceListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void run() {
        fragment.handler.post(new Runnable() {
            @Override
            public void run() {
                fragment.deviceAdapter.isConnecting = false;
                fragment.notifyAdapterChanged();
            }
        });
    }
}
