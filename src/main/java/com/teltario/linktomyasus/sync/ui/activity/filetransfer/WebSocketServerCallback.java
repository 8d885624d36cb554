/*
 * Callback through which a received Bundle is handed to its implementer.
 */
package com.teltario.linktomyasus.sync.ui.activity.filetransfer;

import android.os.Bundle;

public interface WebSocketServerCallback {
    void onBundleReceived(Bundle dataBundle);
}
