/*
 * Shows a long toast on the application context: a decoded prefix followed by the stored name.
 */
package unnamed;

import android.widget.Toast;

import com.teltario.linktomyasus.sync.ui.App;

public final class ToastRunnable implements Runnable {

    /**
     * Holds the deviceName passed to the constructor.
     */
    public final String account;

    public ToastRunnable(String deviceName) {
        this.account = deviceName;
    }

    @Override
    public final void run() {
        Toast.makeText(App.appContext, StringDecoder.decode(1038360875257253126L) + this.account, Toast.LENGTH_LONG).show();
    }

}
