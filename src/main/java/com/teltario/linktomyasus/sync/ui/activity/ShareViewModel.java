package com.teltario.linktomyasus.sync.ui.activity;

import android.app.Application;
import android.content.Context;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.teltario.linktomyasus.zenanywhere.utils.UserInfo;

import unnamed.EventWrapper;
import unnamed.Logger;
import unnamed.ObservableValue;
import unnamed.ShareSessionController;
import unnamed.StringDecoder;

/**
 * State shared by the hub screen and its fragments: the page shown, the connection progress and
 * the events posted by the session controller. Scoped to the activity that asks for it.
 */
public class ShareViewModel extends AndroidViewModel {
    public static final String TAG = "ShareViewModel";

    /**
     * The session controller set up by initialize; shared by every screen of the process.
     */
    public static ShareSessionController sessionController;

    /**
     * The hub's pages. Only the values are compared, so they just need to differ.
     */
    public enum SyncPage {
        AddMain("AddMain"),
        Remote("Remote"),
        RDP("RDP");

        public final String value;

        SyncPage(String value) {
            this.value = value;
        }
    }

    /**
     * Observable data of the hub; events carries what the session controller and the hub post.
     */
    public static final class ShareData {
        public final ObservableValue<EventWrapper> events = new ObservableValue<>();
        public final ObservableValue<String> status = new ObservableValue<>();
    }

    public final Context appContext;
    public final LocalBroadcastManager broadcaster;
    public final ShareData data = new ShareData();
    public boolean connected = false;
    public String[] deviceNames;
    /**
     * One-shot state read by SyncActivity.onResume: 0 none, 1 post event 513, 2 only log.
     */
    public int connectionState = 0;
    public String lastStatus = "";
    public String currentPage = SyncPage.AddMain.value;
    public String previousPage = SyncPage.AddMain.value;
    public boolean connecting = false;
    public boolean active = false;
    public boolean visible = true;
    public boolean syncing = false;
    public boolean loggedIn = false;
    public String mode = "";
    /** The modes the file explorer works in: the PC nearby, through the relay, none. */
    public static final String MODE_NEAR = StringDecoder.decode(1039772626712481030L);
    public static final String MODE_REMOTE = StringDecoder.decode(1039772575172873478L);
    public static final String MODE_OFFLINE = StringDecoder.decode(1039772515043331334L);

    public ShareViewModel(@NonNull Application application) {
        super(application);
        this.appContext = application.getApplicationContext();
        this.broadcaster = LocalBroadcastManager.getInstance(this.appContext);
    }

    /**
     * Attaches this model to the session controller, which is created on first use.
     */
    public final void initialize() {
        Logger.debug(TAG, "initialize");
        sessionController = ShareSessionController.getInstance(this);
    }

    public final void loadData() {
        Logger.debug(TAG, "loadData");
        initialize();
    }

    /**
     * Re-attaches this model, which also restarts the coordinator when its service is not running.
     */
    public final void refresh() {
        Logger.debug(TAG, "refresh");
        initialize();
    }

    public final void postEvent(EventWrapper eventWrapper) {
        this.data.events.postValue(eventWrapper);
    }

    public final void submitEvent(EventWrapper eventWrapper) {
        postEvent(eventWrapper);
    }

    public final void setStatus(String text) {
        this.lastStatus = text;
        this.data.status.postValue(text);
    }

    public final void setStatusText(String text) {
        setStatus(text);
    }

    public final String getCurrentPage() {
        return this.currentPage;
    }

    public final void setCurrentPage(String page) {
        this.currentPage = page;
    }

    public final String getPreviousPage() {
        return this.previousPage;
    }

    public final void setPreviousPage(String page) {
        this.previousPage = page;
    }

    public final String getPage() {
        return getCurrentPage();
    }

    public final void setPage(String page) {
        setCurrentPage(page);
    }

    public final void setPrimaryPage(String page) {
        setCurrentPage(page);
    }

    public final void setSubPage(String page) {
        setPreviousPage(page);
    }

    public final void setSecondaryPage(String page) {
        setPreviousPage(page);
    }

    public final boolean isConnecting() {
        return this.connecting;
    }

    public final void setConnecting(boolean connecting) {
        Logger.debug(TAG, "setConnecting " + connecting);
        this.connecting = connecting;
    }

    public final void setActive(boolean active) {
        this.active = active;
    }

    public final void setVisible(boolean visible) {
        this.visible = visible;
    }

    /** The Remote page's desktop path: the hub waits for the relay's events to open the RDP page (isConnecting). */
    public final void setRemoteMode(boolean remoteMode) {
        setConnecting(remoteMode);
    }

    public final void setSyncing(boolean syncing) {
        this.syncing = syncing;
    }

    public final void setLoggedIn(boolean loggedIn) {
        this.loggedIn = loggedIn;
    }

    /** The mode set, else remote while the relay session is up and offline without it. */
    public final String getMode() {
        return !this.mode.isEmpty() ? this.mode : UserInfo.isSyncConnected ? MODE_REMOTE : MODE_OFFLINE;
    }
}
