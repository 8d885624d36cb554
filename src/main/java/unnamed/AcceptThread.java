package unnamed;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothServerSocket;
import android.bluetooth.BluetoothSocket;

import com.teltario.linktomyasus.sync.bluetooth.constants.BtConstants;

import java.io.IOException;
import java.util.UUID;

public final class AcceptThread extends Thread {
    public final BluetoothConnector connectionLock;
    public BluetoothConnector listener;
    public ConnectionHandler handler;
    public boolean running;
    public final BluetoothServerSocket serverSocket;

    public AcceptThread(BluetoothConnector lock, ConnectionHandler handler) {
        // running starts false and nothing here sets it, so it must be made true before start() or
        // run() exits at once.
        this.running = false;
        this.connectionLock = lock;
        this.listener = lock;
        this.handler = handler;

        BluetoothServerSocket serverSocket = null;
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();

        UUID uuid = BtConstants.BtUuids.primaryUuid;
        String recordName = StringDecoder.decode(1039652371923160326L);
        StringBuilder builder = new StringBuilder();

        builder.append(StringDecoder.decode(1039635432572144902L));
        builder.append(adapter.getName());
        builder.append(StringDecoder.decode(1039635368147635462L));
        builder.append(recordName);
        Logger.info(StringDecoder.decode(1039635518471490822L), builder.toString());

        // If listening fails, serverSocket stays null and run() logs and leaves its loop on the
        // first pass.
        try {
            serverSocket = adapter.listenUsingRfcommWithServiceRecord(recordName, BtConstants.BtUuids.primaryUuid);
            BluetoothConnector currentListener = this.listener;
            if(currentListener != null) {
                // The listener is paused only when listening succeeded. shutdown() resumes it.
                currentListener.setPaused(true);
            }
        }
        catch(IOException e) {
            Logger.errorWithTrace(StringDecoder.decode(1039635303723126022L), StringDecoder.decode(1039635217823780102L), e);
        }

        this.serverSocket = serverSocket;
    }

    /**
     * Closing the server socket makes a blocked accept() throw, which ends the wait. Resumes the
     * listener paused in the constructor.
     */
    public final void shutdown() {
        Logger.debug(StringDecoder.decode(1039631829094583558L), StringDecoder.decode(1039631743195237638L) + this);
        try {
            BluetoothServerSocket socket = this.serverSocket;
            if(socket != null) {
                socket.close();
            }

            BluetoothConnector currentListener = this.listener;
            if(currentListener != null) {
                currentListener.setPaused(false);
            }
        }
        catch(IOException e) {
            Logger.errorWithTrace(StringDecoder.decode(1039631678770728198L), StringDecoder.decode(1039631592871382278L), e);
        }
    }

    /**
     * Stops listening: closes the server socket so a blocked accept() returns.
     */
    public final void close() {
        this.shutdown();
    }

    @Override
    public final void run() {
        Logger.debug(StringDecoder.decode(1039635119039532294L), StringDecoder.decode(1039635033140186374L) + this);
        this.setName(StringDecoder.decode(1039634908586134790L));
        BluetoothSocket clientSocket = null;
        while(this.running) {
            if(this.serverSocket == null) {
                Logger.error(StringDecoder.decode(1039634822686788870L), StringDecoder.decode(1039634736787442950L));
                break;
            }

            try {
                StringDecoder.decode(1039634543513914630L);
                StringDecoder.decode(1039634457614568710L);
                Logger.onMissingBackend();
                // Blocks up to 180000 ms (3 minutes). A timeout arrives as an IOException and is
                // handled in the catch below.
                clientSocket = this.serverSocket.accept(180000);
                StringBuilder message = new StringBuilder();
                message.append(StringDecoder.decode(1039634118312152326L));
                message.append(clientSocket.getRemoteDevice().getAddress());
                message.append(StringDecoder.decode(1039633912153722118L));
                message.append(clientSocket.getRemoteDevice().getName());
                Logger.error(StringDecoder.decode(1039634204211498246L), message.toString());
            }
            catch(IOException e) {
                // IOExceptions are told apart only by message text. One case stops the loop, the
                // others log and keep listening.
                if(e.getMessage().toLowerCase().contains(StringDecoder.decode(1039633899268820230L))) {
                    StringDecoder.decode(1039633856319147270L);
                    StringDecoder.decode(1039633770419801350L);
                    Logger.onMissingBackend();
                }
                else if(e.getMessage().toLowerCase().contains(StringDecoder.decode(1039633525606665478L))) {
                    Logger.error(StringDecoder.decode(1039633474067057926L), StringDecoder.decode(1039633388167712006L));
                    this.running = false;
                }
                else {
                    StringBuilder message = new StringBuilder();
                    message.append(StringDecoder.decode(1039633108994837766L));
                    message.append(e.getMessage());
                    message.append(StringDecoder.decode(1039633010210589958L));
                    Logger.errorWithTrace(StringDecoder.decode(1039633194894183686L), message.toString(), e);
                }

                // A socket left from a failed attempt is closed and cleared so it is not handed on
                // below.
                if(clientSocket != null) {
                    try {
                        clientSocket.close();
                        Logger.error(StringDecoder.decode(1039632997325688070L), StringDecoder.decode(1039632911426342150L));
                    }
                    catch(IOException closeError) {
                        Logger.error(StringDecoder.decode(1039632765397454086L), StringDecoder.decode(1039632679498108166L));
                    }
                    clientSocket = null;
                }
            }
            if(clientSocket != null) {
                // Only the first connection, while connectionState is 0, is handed over. The state
                // is set to 1 before the handoff, so later connections are logged and closed
                // instead.
                if(ConnectionHandler.connectionState == 0) {
                    ConnectionHandler.connectionState = 1;
                    synchronized(this.connectionLock) {
                        ConnectionHandler currentHandler = this.handler;
                        if(currentHandler != null) {
                            currentHandler.handleSocket(clientSocket);
                        }

                        // continue skips the close below, since the handler now owns the socket.
                        continue;
                    }
                }

                try {
                    Logger.error(StringDecoder.decode(1039632447569874182L), StringDecoder.decode(1039632361670528262L) + clientSocket.getRemoteDevice().getAddress() + StringDecoder.decode(1039632327310789894L) + clientSocket.getRemoteDevice().getName());
                    clientSocket.close();
                }
                catch(IOException e) {
                    Logger.error(StringDecoder.decode(1039632314425888006L), StringDecoder.decode(1039632228526542086L));
                }
            }
        }

        Logger.info(StringDecoder.decode(1039632026663079174L), StringDecoder.decode(1039631940763733254L));
        // Runs however the loop ended, closing the server socket and resuming the listener.
        this.shutdown();
    }

    static {
        StringDecoder.decode(1039631429662625030L);
    }
}
