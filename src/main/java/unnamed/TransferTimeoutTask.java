package unnamed;

import java.util.TimerTask;

/**
 * Runs when the bind code DeviceListFragment received has reached the end of its validity: the
 * code is reset to the value the fragment starts with and a new one is requested on the
 * fragment's handler thread.
 */
public final class TransferTimeoutTask extends TimerTask {
    public final DeviceListFragment fragment;

    public TransferTimeoutTask(DeviceListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void run() {
        fragment.handler.post(new Runnable() {
            @Override
            public void run() {
                fragment.bindCode = StringDecoder.decode(1039219473579461894L);
                fragment.requestBindCode();
            }
        });
    }
}
