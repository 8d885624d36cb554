/*
 * Coordinates a share session between this phone and a paired device. One process-wide instance
 * wires its callbacks into five helper objects and turns their events into view-model state,
 * preference flags, local broadcasts and EventBus commands. Link events reach communicateListener,
 * which updates the paired device, session flags and status text while holding the instance's
 * lock, then hands the event to the view model in one of two ways: queued on a single-thread
 * executor, or submitted directly with a possibly remapped type. The view model is reached only
 * through a static weak reference that getInstance refreshes; once it is collected, the methods
 * that read it skip their work, and readPreference returns its default. scheduleReconnect,
 * together with the session flags, decides whether a dropped link is retried after a wait or
 * cancelled.
 */
package unnamed;

import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;

import com.teltario.linktomyasus.sync.common.CommonBusEvent;
import com.teltario.linktomyasus.sync.common.EventCallback;
import com.teltario.linktomyasus.sync.common.EventInfo;
import com.teltario.linktomyasus.sync.common.FileTransferSessionInfo;
import com.teltario.linktomyasus.sync.communicate.CommunicateManagerEvent;
import com.teltario.linktomyasus.sync.communicate.PairedDevice;
import com.teltario.linktomyasus.sync.coordination.CoordinatorBackgroundService;
import com.teltario.linktomyasus.sync.ui.activity.ShareViewModel;
import com.teltario.linktomyasus.zenanywhere.utils.GeneralUtility;

import java.lang.ref.WeakReference;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;

/**
 * The single instance is kept in the static instance field; its public helper fields are filled by
 * the constructor and used by the callbacks below.
 */
public final class ShareSessionController {

    /**
     * Held weakly so the controller does not keep a view model alive; getInstance replaces it on
     * every call, so events go to the most recently supplied view model.
     */
    public static WeakReference<ShareViewModel> viewModelRef;
    /** Local broadcast of the paired PC's name and this phone's, shown in the hub's drawer. */
    public static final String ACTION_DEVICE_NAMES = StringDecoder.decode(1040182027290103046L);
    /**
     * The extra holds a two-element String array, with the remote device's name first and this
     * phone's name second, as built by broadcastDeviceName.
     */
    public static final String EXTRA_DEVICE_NAMES = StringDecoder.decode(1040181872671280390L);
    /** The file-transfer state broadcast (2049, 2050, 2054, 2055) and its session extra. */
    public static final String ACTION_FILE_TRANSFER = StringDecoder.decode(1040179287100968198L);
    /**
     * The extra holds the string that FileTransferSessionInfo.getString builds from the event.
     */
    public static final String EXTRA_FILE_TRANSFER = StringDecoder.decode(1040179123892210950L);
    /**
     * Created lazily by getInstance under the class lock and then reused on later calls.
     */
    public static ShareSessionController instance;

    /**
     * Static, so every dispatchEventAsync call in the process shares one worker thread and one
     * FIFO queue.
     */
    private static final ExecutorService dispatchExecutor = Executors.newSingleThreadExecutor();

    public Context context;

    /**
     * The coordinator and the four helpers below are created by the constructor; each helper
     * receives one of this class's callbacks through a static slot.
     */
    public CoordinatorService coordinator = null;
    public EventDispatcher serviceBridge = null;
    public ShareSocketManager socketManager = null;
    public EventPoster eventPoster = null;
    public EventRouter eventRouter = null;

    /**
     * Last device reported by events 257, 259, 267, 268 or 275; notifyDeviceConnected does nothing
     * beyond the disconnect command while this is null.
     */
    public PairedDevice pairedDevice;
    /**
     * Ensures that at most one reconnect waiter thread exists at a time; volatile because that
     * thread clears it.
     */
    public volatile boolean reconnectScheduled = false;
    /**
     * Set true by events 267 and 268 and false by 269 and 271; the waiter thread reads it both
     * before and after its sleep.
     */
    public volatile boolean hasActiveSession = false;
    /**
     * Zero means no reconnect window is open. The first scheduleReconnect call stamps it, and
     * event 268 resets it to zero.
     */
    public long connectStartTime = 0L;

    /**
     * Receives socket-manager events. It runs the file-transfer broadcast for the listed types,
     * then queues every event, listed or not, for the view model.
     */
    public EventCallback shareCallback = new EventCallback() {
        @Override
        public void onEvent(EventInfo eventInfo) {

            int type = eventInfo.type;
            StringDecoder.decode(1039258626501332230L);
            StringDecoder.decode(1039258579256691974L);
            EventDispatcher.eventName(type);
            Logger.trace();

            switch (type) {
                case 2049:
                case 2050:
                case 2054:
                case 2055:
                    broadcastFileTransfer(ShareSessionController.this, eventInfo);
                    break;
                case 2052:
                case 2056:
                case 2057:
                    broadcastFileTransfer(ShareSessionController.this, eventInfo);
                    break;
                default:
                    break;
            }
            // Enqueue failures are caught and logged so they do not propagate back into the socket
            // manager's delivery.
            try {
                ShareSessionController.this.dispatchEventAsync(eventInfo);
            } catch (Exception e) {
                Logger.error(StringDecoder.decode(1039258441817738502L), StringDecoder.decode(1039258394573098246L), e);
            }
        }
    };
    /**
     * Receives EventPoster events and forwards each one twice: queued on the executor, and
     * submitted directly with type 0.
     */
    public EventCallback linkCallback = new EventCallback() {
        @Override
        public void onEvent(EventInfo eventInfo) {
            Logger.debug(StringDecoder.decode(1039258214184471814L), StringDecoder.decode(1039258166939831558L) + Integer.toHexString(eventInfo.type));
            ShareSessionController.this.dispatchEventAsync(eventInfo);
            ShareSessionController.this.postEvent(eventInfo, 0);
        }
    };

    /**
     * Receives EventRouter events. Only 2817 and 2818 go on, remapped to 2049 and 2050 and
     * submitted directly rather than queued; every other type is only logged.
     */
    public EventCallback profileCallback = new EventCallback() {
        @Override
        public void onEvent(EventInfo eventInfo) {

            int type = eventInfo.type;
            Logger.debug(StringDecoder.decode(1039257887766957318L), StringDecoder.decode(1039257840522317062L) +
                    Integer.toHexString(eventInfo.type));
            switch (type) {
                case 2817:
                    ShareSessionController.this.postEvent(eventInfo, 2049);
                    break;
                case 2818:
                    ShareSessionController.this.postEvent(eventInfo, 2050);
                    break;
            }
        }
    };

    /**
     * Acts only when a stored flag is true. The first call (connectStartTime 0) disconnects, opens
     * a window and reconnects at once. Later calls measure the seconds since the window opened:
     * under 100 starts a delayed retry, and 100 or more cancels and reports event 278. For
     * example, a stamp at t followed by a call at t+42,000 ms gives 42 and a retry; a call at
     * t+150,000 ms gives 150 and a cancel.
     */
    public final void scheduleReconnect() {
        Logger.verbose(StringDecoder.decode(1039255327966448902L),
                StringDecoder.decode(1039255280721808646L) +
                        readPreference(StringDecoder.decode(1039255216297299206L), false));

        if (readPreference(StringDecoder.decode(1039255151872789766L), false)) {
            // A zero stamp means no attempt is in progress, so this call opens the 100-second
            // window.
            if (connectStartTime == 0) {
                this.sendDisconnectCommand();

                Logger.warn(StringDecoder.decode(1039255087448280326L), StringDecoder.decode(1039255040203640070L));
                connectStartTime = System.currentTimeMillis();
                this.notifyDeviceConnected();

            } else {
                long previous = System.currentTimeMillis() - connectStartTime;
                // toSeconds truncates, so 99,999 ms counts as 99 and still falls in the retry
                // branch.
                long sec = TimeUnit.MILLISECONDS.toSeconds(previous);
                TimeUnit.MILLISECONDS.toMinutes(previous);

                Logger.warn(StringDecoder.decode(1039254907059653894L),
                        StringDecoder.decode(1039254859815013638L) + sec +
                                StringDecoder.decode(1039254636476714246L) +
                                String.valueOf(100) +
                                StringDecoder.decode(1039254580642139398L));
                if (sec < 100) {
                    Logger.info(StringDecoder.decode(1039254541987433734L),
                            StringDecoder.decode(1039254494742793478L) +
                                    reconnectScheduled);
                    // A second call made while a waiter is already sleeping only logs and returns.
                    if (!reconnectScheduled) {
                        reconnectScheduled = true;
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    // Sleeps ten seconds only when no session is up. The check is
                                    // repeated afterwards because event 267 or 268 may arrive
                                    // during the sleep, and a reconnect must then be skipped.
                                    if (!hasActiveSession) {
                                        try {
                                            // An interrupt ends the wait early, and the code goes
                                            // straight on to the second session check.
                                            Thread.sleep(10000);
                                        } catch (InterruptedException e) {
                                        }
                                    }
                                    if (!hasActiveSession) {
                                        Logger.warn(StringDecoder.decode(1039257264996699398L), StringDecoder.decode(1039257217752059142L));
                                        if (readPreference(StringDecoder.decode(1039257067428203782L), false)) {
                                            notifyDeviceConnected();
                                        }
                                    }
                                    // Clearing the flag allows a later scheduleReconnect to start
                                    // a fresh waiter.
                                    reconnectScheduled = false;
                                } catch (Exception e) {
                                    Logger.error(StringDecoder.decode(1039257003003694342L), StringDecoder.decode(1039256955759054086L), e);
                                }
                            }
                        }).start();
                    }
                } else {
                    // Window exceeded. connectStartTime is not reset here, so later calls also
                    // land in this branch until event 268 zeroes it.
                    this.sendCancelCommand();
                    EventInfo ei = new EventInfo();
                    ei.type = 278;
                    this.dispatchEventAsync(ei);
                }
            }
        }
    }

    /**
     * Always sends the disconnect command first. With a known paired device, it then queues event
     * 266 and posts an EventBus connect request (action 2) carrying the remote MAC address. That
     * post needs serviceBridge and EventDispatcher.context to be set.
     */
    public final void notifyDeviceConnected() {
        Logger.debug(StringDecoder.decode(1039254292879330566L), StringDecoder.decode(1039254245634690310L));
        this.sendDisconnectCommand();
        if (pairedDevice != null) {
            EventInfo ei = new EventInfo();
            ei.type = 266;
            this.dispatchEventAsync(ei);
            if (serviceBridge != null) {
                String remoteMacAddress = pairedDevice.remoteMacAddress;
                Logger.debug(StringDecoder.decode(1039535102136110342L), StringDecoder.decode(1039534981877026054L) + remoteMacAddress);
                try {
                    if (EventDispatcher.context != null) {
                        Bundle bundle = new Bundle();
                        // Function type 1 with action type 2 forms the connect request; the cancel
                        // and disconnect commands below use actions 8 and 7 with the same function
                        // type.
                        bundle.putByte(CommonBusEvent.KEY_FUN_TYPE, (byte) 1);
                        bundle.putInt(CommonBusEvent.KEY_ACT_TYPE, 2);
                        bundle.putString(StringDecoder.decode(1039534694114217222L), remoteMacAddress);
                        EventBus.getDefault().post(new CommonBusEvent(EventDispatcher.context, bundle));
                    }
                } catch (Exception e) {
                    Logger.error(StringDecoder.decode(1039534668344413446L), StringDecoder.decode(1039534548085329158L), e);
                }
            }
        }
    }

    /**
     * Main state machine for link events. Each case is handled inside a lock on the controller, so
     * events delivered on different threads cannot interleave their flag and preference updates.
     */
    public CommunicateManagerEvent communicateListener = new CommunicateManagerEvent() {
        @Override
        public void onEvent(EventInfo eventInfo) {
            Logger.debug(StringDecoder.decode(1039257548464540934L),
                    StringDecoder.decode(1039257501219900678L) +
                            Integer.toHexString(eventInfo.type) +
                            StringDecoder.decode(1039257286471535878L)
                            + EventTypeNames.describe(eventInfo.type) +
                            StringDecoder.decode(1039257273586633990L));

            synchronized (ShareSessionController.this) {
                int type = eventInfo.type;
                switch (type) {
                    // Type 1 only forces a disconnect and forwards the event; no flags change.
                    case 1:
                        sendDisconnectCommand();
                        dispatchEventAsync(eventInfo);
                        break;
                    // Writes two stored flags, marks the view model disconnected, disconnects, and
                    // resets the displayed name and status before forwarding the event both ways.
                    case 2:
                        writePreference(StringDecoder.decode(1039256272859254022L), false);
                        writePreference(StringDecoder.decode(1039256208434744582L), true);
                        setConnectionState(false);
                        sendDisconnectCommand();
                        broadcastDeviceName(StringDecoder.decode(1039256144010235142L));
                        updateStatus(StringDecoder.decode(1039256139715267846L));

                        dispatchEventAsync(eventInfo);
                        postEvent(eventInfo, 0);
                        break;
                    case 257:
                        // A null payload is accepted here, and the broadcast then falls back to a
                        // fixed name.
                        pairedDevice = (PairedDevice) eventInfo.data;

                        BluetoothAdapter.getDefaultAdapter();
                        broadcastDeviceName(pairedDevice != null ? pairedDevice.name : StringDecoder.decode(1039256607866703110L));

                        updateStatus(StringDecoder.decode(1039256603571735814L));
                        dispatchEventAsync(eventInfo);
                        postEvent(eventInfo, 0);
                        break;

                    case 259:
                        writePreference(StringDecoder.decode(1039256504787488006L), false);
                        setConnectionState(true);
                        dispatchEventAsync(eventInfo);
                        // Unlike case 257, this case and cases 267, 268 and 275 read .name
                        // directly, so their events must carry a non-null PairedDevice.
                        broadcastDeviceName((pairedDevice = (PairedDevice) eventInfo.data).name);
                        break;

                    case 260:
                        dispatchEventAsync(eventInfo);
                        postEvent(eventInfo, 0);
                        break;

                    case 261:
                        dispatchEventAsync(eventInfo);
                        postEvent(eventInfo, 0);
                        break;

                    case 263:
                        writePreference(StringDecoder.decode(1039256105355529478L), true);
                        setConnectionState(false);
                        sendDisconnectCommand();
                        broadcastDeviceName(StringDecoder.decode(1039256040931020038L));
                        updateStatus(StringDecoder.decode(1039256036636052742L));
                        dispatchEventAsync(eventInfo);
                        postEvent(eventInfo, 0);
                        break;

                    case 264:
                        updateStatus(StringDecoder.decode(1039256002276314374L));
                        dispatchEventAsync(eventInfo);
                        postEvent(eventInfo, 0);
                        break;

                    // Type 265 is received but produces no effect.
                    case 265:
                        break;

                    case 267:
                        writePreference(StringDecoder.decode(1039255967916576006L), true);
                        setConnectionState(true);
                        // Marking the session active stops any sleeping waiter from reconnecting
                        // when it wakes; the pending cancel command is also sent.
                        hasActiveSession = true;
                        sendCancelCommand();
                        dispatchEventAsync(eventInfo);
                        broadcastDeviceName((pairedDevice = (PairedDevice) eventInfo.data).name);
                        break;

                    case 268:
                        dispatchEventAsync(eventInfo);
                        setConnectionState(true);
                        broadcastDeviceName((pairedDevice = (PairedDevice) eventInfo.data).name);
                        writePreference(StringDecoder.decode(1039256569211997446L), true);
                        hasActiveSession = true;
                        // Zeroing the stamp means the next drop opens a new 100-second window
                        // instead of being measured against an old one.
                        connectStartTime = 0; // reset
                        sendCancelCommand();
                        // Submitted to the view model as type 771 rather than with its own type.
                        postEvent(eventInfo, 771);
                        break;

                    case 269:
                        hasActiveSession = false;
                        // The session flag is cleared before scheduleReconnect, so a waiter it
                        // starts sees no active session.
                        scheduleReconnect();
                        updateStatus(StringDecoder.decode(1039255903492066566L));
                        dispatchEventAsync(eventInfo);
                        break;

                    case 271:
                        sendDisconnectCommand();
                        updateStatus(StringDecoder.decode(1039256440362978566L));
                        dispatchEventAsync(eventInfo);
                        hasActiveSession = false;

                        // The stored flag defaults to true. True treats the drop as final and
                        // marks the view model disconnected; false tries to reconnect through
                        // scheduleReconnect. Both paths submit the event with type 0.
                        boolean skipDisconnect = readPreference(StringDecoder.decode(1039256406003240198L), true);
                        if (skipDisconnect) {
                            setConnectionState(false);
                            postEvent(eventInfo, 0);
                        } else {
                            scheduleReconnect();
                            postEvent(eventInfo, 0);
                        }

                        break;

                    case 272:
                        updateStatus(StringDecoder.decode(1039256341578730758L));
                        dispatchEventAsync(eventInfo);
                        break;

                    case 273:
                        updateStatus(StringDecoder.decode(1039256307218992390L));
                        dispatchEventAsync(eventInfo);
                        postEvent(eventInfo, 0);
                        break;

                    case 274:
                        dispatchEventAsync(eventInfo);
                        break;

                    case 275:
                        // Type 275 only refreshes the paired device and the broadcast names;
                        // nothing is forwarded.
                        broadcastDeviceName((pairedDevice = (PairedDevice) eventInfo.data).name);
                        break;

                    // Types 276 and 277 are received but produce no effect.
                    case 276:
                    case 277:
                        break;

                    case 1793:
                        updateStatus(StringDecoder.decode(1039255869132328198L));
                        dispatchEventAsync(eventInfo);

                        skipDisconnect = readPreference(StringDecoder.decode(1039255834772589830L), true);
                        if (skipDisconnect) {
                            postEvent(eventInfo, 0);
                        } else {
                            postEvent(eventInfo, 0);
                        }
                        break;

                    case 1794:
                        updateStatus(StringDecoder.decode(1039255770348080390L));
                        dispatchEventAsync(eventInfo);
                        break;

                    case 1795:
                        updateStatus(StringDecoder.decode(1039255735988342022L));
                        dispatchEventAsync(eventInfo);
                        postEvent(eventInfo, 0);
                        break;

                    default:
                        // Unlisted types are only logged and never reach the view model.
                        Logger.debug(StringDecoder.decode(1039255710218538246L), StringDecoder.decode(1039255662973897990L) +
                                EventDispatcher.eventName(eventInfo.type) +
                                StringDecoder.decode(1039255456815467782L));
                        break;
                }
            }
        }
    };

    static {
        StringDecoder.decode(1039253438180838662L);
        StringDecoder.decode(1039253390936198406L);
        StringDecoder.decode(1039253326511688966L);
    }

    /**
     * Starts the coordinator, then creates each helper and installs this controller's callbacks
     * into their static slots, so the controller constructed most recently receives all helper
     * events. Each installation has its own try block, so one failure does not stop the rest.
     */
    public ShareSessionController(Context context) {
        Logger.verbose(StringDecoder.decode(1039256723830820102L), StringDecoder.decode(1039256676586179846L));
        this.context = context;

        // Stops the background service through the coordinator's static context and clears that
        // context before a new coordinator is started.
        if (coordinator != null) {
            Logger.debug(StringDecoder.decode(1039471377706339590L), StringDecoder.decode(1039471287512026374L));
            try {
                if (CoordinatorService.serviceContext != null) {
                    Intent i = new Intent(CoordinatorService.serviceContext, CoordinatorBackgroundService.class);
                    CoordinatorService.serviceContext.stopService(i);
                    CoordinatorService.serviceContext = null;
                }
            } catch (Exception e) {
                Logger.error(StringDecoder.decode(1039471244562353414L), StringDecoder.decode(1039471154368040198L), e);
            }
            coordinator = null;
        }

        if (serviceBridge != null) {
            Logger.debug(StringDecoder.decode(1039537073526099206L), StringDecoder.decode(1039536953267014918L));
            try {
                EventDispatcher.listener = null;
            } catch (Exception e) {
                Logger.error(StringDecoder.decode(1039536910317341958L), StringDecoder.decode(1039536790058257670L), e);
            }
            serviceBridge = null;
        }

        if (socketManager != null) {
            Logger.debug(StringDecoder.decode(1039429153882852614L), StringDecoder.decode(1039429029328801030L));
            try {
                ShareSocketManager.callback = null;
            } catch (Exception e) {
                Logger.error(StringDecoder.decode(1039428986379128070L), StringDecoder.decode(1039428861825076486L), e);
            }
            socketManager = null;
        }

        if (eventPoster != null) {
            Logger.debug(StringDecoder.decode(1039315929954995462L), StringDecoder.decode(1039315792516041990L));
            try {
                EventPoster.callback = null;
            } catch (Exception e) {
                Logger.error(StringDecoder.decode(1039315749566369030L), StringDecoder.decode(1039315612127415558L), e);
            }
            eventPoster = null;
        }

        if (eventRouter != null) {
            Logger.debug(StringDecoder.decode(1039308070164843782L), StringDecoder.decode(1039307949905759494L));
            try {
                EventRouter.callback = null;
            } catch (Exception e) {
                Logger.error(StringDecoder.decode(1039307906956086534L), StringDecoder.decode(1039307786697002246L), e);
            }
            eventRouter = null;
        }

        coordinator = new CoordinatorService();
        coordinator.start(context);

        serviceBridge = new EventDispatcher();
        Logger.debug(StringDecoder.decode(1039537425713417478L), StringDecoder.decode(1039537305454333190L));
        try {
            // EventDispatcher.context also gates the EventBus commands sent by
            // notifyDeviceConnected, sendCancelCommand and sendDisconnectCommand.
            EventDispatcher.context = context;
            EventDispatcher.listener = this.communicateListener;
        } catch (Exception e) {
            Logger.error(StringDecoder.decode(1039537271094594822L), StringDecoder.decode(1039537150835510534L), e);
        }

        socketManager = new ShareSocketManager();
        Logger.debug(StringDecoder.decode(1039429514660105478L), StringDecoder.decode(1039429390106053894L));
        try {
            socketManager.context = context;
            ShareSocketManager.callback = this.shareCallback;
        } catch (Exception e) {
            Logger.error(StringDecoder.decode(1039429355746315526L), StringDecoder.decode(1039429231192263942L), e);
        }

        eventPoster = new EventPoster();
        Logger.debug(StringDecoder.decode(1039316316502052102L), StringDecoder.decode(1039316179063098630L));
        try {
            eventPoster.context = context;
            EventPoster.callback = this.linkCallback;
        } catch (Exception e) {
            Logger.error(StringDecoder.decode(1039316144703360262L), StringDecoder.decode(1039316007264406790L), e);
        }

        eventRouter = new EventRouter();
        Logger.debug(StringDecoder.decode(1039308422352162054L), StringDecoder.decode(1039308302093077766L));
        try {
            EventRouter.callback = this.profileCallback;
        } catch (Exception e) {
            Logger.error(StringDecoder.decode(1039308267733339398L), StringDecoder.decode(1039308147474255110L), e);
        }
    }

    /**
     * Replaces viewModelRef with the given model on every call, even when the instance already
     * exists. The controller is built from the application context, and the coordinator is
     * restarted whenever the background service reports that it is not running. Any exception is
     * logged, and the current instance is returned, which is null if construction failed.
     */
    public static synchronized ShareSessionController getInstance(ShareViewModel shareViewModel) {

        try {
            viewModelRef = new WeakReference<>(shareViewModel);
            if (instance == null) {
                instance = new ShareSessionController(shareViewModel.appContext.getApplicationContext());
            }

            if (!CoordinatorBackgroundService.isRunning) {
                instance.restartCoordinator();
            }

        } catch (Exception e) {
            Logger.error(StringDecoder.decode(1039256856974806278L), StringDecoder.decode(1039256809730166022L), e);
        }

        return instance;
    }

    /**
     * Does nothing once the view model has been collected.
     */
    public final void updateStatus(String text) {
        ShareViewModel shareViewModel = (ShareViewModel) viewModelRef.get();
        if (null != shareViewModel) {
            shareViewModel.setStatus(text);
        }
    }

    /**
     * Stores the flag on the view model, then broadcasts it locally as a boolean extra so
     * listeners can update their connected state.
     */
    public final void setConnectionState(boolean isConnected) {
        ShareViewModel shareViewModel = (ShareViewModel) viewModelRef.get();
        if (null != shareViewModel) {
            String tag = StringDecoder.decode(1040177058012941574L);
            Logger.logFlag(1040176993588432134L, new StringBuilder(), isConnected, tag);
            shareViewModel.connected = isConnected;

            Intent intent = new Intent(StringDecoder.decode(1040176937753857286L));
            intent.putExtra(StringDecoder.decode(1040176791724969222L), shareViewModel.connected);
            shareViewModel.broadcaster.sendBroadcast(intent);
        }
    }

    /**
     * Asks, through EventBus, for a pending connection attempt to be cancelled (action 8); nothing
     * is sent without serviceBridge and EventDispatcher.context.
     */
    public final void sendCancelCommand() {
        if (serviceBridge != null) {
            Logger.debug(StringDecoder.decode(1039533208055532806L), StringDecoder.decode(1039533087796448518L));
            try {
                if (EventDispatcher.context != null) {
                    Bundle bundle = new Bundle();
                    bundle.putByte(CommonBusEvent.KEY_FUN_TYPE, (byte) 1);
                    bundle.putInt(CommonBusEvent.KEY_ACT_TYPE, 8);
                    EventBus.getDefault().post(new CommonBusEvent(EventDispatcher.context, bundle));
                }
            } catch (Exception e) {
                Logger.error(StringDecoder.decode(1039532842983312646L), StringDecoder.decode(1039532722724228358L), e);
            }
        }
    }

    /**
     * Same command shape as sendCancelCommand, but with action 7; it is called before every
     * connect request and on each disconnect-type event.
     */
    public final void sendDisconnectCommand() {
        if (serviceBridge != null) {
            Logger.debug(StringDecoder.decode(1039533882365398278L), StringDecoder.decode(1039533762106313990L));
            try {
                if (EventDispatcher.context != null) {
                    Bundle bundle = new Bundle();
                    bundle.putByte(CommonBusEvent.KEY_FUN_TYPE, (byte) 1);
                    bundle.putInt(CommonBusEvent.KEY_ACT_TYPE, 7);
                    EventBus.getDefault().post(new CommonBusEvent(EventDispatcher.context, bundle));
                }
            } catch (Exception e) {
                Logger.error(StringDecoder.decode(1039533512998210822L), StringDecoder.decode(1039533392739126534L), e);
            }
        }
    }

    /**
     * The event is dropped when the view model is gone; otherwise it is processed later on the
     * shared worker thread, not on the caller's.
     */
    public final void dispatchEventAsync(EventInfo eventInfo) {
        ShareViewModel shareViewModel = (ShareViewModel) viewModelRef.get();
        if (null != shareViewModel) {
            // Events run one at a time on a single background thread, in the order they arrive.
            dispatchExecutor.execute(new EventDispatchTask(shareViewModel, eventInfo));
        }
    }

    /**
     * Submits directly to the view model with eventType attached. Most callers pass 0, while 771,
     * 2049 and 2050 mark remapped events.
     */
    public final void postEvent(EventInfo eventInfo, int eventType) {
        ShareViewModel shareViewModel = (ShareViewModel) viewModelRef.get();
        if (null != shareViewModel) {
            EventWrapper eventWrapper = new EventWrapper(eventInfo, eventType);
            shareViewModel.submitEvent(eventWrapper);
        }
    }

    /**
     * Returns defValue when the view model is gone; scheduleReconnect passes false, so in that
     * case it does nothing.
     */
    public final boolean readPreference(String key, boolean defValue) {
        ShareViewModel shareViewModel = (ShareViewModel) viewModelRef.get();
        if (null != shareViewModel) {
            SharedPreferences settings = shareViewModel.appContext.getSharedPreferences(StringDecoder.decode(1039253489720446214L), Context.MODE_PRIVATE);
            return settings.getBoolean(key, defValue);
        }
        return defValue;
    }

    /**
     * apply updates the in-memory preferences at once and writes to disk in the background, so a
     * readPreference that follows sees the new value.
     */
    public final void writePreference(String key, boolean value) {
        ShareViewModel shareViewModel = (ShareViewModel) viewModelRef.get();
        if (null != shareViewModel) {
            shareViewModel.appContext.getSharedPreferences(StringDecoder.decode(1039253541260053766L), Context.MODE_PRIVATE).edit().putBoolean(key, value).apply();
        }
    }

    /**
     * Stores the pair, remote name then this phone's name, on the view model, persists it through
     * SavedHostConfig.save, and only then broadcasts it.
     */
    public final void broadcastDeviceName(String deviceName) {
        String thisDeviceName = GeneralUtility.getDeviceName(context);

        ShareViewModel shareViewModel = (ShareViewModel) viewModelRef.get();
        if (null != shareViewModel) {
            shareViewModel.deviceNames = new String[]{deviceName, thisDeviceName};
            SavedHostConfig.save(context, shareViewModel.deviceNames);

            Intent intent = new Intent(ACTION_DEVICE_NAMES);
            intent.putExtra(EXTRA_DEVICE_NAMES, shareViewModel.deviceNames);
            shareViewModel.broadcaster.sendBroadcast(intent);
        }
    }

    /**
     * Only types 2049, 2050, 2054 and 2055 produce an intent. A failure while building the
     * transfer string is logged and nothing is sent.
     */
    public static void broadcastFileTransfer(final ShareSessionController shareSessionController, EventInfo eventInfo) {
        ShareViewModel shareViewModel = (ShareViewModel) viewModelRef.get();
        if (null != shareViewModel) {
            try {
                StringDecoder.decode(1040179467489594630L);
                StringDecoder.decode(1040179403065085190L);
                EventDispatcher.eventName(eventInfo.type);
                Logger.trace();

                switch (eventInfo.type) {
                    case 2049:
                    case 2050:
                    case 2054:
                    case 2055:
                        Intent intent = new Intent(ACTION_FILE_TRANSFER);
                        String transfer = FileTransferSessionInfo.getString(eventInfo);
                        intent.putExtra(EXTRA_FILE_TRANSFER, transfer);
                        shareViewModel.broadcaster.sendBroadcast(intent);
                        break;
                }
            } catch (Exception e) {
                Logger.error(StringDecoder.decode(1040179080942537990L), StringDecoder.decode(1040179016518028550L), e);
            }
        }
    }

    /**
     * Calls start again on the existing coordinator with the controller's context; does nothing if
     * no coordinator exists.
     */
    public final void restartCoordinator() {
        Logger.verbose(StringDecoder.decode(1039253936397044998L), StringDecoder.decode(1039253889152404742L));
        if (coordinator != null) {
            coordinator.start(this.context);
        }
    }
}
