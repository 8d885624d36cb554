/*
 * Holds shared session, device, network and transfer state as public static fields that other
 * classes read and write directly; ThumbnailTask, for example, looks up its TransferTask in
 * transferTasks. Fields the static initializer does not assign keep Java defaults: null for
 * references, 0 for ints and false for booleans. The initializer gives most string fields an empty
 * string, creates the collections and sets a few starting values. Three nested enums map named
 * constants to the int codes used by verification, log file paths and application types.
 */
package com.teltario.linktomyasus.zenanywhere.utils;

import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.concurrent.ConcurrentHashMap;

import unnamed.TransferTask;

public final class UserInfo {
    /**
     * No initializer assigns these first six, so they start null, unlike wifiSsid and the other
     * fields set to empty strings below.
     */
    public static String sessionId;
    public static String accountEmail;
    public static String nickname;
    public static String region;
    public static String localIp;
    public static String remoteIp;
    public static String wifiSsid;
    /**
     * isFirstRun starts false, because no initializer sets it.
     */
    public static boolean isFirstRun;
    public static String deviceId;
    public static String deviceName;
    public static String deviceModel;
    public static String languageCode;
    public static String osVersion;
    public static String appVersion;
    public static String countryCode;
    public static String dbPath;
    public static String cachePath;
    public static String fileRoot;
    public static String pairingCode;
    public static String proxyHost;
    public static String proxyUser;
    public static String authSecret;
    public static String avatarUrl;
    public static String cloudEndpoint;
    public static String sharedSecret;
    public static String publicKey;

    public static String privateKey;
    public static String certPath;
    public static String lastSyncTime;
    public static String uuid;
    public static String pushToken;
    public static boolean isRelayEnabled;
    public static int retryCount;
    public static boolean isP2pEnabled;
    public static boolean isDebugMode;
    public static boolean isConnected;
    public static boolean isOnline;
    public static String groupName;
    public static String folderName;
    public static int port;
    public static String streamUrl;
    public static int maxConnections;
    public static int connectTimeout;
    public static int uploadLimit;
    public static String thumbnailDir;
    public static String accountName;
    public static int downloadLimit;
    public static int batteryLevel;
    public static String statusMessage;
    public static int screenWidth;
    public static String serialNumber;
    public static int networkType;

    /**
     * Declared raw, so it accepts elements of any type; the initializer creates it empty.
     */
    public static LinkedList pendingQueue;
    public static int loginState;
    public static int activeTransfers;
    public static boolean isSyncing;
    public static String currentPath;
    /**
     * The ConcurrentHashMap fields allow concurrent reads and updates without outside locking, and
     * a ConcurrentHashMap rejects null keys and values.
     */
    public static ConcurrentHashMap<String, TransferTask> devicesById;
    public static ConcurrentHashMap<String, TransferTask> devicesByName;
    public static int receivedCount;
    public static int sentCount;
    public static String protocolVersion;

    public static String currentDeviceKey;
    public static String lastDeviceKey;
    public static String clientVersion;
    public static String relayAddress;
    public static int rdpPort;
    /**
     * localDevice starts null because the initializer does not create it, unlike defaultTransfer.
     */
    public static TransferTask localDevice;
    public static boolean isAutoReconnect;
    public static boolean isEncrypted;
    public static int thumbnailWidth;
    public static int thumbnailHeight;
    /**
     * This raw LinkedHashMap is keyed by task id as ThumbnailTask uses it, and ThumbnailTask casts
     * each value it looks up to TransferTask. As a plain LinkedHashMap it keeps insertion order
     * and adds no synchronization of its own.
     */
    public static LinkedHashMap transferTasks;
    public static LinkedHashMap sessionsByKey;
    public static int maxRetries;
    public static LinkedHashMap fileTransfers;
    public static TransferTask defaultTransfer;
    /**
     * Unlike the raw maps around it, this one is typed, so its values need no cast.
     */
    public static LinkedHashMap<String, TransferTask> p2pConnections;
    public static LinkedHashMap pendingRequests;
    public static String lastMessage;
    public static String appVersionName;
    public static boolean isNotificationEnabled;

    public static String mProxyUser;
    public static String account;
    public static String accountId;
    public static String accountToken;
    public static String accountSessionId;
    public static String accountCsrfToken;
    public static String csrfToken;
    public static String accessToken;
    public static String userId;
    public static String userToken;
    public static String email;
    public static String displayName;
    public static String uniqueId;
    public static String deviceUuid;
    public static String deviceType;
    public static String modelName;
    public static String clientInfo;
    public static String serverUrl;
    public static String sessionInfo;
    public static String hostId;
    public static String connectCode;
    public static String firebaseToken;
    public static String phoneToken;
    public static String logNameTag;
    public static String installedVersion;
    public static String latestVersion;
    public static String keyPart1;
    public static String keyPart2;
    public static String keyPart3;
    public static String keyPart4;
    public static int connectionMode;
    public static int productType;
    public static boolean isLoggedIn;
    public static boolean isSignedIn;
    public static boolean isSyncConnected;
    public static boolean isServiceReady;
    public static boolean isDeviceConnected;
    public static boolean isRdpAvailable;
    public static boolean rdpEntryEnabled;
    public static boolean anywhereEnabled;
    public static boolean pcOsSupported;
    public static boolean remoteAccessSupported;
    public static String natType;
    public static int niCount;
    public static String niType;
    public static String publicIp;
    public static int publicPort;
    public static int localPort;
    public static String targetPublicIp;
    public static int targetPublicPort;
    public static String targetLocalIp;
    public static int targetLocalPort;
    public static ConcurrentHashMap<String, TransferTask> pendingTasks;
    public static ConcurrentHashMap<String, TransferTask> taskMap;
    public static LinkedList releasedDevices;

    /**
     * Codes 0 to 3 select the kind of P2P verification; ThumbnailCallable passes Thumbnail's code,
     * 2, to GeneralUtility.verifyP2P.
     */
    public enum verificationP2PType{
        FileTransfer(0),
        RDP(1),
        Thumbnail(2),
        P2PStreaming(3);

        private int type;
        private verificationP2PType(int type) {
            this.type = type;
        }
        public int getNumericType() {
            return type;
        }
    }

    /**
     * Codes for GeneralUtility.getLogFilePath: Logger.startRemoteLog passes Remote (1) and
     * CrashLogOpener passes Crash (2).
     */
    public enum logType{
        Near(0),
        Remote(1),
        Crash(2);
        private int type;
        private logType(int type) {
            this.type = type;
        }
        public int getNumericType() {
            return type;
        }
    }

    /**
     * Each non-zero code is a distinct single bit, so codes can be OR-ed into a mask without
     * collisions; for example, PCClient | AndroidClient = 0x0001 | 0x0008 = 0x0009.
     */
    public enum AppType
    {
        /**
         * Zero sets no bit, so it is the only value that cannot be detected inside a combined
         * mask.
         */
        Unknown(0x0000),
        PCClient(0x0001),
        PCProvider(0x0002),
        PCClientAndProvider(0x0004),
        AndroidClient(0x0008),
        AndroidProvider(0x0010),
        AndroidClientAndProvider(0x0020),
        WebClient(0x0040),
        WebProvider(0x0080),
        WebClientAndProvider(0x0100),
        IOSClient(0x0200),
        IOSProvider(0x0400),
        IOSClientAndProvider(0x0800),
        ;
        private int type;
        private AppType(int type) {
            this.type = type;
        }
        public int getNumericType() {
            return type;
        }
    }
    /**
     * Every field and nested enum is static, so an instance carries no state.
     */
    public UserInfo() {
    }

    static {
        // Runs once when the class is first initialized, before any field can be read. None of the
        // fields are final, so these are starting values only.
        UserInfo.wifiSsid = "";
        UserInfo.deviceModel = "";
        UserInfo.languageCode = "";
        UserInfo.osVersion = "";
        UserInfo.appVersion = "";
        UserInfo.countryCode = "";
        UserInfo.dbPath = "";
        UserInfo.cachePath = "";
        UserInfo.fileRoot = "";

        UserInfo.groupName = "";
        UserInfo.folderName = "";
        UserInfo.streamUrl = "";
        UserInfo.statusMessage = "";
        UserInfo.serialNumber = "";

        UserInfo.pendingQueue = new LinkedList<>();
        UserInfo.activeTransfers = 0;
        UserInfo.isSyncing = false;
        UserInfo.currentPath = "";
        // The device maps start empty rather than null, so lookups need no null check on the map
        // itself.
        UserInfo.devicesById = new ConcurrentHashMap<String, TransferTask>();
        UserInfo.devicesByName = new ConcurrentHashMap<String, TransferTask>();
        UserInfo.receivedCount = 0;
        UserInfo.sentCount = 0;
        UserInfo.protocolVersion = "1.2";

        UserInfo.currentDeviceKey = "";
        UserInfo.clientVersion = "";
        UserInfo.relayAddress = "";
        // 3389 is the standard RDP port.
        UserInfo.rdpPort = 3389;
        UserInfo.isAutoReconnect = true;
        UserInfo.isEncrypted = true;
        UserInfo.thumbnailWidth = 200;
        UserInfo.thumbnailHeight = 96;
        // These collections are created once and shared for the life of the process; reassigning a
        // field would leave any other holder of the old reference still using the old collection.
        UserInfo.transferTasks = new LinkedHashMap();
        UserInfo.sessionsByKey = new LinkedHashMap();
        UserInfo.maxRetries = 0;
        UserInfo.fileTransfers = new LinkedHashMap();
        // defaultTransfer is the only TransferTask object the initializer creates.
        UserInfo.defaultTransfer = new TransferTask();
        UserInfo.p2pConnections = new LinkedHashMap<String, TransferTask>();
        UserInfo.pendingRequests = new LinkedHashMap();
        UserInfo.lastMessage = "";
        UserInfo.appVersionName = "1.0";

        UserInfo.isNotificationEnabled = true;

        UserInfo.mProxyUser = "";
        UserInfo.account = "";
        UserInfo.accountId = "";
        UserInfo.accountToken = "";
        UserInfo.email = "";
        UserInfo.deviceType = "";
        UserInfo.serverUrl = "";
        UserInfo.phoneToken = "";
        UserInfo.installedVersion = "";
        UserInfo.latestVersion = "";
        UserInfo.keyPart1 = "";
        UserInfo.keyPart2 = "";
        UserInfo.keyPart3 = "";
        UserInfo.keyPart4 = "";
        UserInfo.natType = "";
        UserInfo.niType = "";
        UserInfo.publicIp = "";
        UserInfo.targetPublicIp = "";
        UserInfo.targetLocalIp = "";
        UserInfo.pendingTasks = new ConcurrentHashMap<String, TransferTask>();
        UserInfo.taskMap = new ConcurrentHashMap<String, TransferTask>();
        UserInfo.releasedDevices = new LinkedList<>();
    }
}
