/*
 * Shows the stored message as a short toast using App.context each time it runs; any exception
 * thrown while building or showing the toast is caught and logged with its trace, not rethrown.
 */
package unnamed;

import android.widget.Toast;

import com.teltario.linktomyasus.sync.ui.App;

public final class ToastRunnable implements Runnable {
    public final java.lang.String message;

    public ToastRunnable(java.lang.String str) {
        this.message = str;
    }

    @Override // java.lang.Runnable
    public void run() {
        try {
            Toast.makeText(App.context, this.message, Toast.LENGTH_SHORT).show();
        } catch (Exception e) {
            Logger.errorWithTrace(StringDecoder.decode(1040329421977767174L), StringDecoder.decode(1040329348963323142L), e);
        }
    }
}
