package com.teltario.linktomyasus.sync.transfer;

import unnamed.StunInfo;

/**
 * Notified once a STUN query finished, receiving its result or null when none is usable.
 */
public interface ConnectStunCallback {
    void onConnected(StunInfo stunInfo);
}
