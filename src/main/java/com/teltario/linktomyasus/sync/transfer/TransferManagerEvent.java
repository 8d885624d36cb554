/*
 * Receives EventInfo notifications, such as the disconnect event that TransferManager raises.
 */
package com.teltario.linktomyasus.sync.transfer;

import com.teltario.linktomyasus.sync.common.EventInfo;

public interface TransferManagerEvent {
    public void onEvent(EventInfo pEvent);
}
