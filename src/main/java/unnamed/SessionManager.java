/*
 * Keeps one process-wide manager that receives LibFreeRDP session callbacks and rebroadcasts them
 * as intents. getInstance builds it once. The constructor fills the static session map, connection
 * manager, session store and database holder, makes itself LibFreeRDP's listener and registers a
 * NetworkReceiver. Callers reach sessions through the static getSession, and SessionCleanupTask
 * disconnects every stored session when it runs, so both need an instance to exist first.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.teltario.linktomyasus.zenanywhere.RDP.application.SessionState;
import com.teltario.linktomyasus.zenanywhere.RDP.presentation.ApplicationSettingsActivity;
import com.teltario.linktomyasus.zenanywhere.RDP.services.LibFreeRDP;
import com.teltario.linktomyasus.zenanywhere.utils.Logger;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

/**
 * SessionManager 会话管理器 负责管理所有的远程桌面会话
 */
public final class SessionManager implements LibFreeRDP.EventListener {
    /**
     * These statics stay null until the first constructor call assigns them, and each construction
     * replaces them.
     */
    public static SessionStore sessionStore;
    public static DatabaseHolder sessionHelper;

    public static ConnectionManager connectionManager;
    public static SessionManager instance;

    // 静态Map，存储所有会话
    public static Map<Long, SessionState> sessions;

    public static boolean started = false;

    public static Timer cleanupTimer = null;
    /** The session event broadcast (1 started, 2 lost, 3 failed) and its extras, as SessionActivity reads them. */
    public static final String ACTION_SESSION_EVENT = StringDecoder.decode(1040021773470354694L);
    public static final String EXTRA_EVENT_TYPE = StringDecoder.decode(1040021593081728262L);
    public static final String EXTRA_INSTANCE = StringDecoder.decode(1040021545837088006L);
    public Context context;

    static {
        StringDecoder.decode(1040020897297026310L);
    }

    public SessionManager(Context context) {
        Logger.logInfo(StringDecoder.decode(1040022147132509446L), StringDecoder.decode(1040022099887869190L));
        this.context = context;
        // 初始化设置
        ApplicationSettingsActivity.initialize(context);

        // 初始化会话管理
        sessions = Collections.synchronizedMap(new HashMap<Long, SessionState>());
        LibFreeRDP.listener = this; // 设置监听器

        // 初始化连接管理器
        ConnectionConfig config = new ConnectionConfig(context);
        connectionManager = new ConnectionManager(config);

        // 初始化会话存储
        sessionStore = new SessionStore(context);
        sessionHelper = new DatabaseHolder(sessionStore);

        // 注册广播接收器
        IntentFilter intentFilter = new IntentFilter(StringDecoder.decode(1040022052643228934L));
        intentFilter.addAction(StringDecoder.decode(1040021915204275462L));
        // The receiver is registered on the application context, so it is tied to the application
        // rather than to the context passed in.
        context.getApplicationContext().registerReceiver(new NetworkReceiver(), intentFilter);
    }

    /**
     * Synchronized so that concurrent first calls create a single manager. Once the manager
     * exists, the context argument is ignored and the first caller's context stays in use.
     */
    public static synchronized SessionManager getInstance(Context context) {
        if (instance == null) {
            Logger.logInfo(StringDecoder.decode(1040022293161397510L), StringDecoder.decode(1040022245916757254L));
            instance = new SessionManager(context);
        }
        return instance;
    }


    // 实现LibFreeRDP.EventListener接口方法
    @Override
    public void onSessionStarted(final long instance) {
        Logger.logError(StringDecoder.decode(1040021391218265350L), StringDecoder.decode(1040021343973625094L));
        // 通知应用内监听器
        broadcastSessionEvent(1, instance);
    }

    @Override
    public void onSessionLost(final long instance) {
        Logger.logError(StringDecoder.decode(1040021258074279174L), StringDecoder.decode(1040021210829638918L));
        // 通知应用内监听器
        broadcastSessionEvent(2, instance);
    }

    @Override
    public void onSessionError(final long instance) {
        Logger.logError(StringDecoder.decode(1040021008966176006L), StringDecoder.decode(1040020961721535750L));
        // 通知应用内监听器
        broadcastSessionEvent(3, instance);
    }

    /**
     * Connection state changes are only logged. Unlike the three session callbacks above, they
     * send no broadcast.
     */
    @Override
    public void onConnected() {
        Logger.logError(StringDecoder.decode(1040021124930292998L), StringDecoder.decode(1040021077685652742L));
    }

    @Override
    public void onDisconnected() {
        Logger.logError(StringDecoder.decode(1040021494297480454L), StringDecoder.decode(1040021447052840198L));
    }

    // 广播会话事件
    public final void broadcastSessionEvent(int eventType, long instance) {
        // The broadcast goes out through the context saved at construction. The event type is an
        // int extra and the instance id a long extra, so receivers must read them with getIntExtra
        // and getLongExtra or they get the default value.
        Intent intent = new Intent(ACTION_SESSION_EVENT);
        intent.putExtra(EXTRA_EVENT_TYPE, eventType);
        intent.putExtra(EXTRA_INSTANCE, instance);
        context.sendBroadcast(intent);
    }

    // 根据实例ID获取会话状态
    public static SessionState getSession(long instance) {
        // Returns null for an id with no entry. The long is boxed to a Long key, and the
        // synchronized map locks around the lookup.
        return sessions.get(instance);
    }

    public static final class SessionCleanupTask extends TimerTask {
        @Override
        public final void run() {
            // 断开所有会话
            Logger.logError(StringDecoder.decode(1040022413420481798L), StringDecoder.decode(1040022348995972358L));
            // The values are copied into a list first. For a synchronized map that copy is taken
            // under the map's lock, and the disconnect calls then run over the snapshot,
            // unaffected by any changes made to sessions in the meantime.
            for (SessionState state : new ArrayList<>(sessions.values())) {
                LibFreeRDP.disconnect(state.instance);
            }
        }
    }

}
