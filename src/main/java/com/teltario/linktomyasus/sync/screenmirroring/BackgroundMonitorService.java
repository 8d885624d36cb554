/*
 * Runs screen-mirroring sessions from a background service. Integer commands arrive through a
 * non-exported broadcast action, and each one runs in turn on a single worker thread. A session
 * obtains or reuses a media-projection grant, starts or stops a mirror controller, reports each
 * outcome as a two-byte packet through BtSyncService, and records state in shared preferences.
 * When rotation control is on, the device's auto-rotate and user-rotation settings are saved and
 * forced to rotation 0, then put back on failure or stop. A display listener forwards width
 * changes of display 0 to the controller, and an invisible overlay window can lock the screen
 * orientation.
 */
package com.teltario.linktomyasus.sync.screenmirroring;

import android.app.NotificationManager;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Point;
import android.hardware.display.DisplayManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.IBinder;
import android.provider.Settings;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;

import com.teltario.linktomyasus.sync.common.CommonBusEvent;
import com.teltario.linktomyasus.sync.common.EventInfo;
import com.teltario.linktomyasus.sync.common.PacketInfo;
import com.teltario.linktomyasus.sync.communicate.Preference;
import com.teltario.linktomyasus.sync.ui.App;
import com.teltario.linktomyasus.sync.ui.activity.SyncActivity;
import com.teltario.linktomyasus.sync.ui.activity.screenmirroring.Checkscrnmirrpermissionactivity;
import com.teltario.linktomyasus.zenanywhere.utils.GeneralUtility;

import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;

import unnamed.ActivityResultHolder;
import unnamed.BtSyncService;
import unnamed.BuildInfo;
import unnamed.DisplaySizeProvider;
import unnamed.EncodedStringLookup;
import unnamed.EventPoster;
import unnamed.Logger;
import unnamed.NameUtil;
import unnamed.NotificationUtil;
import unnamed.NsdTransferManager;
import unnamed.ScreenMirrorController;
import unnamed.ServiceBinder;
import unnamed.StringDecoder;

/**
 * onCreate builds the worker thread, receiver and display listener, and onDestroy releases them.
 * The static fields carry projection, overlay and mirroring state that lives beyond a single
 * service instance.
 */
public class BackgroundMonitorService extends Service {
    static {
        StringDecoder.decode(1039348206634224902L);
        StringDecoder.decode(1039348099260042502L);
        StringDecoder.decode(1039347948936187142L);
        StringDecoder.decode(1039347798612331782L);
    }

    /**
     * The same string serves as the broadcast action and as the extra key that holds the command
     * code, so a command intent is new Intent(ACTION_MONITOR) with putExtra(ACTION_MONITOR, code).
     */
    public static final String ACTION_MONITOR = EncodedStringLookup.lookup(1039347682648214790L, NameUtil.normalize(BackgroundMonitorService.class.getName()));
    // Other names callers use for the command action.
    public static final String monitorAction = ACTION_MONITOR;
    public static final String ACTION_SYNC_MONITOR = ACTION_MONITOR;
    /** Where the consent screen's state is kept, and the state written before it opens: ask for consent. */
    public static final String MIRROR_PREFS = StringDecoder.decode(1039360077923831046L);
    public static final String KEY_MIRROR_STATE = StringDecoder.decode(1039359983434550534L);
    public static final String STATE_ASK = StringDecoder.decode(1039359910420106502L);
    // True from onCreate to onDestroy.
    public static boolean isRunning = false;
    // Copies of mirroringActive for callers, refreshed after each command: the flag and 1/0.
    public static boolean isScreenMirroringEnabled = false;
    public static int mirrorStatus = 0;

    /**
     * Created on the first start command and reused by later ones. It is stopped and set to null
     * by command 5 and by onDestroy.
     */
    public ScreenMirrorController mirrorController = null;

    /**
     * Built in onCreate. Both the display listener and command 3 read the current display size
     * from it.
     */
    public DisplaySizeProvider displaySizeProvider = null;
    public DisplayManager displayManager = null;
    /**
     * Registered in onCreate with a main-looper handler, so these callbacks run on the main thread
     * rather than on the command worker.
     */
    public DisplayManager.DisplayListener displayListener = new DisplayManager.DisplayListener() {
        public final void onDisplayAdded(int displayId) {
        }

        public final void onDisplayChanged(int displayId) {
            // Only the default display (id 0) is followed. Changes on any other display are
            // ignored.
            if (displayId != 0) {
                return;
            }
            try {
                Point real = displaySizeProvider.getSize();
                // These two branches only log the orientation. A square size logs nothing.
                if (real.x > real.y) {
                    Logger.debug(StringDecoder.decode(1039361671356697862L), StringDecoder.decode(1039361563982515462L));
                } else if (real.x < real.y) {
                    Logger.debug(StringDecoder.decode(1039361332054281478L), StringDecoder.decode(1039361224680099078L));
                }
                // Only a width change is forwarded. For example, rotating 1080x2400 to 2400x1080
                // changes x, so both fields are copied and sent to the controller. A height-only
                // change such as 1080x2400 to 1080x2340 is neither stored nor sent.
                if (real.x != lastSize.x) {
                    lastSize.x = real.x;
                    lastSize.y = real.y;
                    if (mirrorController != null) {
                        // When no session has started, the controller is null and only lastSize is
                        // updated.
                        mirrorController.updateSize(lastSize);
                    }
                }
            } catch (Exception e) {
                // Any failure here, including a null size provider before onCreate has finished,
                // is logged and dropped, so the callback never throws.
                Logger.exception(StringDecoder.decode(1039360997046832390L), StringDecoder.decode(1039360889672649990L), e);
            }
        }

        public final void onDisplayRemoved(int displayId) {
        }
    };

    /**
     * Gates saving and restoring rotation around a session. Its value is loaded from Preference in
     * onCreate and later overridden by commands 6 and 7.
     */
    public boolean mirrorEnabled;
    /**
     * The projection grant is static, so it outlives a single service instance. A result code of
     * -1 is Activity.RESULT_OK, which is the only value command 3 accepts.
     */
    public static int projectionResultCode;
    public static Intent projectionData;
    /**
     * The last display size given to the controller. It is written by command 3 and by the display
     * listener.
     */
    public Point lastSize = new Point();

    /**
     * -1 means nothing is saved. restoreRotation resets both fields to -1 after writing the
     * settings back.
     */
    public int savedAutoRotate = -1;
    public int savedUserRotation = -1;

    /**
     * Set to this in onCreate and used as the Context for settings, activities and broadcasts. It
     * is null until onCreate runs.
     */
    public BackgroundMonitorService serviceContext = null;
    public HandlerThread workerThread = null;
    public Handler workerHandler = null;
    /**
     * One overlay is shared process-wide. applyOrientationOverlay creates it, and command 10 or
     * onDestroy removes it and sets it back to null.
     */
    public static View overlayView = null;
    /**
     * Becomes true only after the controller reports a successful start. Commands 3 (at entry), 4
     * and 5 clear it.
     */
    public static boolean mirroringActive = false;

    /**
     * Wraps one received broadcast. Because every task is posted to the same single-looper
     * handler, commands run one at a time in the order they arrive.
     */
    public final class ActionTask implements Runnable {
        public Intent intent;

        public ActionTask(Intent intent) {
            this.intent = intent;
        }

        public final void run() {
            // Intents with any other action skip the switch entirely but still refresh the static
            // copies at the end of run.
            String action = intent.getAction();
            try {
                if (ACTION_MONITOR.equals(action)) {
                    // A missing extra yields -1, which falls to the default case and does nothing
                    // apart from logging.
                    final int command = intent.getIntExtra(ACTION_MONITOR, -1);
                    Logger.debug(StringDecoder.decode(1039360318441999622L), StringDecoder.decode(1039360211067817222L) + describeCode(command));
                    // Reply payload: data[0] names the operation (1 for start results in cases 2,
                    // 3 and 4, 7 for case 1, 2 for case 5), and data[1] is 1 for success or 2 for
                    // failure.
                    byte[] data = new byte[2];
                    Intent activityIntent;
                    Intent startIntent;
                    Intent retryIntent;
                    switch (command) {
                        // Start mirroring. The flag is cleared first, so every failure path leaves
                        // it false.
                        case 0x03:
                            mirroringActive = false;
                            // Each of the six numeric extras defaults to 0 when absent and is
                            // passed unchanged to the controller's start.
                            int autoOn = intent.getIntExtra(StringDecoder.decode(1039358673469525254L), 0);
                            int userOn = intent.getIntExtra(StringDecoder.decode(1039358651994688774L), 0);
                            int forceLandscape = intent.getIntExtra(StringDecoder.decode(1039358566095342854L), 0);
                            int landscapeScalePercent = intent.getIntExtra(StringDecoder.decode(1039358484490964230L), 0);
                            int forcePortrait = intent.getIntExtra(StringDecoder.decode(1039358424361422086L), 0);
                            int portraitScalePercent = intent.getIntExtra(StringDecoder.decode(1039358334167108870L), 0);
                            String productName = intent.getStringExtra(StringDecoder.decode(1039358282627501318L));
                            ActivityResultHolder appHelper = App.appHelper;

                            // Try to recover projection data from app helper if needed
                            if (projectionData == null && appHelper != null) {
                                // The helper's data is adopted only when it is non-null, and its
                                // result code is copied along with it so the pair stays
                                // consistent.
                                Intent saved = appHelper.data;
                                if (saved != null) {
                                    projectionData = saved;
                                    projectionResultCode = appHelper.resultCode;
                                }
                            }

                            // Without a grant, or with a result code other than RESULT_OK, the
                            // else branch opens the consent screen instead of starting.
                            if (projectionData != null && projectionResultCode == -1) {
                                if (mirrorEnabled) {
                                    // Auto-rotate is saved as 1 or 0 and switched off only if it
                                    // was on. The user rotation is then saved and forced to 0.
                                    // restoreRotation undoes both.
                                    savedAutoRotate = isAutoRotateOn(serviceContext) ? 1 : 0;
                                    if (savedAutoRotate == 1) setAutoRotate(serviceContext, false);
                                    savedUserRotation = getUserRotation(serviceContext);
                                    setUserRotation(serviceContext, 0);
                                }

                                // Marks the reply as a start result before the outcome is known.
                                data[0] = 1;
                                try {
                                    if (mirrorController == null) {
                                        mirrorController = new ScreenMirrorController(BackgroundMonitorService.this);
                                    }

                                    if (mirrorController != null) {
                                        // The size is read fresh at start. Later changes reach the
                                        // controller through the display listener.
                                        Point screenSize = displaySizeProvider.getSize();
                                        lastSize.x = screenSize.x;
                                        lastSize.y = screenSize.y;

                                        boolean pipelineOk = false;
                                        if (projectionData != null) {
                                            pipelineOk = mirrorController.start(
                                                    projectionResultCode,
                                                    projectionData,
                                                    lastSize,
                                                    autoOn,
                                                    userOn,
                                                    forceLandscape,
                                                    landscapeScalePercent,
                                                    forcePortrait,
                                                    portraitScalePercent
                                            );
                                        } else {
                                            Logger.error(StringDecoder.decode(1039357900375411974L), StringDecoder.decode(1039357793001229574L));
                                        }

                                        // On success the peer gets data 1,1, the preference state
                                        // is updated, the flag is set and the ongoing notification
                                        // is shown.
                                        if (pipelineOk) {
                                            data[1] = 1;
                                            BtSyncService.sendPacket(new PacketInfo(true, (byte) 3, (byte) 3, data));
                                            getSharedPreferences(StringDecoder.decode(1039357406454172934L), Context.MODE_PRIVATE).edit()
                                                    .putString(StringDecoder.decode(1039357311964892422L), StringDecoder.decode(1039357238950448390L))
                                                    .apply();

                                            mirroringActive = true;

                                            // The intent handed to the notification carries
                                            // command 5 and id 0x03F1 (1009). Case 5 checks for
                                            // that id before cancelling this notification and
                                            // sending its extra packet.
                                            Intent notifyIntent = new Intent(ACTION_MONITOR);
                                            notifyIntent.putExtra(ACTION_MONITOR, 0x05);
                                            notifyIntent.putExtra(StringDecoder.decode(1039357234655481094L), (int) 0x03F1);

                                            // String.format renders a null productName as the text
                                            // "null".
                                            String baseTitle = String.format(getString(com.teltario.syncv2.R.string.sync_15_34_54), new Object[]{productName});
                                            String tapText = getString(com.teltario.syncv2.R.string.sync_15_34_56);
                                            NotificationUtil.showNotification(BackgroundMonitorService.this, baseTitle, tapText, notifyIntent);

                                            // Records when the session started. Case 5 uses it to
                                            // measure how long the session lasted.
                                            lastNotifyTime = System.currentTimeMillis();
                                        } else {
                                            // A false return from start is handled like an
                                            // exception: settings are restored before the failure
                                            // reply 1,2 goes out.
                                            restoreRotation();
                                            data[1] = 2;
                                            BtSyncService.sendPacket(new PacketInfo(true, (byte) 3, (byte) 3, data));
                                            getSharedPreferences(StringDecoder.decode(1039357170230971654L), Context.MODE_PRIVATE).edit()
                                                    .putString(StringDecoder.decode(1039357075741691142L), StringDecoder.decode(1039357002727247110L))
                                                    .apply();
                                        }
                                    }
                                } catch (Exception e) {
                                    // Any exception during setup or start takes the same failure
                                    // path as a false return from start.
                                    restoreRotation();
                                    data[1] = 2;
                                    BtSyncService.sendPacket(new PacketInfo(true, (byte) 3, (byte) 3, data));
                                    getSharedPreferences(StringDecoder.decode(1039356998432279814L), Context.MODE_PRIVATE).edit()
                                            .putString(StringDecoder.decode(1039356903942999302L), StringDecoder.decode(1039356830928555270L))
                                            .apply();
                                    Logger.exception(StringDecoder.decode(1039356826633587974L), StringDecoder.decode(1039356719259405574L), e);
                                }
                            } else {
                                // FLAG_ACTIVITY_NEW_TASK is required to start an activity from a
                                // non-activity Context. The ask state is written before the
                                // activity is launched.
                                activityIntent = new Intent(serviceContext, Checkscrnmirrpermissionactivity.class);
                                activityIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                getSharedPreferences(MIRROR_PREFS, Context.MODE_PRIVATE).edit()
                                        .putString(KEY_MIRROR_STATE, STATE_ASK)
                                        .apply();
                                serviceContext.startActivity(activityIntent);
                            }
                            break;

                        // Request to start. With a valid grant it replies 7,1 and re-sends command
                        // 3. Without one it opens the consent screen and replies 7,2.
                        case 0x01:
                            if (projectionData != null && projectionResultCode == -1) {
                                data[0] = 7;
                                data[1] = 1;
                                BtSyncService.sendPacket(new PacketInfo(true, (byte) 3, (byte) 3, data));

                                startIntent = new Intent(ACTION_MONITOR);
                                startIntent.putExtra(ACTION_MONITOR, 0x03);
                                // The re-sent command goes back through actionReceiver, so the
                                // actual start runs as a later task on the same worker, after this
                                // one finishes.
                                if (serviceContext != null) serviceContext.sendBroadcast(startIntent);
                            } else {
                                activityIntent = new Intent(serviceContext, Checkscrnmirrpermissionactivity.class);
                                activityIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                getSharedPreferences(MIRROR_PREFS, Context.MODE_PRIVATE).edit()
                                        .putString(KEY_MIRROR_STATE, STATE_ASK)
                                        .apply();
                                serviceContext.startActivity(activityIntent);
                                data[0] = 7;
                                data[1] = 2;
                                BtSyncService.sendPacket(new PacketInfo(true, (byte) 3, (byte) 3, data));
                            }
                            break;

                        // Result from the consent screen. Both static grant fields are
                        // overwritten, even with null data.
                        case 0x02:
                            {
                                // A missing result-code extra defaults to -1, which equals
                                // RESULT_OK. In that case only the data check decides whether a
                                // start can follow.
                                projectionResultCode = intent.getIntExtra(Checkscrnmirrpermissionactivity.EXTRA_RESULT_CODE, -1);
                                projectionData = intent.getParcelableExtra(Checkscrnmirrpermissionactivity.EXTRA_RESULT_DATA);

                                // Nothing more happens unless the start extra is true. Then, with
                                // data, command 3 is re-sent. Without data, a start failure 1,2 is
                                // reported and the state is recorded.
                                if (intent.getBooleanExtra(Checkscrnmirrpermissionactivity.EXTRA_START, false)) {
                                    if (projectionData != null) {
                                        retryIntent = new Intent(ACTION_MONITOR);
                                        retryIntent.putExtra(ACTION_MONITOR, 0x03);
                                        if (serviceContext != null) serviceContext.sendBroadcast(retryIntent);
                                    } else {
                                        Logger.error(StringDecoder.decode(1039359352074358022L), StringDecoder.decode(1039359244700175622L));
                                        data[0] = 1;
                                        data[1] = 2;
                                        BtSyncService.sendPacket(new PacketInfo(true, (byte) 3, (byte) 3, data));
                                        getSharedPreferences(StringDecoder.decode(1039358845268217094L), Context.MODE_PRIVATE).edit()
                                                .putString(StringDecoder.decode(1039358750778936582L), StringDecoder.decode(1039358677764492550L))
                                                .apply();
                                    }
                                }
                            }
                            break;

                        // Reports a start failure (1,2) and records state without touching the
                        // controller or the rotation settings.
                        case 0x04:
                            mirroringActive = false;
                            data[0] = 1;
                            data[1] = 2;
                            BtSyncService.sendPacket(new PacketInfo(true, (byte) 3, (byte) 3, data));
                            getSharedPreferences(StringDecoder.decode(1039356478741236998L), Context.MODE_PRIVATE).edit()
                                    .putString(StringDecoder.decode(1039356384251956486L), StringDecoder.decode(1039356311237512454L))
                                    .apply();
                            break;

                        // Stop mirroring. The order is: optional prompt, clear flag, cancel
                        // notification, record state, restore rotation, stop controller, reply,
                        // post event.
                        case 0x05:
                            {
                                // The prompt fires only for a session that ran at least 600 s,
                                // when at least 2592000 s (30 days) have passed since the saved
                                // time, and when shouldShowPrompt is true. Example: stop 700 s
                                // after start with the saved time 31 days back gives 700 ≥ 600 and
                                // 2678400 ≥ 2592000, so the SyncActivity notification is posted.
                                if (mirroringActive) {
                                    boolean checkFlag = GeneralUtility.shouldShowPrompt();
                                    long diffMs = System.currentTimeMillis() - lastNotifyTime;
                                    long diffSec = TimeUnit.MILLISECONDS.toSeconds(diffMs);
                                    // A lastNotifyTime of 0 means no session has started in this
                                    // instance, so no duration is measured.
                                    if (lastNotifyTime != 0 && diffSec >= 600) {
                                        long secSinceSaved = TimeUnit.MILLISECONDS.toSeconds(
                                                System.currentTimeMillis() - Preference.getSavedTime(getApplicationContext()));
                                        if (secSinceSaved >= 2592000 && checkFlag) {
                                            Intent syncIntent = new Intent(BackgroundMonitorService.this, SyncActivity.class);
                                            syncIntent.putExtra(StringDecoder.decode(1039356306942545158L), true);
                                            syncIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                            NotificationUtil.notifyWithIntent(BackgroundMonitorService.this, syncIntent);
                                        }
                                    }
                                }
                                mirroringActive = false;
                                int notifyId = intent.getIntExtra(StringDecoder.decode(1039356225338166534L), 0);
                                // Only a stop carrying id 0x03F1, as built for the notification in
                                // case 3, cancels that notification and sends the extra packet
                                // with type 2 and no data.
                                if (notifyId == 0x03F1) {
                                    NotificationManager nm = getSystemService(NotificationManager.class);
                                    if (nm != null) nm.cancel(notifyId);
                                    BtSyncService.sendPacket(new PacketInfo(true, (byte) 3, (byte) 2, null));
                                }
                                getSharedPreferences(StringDecoder.decode(1039356105079082246L), Context.MODE_PRIVATE).edit()
                                        .putString(StringDecoder.decode(1039356010589801734L), StringDecoder.decode(1039355937575357702L))
                                        .apply();

                                // Rotation is written back only while rotation control is on. If
                                // command 7 ran during the session, the saved values stay in place
                                // until a later restore.
                                if (mirrorEnabled) {
                                    restoreRotation();
                                }

                                // Marks the reply as a stop result. data[1] below tells the peer
                                // whether stopping worked.
                                data[0] = 2;
                                boolean stopped;
                                // The inner catch handles every Exception, so only Errors reach
                                // the outer catch. That catch posts the event before rethrowing,
                                // so the event is posted on every path.
                                try {
                                    try {
                                        if (mirrorController != null) {
                                            mirrorController.stop();
                                            mirrorController = null;
                                        }
                                        data[1] = 1;
                                        BtSyncService.sendPacket(new PacketInfo(true, (byte) 3, (byte) 3, data));
                                        stopped = true;
                                    } catch (Exception e) {
                                        data[1] = 2;
                                        BtSyncService.sendPacket(new PacketInfo(true, (byte) 3, (byte) 3, data));
                                        Logger.exception(StringDecoder.decode(1039355825906208006L), StringDecoder.decode(1039355718532025606L), e);
                                        stopped = false;
                                    }
                                } catch (Throwable t) {
                                    Bundle mirrorData = new Bundle();
                                    mirrorData.putByte(CommonBusEvent.KEY_FUN_TYPE, (byte) 3);
                                    mirrorData.putInt(CommonBusEvent.KEY_ACT_TYPE, 1);
                                    EventBus.getDefault().post(new CommonBusEvent(getApplicationContext(), mirrorData));
                                    // The rethrown Error also passes the outer catch(Exception) in
                                    // run, so it escapes the task.
                                    throw t;
                                }
                                // Both branches build the same bundle (function type 3, act type
                                // 1). The stop outcome reaches the peer only through data[1].
                                Bundle mirrorData = new Bundle();
                                if (stopped) {
                                    mirrorData.putByte(CommonBusEvent.KEY_FUN_TYPE, (byte) 3);
                                    mirrorData.putInt(CommonBusEvent.KEY_ACT_TYPE, 1);
                                } else {
                                    mirrorData.putByte(CommonBusEvent.KEY_FUN_TYPE, (byte) 3);
                                    mirrorData.putInt(CommonBusEvent.KEY_ACT_TYPE, 1);
                                }
                                EventBus.getDefault().post(new CommonBusEvent(getApplicationContext(), mirrorData));
                            }
                            break;

                        // Commands 6 and 7 toggle rotation control for later sessions and post
                        // event types 2566 and 2565. onCreate also posts 2566.
                        case 0x06:
                            mirrorEnabled = true;
                            EventInfo info = new EventInfo();
                            info.type = 2566;
                            EventPoster.post(info);
                            break;

                        case 0x07:
                            mirrorEnabled = false;
                            info = new EventInfo();
                            info.type = 2565;
                            EventPoster.post(info);
                            break;

                        case 0x08:
                            // Lock to sensor portrait
                            applyOrientationOverlay(BackgroundMonitorService.this, serviceContext, 7);
                            break;

                        case 0x09:
                            // Lock to sensor landscape
                            applyOrientationOverlay(BackgroundMonitorService.this, serviceContext, 6);
                            break;

                        // Removes the orientation-lock overlay if there is one, which releases the
                        // forced orientation. Without an overlay, nothing happens.
                        case 0x0A:
                            WindowManager wm = serviceContext.getSystemService(WindowManager.class);
                            View view = overlayView;
                            if (view != null) {
                                wm.removeViewImmediate(view);
                                overlayView = null;
                            }
                            break;

                        default:
                            break;
                    }
                }
            } catch (Exception e) {
                // An exception in any command is logged here. The static copies below are still
                // refreshed afterwards.
                Logger.exception(StringDecoder.decode(1039355250380590342L), StringDecoder.decode(1039355143006407942L), e);
            }
            // Runs after every task, including intents with another action, so the public copies
            // always match mirroringActive once a task ends.
            isScreenMirroringEnabled = mirroringActive;
            mirrorStatus = mirroringActive ? 1 : 0;
        }
    }

    /**
     * Stays 0 until the first successful start in this instance.
     */
    public long lastNotifyTime = 0;

    /**
     * Gives the log label for a command code. Codes 1 to 11 have their own label. Any other code
     * keeps the initial string. Code 0x0B has a label but no branch in ActionTask.run.
     */
    public static String describeCode(final int command) {
        String result = StringDecoder.decode(1039350122189638918L);
        try {
            switch (command) {
                case 0x01:
                    result = StringDecoder.decode(1039350117894671622L);
                    break;

                case 0x02:
                    result = StringDecoder.decode(1039349950390947078L);
                    break;

                case 0x03:
                    result = StringDecoder.decode(1039349830131862790L);
                    break;

                case 0x04:
                    result = StringDecoder.decode(1039349722757680390L);
                    break;

                case 0x05:
                    result = StringDecoder.decode(1039349593908661510L);
                    break;

                case 0x06:
                    result = StringDecoder.decode(1039349490829446406L);
                    break;

                case 0x07:
                    result = StringDecoder.decode(1039349323325721862L);
                    break;

                case 0x08:
                    result = StringDecoder.decode(1039349151527030022L);
                    break;

                case 0x09:
                    result = StringDecoder.decode(1039348958253501702L);
                    break;

                case 0x0A:
                    result = StringDecoder.decode(1039348760685006086L);
                    break;

                case 0x0B:
                    result = StringDecoder.decode(1039348593181281542L);
                    break;

                default:
                    break;
            }
        } catch (Exception e) {
            Logger.exception(StringDecoder.decode(1039348434267491590L), StringDecoder.decode(1039348326893309190L), e);
        }
        return result;
    }

    /**
     * Returns 0 when the setting is missing or cannot be read. A session started then would save
     * 0, and restoreRotation would write 0 back.
     */
    public final int getUserRotation(final Context context) {
        Logger.debug(StringDecoder.decode(1039352213838712070L), StringDecoder.decode(1039352106464529670L));
        int r = 0;
        try {
            r = Settings.System.getInt(context.getContentResolver(), Settings.System.USER_ROTATION);
        } catch (Exception e) {
            Logger.exception(StringDecoder.decode(1039351943255772422L), StringDecoder.decode(1039351835881590022L), e);
        }
        return r;
    }

    /**
     * True only when the setting reads exactly 1. A missing setting is logged and yields false, so
     * auto-rotate is neither turned off at start nor turned back on later.
     */
    public final boolean isAutoRotateOn(final Context context) {
        Logger.debug(StringDecoder.decode(1039352828019035398L), StringDecoder.decode(1039352720644852998L));
        boolean flag = false;
        try {
            int mode = Settings.System.getInt(context.getContentResolver(), Settings.System.ACCELEROMETER_ROTATION);
            if (mode == 1) {
                flag = true;
            }
        } catch (Settings.SettingNotFoundException e) {
            Logger.exception(StringDecoder.decode(1039352493011586310L), StringDecoder.decode(1039352385637403910L), e);
        }
        return flag;
    }

    /**
     * Writes 1 or 0. A write the platform refuses throws, and the exception is logged and ignored,
     * so the caller carries on with the setting unchanged.
     */
    public final void setAutoRotate(final Context context, final boolean flag) {
        Logger.debug(StringDecoder.decode(1039351191636495622L), StringDecoder.decode(1039351084262313222L));
        try {
            Settings.System.putInt(
                context.getContentResolver(),
                Settings.System.ACCELEROMETER_ROTATION,
                flag ? 1 : 0
            );
        } catch (Exception e) {
            Logger.exception(StringDecoder.decode(1039350882398850310L), StringDecoder.decode(1039350775024667910L), e);
        }
    }

    /**
     * Failures are logged and ignored, so a refused write leaves the current rotation in place.
     */
    public final void setUserRotation(final Context context, final int rotation) {
        Logger.debug(StringDecoder.decode(1039351707032571142L), StringDecoder.decode(1039351599658388742L) + rotation);
        try {
            Settings.System.putInt(context.getContentResolver(), Settings.System.USER_ROTATION, rotation);
        } catch (Exception e) {
            Logger.exception(StringDecoder.decode(1039351427859696902L), StringDecoder.decode(1039351320485514502L), e);
        }
    }

    /**
     * Writes the user rotation back only if one was saved (≥ 0), and turns auto-rotate on only if
     * it was saved as 1. Example: saved values 1 and 3 set rotation 3, then enable auto-rotate,
     * then reset both to -1. Because of that reset, a second call does nothing.
     */
    private void restoreRotation() {
        if (savedUserRotation >= 0) {
            setUserRotation(serviceContext, savedUserRotation);
            savedUserRotation = -1;
        }
        if (savedAutoRotate == 1) {
            setAutoRotate(serviceContext, true);
        }
        savedAutoRotate = -1;
    }

    /**
     * Runs on the main thread and only queues the intent for the worker. If onCreate failed before
     * creating the handler, the intent is dropped.
     */
    public BroadcastReceiver actionReceiver = new BroadcastReceiver() {
        public final void onReceive(Context context, Intent intent) {
            try {
                Logger.debug(StringDecoder.decode(1039360662039383302L), StringDecoder.decode(1039360554665200902L));
                BackgroundMonitorService.ActionTask task = new BackgroundMonitorService.ActionTask(intent);
                if (workerHandler != null) {
                    workerHandler.post(task);
                }
            } catch (Exception e) {
                Logger.exception(StringDecoder.decode(1039360511715527942L), StringDecoder.decode(1039360404341345542L), e);
            }
        }
    };

    /**
     * Binding is not supported. Callers control the service only through the broadcast action.
     */
    public final IBinder onBind(final Intent intent) {
        Logger.debug(StringDecoder.decode(1039355027042290950L), StringDecoder.decode(1039354919668108550L));
        return null;
    }

    /**
     * The receiver is registered after the worker handler exists, so every delivered command can
     * be queued. One catch covers all steps: a failure skips the remaining setup, but isRunning
     * stays true.
     */
    public final void onCreate() {
        super.onCreate();
        isRunning = true;
        Logger.debug(StringDecoder.decode(1039354889603337478L), StringDecoder.decode(1039354782229155078L));
        try {
            serviceContext = this;
            // The binder keeps a reference to this service, and its listener is registered with
            // BtSyncService under function type 3.
            ServiceBinder binder = new ServiceBinder();
            Logger.debug(StringDecoder.decode(1039318584244784390L), StringDecoder.decode(1039318485460536582L));
            try {
                binder.service = this;
                BtSyncService.setEventCallback((byte) 3, binder.listener);
            } catch (Exception e) {
                Logger.exception(StringDecoder.decode(1039318451100798214L), StringDecoder.decode(1039318352316550406L), e);
            }

            // The thread must be started before getLooper, which blocks until the looper is ready.
            workerThread = new HandlerThread(StringDecoder.decode(1039354743574449414L));
            workerThread.start();
            workerHandler = new Handler(workerThread.getLooper());

            IntentFilter filter = new IntentFilter();
            filter.addAction(ACTION_MONITOR);
            // From Android 13 on, the flag restricts delivery to broadcasts sent from this app,
            // which includes the commands this service re-sends to itself.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                registerReceiver(actionReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
            } else {
                // Before Android 13 a signature permission keeps other apps' broadcasts out.
                registerReceiver(actionReceiver, filter, getPackageName() + ".DYNAMIC_RECEIVER_NOT_EXPORTED_PERMISSION", null);
            }

            // The size provider exists before the listener is registered, so the first callback
            // can read a size.
            displaySizeProvider = new DisplaySizeProvider(this);
            Handler displayHandler = new Handler(getMainLooper());
            displayManager = getSystemService(DisplayManager.class);
            displayManager.registerDisplayListener(displayListener, displayHandler);

            EventInfo info = new EventInfo();
            info.type = 2566;
            EventPoster.post(info);

            SharedPreferences prefs = this.getSharedPreferences(StringDecoder.decode(1039354661970070790L), Context.MODE_PRIVATE);
            prefs.edit()
                 .putString(StringDecoder.decode(1039354567480790278L), StringDecoder.decode(1039354494466346246L))
                 .apply();

            // Sets the initial rotation-control switch. Commands 6 and 7 change it only until the
            // next onCreate.
            mirrorEnabled = Preference.isRotationControlEnabled(getApplicationContext());
        } catch (Exception e) {
            Logger.exception(StringDecoder.decode(1039354490171378950L), StringDecoder.decode(1039354382797196550L), e);
        }
    }

    /**
     * Returns the base class default, which asks the system to restart the service after the
     * process is killed.
     */
    public final int onStartCommand(final Intent intent, final int flags, final int startId) {
        return super.onStartCommand(intent, flags, startId);
    }

    /**
     * The listener and receiver are removed first, so no new work is queued. Then the controller
     * is stopped, the worker is quit and the overlay is removed, all inside one catch.
     */
    public final void onDestroy() {
        Logger.debug(StringDecoder.decode(1039354301192817926L), StringDecoder.decode(1039354193818635526L));
        try {
            if (displayManager != null) {
                displayManager.unregisterDisplayListener(displayListener);
                displayManager = null;
            }

            if (actionReceiver != null) {
                unregisterReceiver(actionReceiver);
                // Setting the receiver to null prevents a second unregister, which would throw
                // IllegalArgumentException.
                actionReceiver = null;
            }

            if (mirrorController != null) {
                mirrorController.stop();
                mirrorController = null;
            }

            if (workerThread != null) {
                // quit discards any commands still queued and not yet run.
                workerThread.quit();
            }

            if (overlayView != null) {
                getSystemService(WindowManager.class).removeViewImmediate(overlayView);
                overlayView = null;
            }
        } catch (Exception e) {
            Logger.exception(StringDecoder.decode(1039354150868962566L), StringDecoder.decode(1039354043494780166L), e);
        }
        // Cleared even when teardown threw, so isRunning reflects the lifecycle rather than how
        // cleanup went.
        isRunning = false;
        super.onDestroy();
    }

    /**
     * When the app's task is removed, the service stops itself unless something still needs it.
     * Example: with sync off and no mirroring it stops. With sync on but no Bluetooth connection,
     * no active NSD service, no mirroring and buildFlag false, it also stops. Any other
     * combination keeps it running.
     */
    public final void onTaskRemoved(final Intent intent) {
        Logger.debug(StringDecoder.decode(1039353957595434246L), StringDecoder.decode(1039353850221251846L));
        try {
            boolean syncFlag = Preference.getBoolean(getApplicationContext(), StringDecoder.decode(1039353790091709702L));

            boolean nsdServiceUp = NsdTransferManager.getInstance(getApplicationContext()).isAnyServiceActive();

            boolean mirroring = mirroringActive;

            boolean buildFlag = BuildInfo.enabled;

            Logger.info(StringDecoder.decode(1039353678422560006L),
                StringDecoder.decode(1039353571048377606L) + syncFlag +
                StringDecoder.decode(1039353394954718470L) + nsdServiceUp +
                StringDecoder.decode(1039353283285568774L) + mirroring +
                StringDecoder.decode(1039353154436549894L) + buildFlag
            );

            if (!syncFlag && !mirroring) {
                // 0xFFFFFFFE is the int -2.
                App.appState = 0xFFFFFFFE;
                stopSelf();
            } else if (!BtSyncService.isConnected && !nsdServiceUp && !mirroring && !buildFlag) {
                App.appState = 0xFFFFFFFE;
                stopSelf();
            }
        } catch (Exception e) {
            Logger.exception(StringDecoder.decode(1039353038472432902L), StringDecoder.decode(1039352931098250502L), e);
        }
    }

    /**
     * Adds a zero-size, fully transparent overlay window (type 2038, TYPE_APPLICATION_OVERLAY)
     * whose screenOrientation makes the system hold that orientation. Flags 0x10 and 0x8 are
     * FLAG_NOT_TOUCHABLE and FLAG_NOT_FOCUSABLE, and format -2 is PixelFormat.TRANSLUCENT. The
     * first call adds the shared view, and later calls only update its layout with the new
     * orientation.
     */
    public static void applyOrientationOverlay(BackgroundMonitorService service, Context context, int screenOrientation)
    {
        try
        {
            WindowManager windowManager = context.getSystemService(WindowManager.class);
            WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
            try
            {
                layoutParams.type = 2038;
                layoutParams.flags = (0x10 | 0x8);
                layoutParams.width = 0;
                layoutParams.height = 0;
                layoutParams.format = -2;
                layoutParams.alpha = 0.0F;
                layoutParams.gravity = Gravity.TOP;
                layoutParams.screenOrientation = screenOrientation;
            }
            catch (Exception e)
            {
                Logger.exception(StringDecoder.decode(1039350336938003718L), StringDecoder.decode(1039350229563821318L), e);
            }
            // Adding the view needs the overlay permission. A failure is logged by the outer
            // catch.
            if (overlayView == null)
            {
                overlayView = new View(context.getApplicationContext());
                windowManager.addView(overlayView, layoutParams);
                return;
            }
            windowManager.updateViewLayout(overlayView, layoutParams);
            return;
        }
        catch (Exception e)
        {
            Logger.exception(StringDecoder.decode(1039350598931008774L), StringDecoder.decode(1039350491556826374L), e);
        }
    }

    /**
     * Static read of the live flag. It can differ from isScreenMirroringEnabled while a command
     * task is still running.
     */
    public static boolean isMirroring() {
        return mirroringActive;
    }
}
