/*
 * A Handler on the supplied looper that maps message codes to BLEGattManager calls: 333 calls
 * openGatt and 444 calls reconnectGatt. Each message is logged first. Other codes do nothing more,
 * and any exception from the manager is caught and logged.
 */
package unnamed;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import androidx.annotation.NonNull;

import com.teltario.linktomyasus.sync.blegattmanager.BLEGattManager;

public final class BleGattHandler extends Handler {

    public final BLEGattManager gattManager;

    /**
     * The looper decides which thread runs handleMessage, and so which thread runs the manager
     * calls.
     */
    public BleGattHandler(@NonNull BLEGattManager gattManager, @NonNull Looper looper) {
        super(looper);

        this.gattManager = gattManager;
    }

    @Override
    public void handleMessage(@NonNull Message msg) {
        Logger.info(StringDecoder.decode(1039673597651537158L), StringDecoder.decode(1039673533227027718L) + msg);
        // Catching here keeps a failing manager call from propagating out of handleMessage onto
        // the looper's thread.
        try {
            switch (msg.what) {
                case 333:
                    gattManager.openGatt();
                    break;
                case 444:
                    gattManager.reconnectGatt();
            }
        } catch (Exception e) {
            Logger.errorWithTrace(StringDecoder.decode(1039673421557878022L), StringDecoder.decode(1039673357133368582L), e);
        }
    }
}
