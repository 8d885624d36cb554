/*
 * Manages one outgoing Bluetooth client link and one server session on Android, and passes connect
 * requests through a shared job queue. A request, either a MAC string or a DeviceAddress, is
 * wrapped in a ConnectionJob and enqueued. The queue calls back onJobStarted, which marks the
 * queue busy and calls connectToDevice. The busy flag is cleared by handleConnectResult, by the
 * already-connected path, or by a caught exception. Results reach callbackListener through
 * notifyListener, each on a new thread. initialize must run first: it stores the context and
 * listener, registers the state receiver and attaches the queue; destroy undoes this.
 */
package unnamed;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.HandlerThread;

import com.teltario.linktomyasus.sync.bluetooth.callbacklisteners.BtCallbackListener;
import com.teltario.linktomyasus.sync.bluetooth.callbacklisteners.OnBoundListener;
import com.teltario.linktomyasus.sync.bluetooth.callbacklisteners.OnCheckPairedDeviceListener;
import com.teltario.linktomyasus.sync.bluetooth.callbacklisteners.OnStartJobListener;
import com.teltario.linktomyasus.sync.bluetooth.constants.BtConstants;
import com.teltario.linktomyasus.sync.bluetooth.constants.BtConstants.MessageStatus;
import com.teltario.linktomyasus.sync.bluetooth.constants.BtConstants.MessageType;
import com.teltario.linktomyasus.sync.common.BtConnectionInformation;

import java.io.IOException;
import java.util.Iterator;
import java.util.Locale;
import java.util.Set;

public final class BluetoothConnector implements OnBoundListener, OnStartJobListener {
    /**
     * Current outgoing link. connectToDevice replaces it, and closeConnection and
     * releaseConnections set it back to null.
     */
    public ClientConnection connection = null;
    public Context context;
    public BtCallbackListener callbackListener;
    public BluetoothAdapter adapter;
    /**
     * Server side created by startSession. writeMessage reads its connectedThread, and
     * releaseConnections shuts it down and sets it to null.
     */
    public BtServer session = null;
    /**
     * Process-wide ConnectionJobQueue singleton, set by attachService(true). queueMessage
     * dereferences it, so it must be attached first; requestConnection does this when it is still
     * null.
     */
    public ConnectionJobQueue controller;
    /**
     * Set by startDiscovery and cleared by stopDiscovery. While it is true, the receiver starts a
     * new scan each time one finishes, so scanning continues until stopDiscovery is called.
     */
    public boolean discovering = false;
    /**
     * When true, startSession creates no server. It does not stop a session that is already
     * running.
     */
    public boolean paused = false;
    /**
     * Refreshed from the head of each DeviceAddress passed to queueMessage, and copied into every
     * BtConnectionInformation that checkPaired builds.
     */
    public String localMacAddress = StringDecoder.decode(1039649240892001542L);
    /**
     * Guards against registering stateReceiver twice and against unregistering it when it was
     * never registered.
     */
    public boolean receiverRegistered = false;

    static {
        StringDecoder.decode(1039638366034808070L);
    }
 
    /**
     * Accepts either a MAC string or a DeviceAddress. Any other type, including null, is dropped
     * without a job. isDevice tells onJobStarted how to read payload. For a DeviceAddress, the
     * local MAC is refreshed from its head before enqueueing.
     */
    public final void queueMessage(Object message) {
        ConnectionJob job;
        if (message instanceof String) {
            job = new ConnectionJob();
            job.isDevice = false;
            System.currentTimeMillis();
            job.payload = message;
            this.controller.enqueue(job);
        } else if (message instanceof DeviceAddress) {
            DeviceAddress address = (DeviceAddress) message;
            this.localMacAddress = address.toColonHex(address.addressHead);
            job = new ConnectionJob();
            job.isDevice = true;
            job.payload = message;
            this.controller.enqueue(job);
        }
    }

    /**
     * When the server has a connected thread, this sends flags to the peer, but only if the peer
     * matches. In every case where that thread exists, it then pauses 100 ms, closes the thread
     * and notifies its owner. Separately, flags equal to 1 requeue the address as a connect job.
     * Example: flags 1 with no session sends nothing and only enqueues the address.
     */
    public final void writeMessage(DeviceAddress address, byte flags) {
        Logger.debug(StringDecoder.decode(1039649017553702150L), StringDecoder.decode(1039648961719127302L) + address.getDisplayAddress() + StringDecoder.decode(1039648819985206534L) + BtServer.MessageFlags.describe(flags));
        BtServer server = this.session;
        if (server != null) {
            Logger.debug(StringDecoder.decode(1039627894904540422L), StringDecoder.decode(1039627826185063686L) + address.getDisplayAddress() + StringDecoder.decode(1039627684451142918L) + BtServer.MessageFlags.describe(flags));
            ConnectedThread connectedThread = server.connectedThread;
            if (connectedThread != null) {
                try {
                    String message = String.format(Locale.US, StringDecoder.decode(1039637090429521158L), address.getDisplayAddress(), BtServer.MessageFlags.describe(flags));
                    boolean written = false;
                    // Equal timestamps identify the peer already held by the connected thread. On
                    // a mismatch nothing is written and only a warning is logged, but the close
                    // below still happens.
                    if (address.timestamp == connectedThread.remoteAddress.timestamp) {
                        // The flags are stored on the held address before it is serialised, so the
                        // packet carries them.
                        connectedThread.remoteAddress.flags = flags;
                        byte[] packet = connectedThread.remoteAddress.getPacketBytes();

                        try {
                            connectedThread.outputStream.write(packet);
                            Logger.debug(StringDecoder.decode(1039636175601487110L), StringDecoder.decode(1039636102587043078L));
                            written = true;
                        } catch (IOException e) {
                            Logger.error(StringDecoder.decode(1039636368875015430L), StringDecoder.decode(1039636295860571398L), e);
                        }

                        // A failed write only extends the logged message; the thread is still
                        // closed afterwards.
                        if (!written) {
                            message = message + StringDecoder.decode(1039636961580502278L);
                        }
                    } else {
                        String tag = StringDecoder.decode(1039636794076777734L);
                        message = message + StringDecoder.decode(1039636721062333702L);
                        Logger.warn(tag, message);
                    }

                    Logger.warn(StringDecoder.decode(1039636617983118598L), message);
                    try {
                        // Closing follows this 100 ms pause whether or not the write succeeded; an
                        // interrupt only cuts the pause short.
                        Thread.sleep(100L);
                    } catch (InterruptedException e) {
                    }
                    connectedThread.close();
                    connectedThread.owner.onConnectionClosed();
                } catch (Exception e) {
                    Logger.error(StringDecoder.decode(1039636544968674566L), StringDecoder.decode(1039636471954230534L), e);
                }
            }
        }

        // This runs regardless of whether a session or connected thread existed above.
        if (flags == 1) {
            this.queueMessage(address);
        }

    }

    @Override
    public final void onJobStarted(ConnectionJob job) {
        Logger.debug(StringDecoder.decode(1039638507768728838L), StringDecoder.decode(1039638451934153990L));
        ConnectionJobQueue queue = this.controller;
        queue.setBusy(true);
        if (job.isDevice) {
            this.connectToDevice(((DeviceAddress) job.payload).getDisplayAddress());
        } else {
            this.connectToDevice((String) job.payload);
        }

    }

    /**
     * Discovery is stopped before any connect attempt. An empty address is reported as
     * Disconnected through handleConnectResult, which also clears the busy flag. An existing link
     * is kept only if it is to the same address and its socket is connected; any other existing
     * link is closed before a new ClientConnection starts its ConnectThread.
     */
    public final void connectToDevice(String remoteMacAddress) {
        Logger.debug(StringDecoder.decode(1039644701111569670L), StringDecoder.decode(1039644645276994822L) + remoteMacAddress);
        this.stopDiscovery();
        if (remoteMacAddress.length() == 0) {
            this.handleConnectResult(BtConstants.MessageType.ConnectRemoteDeviceSocket, BtConstants.MessageStatus.Disconnected, (BtConnectionInformation) null);
        } else {

            try {
                // The adapter is re-read on every attempt. BluetoothAdapter.getRemoteDevice throws
                // IllegalArgumentException for a malformed address, which the outer catch turns
                // into a freed queue.
                this.adapter = BluetoothAdapter.getDefaultAdapter();
                BluetoothDevice remoteDevice = this.adapter.getRemoteDevice(remoteMacAddress.toUpperCase());
                if (remoteDevice != null) {
                    Logger.debug(StringDecoder.decode(1039644499248106758L), StringDecoder.decode(1039644443413531910L) + remoteMacAddress.toUpperCase() + StringDecoder.decode(1039644297384643846L));
                    if (this.connection != null) {
                        String currentAddress = this.connection.getAddress();

                        boolean connected;
                        if (currentAddress.toUpperCase().compareTo(remoteMacAddress) != 0) {
                            Logger.info(StringDecoder.decode(1039643455571053830L), StringDecoder.decode(1039643399736478982L) + (currentAddress.length() == 0 ? StringDecoder.decode(1039643184988114182L) : currentAddress) + StringDecoder.decode(1039643159218310406L) + remoteMacAddress + StringDecoder.decode(1039643086203866374L));
                        } else {
                            Logger.info(StringDecoder.decode(1039644185715494150L), StringDecoder.decode(1039644129880919302L) + this.connection.getAddress().toUpperCase() + StringDecoder.decode(1039643923722489094L));
                            // connected stays false when there is no connection information or no
                            // socket, so a link that never completed is rebuilt.
                            connected = false;
                            BtConnectionInformation information;
                            if (this.connection.connectionInformation != null) {
                                information = this.connection.connectionInformation;
                                if (information.bluetoothSocket != null) {
                                    connected = information.bluetoothSocket.isConnected();
                                }
                            }

                            Logger.debug(StringDecoder.decode(1039630849842040070L), StringDecoder.decode(1039630781122563334L) + connected);
                            // The same device is still live, so no new result will arrive; the
                            // busy flag is cleared here instead.
                            if (connected) {
                                Logger.info(StringDecoder.decode(1039643867887914246L), StringDecoder.decode(1039643812053339398L) + this.connection.getAddress().toUpperCase() + StringDecoder.decode(1039643605894909190L));
                                ConnectionJobQueue queue = this.controller;
                                if (queue != null) {
                                    queue.setBusy(false);
                                }

                                return;
                            }
                        }

                        Logger.verbose(StringDecoder.decode(1039643077613931782L), StringDecoder.decode(1039643021779356934L) + this.connection.getAddress().toUpperCase() + StringDecoder.decode(1039642905815239942L));
                        // closeConnection does nothing while Bluetooth is off, so the following
                        // check closes and drops the connection in that case too.
                        this.closeConnection();
                        if (this.connection != null) {
                            this.connection.close();
                            this.connection = null;
                        }
                    }

                    try {
                        // There is a 50 ms gap between tearing down the old link and starting the
                        // new one; an interrupt only shortens it.
                        Thread.sleep(50L);
                    } catch (InterruptedException e) {
                        Logger.error(StringDecoder.decode(1039642729721580806L), StringDecoder.decode(1039642673887005958L), e);
                    }

                    this.connection = new ClientConnection();
                    ClientConnection newConnection = this.connection;
                    Logger.debug(StringDecoder.decode(1039631343763279110L), StringDecoder.decode(1039631275043802374L));
                    newConnection.device = remoteDevice;
                    // The new link reports back to this instance through its OnBoundListener role.
                    newConnection.listener = this;
                    newConnection.connectThread = new ConnectThread(newConnection.device, newConnection);
                    newConnection.connectThread.start();
                } else {
                    Logger.warn(StringDecoder.decode(1039642510678248710L), StringDecoder.decode(1039642454843673862L) + remoteMacAddress + StringDecoder.decode(1039642308814785798L));
                }
            } catch (Exception e) {
                Logger.error(StringDecoder.decode(1039642016757009670L), StringDecoder.decode(1039641960922434822L), e);
                // A failed attempt frees the queue for the next job.
                this.controller.setBusy(false);
            }

        }
    }

    /**
     * The queue is attached on demand when initialize has not attached it, so a connect can be
     * requested without a prior attach.
     */
    public final void requestConnection(String remoteMacAddress) {
        Logger.debug(StringDecoder.decode(1039644980284443910L), StringDecoder.decode(1039644924449869062L) + remoteMacAddress);
        if (this.controller == null) {
            this.attachService(true);
        }

        this.queueMessage(remoteMacAddress);
    }

    /**
     * Acts only while Bluetooth is enabled. When it is off, checkBluetoothDisabled instead sends
     * IsBluetoothEnabled/Result_False and the connection is left as it is.
     */
    public final void closeConnection() {
        Logger.debug(StringDecoder.decode(1039641728994200838L), StringDecoder.decode(1039641673159625990L));
        if (!this.checkBluetoothDisabled()) {
            if (this.connection != null) {
                this.connection.close();
                this.connection = null;
            }

        }
    }

    /**
     * With true, it gets or creates the singleton queue under the class lock. It becomes the job
     * listener only if none is set, so a second connector shares the queue without taking over its
     * callbacks. With false, it clears the queue's listener and stops the queue; if nothing was
     * ever attached it does nothing. Exceptions are logged, not thrown.
     */
    public final void attachService(boolean enable) {
        String tag = StringDecoder.decode(1039638894315785478L);
        Logger.logBoolean(1039638838481210630L, new StringBuilder(), enable, tag);

        try {
            ConnectionJobQueue queue;
            if (enable) {
                synchronized (ConnectionJobQueue.class) {
                    Logger.verbose(StringDecoder.decode(1039622964282084614L), StringDecoder.decode(1039622891267640582L));
                    if (ConnectionJobQueue.instance == null) {
                        ConnectionJobQueue.instance = new ConnectionJobQueue();
                    }
                    queue = ConnectionJobQueue.instance;
                }
                this.controller = queue;
                Logger.verbose(StringDecoder.decode(1039622839728033030L), StringDecoder.decode(1039622766713588998L));
                if (queue.jobListener == null) {
                    queue.jobListener = this;
                }
            } else if (this.controller != null) {
                queue = this.controller;
                Logger.verbose(StringDecoder.decode(1039622680814243078L), StringDecoder.decode(1039622607799799046L));
                queue.jobListener = null;
                queue = this.controller;
                queue.stop();
            }
        } catch (Exception e) {
            Logger.error(StringDecoder.decode(1039638718222126342L), StringDecoder.decode(1039638662387551494L), e);
        }

    }

    /**
     * Receiver callbacks are delivered on the looper of a dedicated HandlerThread, not on the main
     * thread. If registration throws, receiverRegistered stays false, so a later initialize tries
     * again. The queue is attached whether or not registration succeeded.
     */
    public final void initialize(Context context, BtCallbackListener callbackListener) {
        Logger.debug(StringDecoder.decode(1039648072660897030L), StringDecoder.decode(1039648016826322182L));
        this.context = context;
        this.callbackListener = callbackListener;
        Logger.debug(StringDecoder.decode(1039647883682336006L), StringDecoder.decode(1039647827847761158L));
        if (!this.receiverRegistered) {
            try {
                HandlerThread handlerThread = new HandlerThread(StringDecoder.decode(1039647754833317126L));
                handlerThread.start();
                IntentFilter filter = new IntentFilter();
                filter.addAction(BluetoothAdapter.ACTION_STATE_CHANGED);
                filter.addAction(BluetoothAdapter.ACTION_DISCOVERY_FINISHED);
                filter.addAction(StringDecoder.decode(1039647222257372422L));
                filter.addAction(StringDecoder.decode(1039646998919073030L));
                filter.addAction(StringDecoder.decode(1039646801350577414L));
                filter.addAction(StringDecoder.decode(1039646556537441542L));
                this.context.registerReceiver(this.stateReceiver, filter, (String) null, new Handler(handlerThread.getLooper()), 4);
                this.receiverRegistered = true;
            } catch (Exception e) {
                Logger.error(StringDecoder.decode(1039646346084044038L), StringDecoder.decode(1039646290249469190L), e);
            }
        }

        this.attachService(true);
    }

    /**
     * Reports IsBtDeviceConnected with Result_True and the current connection information only
     * when the stored remote MAC, upper-cased, equals the argument and its socket is connected.
     * Otherwise it reports Result_False with null data. A true result also stops discovery. While
     * Bluetooth is off, the only notice sent is the disabled one.
     */
    public final void checkConnected(String remoteMacAddress) {
        Logger.debug(StringDecoder.decode(1039641424051522822L), StringDecoder.decode(1039641368216947974L));
        if (!this.checkBluetoothDisabled()) {
            BtConnectionInformation connectedInformation = null;
            MessageStatus status;
            if (remoteMacAddress.length() == 0) {
                status = MessageStatus.Result_False;
            } else {
                Logger.debug(StringDecoder.decode(1039640350309698822L), StringDecoder.decode(1039640294475123974L) + remoteMacAddress);
                if (remoteMacAddress.length() != 0 && this.connection != null) {
                    Logger.debug(StringDecoder.decode(1039631249273998598L), StringDecoder.decode(1039631180554521862L));
                    BtConnectionInformation information = this.connection.connectionInformation;
                    if (information != null) {
                        Logger.warn(StringDecoder.decode(1039639804848852230L), StringDecoder.decode(1039639749014277382L) + information.name.toUpperCase() + StringDecoder.decode(1039639590100487430L) + remoteMacAddress);
                        if (information.remoteMacAddress.toUpperCase().equals(remoteMacAddress) && information.bluetoothSocket.isConnected()) {
                            connectedInformation = information;
                        }
                         StringBuilder builder = new StringBuilder();
                        builder.append(StringDecoder.decode(1039639444071599366L));
                        builder.append(remoteMacAddress);
                        builder.append(StringDecoder.decode(1039639259388005638L));
                        builder.append(information.bluetoothSocket.isConnected());
                        builder.append(StringDecoder.decode(1039639194963496198L));
                        TextHelper.appendWithSuffix(builder, information.name, 1039639152013823238L);
                        TextHelper.appendWithSuffix(builder, information.remoteMacAddress, 1039639057524542726L);
                        TextHelper.appendWithSuffix(builder, information.localMacAddress, 1039638967330229510L);
                        builder.append(information.bluetoothSocket.isConnected());
                        Logger.debug(StringDecoder.decode(1039639499906174214L), builder.toString());
                    }
                } else {
                    Logger.debug(StringDecoder.decode(1039640084021726470L), StringDecoder.decode(1039640028187151622L));
                }

                // connectedInformation is set only by the match above, so it alone decides the
                // status.
                status = connectedInformation != null ? MessageStatus.Result_True : MessageStatus.Result_False;
            }

            this.notifyListener(MessageType.IsBtDeviceConnected, status, connectedInformation);
            if (connectedInformation != null) {
                this.stopDiscovery();
            }

        }
    }

    /**
     * For a non-empty address, this restarts discovery and then searches the bonded devices,
     * comparing addresses without regard to case. A match is reported as
     * IsDevicePaired/Result_True with the device name and the upper-cased address. No match, or an
     * empty address, gives Result_False with placeholder information that keeps the argument
     * exactly as given.
     */
    public final void checkPaired(String remoteMacAddress) {
        Logger.debug(StringDecoder.decode(1039641548605574406L), StringDecoder.decode(1039641492770999558L));
        if (!this.checkBluetoothDisabled()) {
            Logger.debug(StringDecoder.decode(1039640865705774342L), StringDecoder.decode(1039640809871199494L));
            BtConnectionInformation pairedInformation = null;
            if (remoteMacAddress.length() == 0) {
                Logger.debug(StringDecoder.decode(1039640547878194438L), StringDecoder.decode(1039640492043619590L));
            } else {
                Logger.debug(StringDecoder.decode(1039640719676886278L), StringDecoder.decode(1039640663842311430L) + remoteMacAddress);
                this.adapter = BluetoothAdapter.getDefaultAdapter();
                // Cancelling first makes startDiscovery begin a fresh scan instead of joining one
                // already running.
                if (this.adapter.isDiscovering()) {
                    this.adapter.cancelDiscovery();
                }

                this.adapter.startDiscovery();
                Set<BluetoothDevice> bondedDevices = this.adapter.getBondedDevices();
                if (bondedDevices != null) {
                    if (bondedDevices.size() != 0) {
                        Iterator iterator = bondedDevices.iterator();

                        while (iterator.hasNext()) {
                            BluetoothDevice device = (BluetoothDevice) iterator.next();
                            if (remoteMacAddress.toUpperCase().equals(device.getAddress().toUpperCase())) {
                                pairedInformation = new BtConnectionInformation();
                                pairedInformation.name = device.getName();
                                pairedInformation.remoteMacAddress = remoteMacAddress.toUpperCase();
                                pairedInformation.localMacAddress = this.localMacAddress;
                                pairedInformation.bluetoothSocket = null;
                                // The first bonded device whose address matches ends the search.
                                break;
                            }

                        }
                    }
                }
            }

            if (pairedInformation == null) {
                BtConnectionInformation unpairedInformation = new BtConnectionInformation();
                unpairedInformation.name = StringDecoder.decode(1039641428346490118L);
                unpairedInformation.remoteMacAddress = remoteMacAddress;
                unpairedInformation.localMacAddress = this.localMacAddress;
                unpairedInformation.bluetoothSocket = null;
                this.notifyListener(MessageType.IsDevicePaired, MessageStatus.Result_False, unpairedInformation);
            } else {
                this.notifyListener(MessageType.IsDevicePaired, MessageStatus.Result_True, pairedInformation);
            }

        }
    }

    /**
     * Only later startSession calls read this flag.
     */
    public final void setPaused(boolean paused) {
        String tag = StringDecoder.decode(1039648746970762502L);
        Logger.logBoolean(1039648691136187654L, new StringBuilder(), paused, tag);
        this.paused = paused;
    }

    /**
     * For ConnectRemoteDeviceSocket, this frees the queue for the next job and stops discovery
     * only on Connected with information present. Every type is then passed to the listener
     * unchanged. If anything before the notification throws, for example setBusy while no queue is
     * attached, the error is logged and the listener is not notified.
     */
    public final void handleConnectResult(BtConstants.MessageType type, BtConstants.MessageStatus status, BtConnectionInformation information) {
        try {
            StringBuilder builder = new StringBuilder();
            builder.append(StringDecoder.decode(1039648472092855558L));
            builder.append(information == null ? StringDecoder.decode(1039648317474032902L) : (information.bluetoothSocket == null ? StringDecoder.decode(1039648300294163718L) : StringDecoder.decode(1039648283114294534L)));
            builder.append(StringDecoder.decode(1039648265934425350L));
            Logger.debug(StringDecoder.decode(1039648527927430406L), builder.toString());
            if (MessageType.ConnectRemoteDeviceSocket == type) {
                if (status == MessageStatus.Connected && information != null) {
                    this.stopDiscovery();
                }

                this.controller.setBusy(false);
            } else if (MessageType.DisconnectRemoteDeviceSocket == type) {
            }

            this.notifyListener(type, status, information);
        } catch (Exception e) {
            Logger.error(StringDecoder.decode(1039648235869654278L), StringDecoder.decode(1039648180035079430L), e);
        }

    }

    public final void startDiscovery() {
        // Without the required permissions, the flag is left as it is and no scan starts.
        if (!PermissionUtils.hasPermissions(this.context)) {
            Logger.info(StringDecoder.decode(1039641282317602054L), StringDecoder.decode(1039641226483027206L));
        } else {
            // The flag is set before the thread starts, so a finished-scan broadcast that arrives
            // meanwhile already triggers a restart.
            this.discovering = true;
            (new Thread(new DiscoveryStarter())).start();
        }

    }

    public final void stopDiscovery() {
        // The flag is cleared first, so the finished-scan broadcast caused by cancelling does not
        // start discovery again.
        this.discovering = false;
        (new Thread(new DiscoveryStopper())).start();
    }

    /**
     * Each message is delivered on its own new thread, so callbacks may overlap and arrive in any
     * order. Exceptions thrown by the listener are logged and swallowed. With no listener set, the
     * message is dropped.
     */
    public final void notifyListener(BtConstants.MessageType type, BtConstants.MessageStatus status, Object data) {
        if (this.callbackListener != null) {
            (new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        BluetoothConnector.this.callbackListener.onMessage(new BtCallbackListener.CallbackMessage(type, status, data));
                    } catch (Exception e) {
                        Logger.error(StringDecoder.decode(1039651255231663366L), StringDecoder.decode(1039651199397088518L), e);
                    }

                }
            })).start();
        }
    }

    /**
     * A new BtServer is created and started only when not paused and the default adapter is
     * enabled. Failures are logged.
     */
    public final void startSession() {
        Logger.debug(StringDecoder.decode(1039645727608753414L), StringDecoder.decode(1039645671774178566L) + this.paused);

        try {
            if (!this.paused && BluetoothAdapter.getDefaultAdapter().isEnabled()) {
                this.session = new BtServer(this, this.pairedListener);
                this.session.start();
            }
        } catch (Exception e) {
            Logger.error(StringDecoder.decode(1039645487090584838L), StringDecoder.decode(1039645431256009990L), e);
        }

    }

    /**
     * Returns true when the adapter is off, and as a side effect sends
     * IsBluetoothEnabled/Result_False. Every method guarded by this check therefore emits that
     * notice when Bluetooth is off.
     */
    public final boolean checkBluetoothDisabled() {
        boolean disabled = true;
        if (BluetoothAdapter.getDefaultAdapter().isEnabled()) {
            disabled = false;
        } else {
            this.notifyListener(MessageType.IsBluetoothEnabled, MessageStatus.Result_False, null);
        }

        String tag = StringDecoder.decode(1039641887907990790L);
        Logger.logBoolean(1039641832073415942L, new StringBuilder(), disabled, tag);
        return disabled;
    }

    /**
     * The client link is closed first. Then, under the server's lock, the connected thread and the
     * accept thread each have running cleared before close, so their loops end, and the static
     * connectionState is reset to 0. Finally the session reference is dropped.
     */
    public final void releaseConnections() {
        Logger.debug(StringDecoder.decode(1039645302406991110L), StringDecoder.decode(1039645246572416262L));
        if (this.connection != null) {
            this.connection.close();
            this.connection = null;
        }

        BtServer server = this.session;
        if (server != null) {
            synchronized (server) {
                Logger.debug(StringDecoder.decode(1039629256409173254L), StringDecoder.decode(1039629187689696518L));
                ConnectedThread connectedThread = server.connectedThread;
                if (connectedThread != null) {
                    connectedThread.running = false;
                    connectedThread.close();
                    server.connectedThread = null;
                }
                BtServer.connectionState = 0;
                if (server.acceptThread != null) {
                    Logger.warn(StringDecoder.decode(1039629166214860038L), StringDecoder.decode(1039629097495383302L));
                    AcceptThread acceptThread = server.acceptThread;
                    acceptThread.running = false;
                    acceptThread.close();
                    server.acceptThread = null;
                }
            }
            this.session = null;
        }

    }

    /**
     * Unregisters the receiver first, so no more adapter broadcasts reach this instance. It then
     * clears the listener, so notifyListener starts no new threads, detaches from the queue and
     * releases both links. paused is reset to false.
     */
    public final void destroy() {
        Logger.debug(StringDecoder.decode(1039647982466583814L), StringDecoder.decode(1039647926632008966L));
        this.paused = false;
        Logger.debug(StringDecoder.decode(1039646178580319494L), StringDecoder.decode(1039646122745744646L));
        if (this.receiverRegistered) {
            try {
                this.context.unregisterReceiver(this.stateReceiver);
                this.receiverRegistered = false;
            } catch (Exception e) {
                Logger.error(StringDecoder.decode(1039646041141366022L), StringDecoder.decode(1039645985306791174L), e);
            }
        }

        this.callbackListener = null;
        this.attachService(false);
        this.releaseConnections();
    }

    /**
     * Receives pairing results from BtServer and forwards each one to the listener on a new thread
     * through PairedDeviceNotifier. Results are dropped when no listener is set.
     */
    public OnCheckPairedDeviceListener pairedListener = new OnCheckPairedDeviceListener() {
        @Override
        public void onPairedDeviceChecked(BtConstants.MessageType messageType, DeviceAddress deviceAddress) {
            Logger.debug(StringDecoder.decode(1039651598829047046L), StringDecoder.decode(1039651542994472198L) + deviceAddress.getDisplayAddress());
            if (BluetoothConnector.this.callbackListener != null) {
                (new Thread(new PairedDeviceNotifier(BluetoothConnector.this, messageType, deviceAddress))).start();
            }

        }
    };
    /**
     * Runs on the HandlerThread looper chosen in initialize. It reacts only to adapter state
     * changes and to finished discovery.
     */
    public final BroadcastReceiver stateReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            MessageStatus error = MessageStatus.None;
            int state;
            int previousState;
            if (BluetoothAdapter.ACTION_STATE_CHANGED.equals(action)) {
                // Integer.MIN_VALUE is used as the default, so an intent missing these extras
                // matches neither branch below.
                state = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, Integer.MIN_VALUE);
                previousState = intent.getIntExtra(BluetoothAdapter.EXTRA_PREVIOUS_STATE, Integer.MIN_VALUE);
                // Android states 10 and 13 are STATE_OFF and STATE_TURNING_OFF. The off transition
                // detaches the queue, releases both links and reports Result_False. The on
                // transition (12 STATE_ON after 11 STATE_TURNING_ON) re-attaches the queue, starts
                // a server and reports Result_True. Any other transition reports nothing.
                if (state == 10 && previousState == 13) {
                    Logger.debug(StringDecoder.decode(1039650147130100998L), StringDecoder.decode(1039650091295526150L));
                    BluetoothConnector.this.attachService(false);
                    BluetoothConnector.this.releaseConnections();
                    error = MessageStatus.Result_False;
                } else if (state == 12 && previousState == 11) {
                    Logger.debug(StringDecoder.decode(1039649940971670790L), StringDecoder.decode(1039649885137095942L));
                    BluetoothAdapter.getDefaultAdapter().enable();
                    BluetoothConnector.this.attachService(true);
                    BluetoothConnector.this.startSession();
                    error = MessageStatus.Result_True;
                }

                if (error != MessageStatus.None) {
                    BluetoothConnector.this.notifyListener(MessageType.IsBluetoothEnabled, error, null);
                }
            } else if (BluetoothAdapter.ACTION_DISCOVERY_FINISHED.equals(action)) {
                Logger.info(StringDecoder.decode(1039649515769908486L), StringDecoder.decode(1039649459935333638L) + BluetoothConnector.this.discovering);
                // Restarting after each finished scan keeps discovery running continuously until
                // stopDiscovery clears the flag.
                if (BluetoothConnector.this.discovering) {
                    BluetoothConnector.this.startDiscovery();
                }
            }

        }
    };
}
