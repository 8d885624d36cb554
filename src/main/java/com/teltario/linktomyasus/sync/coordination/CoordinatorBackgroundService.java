package com.teltario.linktomyasus.sync.coordination;

import android.app.ActivityManager;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.IBinder;
import android.provider.Settings;

import androidx.core.app.NotificationManagerCompat;

import com.teltario.linktomyasus.MainActivity;
import com.teltario.linktomyasus.sync.common.CommonBusEvent;
import com.teltario.linktomyasus.sync.common.OnApplicationStateListener;
import com.teltario.linktomyasus.sync.common.PacketInfo;
import com.teltario.linktomyasus.sync.common.TargetDeviceInfo;
import com.teltario.linktomyasus.sync.communicate.Preference;
import com.teltario.linktomyasus.sync.filetransfer.FileTransferManager;
import com.teltario.linktomyasus.sync.notification.NLService;
import com.teltario.linktomyasus.sync.screenmirroring.BackgroundMonitorService;
import com.teltario.linktomyasus.sync.ui.App;
import com.teltario.linktomyasus.sync.ui.activity.SyncActivity;
import com.teltario.linktomyasus.sync.ui.activity.camera.SharedCamActivity;
import com.teltario.linktomyasus.sync.ui.activity.extendedmonitor.ExtendedMonitorActivity;
import com.teltario.linktomyasus.sync.ui.activity.permissions.BasicPermsCheckActivity;
import com.teltario.linktomyasus.sync.ui.activity.permissions.FunPermsCheckActivity;
import com.teltario.linktomyasus.sync.ui.activity.permissions.PermissionManagerActivity;
import com.teltario.linktomyasus.sync.ui.utils.Constants;
import com.teltario.linktomyasus.zenanywhere.utils.GeneralUtility;
import com.teltario.syncv2.R;

import java.nio.charset.StandardCharsets;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

import unnamed.AppInfo;
import unnamed.AppRegistry;
import unnamed.BtSyncService;
import unnamed.BuildInfo;
import unnamed.BundleHandler;
import unnamed.ByteUtil;
import unnamed.EncodedStringLookup;
import unnamed.ForegroundSwitchListener;
import unnamed.LocalBroadcastHelper;
import unnamed.Logger;
import unnamed.NameUtil;
import unnamed.NotificationBuilder;
import unnamed.NotificationStyle;
import unnamed.NotificationUtil;
import unnamed.NotificationWatcher;
import unnamed.NsdTransferManager;
import unnamed.StringDecoder;
import unnamed.TouchForwarder;
import unnamed.ClipboardMonitor;

public class CoordinatorBackgroundService extends Service {

    static {
        StringDecoder.decode(1039472142210518278L);
        StringDecoder.decode(1039472017656466694L);
    }

    public static final String ACTION_COORDINATOR = EncodedStringLookup.combine(1039471742778559750L, NameUtil.of(CoordinatorBackgroundService.class.getName()));
    /** Extras of coordinator code 1: the check to wait for, the value handed back and the screen to start again. */
    public static final String EXTRA_CHECK_TYPE = StringDecoder.decode(1039490722239040774L);
    public static final String EXTRA_RESULT = StringDecoder.decode(1039490627749760262L);
    public static final String EXTRA_TARGET = StringDecoder.decode(1039490584800087302L);
    /** Extra of coordinator codes 2 and 4: the command bundle handed on to BtSyncService. */
    public static final String EXTRA_BUNDLE = StringDecoder.decode(1039490159598324998L);
    /** Extra of coordinator code 5: the screen its foreground notification opens. */
    public static final String EXTRA_CONTENT_INTENT = StringDecoder.decode(1039489008547089670L);
    public static boolean isRunning = false;
    public OnApplicationStateListener appStateListener;
    public Context appContext = null;
    public HandlerThread workerThread = null;
    public Handler workerHandler = null;
    public HandlerThread receiverThread = null;
    public Handler receiverHandler = null;
    public EventBus eventBus = null;
    public BtSyncService connectionManager = null;
    public FileTransferManager fileTransferManager = null;
    public TouchForwarder monitorManager = null;
    public BundleHandler bundleHandler = null;
    public NotificationWatcher notificationWatcher = null;
    public AppRegistry fileRegistry = null;
    public ClipboardMonitor clipboardMonitor = null;
    public BroadcastReceiver packageReceiver = new BroadcastReceiver() {
        // Delivers to CommandTask on the worker thread, despite the receiver's name; the filter
        // registered in onCreate for this receiver holds ACTION_COORDINATOR and is not exported.
        // Broadcasts arriving after onDestroy, or before workerHandler exists, are dropped
        // silently.
        @Override
        public void onReceive(Context context, Intent intent) {
            try {
                final CommandTask task = new CommandTask(intent);
                if (workerHandler != null) {
                    workerHandler.post(task);
                }
            } catch (Exception e) {
                Logger.error(StringDecoder.decode(1039496430250577158L), StringDecoder.decode(1039496305696525574L), e);
            }
        }
    };
    /**
     * Delivers to PackageEventTask on the receiver thread, despite the receiver's name; its filter
     * carries a data scheme, so every matching intent has getData set, which PackageEventTask
     * dereferences without a null check.
     */
    public BroadcastReceiver commandReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            try {
                Logger.debug(StringDecoder.decode(1039496219797179654L), StringDecoder.decode(1039496095243128070L));
                final PackageEventTask pat = new PackageEventTask(intent);
                if (receiverHandler != null) {
                    receiverHandler.post(pat);
                }
            } catch (Exception e) {
                Logger.error(StringDecoder.decode(1039495906264567046L), StringDecoder.decode(1039495781710515462L), e);
            }
        }
    };

    /**
     * Creates or updates the notification channel, then promotes the service with the fixed id
     * 1002; a repeated call replaces the same notification. Failures, including a disallowed
     * foreground start, are only logged.
     */
    public static void showForegroundNotification(CoordinatorBackgroundService context, String title, String message, int importance, Intent saveTo) {
        try {
            Logger.debug(StringDecoder.decode(1039478726395383046L), StringDecoder.decode(1039478601841331462L));
            NotificationManagerCompat nCC = NotificationManagerCompat.from(context);
            if (!nCC.areNotificationsEnabled())
                Logger.warn(StringDecoder.decode(1039478503057083654L), StringDecoder.decode(1039478378503032070L));
            CharSequence name = context.getString(R.string.sync_15_13_2_1);
            NotificationManager notificationManager = context.getSystemService(NotificationManager.class);
            NotificationChannel fChannel = new NotificationChannel(StringDecoder.decode(1039478206704340230L), name, importance);
            fChannel.setShowBadge(false);
            notificationManager.createNotificationChannel(fChannel);
            NotificationBuilder nBC = new NotificationBuilder(context, StringDecoder.decode(1039478022020746502L));
                int color2 = context.getColor(R.color.sync_notification_accent);
                nBC.notification.icon = R.drawable.ic_receive_file;
                nBC.color = color2;
                nBC.setTitle(title);
                nBC.setText(message);
                nBC.setStyle(new NotificationStyle());
                // With a null saveTo, PendingIntent.getActivity throws, the catch logs it, and the
                // service does not enter the foreground. Callers always pass a non-null intent or
                // accept that result.
                nBC.contentIntent = PendingIntent.getActivity(context, 0, saveTo, GeneralUtility.getPendingIntentFlags());
                // This first build result is discarded; the notification passed to startForeground
                // comes from the second build.
                nBC.build();
                context.startForeground(1002, nBC.build());
        }
        catch (Exception e) {
            Logger.error(StringDecoder.decode(1039477802977414406L), StringDecoder.decode(1039477678423362822L), e);
        }
    }
    /**
     * Codes outside 0 to 5 keep the default name; used only for log text.
     */
    public static String getNameForCode (int code) {
        String name = StringDecoder.decode(1039472863765024006L);
        try {
            switch (code) {
                case 0:
                    name = StringDecoder.decode(1039472859470056710L);
                    break;
                case 1:
                    name = StringDecoder.decode(1039472837995220230L);
                    break;
                case 2:
                    name = StringDecoder.decode(1039472687671364870L);
                    break;
                case 3:
                    name = StringDecoder.decode(1039472597477051654L);
                    break;
                case 4:
                    name = StringDecoder.decode(1039472511577705734L);
                    break;
                case 5:
                    name = StringDecoder.decode(1039472455743130886L);
                    break;
            }
        } catch (Exception e) {
            Logger.error(StringDecoder.decode(1039472387023654150L), StringDecoder.decode(1039472262469602566L), e);
        }
        return name;
    }

    // Log name for a coordinator action code
    private static String getActionName(int action) {
        String name = StringDecoder.decode(1039474216679722246L);
        try {
            switch (action) {
                case 1:
                    name = StringDecoder.decode(1039474212384754950L);
                    break;
                case 2:
                    name = StringDecoder.decode(1039474109305539846L);
                    break;
                case 3:
                    name = StringDecoder.decode(1039474001931357446L);
                    break;
                case 4:
                    name = StringDecoder.decode(1039473864492403974L);
                    break;
                case 5:
                    name = StringDecoder.decode(1039473731348417798L);
                    break;
                case 6:
                    name = StringDecoder.decode(1039473593909464326L);
                    break;
                case 7:
                    name = StringDecoder.decode(1039473460765478150L);
                    break;
                case 8:
                    name = StringDecoder.decode(1039473327621491974L);
                    break;
                case 9:
                    name = StringDecoder.decode(1039473224542276870L);
                    break;
            }
        } catch (Exception e) {
            Logger.error(StringDecoder.decode(1039473108578159878L), StringDecoder.decode(1039472984024108294L), e);
        }
        return name;
    }

    /**
     * True if any task of this app has a base activity whose name contains the package name. This
     * reflects an open task, which is not the same as a visible screen.
     */
    public static boolean isAppInForeground(Context context) {
        boolean fF = false;
        try {
            ActivityManager am = context.getSystemService(ActivityManager.class);
            List<ActivityManager.AppTask> tasks = am.getAppTasks();
            for (ActivityManager.AppTask task : tasks) {
                ActivityManager.RecentTaskInfo taskInfo = task.getTaskInfo();
                // baseActivity can be null for some tasks; the resulting exception ends the scan,
                // and the value found so far is returned.
                if (taskInfo.baseActivity.toString().contains(context.getPackageName()))
                    fF = true;
            }
        } catch (Exception e) {
            Logger.error(StringDecoder.decode(1039481148756937990L), StringDecoder.decode(1039481024202886406L), e);
        }
        return fF;
    }

    public void handleBundle(Bundle safeBundle) {
        try {
            // The function type selects the subsystem; a missing key yields 0, which matches no
            // case and is ignored.
            byte funtype = safeBundle.getByte(CommonBusEvent.KEY_FUN_TYPE, (byte)0);
            Logger.debug(StringDecoder.decode(1039480302648380678L), StringDecoder.decode(1039480178094329094L)+ BtSyncService.funTypeName(funtype));
            switch (funtype) {
                case 1:
                    if (connectionManager != null)
                        connectionManager.handleBundle(safeBundle);
                    break;
                case 2:
                    if (fileTransferManager != null) {
                        // File-transfer bundles arriving here always come from the Bluetooth peer,
                        // so the target is fixed to a Windows laptop named by the current
                        // connection.
                        TargetDeviceInfo targetDeviceInfo = new TargetDeviceInfo();
                        targetDeviceInfo.deviceName = BtSyncService.connectedDeviceName;
                        targetDeviceInfo.deviceType = Constants.NSDDeviceType.Laptop.getType();
                        targetDeviceInfo.devicePlatform = Constants.NSDPlatformType.Windows.getType();
                        fileTransferManager.setTargetDeviceInfo(targetDeviceInfo);
                        fileTransferManager.handleBundle(safeBundle);
                    }
                    break;
                case 7:
                    if (bundleHandler != null)
                        bundleHandler.onBundleReceived(safeBundle);
                    break;
                case 4:
                    int actType = safeBundle.getInt(CommonBusEvent.KEY_ACT_TYPE, 0);
                    if (actType == 1) {
                        try {
                            Intent intent = new Intent(this, ExtendedMonitorActivity.class);
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            startActivity(intent);
                        } catch (Exception e) {
                            Logger.error(StringDecoder.decode(1039477536689442054L), StringDecoder.decode(1039477412135390470L), e);
                        }
                        break;
                    }
                    if (actType == 2) {
                        try {
                            Intent intent = new Intent(ExtendedMonitorActivity.closeAction);
                            intent.putExtra(ExtendedMonitorActivity.closeAction, 1);
                            appContext.sendBroadcast(intent);
                        } catch (Exception e) {
                            Logger.error(StringDecoder.decode(1039474470082792710L), StringDecoder.decode(1039474345528741126L), e);
                        }
                        break;
                    }
                    // Action types other than 1 (open) and 2 (close) are treated as touch input
                    // for the monitor.
                    if (monitorManager != null) {
                        monitorManager.dispatchTouch(safeBundle);
                    }
                    break;
                case 15:
                    actType = safeBundle.getInt(CommonBusEvent.KEY_ACT_TYPE, 0);
                    if (actType == 1) {
                        // Acknowledge the camera request to the peer before opening the camera UI.
                        PacketInfo pkt = new PacketInfo(true, (byte)15, (byte)1, null);
                        BtSyncService.sendPacket(pkt);
                        launchSharedCam(safeBundle);
                    }
                    else if (actType == 2) {
                        Intent intent = new Intent(SharedCamActivity.receiverAction);
                        intent.putExtra(SharedCamActivity.receiverAction, "com.teltario.linktomyasus.request.disconnect.shared.cam.from.pc");
                        LocalBroadcastHelper.getInstance(getApplicationContext()).sendBroadcast(intent);
                    }
                    else if (actType == 99) {
                        Intent intent = new Intent(SharedCamActivity.receiverAction);
                        intent.putExtra(SharedCamActivity.receiverAction, "com.teltario.linktomyasus.request.socket.close.by.nsd.task");
                        LocalBroadcastHelper.getInstance(getApplicationContext()).sendBroadcast(intent);
                    }
                    else if (actType == 4) {
                        Intent intent = new Intent(SharedCamActivity.receiverAction);
                        intent.putExtra(SharedCamActivity.receiverAction, "com.teltario.linktomyasus.request.pause.shared.cam.from.pc");
                        LocalBroadcastHelper.getInstance(getApplicationContext()).sendBroadcast(intent);
                    }
                    else if (actType == 3) {
                        Intent intent = new Intent(SharedCamActivity.receiverAction);
                        intent.putExtra(SharedCamActivity.receiverAction, "com.teltario.linktomyasus.request.resume.shared.cam.from.pc");
                        LocalBroadcastHelper.getInstance(getApplicationContext()).sendBroadcast(intent);
                    }
                    break;
                case 3:
                    actType = safeBundle.getInt(CommonBusEvent.KEY_ACT_TYPE, 0);
                    // A type-3 bundle with action 1 is a remote stop request; it is honoured only
                    // when the stay-on preference is off and no app task is open.
                    if (actType == 1) {
                        checkAndStop();
                    }
            }
        } catch (Exception e) {
            Logger.error(StringDecoder.decode(1039478949733682438L), StringDecoder.decode(1039478825179630854L), e);
        }
    }

    public void checkAndStop() {
        boolean fSVO = Preference.getBoolean(getApplicationContext(), ForegroundSwitchListener.KEY_STAY_ON);
        boolean mAF = isAppInForeground(appContext);
        Logger.info(StringDecoder.decode(1039481578253667590L), StringDecoder.decode(1039481453699616006L)+fSVO+ StringDecoder.decode(1039481260426087686L)+mAF);
        // Foreground state is queried again rather than reusing mAF, so the logged value can
        // differ from the value used.
        if (!fSVO && !isAppInForeground(appContext)) {
            shutdownService();
        }
    }

    public void launchSharedCam(Bundle safeBundle) {
        try {
            String deviceName = safeBundle.getString(BtSyncService.KEY_CAM_DEVICE_NAME, StringDecoder.decode(1039477205976960262L));
            int grantCode = safeBundle.getInt(BtSyncService.KEY_CAM_BANDWIDTH);
            String ipAddr = safeBundle.getString(BtSyncService.KEY_CAM_IP, StringDecoder.decode(1039476978343693574L));
            int deviceType = safeBundle.getInt(BtSyncService.KEY_CAM_DEVICE_TYPE, Constants.NSDDeviceType.None.getType());
            int platform = safeBundle.getInt(BtSyncService.KEY_CAM_PLATFORM, Constants.NSDPlatformType.None.getType());
            int rotation = safeBundle.getInt(BtSyncService.KEY_CAM_PORT, 0);
            String nT = ByteUtil.getNetworkType(appContext);
            // If the network type matches the decoded value and App.isFF is set, the running
            // camera activity receives the parameters by local broadcast; otherwise a new activity
            // is started in its own task, since a service has no task of its own.
            if (StringDecoder.decode(1039476621861408006L).equals(nT) && App.isFF) {
                Intent intent = new Intent(SharedCamActivity.receiverAction);
                intent.putExtra(SharedCamActivity.receiverAction, "com.teltario.linktomyasus.request.start.shared.cam.from.pc");
                intent.putExtra("targetDeviceName", deviceName);
                intent.putExtra("windowsWifiBandwidth", grantCode);
                intent.putExtra("sharedCamFileTransferIPAddress", ipAddr);
                intent.putExtra("sharedCamFileTransferPort", rotation);
                intent.putExtra("sharedCamTargetDeviceType", deviceType);
                intent.putExtra("sharedCamTargetDevicePlatform", platform);
                LocalBroadcastHelper.getInstance(getApplicationContext()).sendBroadcast(intent);
            }
            else {
                Intent intent = new Intent(this, SharedCamActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtra("isSharedCamEnable", true);
                intent.putExtra("targetDeviceName", deviceName);
                intent.putExtra("windowsWifiBandwidth", grantCode);
                intent.putExtra("sharedCamFileTransferIPAddress", ipAddr);
                intent.putExtra("sharedCamFileTransferPort", rotation);
                intent.putExtra("sharedCamTargetDeviceType", deviceType);
                intent.putExtra("sharedCamTargetDevicePlatform", platform);
                startActivity(intent);
            }
        } catch (Exception e) {
            Logger.error(StringDecoder.decode(1039474736370765062L), StringDecoder.decode(1039474611816713478L), e);
        }
    }

    /**
     * Full teardown: disables the notification listener component so the system does not rebind
     * it, waits 1 s for the listener stop, then drops the foreground notification and terminates
     * the process. System.exit means onDestroy cleanup may never run, and the code after it never
     * executes.
     */
    public void shutdownService() {
        Logger.info(StringDecoder.decode(1039482136599416070L), StringDecoder.decode(1039482012045364486L));
        try {
            PackageManager pm = appContext.getPackageManager();
            ComponentName cn = new ComponentName(appContext, NLService.class);
            pm.setComponentEnabledSetting(cn, PackageManager.COMPONENT_ENABLED_STATE_DISABLED, PackageManager.DONT_KILL_APP);
            Intent i = new Intent(this, NLService.class);
            stopService(i);
            // This blocks the calling thread for 1 s; callers include the EventBus async thread
            // and the main thread in onTaskRemoved.
            Thread.sleep(1000L);
            stopForeground(true);
            App.appState = -2;
            stopSelf();
            System.exit(0);
        } catch (Exception e) {
            Logger.error(StringDecoder.decode(1039481930440985862L), StringDecoder.decode(1039481805886934278L), e);
        }
    }

    @Override
    public void onCreate() {
        Logger.info(StringDecoder.decode(1039484541781101830L), StringDecoder.decode(1039484417227050246L));
        try {
            appContext = getApplicationContext();
            // Two looper threads separate coordinator commands from package events, so a slow
            // packet send for one kind does not delay the other.
            workerThread = new HandlerThread(StringDecoder.decode(1039484378572344582L));
            workerThread.start();
            workerHandler = new Handler(workerThread.getLooper());
            receiverThread = new HandlerThread(StringDecoder.decode(1039484331327704326L));
            receiverThread.start();
            receiverHandler = new Handler(receiverThread.getLooper());
            eventBus = EventBus.getDefault();
            eventBus.register(this);
            IntentFilter filter = new IntentFilter();
            filter.addAction(ACTION_COORDINATOR);
            filter.addAction(Intent.ACTION_USER_PRESENT);
            // Not exported, so only this app can deliver coordinator commands.
            registerReceiver(packageReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
            filter = new IntentFilter();
            filter.addAction(Intent.ACTION_PACKAGE_ADDED);
            filter.addAction(Intent.ACTION_PACKAGE_REMOVED);
            filter.addDataScheme("package");
            registerReceiver(commandReceiver, filter);
            // Release any leftovers before creating new managers; onCreate normally runs with
            // these fields null.
            if (connectionManager != null) {
                connectionManager.release();
                connectionManager = null;
            }
            if (fileTransferManager != null) {
                fileTransferManager = null;
            }
            connectionManager = new BtSyncService();
            connectionManager.init(appContext);
            // While the hub runs, PCs on the network can find the phone to send it files or text.
            NsdTransferManager.getInstance(appContext).startService("FileTransfer");
            NsdTransferManager.getInstance(appContext).startService("TextSharing");
            // The PC reaches the phone's camera through its advertised SharedCam service.
            NsdTransferManager.getInstance(appContext).startService("SharedCam");
            fileTransferManager = new FileTransferManager(appContext, false);
            monitorManager = new TouchForwarder(appContext);
            // The screen monitor runs beside the hub: it takes the PC's mirroring requests.
            startService(new Intent(this, BackgroundMonitorService.class));
            bundleHandler = new BundleHandler(appContext, false);
            notificationWatcher = new NotificationWatcher(appContext);
            fileRegistry = new AppRegistry(appContext);
            clipboardMonitor = new ClipboardMonitor(appContext);
            appStateListener = new OnApplicationStateListener() {
                @Override
                public void onApplicationStateChanged(final boolean inForeground) {
                    Logger.appendAndLog(1039496589164367110L, new StringBuilder(), inForeground, StringDecoder.decode(1039496713718418694L));
                }
            };
            App.addStateListener(appStateListener);
        } catch (Exception e) {
            Logger.error(StringDecoder.decode(1039483712852413702L), StringDecoder.decode(1039483588298362118L), e);
        }
        // Set even if setup threw partway, so isRunning means onCreate ran, not that every manager
        // exists.
        isRunning = true;
        super.onCreate();
    }

    @Override
    public void onDestroy() {
        Logger.info(StringDecoder.decode(1039480938303540486L), StringDecoder.decode(1039480813749488902L));
        try {
            if (connectionManager != null) {
                connectionManager.release();
                connectionManager = null;
            }
            NsdTransferManager.getInstance(appContext).stopService("FileTransfer");
            NsdTransferManager.getInstance(appContext).stopService("TextSharing");
            NsdTransferManager.getInstance(appContext).stopService("SharedCam");
            if (fileTransferManager != null) {
                fileTransferManager = null;
            }
            if (bundleHandler != null) {
                bundleHandler = null;
            }
            if (notificationWatcher != null) {
                notificationWatcher = null;
            }
            if (fileRegistry != null) {
                fileRegistry = null;
            }
            if (clipboardMonitor != null) {
                Logger.debug(StringDecoder.decode(1039616272723037446L), StringDecoder.decode(1039616186823691526L));
                try {
                    clipboardMonitor.clipboard.removePrimaryClipChangedListener(clipboardMonitor.clipListener);
                    if (clipboardMonitor.thread != null)
                        clipboardMonitor.thread.quit();
                    clipboardMonitor.handler = null;
                } catch (Exception e) {
                    Logger.error(StringDecoder.decode(1039616143874018566L), StringDecoder.decode(1039616057974672646L), e);
                }
                clipboardMonitor = null;
            }
            // Unregistering after a partial onCreate can throw and skip the rest of cleanup,
            // including quitting the threads; the throw is logged.
            eventBus.unregister(this);
            unregisterReceiver(packageReceiver);
            unregisterReceiver(commandReceiver);
            App.removeStateListener(appStateListener);
            // quit drops pending tasks, so commands queued at destroy time are discarded.
            if (receiverThread != null)
                receiverThread.quit();
            if (workerThread != null)
                workerThread.quit();
        } catch (Exception e) {
            Logger.error(StringDecoder.decode(1039480770799815942L), StringDecoder.decode(1039480646245764358L), e);
        }
        isRunning = false;
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public boolean onUnbind(Intent intent) {
        return super.onUnbind(intent);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Logger.info(StringDecoder.decode(1039483506693983494L), StringDecoder.decode(1039483382139931910L));
        return super.onStartCommand(intent, flags, startId);
    }

    /**
     * Runs on EventBus's async pool, so handleBundle can run concurrently with itself and with the
     * handler-thread tasks.
     */
    @Subscribe(threadMode = ThreadMode.ASYNC)
    public void onEvent(CommonBusEvent event) {
        final Object object = event.getObject();
        Bundle safeBundle = null;
        if (object != null)
            safeBundle = (Bundle)object;
        if (safeBundle != null) {
            try {
                handleBundle(safeBundle);
            } catch (Exception e) {
                Logger.error(StringDecoder.decode(1039480560346418438L), StringDecoder.decode(1039480435792366854L), e);
            }
        }
    }

    @Override
    public void onTaskRemoved(Intent rootIntent) {
        Logger.debug(StringDecoder.decode(1039483317715422470L), StringDecoder.decode(1039483193161370886L));
        try {
            boolean fSVO = Preference.getBoolean(getApplicationContext(), ForegroundSwitchListener.KEY_STAY_ON);
            boolean isNSDRunning = NsdTransferManager.getInstance(getApplicationContext()).isAnyServiceActive();
            boolean smm = BackgroundMonitorService.isRunning;
            boolean extms = BuildInfo.isActive;
            Logger.info(StringDecoder.decode(1039483021362679046L), StringDecoder.decode(1039482896808627462L)+fSVO+ StringDecoder.decode(1039482720714968326L)+isNSDRunning+ StringDecoder.decode(1039482609045818630L)+smm+ StringDecoder.decode(1039482480196799750L)+extms);
            // When stay-on is off and screen mirroring is idle, the process is killed outright.
            // When stay-on is on, or mirroring runs, the service only stops itself if there is no
            // live link, transfer, mirroring or extended monitor.
            if (!fSVO && !smm)
                shutdownService();
            else if (!BtSyncService.isConnected && !isNSDRunning && !smm && !extms) {
                App.appState = -2;
                stopSelf();
            }
        } catch (Exception e) {
            Logger.error(StringDecoder.decode(1039482364232682758L), StringDecoder.decode(1039482239678631174L), e);
        }
    }

    public final class CommandTask implements Runnable {

        public Intent intent = null;

        public CommandTask(Intent i) {
            this.intent = i;
        }

        @Override
        public void run() {
            try {
                // Codes are matched case-insensitively on the action; unknown codes and the
                // default -1 are ignored.
                final String restrictedAction = this.intent.getAction();
                Logger.debug(StringDecoder.decode(1039491220455247110L), StringDecoder.decode(1039491095901195526L)+restrictedAction);
                if (ACTION_COORDINATOR.equalsIgnoreCase(restrictedAction)) {
                    final int restrictedCode = this.intent.getIntExtra(ACTION_COORDINATOR, -1);
                    Logger.debug(StringDecoder.decode(1039490979937078534L), StringDecoder.decode(1039490855383026950L)+getActionName(restrictedCode));
                    switch (restrictedCode) {
                        case 1:
                            final int checkType = this.intent.getIntExtra(EXTRA_CHECK_TYPE, 0);
                            final String resultValue = this.intent.getStringExtra(EXTRA_RESULT);
                            final String targetActivity = this.intent.getStringExtra(EXTRA_TARGET);
                            Logger.debug(StringDecoder.decode(1039490520375577862L), StringDecoder.decode(1039490395821526278L)+ resultValue + StringDecoder.decode(1039490258382572806L) + targetActivity);
                            // Polling runs on a separate thread so the worker handler stays free
                            // for other coordinator commands during the up-to-60 s wait. Each
                            // command of code 1 starts its own thread, and these threads are not
                            // tracked or cancelled in onDestroy.
                            Thread t = new Thread(new Runnable() {
                                @Override
                                public void run() {
                                    try {
                                        long started = System.currentTimeMillis();
                                        boolean isTimedOut = false;
                                        boolean isDone = false;
                                        String myRV = StringDecoder.decode(1039493282039549190L);
                                        Logger.debug(StringDecoder.decode(1039493277744581894L), StringDecoder.decode(1039493153190530310L)+getNameForCode(checkType));
                                        // Polls every 500 ms until the check passes or 60 s
                                        // elapse. The timeout check runs before the permission
                                        // test, so one final check still happens on the timed-out
                                        // pass, and a success on that pass still launches the
                                        // activity.
                                        while (!isDone && !isTimedOut) {
                                            if (System.currentTimeMillis() - started >= 60000L) {
                                                Logger.debug(StringDecoder.decode(1039492925557263622L), StringDecoder.decode(1039492801003212038L)+getNameForCode(checkType)+StringDecoder.decode(1039492573369945350L));
                                                isTimedOut = true;
                                            }
                                            if (checkType == 1) {
                                                if (ByteUtil.isPermissionGranted(appContext)) {
                                                    myRV = resultValue;
                                                    isDone = true;
                                                }
                                            } else if (checkType == 2) {
                                                // check type 2 is never reported as granted here
                                            } else if (checkType == 3) {
                                                if (ByteUtil.isAccessGranted(appContext)) {
                                                    myRV = resultValue;
                                                    isDone = true;
                                                }
                                            }
                                            else if (checkType == 4) {
                                                if (Settings.System.canWrite(appContext)) {
                                                    myRV = resultValue;
                                                    isDone = true;
                                                }
                                            }
                                            else if (checkType == 5) {
                                                if (ByteUtil.isServiceEnabled(appContext)) {
                                                    myRV = resultValue;
                                                    isDone = true;
                                                }
                                            }
                                            // The result extra is added only when the check
                                            // succeeded and the caller supplied a non-empty value,
                                            // so the target activity can treat its absence as
                                            // nothing to report.
                                            if (isDone) {
                                                Intent intent = null;
                                                if (targetActivity!=null && targetActivity.equals("PermissionManagerActivity")) {
                                                    intent = new Intent(CoordinatorBackgroundService.this, PermissionManagerActivity.class);
                                                    if (CommandTask.this.intent.hasExtra("PERMISSION_NSD_BUNDLE"))
                                                        intent.putExtra("PERMISSION_NSD_BUNDLE", CommandTask.this.intent.getBundleExtra("PERMISSION_NSD_BUNDLE"));
                                                } else if (targetActivity!=null && targetActivity.equals(FunPermsCheckActivity.COORDINATOR_TARGET)) {
                                                    intent = new Intent(CoordinatorBackgroundService.this, FunPermsCheckActivity.class);
                                                } else if (targetActivity!=null && targetActivity.equals("BasicPermsCheckActivity")) {
                                                    intent = new Intent(CoordinatorBackgroundService.this, BasicPermsCheckActivity.class);
                                                } else {
                                                    intent = new Intent(CoordinatorBackgroundService.this, MainActivity.class);
                                                }
                                                if (myRV != null && !myRV.isEmpty())
                                                    intent.putExtra(SyncActivity.EXTRA_PERMISSION_FROM, myRV);
                                                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                                intent.putExtra(StringDecoder.decode(1039491899060079878L), 5);
                                                intent.putExtra(StringDecoder.decode(1039491847520472326L), 15);
                                                startActivity(intent);
                                            }
                                            else {
                                                try {
                                                    Thread.sleep(500L);
                                                } catch (InterruptedException e) {
                                                    Logger.error(StringDecoder.decode(1039491757326159110L), StringDecoder.decode(1039491632772107526L), e);
                                                }
                                            }
                                        }
                                    } catch (Exception e) {
                                        Logger.error(StringDecoder.decode(1039491443793546502L), StringDecoder.decode(1039491319239494918L), e);
                                    }
                                }
                            });
                            t.start();
                            break;
                        case 5: {
                            boolean isNSDRunning = NsdTransferManager.getInstance(getApplicationContext()).isAnyServiceActive();
                            boolean monitorActive = BackgroundMonitorService.isRunning || BuildInfo.isActive;
                            Logger.debug(StringDecoder.decode(1039490129533553926L), StringDecoder.decode(1039490004979502342L)+BtSyncService.isConnected+ StringDecoder.decode(1039489674267020550L)+isNSDRunning+ StringDecoder.decode(1039489566892838150L)+monitorActive);
                            // Code 5 only enters the foreground while some session is live
                            // (Bluetooth link, NSD transfer or monitor); otherwise the request is
                            // ignored.
                            if (!BtSyncService.isConnected && !isNSDRunning && !monitorActive)
                                break;
                            try {
                                String defTitle = StringDecoder.decode(1039489446633753862L);
                                String defMessage = StringDecoder.decode(1039489442338786566L);
                                String notiTitle = null;
                                String notiMessage = null;
                                // Title, message and intent extras are each read twice, once to
                                // test for null and once to use; missing ones fall back to the
                                // defaults and to low importance.
                                if ((this.intent.getStringExtra(StringDecoder.decode(1039489438043819270L))) != null)
                                    notiTitle = this.intent.getStringExtra(StringDecoder.decode(1039489360734407942L));
                                else
                                    notiTitle = defTitle;
                                if ((this.intent.getStringExtra(StringDecoder.decode(1039489283424996614L))) != null)
                                    notiMessage = this.intent.getStringExtra(StringDecoder.decode(1039489210410552582L));
                                else
                                    notiMessage = defMessage;
                                int notiImportance = this.intent.getIntExtra(StringDecoder.decode(1039489137396108550L), NotificationManager.IMPORTANCE_LOW);
                                Intent saveTo = null;
                                if ((this.intent.getParcelableExtra(EXTRA_CONTENT_INTENT)) != null)
                                    saveTo = this.intent.getParcelableExtra(EXTRA_CONTENT_INTENT);
                                showForegroundNotification(CoordinatorBackgroundService.this, notiTitle, notiMessage, notiImportance, saveTo);
                            } catch (Exception e) {
                                Logger.error(StringDecoder.decode(1039488888288005382L), StringDecoder.decode(1039488763733953798L), e);
                            }
                            break;
                        }
                        case 6: {
                            boolean isNSDRunning = NsdTransferManager.getInstance(getApplicationContext()).isAnyServiceActive();
                            boolean monitorActive = BackgroundMonitorService.isRunning || BuildInfo.isActive;
                            Logger.debug(StringDecoder.decode(1039488518920817926L), StringDecoder.decode(1039488394366766342L)+isNSDRunning+ StringDecoder.decode(1039488063654284550L)+monitorActive);
                            // Code 6 leaves the foreground only when no session is live, so a stop
                            // request during an active transfer or mirroring session keeps the
                            // notification.
                            if (!BtSyncService.isConnected && !isNSDRunning && !monitorActive) {
                                stopForeground(true);
                            }
                            break;
                        }
                        case 7:
                            String ic = this.intent.getStringExtra(ClipboardMonitor.EXTRA_CLIP_TEXT);
                            Logger.debug(StringDecoder.decode(1039487921920363782L), StringDecoder.decode(1039487797366312198L)+ic);
                            // The payload is sent only while the screen-monitor service runs;
                            // otherwise it is discarded without notice.
                            if (ic != null && BackgroundMonitorService.isRunning) {
                                JSONObject payload = new JSONObject();
                                payload.put(StringDecoder.decode(1039487518193437958L), ic);
                                String pStr = payload.toString();
                                byte[] data = pStr.getBytes(StandardCharsets.UTF_8);
                                PacketInfo pkt = new PacketInfo(true, (byte)13, (byte)1, data);
                                BtSyncService.sendPacket(pkt);
                            }
                            break;
                        case 8:
                            // Codes 8 and 9 build a function-type 2 bundle for the file-transfer
                            // manager (subcommand 3 or 5, with the serial number), then cancel the
                            // notification whose id is the fileCount extra. Missing extras default
                            // to serial 0 and id 0.
                            long serialNumber = this.intent.getLongExtra(StringDecoder.decode(1039487496718601478L), 0L);
                            int fileCount = this.intent.getIntExtra(StringDecoder.decode(1039487453768928518L), 0);
                            Logger.debug(StringDecoder.decode(1039487389344419078L), StringDecoder.decode(1039487264790367494L)+serialNumber+StringDecoder.decode(1039486994207427846L)+fileCount);
                            Bundle fp = new Bundle();
                            fp.putByte(CommonBusEvent.KEY_FUN_TYPE, (byte)2);
                            fp.putInt(CommonBusEvent.KEY_ACT_TYPE, 3);
                            fp.putLong(StringDecoder.decode(1039486805228866822L), serialNumber);
                            if (fileTransferManager != null)
                                fileTransferManager.handleBundle(fp);
                            NotificationUtil.cancelNotification(appContext, fileCount);
                            break;
                        case 9:
                            serialNumber = this.intent.getLongExtra(StringDecoder.decode(1039486762279193862L), 0L);
                            long tempSpace = this.intent.getLongExtra(StringDecoder.decode(1039486719329520902L), 0L);
                            fileCount = this.intent.getIntExtra(StringDecoder.decode(1039486689264749830L), 0);
                            Logger.debug(StringDecoder.decode(1039486624840240390L), StringDecoder.decode(1039486500286188806L)+serialNumber+StringDecoder.decode(1039486216818347270L)+fileCount);
                            fp = new Bundle();
                            fp.putByte(CommonBusEvent.KEY_FUN_TYPE, (byte)2);
                            fp.putInt(CommonBusEvent.KEY_ACT_TYPE, 5);
                            fp.putLong(StringDecoder.decode(1039486027839786246L), serialNumber);
                            if (fileTransferManager != null)
                                fileTransferManager.handleBundle(fp);
                            NotificationUtil.cancelNotification(appContext, fileCount);
                            break;
                        case 2:
                        case 4:
                            // Codes 2 and 4 share a path and forward the embedded bundle unchanged
                            // to the connection manager; the bundle may be null if the extra is
                            // absent.
                            Bundle payload3 = this.intent.getBundleExtra(EXTRA_BUNDLE);
                            if (connectionManager != null)
                                connectionManager.handleBundle(payload3);
                            break;
                    }
                }
                else if (Intent.ACTION_USER_PRESENT.equals(restrictedAction)) {
                    SharedPreferences prefs = getSharedPreferences(BundleHandler.PREFS_PENDING_URL, Context.MODE_PRIVATE);
                    String notUrl = "";
                    if (prefs != null)
                        notUrl = prefs.getString(BundleHandler.KEY_PENDING_URL, "");
                    Logger.debug(StringDecoder.decode(1039485619817893126L), StringDecoder.decode(1039485495263841542L)+notUrl);
                    // The stored value is cleared after launch, so the view intent opens at most
                    // once per stored URL.
                    if (!notUrl.isEmpty()) {
                        Intent intent = new Intent(Intent.ACTION_VIEW);
                        intent.setData(Uri.parse(notUrl));
                        intent.addCategory(Intent.CATEGORY_DEFAULT);
                        intent.addCategory(Intent.CATEGORY_BROWSABLE);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        if (appContext != null)
                            appContext.startActivity(intent);
                        if (prefs != null)
                            prefs.edit().putString(BundleHandler.KEY_PENDING_URL, "").apply();
                    }
                }
            } catch (Exception e) {
                Logger.error(StringDecoder.decode(1039484782299270406L), StringDecoder.decode(1039484657745218822L), e);
            }
        }
    }

    public final class PackageEventTask implements Runnable {

        public Intent intent = null;

        public PackageEventTask(Intent i) {
            this.intent = i;
        }

        @Override
        public void run() {
            try {
                final String restrictedAction = this.intent.getAction();
                // Assumes a data URI is present, as the data-scheme filter guarantees for
                // broadcasts delivered to commandReceiver; an intent without data throws here and
                // is only logged.
                final String pkgName = this.intent.getData().getEncodedSchemeSpecificPart();
                Logger.debug(StringDecoder.decode(1039495549782281478L), StringDecoder.decode(1039495425228229894L)+restrictedAction+ StringDecoder.decode(1039495240544636166L)+pkgName);
                if (Intent.ACTION_PACKAGE_ADDED.equals(restrictedAction)) {
                    // fileRegistry is dereferenced without a null check, so a package event
                    // handled after onDestroy cleared it throws and is logged by the outer catch.
                    AppInfo pair = fileRegistry.getAppInfo(pkgName);
                    if (pair.json != null && pair.icon != null) {
                        String pText = pair.json;
                        byte[] iconData = pair.icon;
                        byte[] textData = pText.getBytes(StandardCharsets.UTF_8);
                        // Wire layout: 4-byte text length, 4-byte icon length, then the text
                        // bytes, then the icon bytes. For example, 10 text bytes and 2000 icon
                        // bytes give a 2018-byte payload with the text at offset 8 and the icon at
                        // offset 18.
                        byte[] textDataL = ByteUtil.intToBytes(textData.length);
                        byte[] iconDataL = ByteUtil.intToBytes(iconData.length);
                        // The 8 covers the two 4-byte length headers. This assumes
                        // ByteUtil.intToBytes returns at least 4 bytes, because only 4 bytes are
                        // copied from each.
                        int totalSize = 8+textData.length+iconData.length;
                        byte[] payload = new byte[totalSize];
                        System.arraycopy(textDataL, 0, payload, 0, 4);
                        System.arraycopy(iconDataL, 0, payload, 4, 4);
                        Logger.debug(StringDecoder.decode(1039495034386205958L), StringDecoder.decode(1039494909832154374L)+totalSize+ StringDecoder.decode(1039494592004574470L)+textData.length+ StringDecoder.decode(1039494488925359366L)+iconData.length);
                        System.arraycopy(textData, 0, payload, 8, textData.length);
                        System.arraycopy(iconData, 0, payload, 8+textData.length, iconData.length);
                        int pSize = iconData.length;
                        // Sent over the Bluetooth link the app list was asked on; the subtypes 3 and
                        // 4 distinguish an added-app packet from a removed-app packet under function type 9.
                        PacketInfo pkt = new PacketInfo(true, (byte)9, (byte)3, payload);
                        BtSyncService.sendPacket(pkt);
                    }
                }
                else if (Intent.ACTION_PACKAGE_REMOVED.equals(restrictedAction)) {
                    JSONObject payload = new JSONObject();
                    payload.put(StringDecoder.decode(1039494235522288902L), StringDecoder.decode(1039494201162550534L));
                    payload.put(StringDecoder.decode(1039494196867583238L), pkgName);
                    String pStr = payload.toString();
                    byte[] data = pStr.getBytes(StandardCharsets.UTF_8);
                    int pSize = 0;
                    byte[] textDataL = ByteUtil.intToBytes(data.length);
                    // Same framing as the icon packet, with an icon length of zero, so the
                    // receiver can parse both with one layout. For example, a 40-byte JSON body
                    // gives 48 bytes.
                    byte[] iconDataL = ByteUtil.intToBytes(pSize);
                    int totalSize = 8+data.length;
                    byte[] payload2 = new byte[totalSize];
                    System.arraycopy(textDataL, 0, payload2, 0, 4);
                    System.arraycopy(iconDataL, 0, payload2, 4, 4);
                    Logger.debug(StringDecoder.decode(1039494145327975686L), StringDecoder.decode(1039494020773924102L)+totalSize+ StringDecoder.decode(1039493694356409606L)+data.length);
                    System.arraycopy(data, 0, payload2, 8, data.length);
                    PacketInfo pkt = new PacketInfo(true, (byte)9, (byte)4, payload2);
                    BtSyncService.sendPacket(pkt);
                }
            } catch (Exception e) {
                Logger.error(StringDecoder.decode(1039493591277194502L), StringDecoder.decode(1039493466723142918L), e);
            }
        }
    }
}
