package com.teltario.linktomyasus.zenanywhere.manager;

/**
 * JNI wrapper over the native "udt" library, which the constructor loads.
 */
public class UdtManager
{
    public static int socketHandle;
    public static int lastError;
    /**
     * Created eagerly, so the native library loads when the class is first used.
     */
    public static UdtManager instance = new UdtManager();
    public boolean running;
    public boolean initialized;
    /**
     * Remote access state, set by whoever opens the UDT link to the PC: the link may be used
     * (available), its socket is connected, the tunnel on it is ready, and whether it is a direct
     * (not relayed) one.
     */
    public boolean available;
    public boolean connected;
    public boolean ready;
    public boolean directMode;
    /** Remote access: last UDT link status and how often the link dropped. */
    public static int status;
    public static int disconnectCount;

    public enum UdtCommunicateStatus
    {
        NONE(0), 
        UDT_CONNECT_SUCCESS(1), 
        UDT_CONNECT_FAIL(2), 
        UDT_ACCEPT_SUCCESS(3), 
        UDT_ACCEPT_FAIL(4), 
        TIMEOUT(5), 
        EXCEPTION_FAIL(6); 
        
        private int type = 0;
        
        UdtCommunicateStatus(int type){
            this.type = type;
        }
        public int getNumericType(){
            return type;
        }
    }

    /**
     * Values run from 1 to 9, so compare socketState results through getNumericType and not
     * ordinal.
     */
    public enum UDTSTATUS
    {
        INIT(1), 
        OPENED(2), 
        LISTENING(3), 
        CONNECTING(4), 
        CONNECTED(5), 
        BROKEN(6), 
        CLOSING(7), 
        CLOSED(8), 
        NONEXIST(9); 

        private int type = 0;

        UDTSTATUS(int type){
            this.type = type;
        }
        public int getNumericType(){
            return type;
        }
    }
    
    public UdtManager()
    {
        running = false;
        initialized = false;

        System.loadLibrary("udt");
    }

    public native int startup();
    
    public native int cleanup();
    
    public native int socket(String listenIP, String listenPort);
    
    public native int listen(int udtSocket, int nMaxConnections);
    
    public native int bind(int udtSocket, String destIP, int destPort);
    
    public native String getpeername(int udtSocket);
    
    public native int accept(int udtSocket);

    public native int connect(int udtSocket, String peerIP, int peerPort);
    
    public native int send(int udtSocket, byte[] buffer, int nLenToSend, int sendFlags);
    
    public native int recv2(int udtSocket, byte[] buffer, int offset, int receiveLen, int recvFlags);

    public native int close(int udtSocket);
    
    public native int socketState(int udtSocket);
    
    /**
     * Runs on a new thread so the caller does not block, and closes the socket before cleanup.
     */
    public final void closeSocketAsync(final int udtSocket)
    {
        new Thread(){
            public void run()
            {
                super.run();
                close(udtSocket);
                cleanup();
            }
        }.start();
    }

    /**
     * Releases what the library holds for a socket of a P2P channel once it is closed; each
     * startup is paired with one cleanup.
     */
    public final void release(int udtSocket)
    {
        if (socketHandle == udtSocket)
        {
            socketHandle = 0;
        }
        cleanup();
    }

    /**
     * Stops using UDT for remote access: the link counts as down and the current socket is closed.
     */
    public final void stop()
    {
        available = false;
        connected = false;
        ready = false;
        closeCurrentSocket();
    }

    /**
     * Clears running and resets socketHandle to 0 once the socket is closed.
     */
    public final void closeCurrentSocket()
    {
        new Thread(){
            public void run()
            {
                super.run();
                UdtManager.this.running = false;
                UdtManager.this.close(socketHandle);
                socketHandle = 0;
                UdtManager.this.cleanup();
            }
        } .run();
    }
}
