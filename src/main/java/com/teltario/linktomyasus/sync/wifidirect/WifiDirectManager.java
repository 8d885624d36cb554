/*
 * Drives one Wi-Fi Direct link between this device and a peer, through a singleton created on
 * first use. discoverPeers opens a TCP server socket, reports this device's name and port through
 * the callback, and starts discovery. System broadcasts are posted to a handler as
 * WifiP2pEventTask, which asks for the peer list or for connection info. peerListListener connects
 * to the device whose name equals localPeer, and connectionInfoListener then either connects out
 * to the group owner or waits on the server socket for the peer. Timeout tasks report a result
 * code through notifyError and then call cancelConnect, which ends in removeGroup; the
 * group-creation timeout does this only while no socket has arrived.
 */
package com.teltario.linktomyasus.sync.wifidirect;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.NetworkInfo;
import android.net.wifi.p2p.WifiP2pConfig;
import android.net.wifi.p2p.WifiP2pDevice;
import android.net.wifi.p2p.WifiP2pDeviceList;
import android.net.wifi.p2p.WifiP2pInfo;
import android.net.wifi.p2p.WifiP2pManager;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;

import com.teltario.linktomyasus.sync.ui.App;

import java.net.ServerSocket;
import java.net.Socket;
import java.util.Timer;
import java.util.TimerTask;

import unnamed.GroupOwnerConnectTask;
import unnamed.Logger;
import unnamed.PeerInfo;
import unnamed.WifiDirectInfo;
import unnamed.RemoveGroupListener;
import unnamed.StopPeerDiscoveryListener;
import unnamed.StringDecoder;

public final class WifiDirectManager {

    /** Tag used for log output. */
    public String logTag;

    /** Tells if current WiFi Direction has been 'connected'. */
    public boolean connected = false;

    /** Retry counter, reset when connection info arrives. */
    public int retryCount;

    /** Tells if peer discovery procedure is working. */
    public boolean discovering;

    /** Tells if the socket is connected. */
    public boolean socketConnected;


    /** Save the key of WiFi owner. */
    public String ownerKey;

    /** Belows are the main Class/Interface/Thread/Handler instances. */

    public static WifiDirectManager instance;
    /**
     * Stays null if the constructor's setup failed. Methods that check p2pManager then skip their
     * work, and the others fall into their catch blocks.
     */
    public WifiP2pManager p2pManager;
    /**
     * The channel is bound to the main looper, so the action and info listeners here run on the
     * main thread. WifiP2pEventTask runs on handler's thread, and timeout tasks run on their own
     * Timer threads.
     */
    public WifiP2pManager.Channel channel;
    /**
     * Opened by startTcpServer on a system-chosen port and closed by releaseIfOwner. Closing it
     * makes the blocked accept throw, which ends the accept thread.
     */
    public ServerSocket serverSocket;
    public HandlerThread handlerThread;
    /**
     * The receiver only posts to this handler, so system broadcasts are dropped while it is null.
     */
    public Handler handler;
    public BroadcastReceiver wifiReceiver;
    public WifiDirectInfoCallback callback;
    /**
     * Holds the name the peer list is matched against. connectToGroup and createGroup set it from
     * targetWifiDirectInfo.
     */
    public PeerInfo localPeer;

    /**
     * A cancelled Timer cannot be reused, so each cancel method nulls its field and callers create
     * a fresh Timer before scheduling.
     */
    public Timer discoverTimer;
    public Timer retryTimer;
    public Timer connectTimer;
    public Timer acceptTimer;

    /** Set while a channel uses Wi-Fi Direct, so a second channel reports WifiDirectExist. */
    public boolean running = false;
    /** Task id of the channel that uses Wi-Fi Direct; it becomes the owner key. */
    public String deviceName = "";
    public boolean isGroupOwner = false;
    /** The peer's Wi-Fi Direct data received over the web socket. */
    public WifiDirectInfo targetWifiDirectInfo;
    /**
     * Cleared by cancelCreateGroupTimer, both when group creation fails and when its own task
     * runs.
     */
    public Timer createGroupTimer;

    static {
        StringDecoder.decode(1040101380689186054L);
        instance = null;
    }

    /**
     * Resets the flags, builds the receiver that forwards P2P broadcasts, and acquires the service
     * and channel from the application context.
     */
    public WifiDirectManager() {
        ownerKey = StringDecoder.decode(1040105941944454406L);
        logTag = StringDecoder.decode(1040106019253865734L);
        retryCount = 0;
        discovering = false;
        socketConnected = false;
        handlerThread = null;
        handler = null;
        connected = false;

        Logger.info(logTag, StringDecoder.decode(1040105937649487110L));
        wifiReceiver = new BroadcastReceiver() {
            @Override
            public final void onReceive(Context context, Intent intent) {
                try {
                    // Work moves off the receiver onto handler so onReceive returns at once.
                    // handler must be set beforehand, or the event is silently skipped.
                    WifiP2pEventTask task = WifiDirectManager.this.new WifiP2pEventTask(intent);
                    if (WifiDirectManager.this.handler != null) {
                        WifiDirectManager.this.handler.post(task);
                    }
                } catch (Exception e) {
                    Logger.error(WifiDirectManager.this.logTag, StringDecoder.decode(1040109785940184326L), e);
                }

            }
        };

        try {
            // If the service lookup yields null, initialize throws, and the catch leaves channel
            // null.
            this.p2pManager = App.appContext.getSystemService(WifiP2pManager.class);
            this.channel = this.p2pManager.initialize(App.appContext, Looper.getMainLooper(), null);
        } catch (Exception e) {
            Logger.error(this.logTag, StringDecoder.decode(1040105791620599046L), e);
        }
    }

    /**
     * Created on the first call and then shared, so every caller reads and writes the same fields,
     * timers and callback.
     */
    public static WifiDirectManager getInstance() {
        if (instance == null) {
            instance = new WifiDirectManager();
        }

        return instance;
    }

    /**
     * Starts peer discovery when created; when it fires, discovery is stopped
     * and Result.DiscoveryTimeout is reported.
     */
    public final class DiscoverTimeoutTask extends TimerTask {

        /**
         * Runs on the Timer's own thread, so the callback's onError arrives off the main thread.
         * The same holds for the other timeout tasks.
         */
        @Override
        public void run() {
            Logger.warn(logTag, StringDecoder.decode(1040107681406209286L));
            WifiDirectManager.stopPeerDiscovery(WifiDirectManager.this);
            WifiDirectManager.this.cancelDiscoverTimer();
            WifiDirectManager.notifyError(WifiDirectManager.this, WifiDirectResultEnum.Result.DiscoveryTimeout.getNumericType());
            WifiDirectManager.this.cancelConnect();
        }

        public DiscoverTimeoutTask() {
            discoverPeers(WifiDirectManager.this);
        }
    }

    /**
     * Starts peer discovery when created; when it fires, the retry timer is
     * cancelled and Result.None is reported.
     */
    public final class PeerRequestRetryTask extends TimerTask {
        @Override
        public void run() {
            Logger.warn(logTag, StringDecoder.decode(1040107956284116230L));
            cancelRetryTimer();
            notifyError(WifiDirectManager.this, WifiDirectResultEnum.Result.None.getNumericType());
            cancelConnect();
        }

        public PeerRequestRetryTask() {
            discoverPeers(WifiDirectManager.this);
        }
    }

    /**
     * Timeout for connecting WiFi Direction.
     */
    public final class ConnectTimeoutTask extends TimerTask {
        /**
         * Scheduled for 10 s by peerListListener; connectionInfoListener cancels it when the link
         * forms.
         */
        @Override
        public void run() {
            Logger.warn(logTag, StringDecoder.decode(1040107810255228166L));
            cancelConnectTimer();
            notifyError(WifiDirectManager.this, WifiDirectResultEnum.Result.ConnectingFailed.getNumericType());
            cancelConnect();
        }

        public ConnectTimeoutTask() {

        }
    }

    /**
     * TCP socket accept timeout.
     */
    public final class TcpAcceptTimeoutTask extends TimerTask {
        /**
         * Scheduled for 10 s when this side becomes group owner; the accept thread cancels it once
         * a socket arrives.
         */
        @Override
        public void run() {
            Logger.warn(logTag, StringDecoder.decode(1040108072248233222L));
            cancelAcceptTimer(WifiDirectManager.this);
            notifyError(WifiDirectManager.this, WifiDirectResultEnum.Result.TCPAcceptTimeout.getNumericType());
            cancelConnect();
        }

        public TcpAcceptTimeoutTask() {

        }
    }

    /**
     * Both outcomes of cancelling a pending connection request removeGroup, so an existing group
     * is torn down even when there was no connect to cancel.
     */
    public final void cancelConnect() {
        Logger.debug(logTag, StringDecoder.decode(1040102372826631430L));

        try {
            if (p2pManager != null) {
                p2pManager.cancelConnect(channel, new WifiP2pManager.ActionListener() {
                    @Override
                    public final void onFailure(int reason) {
                        Logger.debug(WifiDirectManager.this.logTag, StringDecoder.decode(1040108209687186694L) + reason);
                        WifiDirectManager manager = WifiDirectManager.this;
                        WifiDirectManager.removeGroup(manager);
                    }

                    @Override
                    public final void onSuccess() {
                        Logger.debug(WifiDirectManager.this.logTag, StringDecoder.decode(1040108304176467206L));
                        WifiDirectManager manager = WifiDirectManager.this;
                        WifiDirectManager.removeGroup(manager);
                    }
                });
            }
        } catch (Exception e) {
            Logger.error(logTag, StringDecoder.decode(1040102299812187398L), e);
        }

    }

    public final void cancelConnectTimer() {
        Logger.debug(logTag, StringDecoder.decode(1040101930444999942L));
        if (connectTimer != null) {
            connectTimer.cancel();
            connectTimer = null;
        }

    }

    public final void cancelDiscoverTimer() {
        Logger.debug(logTag, StringDecoder.decode(1040102188143037702L));
        if (discoverTimer != null) {
            discoverTimer.cancel();
            discoverTimer = null;
        }

    }

    public final void cancelRetryTimer() {
        Logger.debug(logTag, StringDecoder.decode(1040101835955719430L));
        if (retryTimer != null) {
            retryTimer.cancel();
            retryTimer = null;
        }

    }

    /**
     * Static, unlike the other cancel helpers, but it works the same way. It does nothing when no
     * accept timer is pending.
     */
    public static void cancelAcceptTimer(WifiDirectManager manager) {
        Logger.debug(manager.logTag, StringDecoder.decode(1040101719991602438L));
        if (manager.acceptTimer != null) {
            manager.acceptTimer.cancel();
            manager.acceptTimer = null;
        }

    }

    /**
     * Opens a server socket and starts a thread that accepts peers until accept fails. Returns the
     * bound port, or 0 if the socket could not be opened. requestLocalDeviceInfo passes that value
     * on in the PeerInfo without checking it.
     */
    public final int startTcpServer() {
        int port = 0;

        try {
            // Port 0 asks the system for any free port, and getLocalPort reads back the one it
            // chose.
            this.serverSocket = new ServerSocket(0);
            port = this.serverSocket.getLocalPort();
            Logger.info(this.logTag, StringDecoder.decode(1040103669906754822L) + port);
            (new Thread(new Runnable() {
                @Override
                public final void run() {
                    try {
                        // The thread is not kept anywhere, so in practice the loop ends when
                        // accept throws and the inner catch returns. This happens, for example,
                        // after releaseIfOwner closes the socket.
                        while(!Thread.currentThread().isInterrupted()) {
                            try {
                                Socket socket = WifiDirectManager.this.serverSocket.accept();

                                Logger.debug(WifiDirectManager.this.logTag, StringDecoder.decode(1040108922651757830L));
                                // The accept timer and socketConnected change only when a callback
                                // is registered. The accepted socket is handed to
                                // callback.onSocketAccepted.
                                if (WifiDirectManager.this.callback != null) {
                                    WifiDirectManager.cancelAcceptTimer(WifiDirectManager.this);
                                    WifiDirectManager.this.socketConnected = true;
                                    if (callback != null) {
                                        callback.onSocketAccepted(socket);
                                    }
                                }
                            } catch (Exception e) {
                                Logger.error(WifiDirectManager.this.logTag, StringDecoder.decode(1040108810982608134L), e);
                                return;
                            }
                        }
                    } catch (Exception e) {
                        Logger.error(WifiDirectManager.this.logTag, StringDecoder.decode(1040108652068818182L), e);
                    }

                }
            })).start();
        } catch (Exception e) {
            Logger.error(this.logTag, StringDecoder.decode(1040103528172834054L), e);
        }

        return port;
    }

    /**
     * Asks the system for this device's own P2P name asynchronously. The listener opens the server
     * socket and pairs its port with that name, which gives the peer both parts it needs to
     * connect. Any failure there reports onPeerInfo(null), followed by GetDeviceNameFailed.
     */
    public final void requestLocalDeviceInfo() {
        Logger.debug(this.logTag, StringDecoder.decode(1040105044296289542L));

        try {
            this.p2pManager.requestDeviceInfo(this.channel, new WifiP2pManager.DeviceInfoListener() {
                @Override
                public final void onDeviceInfoAvailable(WifiP2pDevice device) {
                    try {
                        Logger.debug(WifiDirectManager.this.logTag, StringDecoder.decode(1040111181804555526L) + device.deviceName);
                        PeerInfo peerInfo = new PeerInfo(device.deviceName, WifiDirectManager.this.startTcpServer());
                        if (callback != null) {
                            callback.onPeerInfo(peerInfo);
                        }
                    } catch (Exception e) {
                        Logger.error(WifiDirectManager.this.logTag, StringDecoder.decode(1040111031480700166L), e);
                        if (callback!= null) {
                            callback.onPeerInfo(null);
                        }

                        WifiDirectManager.notifyError(WifiDirectManager.this, WifiDirectResultEnum.Result.GetDeviceNameFailed.getNumericType());
                    }

                }
            });
        } catch (Exception e) {
            Logger.error(this.logTag, StringDecoder.decode(1040104966986878214L), e);
        }

    }

    /**
     * Only a caller whose key matches ownerKey, which discoverPeers sets, may tear down; other
     * keys are logged and ignored. A null key throws inside the try and is only logged.
     */
    public final void releaseIfOwner(String key, String reason) {
        Logger.debug(this.logTag, StringDecoder.decode(1040103218935188742L) + key + StringDecoder.decode(1040103115855973638L) + this.ownerKey + StringDecoder.decode(1040103034251595014L) + reason);

        // All steps share one try, so a step that throws leaves every later step undone, including
        // the timer cancels and flag resets.
        try {
            if (key.equals(this.ownerKey)) {
                // Closing the server socket makes the accept thread's accept throw, which ends
                // that thread.
                if (this.serverSocket != null && !serverSocket.isClosed()) {
                    this.serverSocket.close();
                }

                this.cancelConnect();
                if (this.wifiReceiver != null) {
                    App.appContext.unregisterReceiver(this.wifiReceiver);
                }

                if (this.handler != null) {
                    this.handler = null;
                }

                if (this.handlerThread != null) {
                    this.handlerThread.quit();
                    this.handlerThread = null;
                }

                this.cancelDiscoverTimer();
                this.cancelConnectTimer();
                this.cancelRetryTimer();
                WifiDirectManager.cancelAcceptTimer(this);
                // Owner key and log tag reset to their cleared values; the retry and accept timers
                // are cancelled above as well.
                this.ownerKey = StringDecoder.decode(1040102557510225158L);
                this.socketConnected = false;
                this.running = false;
                this.logTag = StringDecoder.decode(1040102553215257862L);
            } else {
                Logger.warn(this.logTag, StringDecoder.decode(1040102965532118278L) + key + StringDecoder.decode(1040102866747870470L) + this.ownerKey + StringDecoder.decode(1040102712129047814L));
            }
        } catch (Exception e) {
            Logger.error(this.logTag, StringDecoder.decode(1040102475905846534L), e);
        }

    }

    /**
     * Like the other static helpers, it takes the manager explicitly. A null p2pManager throws and
     * is only logged.
     */
    public static void stopPeerDiscovery(final WifiDirectManager manager) {
        Logger.debug(manager.logTag, StringDecoder.decode(1040104013504138502L));

        try {
            manager.p2pManager.stopPeerDiscovery(manager.channel, new StopPeerDiscoveryListener(manager));
        } catch (Exception e) {
            Logger.error(manager.logTag, StringDecoder.decode(1040103931899759878L), e);
        }

    }

    /**
     * socketConnected is cleared before onError, so a callback that checks it sees the link as
     * down.
     */
    public static void notifyError(WifiDirectManager manager, int errorCode) {
        manager.socketConnected = false;
        if (manager.callback != null) {
            manager.callback.onError(errorCode);
        }

    }

    public static void removeGroup(final WifiDirectManager manager) {
        Logger.debug(manager.logTag, StringDecoder.decode(1040103811640675590L));

        try {
            manager.p2pManager.removeGroup(manager.channel, new RemoveGroupListener(manager));
        } catch (Exception e) {
            Logger.error(manager.logTag, StringDecoder.decode(1040103760101068038L), e);
        }

    }

    /**
     * The call's result goes to WifiDirectDiscoverListener. Peers found later arrive as
     * WIFI_P2P_PEERS_CHANGED_ACTION broadcasts, which WifiP2pEventTask handles.
     */
    public static void discoverPeers(final WifiDirectManager manager) {
        Logger.debug(manager.logTag, StringDecoder.decode(1040102097948724486L));

        try {
            manager.p2pManager.discoverPeers(manager.channel, new WifiDirectDiscoverListener(manager));
        } catch (Exception e) {
            Logger.error(manager.logTag, StringDecoder.decode(1040102033524215046L), e);
        }

    }

    /**
     * Starts peer discovery for the channel that set deviceName and asks for this device's own
     * name, which the channel sends to the peer.
     */
    public final void discoverPeers() {
        // ownerKey is copied first so releaseIfOwner later accepts the same deviceName.
        // discovering must be true, or peer-change broadcasts are ignored.
        ownerKey = deviceName;
        discovering = true;
        requestLocalDeviceInfo();
        discoverPeers(this);
    }

    /**
     * Client side: looks for the peer's group among the discovered peers and connects to it; the
     * data socket then goes to the peer's port.
     */
    public final void connectToGroup() {
        // targetWifiDirectInfo must already hold the peer's data, or this throws a
        // NullPointerException. requestPeers is called directly, so peers already known are
        // matched at once instead of waiting for a new broadcast.
        localPeer = new PeerInfo(targetWifiDirectInfo.groupName, targetWifiDirectInfo.port);
        discovering = true;
        p2pManager.requestPeers(channel, peerListListener);
    }

    /**
     * Group-owner side: forms a group the peer connects to; the data socket is accepted on the
     * server socket opened by requestLocalDeviceInfo.
     */
    public final void createGroup() {
        // Like connectToGroup, this needs targetWifiDirectInfo to be set beforehand.
        localPeer = new PeerInfo(targetWifiDirectInfo.groupName, targetWifiDirectInfo.port);
        p2pManager.createGroup(channel, new WifiP2pManager.ActionListener() {
            @Override
            public void onSuccess() {
                Logger.debug(logTag, "createGroup success");
            }

            @Override
            public void onFailure(int reason) {
                Logger.warn(logTag, "createGroup failed: " + reason);
                cancelCreateGroupTimer();
                notifyError(WifiDirectManager.this, WifiDirectResultEnum.Result.CreateGroupFailed.getNumericType());
            }
        });
    }

    public final void cancelCreateGroupTimer() {
        if (createGroupTimer != null) {
            createGroupTimer.cancel();
            createGroupTimer = null;
        }
    }

    /**
     * Timeout for the peer to join the group this side created.
     */
    public final class CreateGroupTimeoutTask extends TimerTask {
        /**
         * A socket that already arrived counts as success, so in that case the timeout only clears
         * its timer.
         */
        @Override
        public void run() {
            Logger.warn(logTag, "createGroup timeout");
            cancelCreateGroupTimer();
            if (!socketConnected) {
                notifyError(WifiDirectManager.this, WifiDirectResultEnum.Result.ConnectingFailed.getNumericType());
                cancelConnect();
            }
        }
    }

    /**
     * Runs on handler's thread and turns each P2P broadcast into a request whose answer comes back
     * through peerListListener or connectionInfoListener.
     */
    public final class WifiP2pEventTask implements Runnable {
        public Intent intent;

        @Override
        public final void run() {
            try {
                String action = this.intent.getAction();
                Logger.debug(WifiDirectManager.this.logTag, StringDecoder.decode(1040107543967255814L) + action);
                if (WifiP2pManager.WIFI_P2P_STATE_CHANGED_ACTION.equals(action)) {
                    // 2 is WIFI_P2P_STATE_ENABLED and the default 1 is WIFI_P2P_STATE_DISABLED. A
                    // missing extra therefore counts as disabled and reports onPeerInfo(null) and
                    // then WifiDisable.
                    int state = this.intent.getIntExtra(WifiP2pManager.EXTRA_WIFI_STATE, 1);
                    if (state != 2) {

                        Logger.debug(WifiDirectManager.this.logTag, StringDecoder.decode(1040107045751049478L));
                        if (callback != null) {
                            callback.onPeerInfo(null);
                        }

                        WifiDirectManager.notifyError(WifiDirectManager.this, WifiDirectResultEnum.Result.WifiDisable.getNumericType());
                    } else {
                        Logger.debug(WifiDirectManager.this.logTag, StringDecoder.decode(1040107208959806726L));

                    }
                } else if (WifiP2pManager.WIFI_P2P_PEERS_CHANGED_ACTION.equals(action)) {
                    // Peer changes are acted on only while discovering and not connected, and only
                    // when the P2P service is present.
                    if (!WifiDirectManager.this.connected && WifiDirectManager.this.p2pManager != null && WifiDirectManager.this.discovering) {
                        WifiDirectManager.this.p2pManager.requestPeers(WifiDirectManager.this.channel, WifiDirectManager.this.peerListListener);
                    }
                } else if (WifiP2pManager.WIFI_P2P_CONNECTION_CHANGED_ACTION.equals(action)) {
                    NetworkInfo networkInfo = this.intent.getParcelableExtra(WifiP2pManager.EXTRA_NETWORK_INFO);
                    Logger.debug(WifiDirectManager.this.logTag, StringDecoder.decode(1040106483110333702L) + networkInfo.isConnected());
                    // Connection info is requested only when the link comes up; a disconnect
                    // broadcast is just logged. A missing network extra throws and ends in the
                    // catch.
                    if (networkInfo.isConnected() && WifiDirectManager.this.p2pManager != null) {
                        WifiDirectManager.this.p2pManager.requestConnectionInfo(WifiDirectManager.this.channel, WifiDirectManager.this.connectionInfoListener);
                    }
                }
            } catch (Exception e) {
                Logger.error(WifiDirectManager.this.logTag, StringDecoder.decode(1040106139512950022L), e);
            }

        }

        public WifiP2pEventTask(Intent intent) {
            this.intent = intent;
        }
    }

    /**
     * Called with the full current peer list. Every device whose name equals localPeer.deviceName
     * triggers a connect, so matching is by name only, and each match restarts the connect timer.
     */
    public final WifiP2pManager.PeerListListener peerListListener = new WifiP2pManager.PeerListListener() {

        @Override
        public final void onPeersAvailable(WifiP2pDeviceList deviceList) {
            for (WifiP2pDevice device : deviceList.getDeviceList()) {
                Logger.debug(WifiDirectManager.this.logTag, StringDecoder.decode(1040109661386132742L) + device.deviceName);
                PeerInfo peer = WifiDirectManager.this.localPeer;
                if (peer != null && device.deviceName.equals(peer.deviceName)) {
                    WifiP2pConfig config = new WifiP2pConfig();
                    config.deviceAddress = device.deviceAddress;
                    // 0 is WpsInfo.PBC, push-button setup. groupOwnerIntent 15 is the top of the 0
                    // to 15 range and asks for this side to become group owner.
                    config.wps.setup = 0;
                    config.groupOwnerIntent = 15;
                    if (!WifiDirectManager.this.connected) {
                        WifiDirectManager.this.cancelDiscoverTimer();
                        Logger.debug(WifiDirectManager.this.logTag, StringDecoder.decode(1040101608322452742L));

                        try {
                            WifiDirectManager.this.cancelConnectTimer();
                            // The previous connect timer is cancelled first, so only one timeout
                            // is pending. ConnectTimeoutTask reports ConnectingFailed if no
                            // connection info arrives within 10000 ms.
                            WifiDirectManager.this.connectTimer = new Timer();
                            WifiDirectManager.this.connectTimer.schedule(new ConnectTimeoutTask(), 10000L);
                            WifiDirectManager.this.p2pManager.connect(WifiDirectManager.this.channel, config, new WifiDirectConnectListener(WifiDirectManager.this));
                        } catch (Exception e) {
                            Logger.error(WifiDirectManager.this.logTag, StringDecoder.decode(1040101513833172230L), e);
                        }
                    }
                }
            }
        }

    };

    public WifiP2pManager.ConnectionInfoListener connectionInfoListener = new WifiP2pManager.ConnectionInfoListener() {

        @Override
        public final void onConnectionInfoAvailable(WifiP2pInfo info) {
            Logger.debug(WifiDirectManager.this.logTag, StringDecoder.decode(1040109390803193094L));

            try {
                // The link is up, so the retry count resets, discovery stops, and the connect and
                // retry timers are cancelled below, whichever role this side got.
                WifiDirectManager.this.retryCount = 0;
                stopPeerDiscovery(WifiDirectManager.this);
                // Not the group owner: a new thread runs GroupOwnerConnectTask with the connection
                // info and a fresh Socket. Group owner: the peer has 10 s to reach the server
                // socket, where the accept thread cancels this timer.
                if (!info.isGroupOwner) {
                    Logger.debug(WifiDirectManager.this.logTag, StringDecoder.decode(1040109279134043398L) + info.groupOwnerAddress);
                    (new Thread(new GroupOwnerConnectTask(WifiDirectManager.this, info, new Socket()))).start();
                } else {
                    WifiDirectManager.cancelAcceptTimer(WifiDirectManager.this);
                    WifiDirectManager.this.acceptTimer = new Timer();
                    WifiDirectManager.this.acceptTimer.schedule(new TcpAcceptTimeoutTask(), 10000L);
                }

                WifiDirectManager.this.cancelConnectTimer();
                WifiDirectManager.this.cancelRetryTimer();
            } catch (Exception e) {
                Logger.error(WifiDirectManager.this.logTag, StringDecoder.decode(1040109072975613190L), e);
            }

        }

    };
}
