package unnamed;

import android.app.Application;
import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;

import com.teltario.linktomyasus.sync.common.CommonBusEvent;
import com.teltario.linktomyasus.sync.common.FileTransferSessionInfo;
import com.teltario.linktomyasus.sync.coordination.CoordinatorBackgroundService;
import com.teltario.linktomyasus.sync.ui.activity.ShareViewModel;
import com.teltario.linktomyasus.sync.ui.utils.DeviceStatusReport;

import org.greenrobot.eventbus.EventBus;

/**
 * State of the add-file flow shared by the hub's fragments and the send progress screen: whether a
 * connection attempt is loading, the link status, and the file-transfer session being shown.
 */
public class AddItemViewModel extends AndroidViewModel {
    public static final String TAG = "AddItemViewModel";

    public final ObservableValue<Boolean> loading = new ObservableValue<>();
    public boolean active = false;
    public boolean ready = true;
    public String status = "";
    public String state = "";
    public String[] items;
    public FileTransferSessionInfo session;
    public boolean started = false;

    public AddItemViewModel(@NonNull Application application) {
        super(application);
        this.loading.setValue(false);
    }

    /**
     * A connection attempt in progress; while it runs the flow counts as active.
     */
    public final void setLoading(boolean loading) {
        Logger.debug(TAG, "setLoading " + loading);
        this.active = loading;
        this.loading.postValue(loading);
    }

    public final void setConnecting(boolean connecting) {
        setLoading(connecting);
    }

    public final boolean isActive() {
        return this.active;
    }

    public final boolean isReady() {
        return this.ready;
    }

    public final String getStatus() {
        return this.status;
    }

    public final String getState() {
        return this.state;
    }

    /**
     * Takes over a session handed to the send progress screen.
     */
    public final void handleSession(FileTransferSessionInfo info) {
        Logger.debug(TAG, "handleSession");
        this.session = info;
    }

    /**
     * Cancels the running send: the nearby transfer's cancel action (8, send) for the session, and the session
     * controller carries the cancel to the PC over the Bluetooth link.
     */
    public final void cancelSession(long sessionId) {
        Logger.debug(TAG, "cancelSession " + sessionId);
        getApplication().sendBroadcast(new Intent(NsdFileTransferTask.RECEIVER_ACTION).setPackage(getApplication().getPackageName())
                .putExtra(NsdFileTransferTask.RECEIVER_ACTION, 8).putExtra("SessionId", sessionId));
        if (ShareViewModel.sessionController != null) {
            ShareViewModel.sessionController.sendCancelCommand();
        }
        this.session = null;
    }

    /**
     * Re-attaches the session controller (restarting its coordinator when needed).
     */
    public final void refresh() {
        Logger.debug(TAG, "refresh");
        if (ShareViewModel.sessionController != null) {
            ShareViewModel.sessionController.restartCoordinator();
        } else if (!CoordinatorBackgroundService.isRunning) {
            CommonBusEvent.startCoordinatorBackgroundService(getApplication());
        }
    }

    /**
     * A screen that follows the link status starts and stops watching it with its own lifetime.
     */
    public final void start() {
        Logger.debug(TAG, "start");
        this.started = true;
        // Command 1 of the Bluetooth link: listen for the PC and report the link's state.
        Bundle bundle = new Bundle();
        bundle.putByte(CommonBusEvent.KEY_FUN_TYPE, (byte) 1);
        bundle.putInt(CommonBusEvent.KEY_ACT_TYPE, 1);
        EventBus.getDefault().post(new CommonBusEvent(getApplication(), bundle));
    }

    public final void stop() {
        Logger.debug(TAG, "stop");
        this.started = false;
    }

    /**
     * The latest Bluetooth/Wi-Fi status of the link, as the Bluetooth service last reported it.
     */
    public final DeviceStatusReport getStatusReport() {
        return BtSyncService.deviceStatus;
    }
}
