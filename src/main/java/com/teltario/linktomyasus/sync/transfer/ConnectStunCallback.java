package com.teltario.linktomyasus.sync.transfer;

import unnamed.NioConnection;

/**
 * Notified once a connection is available, receiving the NioConnection to use.
 */
public interface ConnectStunCallback {
    void onConnected(NioConnection peguinNIO);
}
