/*
 * Callback with a single method that passes a TransferTask to the implementer on thumbnail
 * transfer.
 */
package com.teltario.linktomyasus.zenanywhere.interfacemanager;

import unnamed.TransferTask;

public interface P2PThumbnailTransferCallbackInterface {
    void onThumbnailTransfer(TransferTask task);
}
