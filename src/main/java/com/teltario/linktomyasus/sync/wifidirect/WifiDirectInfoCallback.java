package com.teltario.linktomyasus.sync.wifidirect;

import java.net.Socket;

import unnamed.PeerInfo;

/**
 * Result callbacks from WifiDirectManager; they run on whichever thread raised the event, so
 * implementations should not assume the main thread.
 */
public interface WifiDirectInfoCallback {

    /**
     * Called with the local peer info, or with null when it could not be obtained.
     * @param peerInfo local device name and server port, or null.
     */
    void onPeerInfo(PeerInfo peerInfo);

    /**
     * Called when a socket to the peer has been established.
     * @param socket 'socket' can be used to send/receive data.
     */
    void onSocketAccepted(Socket socket);

    /**
     * Called when something went wrong.
     * @param errorCode numeric type of a {@link WifiDirectResultEnum.Result}.
     */
    void onError(int errorCode);
}
