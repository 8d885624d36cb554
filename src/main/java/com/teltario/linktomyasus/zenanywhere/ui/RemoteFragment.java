/*
 * Drives the remote-access tab of the host activity: it switches tabs, starts file access or
 * remote desktop on button clicks, and shows sign-in and sync state through button enablement and
 * status text. Much of the state sits in static fields shared by every instance (rootView, both
 * receivers, lastOrientation and the request flags), alongside the global UserInfo and AppConfig
 * flags that each decision reads. onAttach registers one local and one app-wide receiver when none
 * is registered, and onDetach unregisters and clears both. onResume and most broadcasts call
 * refreshViews, which always ends in updateShareState. File access spans several steps: a click
 * sets fileAccessRequested and starts remote, then event 2 and event 8 broadcasts open the
 * explorer, count a retry, or show an error.
 */
package com.teltario.linktomyasus.zenanywhere.ui;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import com.teltario.linktomyasus.sync.communicate.Preference;
import com.teltario.linktomyasus.sync.ui.App;
import com.teltario.linktomyasus.sync.ui.activity.ShareViewModel;
import com.teltario.linktomyasus.sync.ui.activity.camera.SharedCamActivity;
import com.teltario.linktomyasus.sync.ui.activity.SyncActivity;
import com.teltario.linktomyasus.sync.ui.activity.permissions.PermissionManagerActivity;
import com.teltario.linktomyasus.zenanywhere.utils.GeneralUtility;
import com.teltario.linktomyasus.zenanywhere.utils.Logger;
import com.teltario.linktomyasus.zenanywhere.utils.UserInfo;
import com.teltario.syncv2.R;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.AccountApi;
import unnamed.AppConfig;
import unnamed.AppRuntime;
import unnamed.BiTrackingManager;
import unnamed.ErrorDialog;
import unnamed.EventLogger;
import unnamed.LocalBroadcastHelper;
import unnamed.NegativeClickListener;
import unnamed.PermissionRequestDialog;
import unnamed.PermissionUtils;
import unnamed.PositiveClickListener;
import unnamed.RemoteHelpDialog;
import unnamed.StringDecoder;

/**
 * A Fragment whose view is kept in a static field and reused across instances, with broadcast
 * receivers that outlive a single onCreateView call.
 */
public class RemoteFragment extends Fragment {

    /**
     *UI component
     */
    public ShareViewModel shareViewModel = null;
    /**
     * Shared by every RemoteFragment and kept between onCreateView calls, so a later instance can
     * get back a view that is still attached to an older container; onCreateView detaches it
     * before returning it.
     */
    public static View rootView = null;
    /**
     * Assigned only in onCreateView and used by the event 8 handler, so it is null until the first
     * view creation.
     */
    public BiTrackingManager analytics;

    /**
     *receiver for action communicated within app and between app and services
     */
    public static LocalActionReceiver localReceiver = null;

    /**
     *receiver for action fired from application
     */
    public static GlobalStateReceiver globalReceiver = null;

    /**
     *Utility object
     */
    public AccountApi remoteService;
    /**
     *keep application's activity
     */
    public Activity hostActivity;

    /**
     *whether auto sync has been started
     */
    public static boolean autoSyncStarted = false;
    /**
     * Replaced by showDisconnectDialog each time the dialog is built; the click listeners get the
     * fragment itself, not this dialog.
     */
    public AlertDialog disconnectDialog;
    /**
     * Counts failed event 8 results for the pending file-access request. It starts at 1, rises by
     * one per failure below the limit, and goes back to 1 on success or once the limit is reached.
     */
    public int retryCount = 1;

    /**
     *for Explore BTN
     */
    public static boolean fileAccessRequested = false;
    /**
     * Turns a first event 2 failure into one waiting dialog and a second failure into giving up.
     * Clicks that call startRemote clear it, so each new start gets that one dialog again.
     */
    public static boolean permissionRequested = false;

    /**
     *waiting dialog
     */
    public PermissionRequestDialog waitingDialog;

    /**
     *lastOrientation
     */
    public static int lastOrientation = 0;

    /** The explorer opened from this page lists the remote PC's root directly (FileExploreActivity.fromExternal). */
    public static final String EXTRA_FROM_EXTERNAL = StringDecoder.decode(1038547577485610246L);

    static {
        StringDecoder.decode(1038536805707631878L);
    }

    /**
     *button on click
     */
    public View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // One listener serves the six views wired up in onCreateView, and it dispatches on the
            // clicked view's id.
            switch (v.getId()) {
                case R.id.layout_tab_transfer:
                    Logger.logInfo(StringDecoder.decode(1038553878202633478L), StringDecoder.decode(1038553813778124038L));
                    // hostActivity is only set in onAttach and stays null if the attach context
                    // was not an Activity, so the tab switch is skipped then.
                    if (hostActivity == null) {
                        break;
                    }

                    // shareViewModel is fetched lazily elsewhere, so the page state is only
                    // recorded once some earlier step has set it.
                    if (shareViewModel != null) {
                        shareViewModel.setPrimaryPage(ShareViewModel.SyncPage.AddMain.value);
                        shareViewModel.setSecondaryPage(ShareViewModel.SyncPage.Remote.value);
                    }

                    // Switching to the transfer tab happens by toggling views owned by the host
                    // activity: the add-main layout and toolbar parts appear, the remote layout
                    // becomes INVISIBLE (keeping its space), the back button goes away, and the
                    // drawer is unlocked again.
                    hostActivity.findViewById(R.id.layout_add_main).setVisibility(View.VISIBLE);
                    hostActivity.findViewById(R.id.toolbar_right_imageView_receive_file).setVisibility(View.VISIBLE);
                    hostActivity.findViewById(R.id.anywhere_remote_layout).setVisibility(View.INVISIBLE);
                    hostActivity.findViewById(R.id.toolbar_left_button).setVisibility(View.VISIBLE);
                    hostActivity.findViewById(R.id.toolbar_middle).setVisibility(View.VISIBLE);
                    hostActivity.findViewById(R.id.toolbar_left_button_back).setVisibility(View.GONE);
                    ((DrawerLayout) hostActivity.findViewById(R.id.layout_activity_main)).setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
                    break;
                case R.id.layout_tab_remote:
                    // Tapping the tab that is already shown does nothing.
                    break;
                case R.id.layout_tab_shared_cam:
                    Logger.logInfo(StringDecoder.decode(1038553693519039750L), StringDecoder.decode(1038553629094530310L));
                    try {
                        // With the required permissions the shared camera opens at once with a
                        // boolean extra of false; otherwise the permission manager opens, tagged
                        // FROM_SHARED_CAM, so it knows where the request came from.
                        if (PermissionUtils.hasRequiredPermissions(hostActivity)) {
                            Intent intent = new Intent(hostActivity, SharedCamActivity.class);
                            intent.putExtra(StringDecoder.decode(1038553500245511430L), false);
                            hostActivity.startActivity(intent);
                        } else {
                            Intent intent = new Intent(hostActivity, PermissionManagerActivity.class);
                            intent.putExtra(SyncActivity.EXTRA_PERMISSION_FROM, SyncActivity.FROM_SHARED_CAM);
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            hostActivity.startActivity(intent);
                        }
                    } catch (Exception e) {
                        // Any failure while building or starting either activity is logged and
                        // swallowed, so the click simply has no effect.
                        Logger.logException(StringDecoder.decode(1038553208187735302L), StringDecoder.decode(1038553143763225862L), e);
                    }
                    break;
                case R.id.remote_access_file_btn:
                    Logger.logInfo(StringDecoder.decode(1038553036389043462L), StringDecoder.decode(1038552971964534022L));
                    // The activity-scoped view model is fetched again and marked with remote mode
                    // false; the desktop branch marks it true, so the two requests can be told
                    // apart.
                    shareViewModel = new ViewModelProvider(getActivity()).get(ShareViewModel.class);
                    shareViewModel.setRemoteMode(false);
                    // Set before the checks so the event 2 and event 8 handlers in
                    // LocalActionReceiver treat the coming results as part of this request.
                    fileAccessRequested = true;
                    if(getActivity() != null){
                        // Either check returning false ends the click here; request code 1102 goes
                        // to the general check and the PermissionUtils check runs only after it
                        // passes.
                        if(!GeneralUtility.checkPermission(getActivity(), 1102)){
                            break;
                        }

                        if(!PermissionUtils.checkAndRequest( getActivity(), true)){
                            break;
                        }
                    }

                    // Three outcomes: when isRemoteReady holds, remote starts; when it fails but
                    // sync is enabled, a PermissionRequestDialog opens with code 1102; otherwise
                    // an action is broadcast through the application context's sendBroadcast
                    // instead of LocalBroadcastHelper.
                    if(isRemoteReady(RemoteFragment.this)){
                        EventLogger.logWithState(requireActivity(), remoteService.remoteEnabled, StringDecoder.decode(1038552838820547846L), StringDecoder.decode(1038552774396038406L));
                        // Cleared so that if this start later fails in an event 2 broadcast, the
                        // waiting dialog is shown once before the request is dropped.
                        permissionRequested = false;
                        // The result comes back later as an event 2 broadcast, not as a return
                        // value.
                        remoteService.startRemote();
                    }else if(AppConfig.syncEnabled) {
                        PermissionRequestDialog dialog = new PermissionRequestDialog(requireActivity());
                        dialog.show(1102);
                    }else{
                        Intent res_broadcast = new Intent(StringDecoder.decode(1038552636957084934L));
                        App.instance.sendBroadcast(res_broadcast);
                    }
                    break;
                case R.id.remote_desktop_btn:
                    Logger.logInfo(StringDecoder.decode(1038552465158393094L), StringDecoder.decode(1038552400733883654L));
                    // Mirrors the file-access branch, but sets remote mode true and clears
                    // fileAccessRequested so the event 2 and event 8 handlers ignore results from
                    // this start.
                    shareViewModel = new ViewModelProvider(getActivity()).get(ShareViewModel.class);
                    shareViewModel.setRemoteMode(true);
                    fileAccessRequested = false;

                    if(getActivity() != null){
                        // Only the general check runs here, with code 1104; the PermissionUtils
                        // check is used only by file access.
                        if(!GeneralUtility.checkPermission(getActivity(), 1104)){
                            break;
                        }
                    }

                    if (isRemoteReady(RemoteFragment.this)) {
                        EventLogger.logWithState(getActivity(), remoteService.remoteEnabled, StringDecoder.decode(1038552284769766662L), StringDecoder.decode(1038552220345257222L));
                        permissionRequested = false;
                        remoteService.startRemote();
                    } else {
                        Logger.logInfo(StringDecoder.decode(1038541736330087686L), StringDecoder.decode(1038541671905578246L));
                        // The dialog with code 1104 needs all three at once: sync enabled, a
                        // network connection, and a non-empty UserInfo.proxyHost. If any is
                        // missing, remote mode is set back to false.
                        if(AppConfig.syncEnabled && GeneralUtility.hasNetworkConnection(App.instance) && UserInfo.proxyHost != null && !UserInfo.proxyHost.isEmpty()){
                            PermissionRequestDialog dialog = new PermissionRequestDialog(getActivity());
                            dialog.show(1104);
                        }else{
                            // This view model is scoped to the activity, and it replaces the
                            // field for later calls.
                            shareViewModel = new ViewModelProvider(getActivity()).get(ShareViewModel.class);
                            shareViewModel.setRemoteMode(false);
                        }
                    }
                    break;
                case R.id.remote_sync_btn:
                    Logger.logInfo(StringDecoder.decode(1038552121561009414L), StringDecoder.decode(1038552057136499974L));
                    // Needs shareViewModel to be set already; by the time the view can be clicked,
                    // onResume has run refreshViews, whose updateShareState fills the field when
                    // it is null.
                    shareViewModel.setRemoteMode(false);
                    fileAccessRequested = false;
                    // When signed in, the disconnect dialog opens at once; otherwise it opens only
                    // if the check with code 1106 passes. Each path hands a different state string
                    // to the dialog's positive listener.
                    if (GeneralUtility.isSignedIn()) {
                        Logger.logInfo(StringDecoder.decode(1038551954057284870L), StringDecoder.decode(1038551889632775430L));
                        showDisconnectDialog(RemoteFragment.this, StringDecoder.decode(1038551696359247110L));
                    } else {
                        if(GeneralUtility.checkPermission(getActivity(), 1106)){
                            Logger.logInfo(StringDecoder.decode(1038551666294476038L), StringDecoder.decode(1038551601869966598L));
                            showDisconnectDialog(RemoteFragment.this, StringDecoder.decode(1038551417186372870L));
                        }
                    }
                    break;
            }
        }
    };

    /**
     * check all remote state
     *
     * @param ref: remoteFragment reference
     * @return true if all variable are true
     */
    public static boolean isRemoteReady( final RemoteFragment ref) {
        // Ready means the service is ready, sync is connected and a device is connected; if any
        // one of them is false the result is false, and the result is logged on every call.
        boolean flag = false;
        if (UserInfo.isServiceReady && UserInfo.isSyncConnected && UserInfo.isDeviceConnected) {
            flag = true;
        }
        Logger.logInfo(StringDecoder.decode(1038542715582631174L), StringDecoder.decode(1038542651158121734L) + flag);
        return flag;
    }

    /**
     * inflate content view
     *
     * @return view: fragment_remote
     */
    @NonNull
    @Override
    public final View onCreateView(@NonNull final LayoutInflater inflater, @Nullable final ViewGroup container, @Nullable final Bundle savedInstanceState) {
        // Compared with the static lastOrientation below to decide whether the shared view must be
        // inflated again.
        final int currentOrientation = getResources().getConfiguration().orientation;
        Logger.logInfo(StringDecoder.decode(1038542024092896518L), StringDecoder.decode(1038541959668387078L)+ lastOrientation+StringDecoder.decode(1038541800754597126L) +currentOrientation);
        remoteService = AccountApi.getInstance(App.instance);
        analytics = BiTrackingManager.getInstance( App.instance);
        // rootView is static, so it outlives this fragment instance and is shared by every
        // RemoteFragment. It is inflated again when the orientation differs from the one
        // recorded at the last inflation, or when it was inflated for another context.
        // lastOrientation starts at 0, so the first call inflates
        // unless the configuration reports orientation 0.
        if(lastOrientation != currentOrientation || (rootView != null && rootView.getContext() != inflater.getContext())){
            rootView = inflater.inflate(R.layout.fragment_remote, container, false);
            lastOrientation = currentOrientation;
        }

        // A View can have only one parent, and Android throws IllegalStateException when a child
        // that already has one is added again, so a reused rootView is first taken out of any
        // older container.
        ViewGroup parent = null;
        if (rootView != null) {
            parent = (ViewGroup) rootView.getParent();
            if (parent != null) {
                parent.removeView(rootView);
            }
        }

        // Covers the case the first condition misses: with matching orientations and a null
        // rootView that condition is false (its second part needs a non-null view), so the view is
        // inflated here.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_remote, container, false);
        }

        ((RelativeLayout) rootView.findViewById(R.id.layout_tab_transfer)).setOnClickListener(clickListener);
        ((RelativeLayout) rootView.findViewById(R.id.layout_tab_remote)).setOnClickListener(clickListener);
        ((RelativeLayout) rootView.findViewById(R.id.layout_tab_shared_cam)).setOnClickListener(clickListener);
        ((Button) rootView.findViewById(R.id.remote_sync_btn)).setOnClickListener(clickListener);
        ((ViewGroup) rootView.findViewById(R.id.remote_access_file_btn)).setOnClickListener(clickListener);
        ((ViewGroup) rootView.findViewById(R.id.remote_desktop_btn)).setOnClickListener(clickListener);

        // Sets the tab indicators to show remote as selected and transfer as not; each lookup may
        // return null, and any exception is logged so the view is still returned.
        try {
            View view_transfer_selected = rootView.findViewById(R.id.layout_tab_transfer_selected);
            if (view_transfer_selected != null) {
                view_transfer_selected.setVisibility(View.INVISIBLE);
            }
            View view_transfer_unSelected = rootView.findViewById(R.id.layout_tab_transfer_unSelected);
            if (view_transfer_unSelected != null) {
                view_transfer_unSelected.setVisibility(View.VISIBLE);
            }

            View view_remote_selected = rootView.findViewById(R.id.layout_tab_remote_selected);
            if (view_remote_selected != null) {
                view_remote_selected.setVisibility(View.VISIBLE);
            }
            View view_remote_unSelected = rootView.findViewById(R.id.layout_tab_remote_unSelected);
            if (view_remote_unSelected != null) {
                view_remote_unSelected.setVisibility(View.INVISIBLE);
            }
        } catch (Exception e) {
            Logger.logException(StringDecoder.decode(1038536998981160198L), StringDecoder.decode(1038536934556650758L), e);
        }

        Logger.logInfo(StringDecoder.decode(1038541581711265030L), StringDecoder.decode(1038541517286755590L) + remoteService.remoteEnabled + StringDecoder.decode(1038541366962900230L) + UserInfo.isSyncConnected + StringDecoder.decode(1038541298243423494L) + autoSyncStarted
                +StringDecoder.decode(1038541190869241094L)+ AppConfig.syncEnabled+StringDecoder.decode(1038541109264862470L)+UserInfo.proxyHost);
        // Auto sync starts at most once per reset: sync must be off, not already auto-started, not
        // connected, with a network available. autoSyncStarted then blocks repeats until event 30
        // with a nonzero login status or a result from GlobalStateReceiver clears it.
        if(!AppConfig.syncEnabled && !autoSyncStarted && !UserInfo.isSyncConnected && GeneralUtility.isNetworkAvailable(App.instance)) {
            Logger.logInfo(StringDecoder.decode(1038541040545385734L), StringDecoder.decode(1038540976120876294L));
            autoSyncStarted = true;

            // Turning the global flag on here changes which branch refreshViews picks from then
            // on.
            AppConfig.syncEnabled = true;
            Logger.logInfo(StringDecoder.decode(1038540701242969350L), StringDecoder.decode(1038540636818459910L) + true);
            // Without braces, only the fetch depends on the null check; setSyncing always runs.
            if (shareViewModel == null)
                shareViewModel = new ViewModelProvider(requireActivity()).get(ShareViewModel.class);
            shareViewModel.setSyncing(true);
            // The waiting dialog appears only when proxyHost is non-empty and remote is enabled;
            // it is kept in waitingDialog so onDetach can dismiss it.
            if (UserInfo.proxyHost != null && !UserInfo.proxyHost.isEmpty() && remoteService.remoteEnabled ) {
                Logger.logInfo(StringDecoder.decode(1038540855861792006L), StringDecoder.decode(1038540791437282566L));
                waitingDialog = new PermissionRequestDialog(requireActivity());
                waitingDialog.show(1102);
            }
        }
        return rootView;
    }

    /**
     * On attach to activity, trigger when fragment be add to fragment manager
     *
     * @param context: activity context
     */
    @Override
    public final void onAttach(@NonNull final Context context) {
        super.onAttach(context);
        Logger.logInfo(StringDecoder.decode(1038540529444277510L), StringDecoder.decode(1038540465019768070L));
        try {
            // A context that is not an Activity throws ClassCastException; it is logged, and
            // hostActivity keeps its previous value, which is null for a new instance.
            hostActivity = (Activity) context;
        } catch (Exception e) {
            Logger.logException(StringDecoder.decode(1038540426365062406L), StringDecoder.decode(1038540361940552966L), e);
        }
        // The receivers are static, so only the first attach while none exists registers them.
        // Being inner classes, they keep a reference to the fragment instance that created them,
        // and their callbacks act on that instance.
        if (localReceiver == null) {
            Logger.logInfo(StringDecoder.decode(1038540293221076230L), StringDecoder.decode(1038540228796566790L));
            final IntentFilter localFilter = new IntentFilter();
            localFilter.addAction(AppRuntime.ACTION_REMOTE_EVENT);
            localReceiver = new LocalActionReceiver();
            // Registered with the application context, so it stays active until onDetach
            // unregisters it, whatever happens to the host activity.
            LocalBroadcastHelper.getInstance( App.instance ).registerReceiver(localReceiver, localFilter);
        }

        if (globalReceiver == null) {
            Logger.logInfo(StringDecoder.decode(1038539850839444742L), StringDecoder.decode(1038539786414935302L));
            final IntentFilter globalFilter = new IntentFilter();
            // Eight actions go into one filter, and GlobalStateReceiver tells them apart by
            // comparing the intent's action.
            globalFilter.addAction(StringDecoder.decode(1038539580256505094L));
            globalFilter.addAction(StringDecoder.decode(1038539322558467334L));
            globalFilter.addAction(StringDecoder.decode(1038539163644677382L));
            globalFilter.addAction(StringDecoder.decode(1038539043385593094L));
            globalFilter.addAction(StringDecoder.decode(1038538837227162886L));
            globalFilter.addAction(StringDecoder.decode(1038538631068732678L));
            globalFilter.addAction(StringDecoder.decode(1038538373370694918L));
            globalFilter.addAction(StringDecoder.decode(1038538192982068486L));
            globalReceiver = new GlobalStateReceiver();
            // RECEIVER_NOT_EXPORTED keeps other apps from delivering these broadcasts to the
            // receiver.
            App.instance.registerReceiver( globalReceiver, globalFilter, Context.RECEIVER_NOT_EXPORTED );
        }
    }


    /**
     * unregister receivers and dismiss the waiting dialog
     */
    @Override
    public final void onDetach() {
        super.onDetach();
        Logger.logInfo(StringDecoder.decode(1038537853679652102L), StringDecoder.decode(1038537789255142662L));
        EventLogger.logEvent(StringDecoder.decode(1038537750600436998L), StringDecoder.decode(1038537686175927558L));
        if (localReceiver != null) {
            try {
                // Unregistering a receiver that is not registered throws IllegalArgumentException;
                // it is logged, and the finally block still clears the static field so the next
                // onAttach registers afresh.
                LocalBroadcastHelper.getInstance( App.instance ).unregisterReceiver(localReceiver);
            } catch (Exception e) {
                Logger.logException(StringDecoder.decode(1038537647521221894L), StringDecoder.decode(1038537583096712454L), e);
            } finally {
                localReceiver = null;
            }
        }
        if (globalReceiver != null) {
            try {
                App.instance.unregisterReceiver(globalReceiver);
            } catch (Exception e) {
                Logger.logException(StringDecoder.decode(1038537484312464646L), StringDecoder.decode(1038537419887955206L), e);
            } finally {
                globalReceiver = null;
            }
        }

        // Covers dialogs opened both by onCreateView's auto-sync step and by the event 2 failure
        // path, since both store them here.
        if(waitingDialog != null){
            waitingDialog.dismiss();
            waitingDialog = null;
        }
    }

    /**
     * refresh views
     */
    @Override
    public final void onResume() {
        super.onResume();
        Logger.logInfo(StringDecoder.decode(1038537956758867206L), StringDecoder.decode(1038537892334357766L));
        // Runs on every resume so that state changes made while the fragment was paused show up.
        refreshViews();
    }

    /**
     * show confirmation dialog
     *
     * @param fragment : host fragment
     * @param syncState : current sync state as logOut log param
     */
    public static void showDisconnectDialog(final RemoteFragment fragment, final String syncState) {
        try {
            // Inflated without a parent because the view becomes the dialog's content; a missing
            // button simply gets no listener.
            final View dialogView = fragment.getLayoutInflater().inflate(R.layout.layout_dialog_disconnect, null);
            Button negativeBtn = dialogView.findViewById(R.id.button_dialog_disconnect_negative);
            if (negativeBtn != null) {
                negativeBtn.setOnClickListener(new NegativeClickListener(fragment));
            }
            Button positiveBtn = dialogView.findViewById(R.id.button_dialog_disconnect_positive);
            if (positiveBtn != null) {
                positiveBtn.setOnClickListener(new PositiveClickListener(fragment, syncState));
            }
            // The dialog is built with the fragment's context and stored on the fragment before
            // show, so the listeners can reach it through the fragment.
            final AlertDialog.Builder builder = new AlertDialog.Builder(fragment.getContext(), R.style.TransparentDialogStyle);
            builder.setView(dialogView);
            fragment.disconnectDialog = builder.create();
            // Tapping outside the dialog dismisses it without calling either listener.
            fragment.disconnectDialog.setCanceledOnTouchOutside(true);
            fragment.disconnectDialog.show();
        } catch (Exception e) {
            // Failures from inflating, building or showing are logged and swallowed, so no dialog
            // appears.
            unnamed.Logger.logException(StringDecoder.decode(1038537321103707398L), StringDecoder.decode(1038537256679197958L), e);
        }
    }

    /**
     * set state to designated button
     *
     * @param desktopEnabled: RDP is enabled or not
     */
    public final void setDesktopButtonEnabled(boolean desktopEnabled) {
        // Needs getView() to be non-null; refreshViews returns early before reaching here when
        // there is no view.
        final View desktopButton = getView().findViewById(R.id.remote_desktop_btn);
        final ImageView desktopIcon = getView().findViewById(R.id.remote_desktop_icon);

        // Enabled means clickable, full alpha and the enabled icon; disabled means not clickable,
        // alpha 0.4 and the disabled icon.
        if (desktopEnabled) {
            desktopButton.setEnabled(true);
            desktopButton.setAlpha(1.0f);
            desktopIcon.setImageDrawable(getContext().getDrawable(R.drawable.asuslink_img_remote_access_desktop_enable));
        } else {
            desktopButton.setEnabled(false);
            desktopButton.setAlpha((float) 0.4);
            desktopIcon.setImageDrawable(getContext().getDrawable(R.drawable.asuslink_img_remote_access_desktop_disable));
        }
    }

    /**
     * set state to designated button
     *
     * @param fileEnabled:  File is enabled or not
     */
    public final void setFileButtonEnabled(boolean fileEnabled) {
        // Same pattern as setDesktopButtonEnabled, applied to the file-access button and its icon.
        final View fileButton = getView().findViewById(R.id.remote_access_file_btn);
        final ImageView fileIcon = getView().findViewById(R.id.remote_file_access_icon);

        if (fileEnabled) {
            fileButton.setEnabled(true);
            fileButton.setAlpha(1.0f);
            fileIcon.setImageDrawable(getContext().getDrawable(R.drawable.asuslink_img_remote_access_file_enable));
        } else {
            fileButton.setEnabled(false);
            fileButton.setAlpha((float) 0.4);
            fileIcon.setImageDrawable(getContext().getDrawable(R.drawable.asuslink_img_remote_access_file_disable));
        }
    }

    /**
     * It aims to follows:
     * 1.for file/desktop button are translucent based on remote enabled
     * 2.for synced state UI update
     */
    public final void refreshViews() {
        Logger.logDebug(StringDecoder.decode(1038543239568641286L), StringDecoder.decode(1038543175144131846L) + AppConfig.syncEnabled + StringDecoder.decode(1038542990460538118L) + UserInfo.isServiceReady +StringDecoder.decode(1038542934625963270L) + UserInfo.isSyncConnected + StringDecoder.decode(1038542865906486534L) + UserInfo.isDeviceConnected+StringDecoder.decode(1038542792892042502L)+ UserInfo.isEncrypted);
        // With no view, only the shared status in the view model is updated and the widgets are
        // left alone.
        if (getView() == null) {
            updateShareState();
            return;
        }
        // init UI element
        final Button remoteSyncBtn = getView().findViewById(R.id.remote_sync_btn);
        // The four state branches below each set both buttons, the title, the status text and its
        // visibility, the warning and the sync button label, so no widget keeps a value from an
        // earlier state.
        final ViewGroup rdpWarning = getView().findViewById(R.id.remote_rdp_waring);
        final TextView statusTitle = getView().findViewById(R.id.remote_title_text);
        final TextView statusContent = getView().findViewById(R.id.remote_status_text);

        // state for UI updates
        if (!AppConfig.syncEnabled) {
            // Sync disabled: both buttons are turned off and the not-signed-in texts are shown.
            // The final else branch shows the same screen when sync is on but the user is not
            // signed in.
            setFileButtonEnabled(false);
            setDesktopButtonEnabled(false);
            statusTitle.setText(getString(R.string.sync_15_34_10));
            statusContent.setText(getString(R.string.sync_15_34_96));
            statusContent.setVisibility(View.VISIBLE);
            rdpWarning.setVisibility(View.GONE);
            remoteSyncBtn.setText(getString(R.string.sync_15_13_2_1));
        } else if (GeneralUtility.isSignedIn() && UserInfo.isEncrypted) {
            // in this case, all function work well
            UserInfo.accountToken = Preference.getAccountToken(App.instance);
            // Signed in with UserInfo.isEncrypted true: the account token is reloaded from
            // Preference and both buttons are enabled.
            setFileButtonEnabled(true);
            setDesktopButtonEnabled(true);
            // The title is built with String.format using the token just loaded, so it matches the
            // stored account.
            statusTitle.setText(String.format(getString(R.string.sync_15_27_76), UserInfo.accountToken));
            statusContent.setText(getString(R.string.sync_15_34_107));
            statusContent.setVisibility(View.VISIBLE);
            rdpWarning.setVisibility(View.GONE);
            remoteSyncBtn.setText(getString(R.string.sync_15_4_25));
        } else if (GeneralUtility.isSignedIn() && UserInfo.isEncrypted == false) {
            // Signed in without encryption: file access stays enabled, remote desktop is disabled,
            // and the status text is hidden while the warning is shown in its place.
            UserInfo.accountToken = Preference.getAccountToken(App.instance);
            setFileButtonEnabled(true);
            setDesktopButtonEnabled(false);
            statusTitle.setText(String.format(getString(R.string.sync_15_27_76), UserInfo.accountToken));
            statusContent.setText(getString(R.string.anywhere_15_20_178));
            statusContent.setVisibility(View.GONE);
            rdpWarning.setVisibility(View.VISIBLE);
            remoteSyncBtn.setText(getString(R.string.sync_15_4_25));
        } else {
            // Any other state, such as sync on but signed out, falls back to the same screen as
            // sync disabled.
            setFileButtonEnabled(false);
            setDesktopButtonEnabled(false);
            statusTitle.setText(getString(R.string.sync_15_34_10));
            statusContent.setText(getString(R.string.sync_15_34_96));
            statusContent.setVisibility(View.VISIBLE);
            rdpWarning.setVisibility(View.GONE);
            remoteSyncBtn.setText(getString(R.string.sync_15_13_2_1));
        }

        // Every branch reaches this call, so the shared status follows each refresh.
        updateShareState();
    }

    /**
     * Sets the shared status text from the device connection and remote state. It fetches the view
     * model if the field is empty, which needs an attached activity because requireActivity throws
     * IllegalStateException otherwise, and it needs remoteService from onCreateView.
     */
    public final void updateShareState() {
        if (shareViewModel == null) {
            shareViewModel = new ViewModelProvider(requireActivity()).get(ShareViewModel.class);
        }
        // Both must hold for the connected text; either false selects the other text.
        if (UserInfo.isDeviceConnected && remoteService.remoteEnabled) {
            Logger.logDebug(StringDecoder.decode(1038542496539299078L), StringDecoder.decode(1038542432114789638L));
            shareViewModel.setStatusText(StringDecoder.decode(1038542298970803462L));
        } else {
            Logger.logDebug(StringDecoder.decode(1038542268906032390L), StringDecoder.decode(1038542204481522950L));
            shareViewModel.setStatusText(StringDecoder.decode(1038542062747602182L));
        }
    }


    /**
     * receives local broadcasts
     */
    public final class LocalActionReceiver extends BroadcastReceiver {
        @Override
        public final void onReceive(Context context, Intent intent) {
            // Stays -1 when there are no extras or no event key, and -1 falls through to the
            // default case.
            int eventCode = -1;
            Bundle extra = intent.getExtras();
            if (extra != null) {
                eventCode = extra.getInt( AppRuntime.EXTRA_EVENT, -1 );
            }
            String action = intent.getAction();

            // Only ACTION_REMOTE_EVENT is in this receiver's filter.
            if (action.equals(AppRuntime.ACTION_REMOTE_EVENT)) {
                int resultCode = extra.getInt( AppRuntime.EXTRA_RESULT_CODE, -1 );
                String message = extra.getString( AppRuntime.EXTRA_MESSAGE, StringDecoder.decode(1038548002687372550L) );
                switch (eventCode) {
                    // get RDP state flag for UI update
                    case 2: {
                        // Event 2 reports the result of startRemote and only acts while a
                        // file-access request is pending; a desktop request leaves
                        // fileAccessRequested false, so it only updates the status.
                        boolean result = extra.getBoolean(AppRuntime.EXTRA_SUCCESS, false);
                        Logger.logInfo(StringDecoder.decode(1038545704879869190L), StringDecoder.decode(1038545640455359750L) + result + StringDecoder.decode(1038545391347256582L) + fileAccessRequested + StringDecoder.decode(1038545241023401222L) + permissionRequested);
                        if (fileAccessRequested) {
                            if (result) {
                                permissionRequested = false;
                                try {
                                    // The id comes from an intent extra, defaulting to -1.
                                    int superRDPUId = intent.getIntExtra(StringDecoder.decode(1038545052044840198L), -1);
                                    Logger.logInfo(StringDecoder.decode(1038545017685101830L), StringDecoder.decode(1038544953260592390L) + superRDPUId);
                                    // An id of 5 stops remote and ends the request right away,
                                    // without opening the explorer or updating the shared status.
                                    if (superRDPUId == 5) {
                                        Logger.logVerbose(StringDecoder.decode(1038544906015952134L), StringDecoder.decode(1038544841591442694L));
                                        remoteService.stopRemote();
                                        fileAccessRequested = false;
                                        EventLogger.logEvent(StringDecoder.decode(1038544553828633862L), StringDecoder.decode(1038544489404124422L));
                                        return;
                                    }
                                } catch (Exception e) {
                                    Logger.logException(StringDecoder.decode(1038544382029942022L), StringDecoder.decode(1038544317605432582L), e);
                                }
                                //for wol workflow
                                if (UserInfo.isLoggedIn) {
                                    // When logged in, a remote request is sent and the explorer
                                    // opens later, after a successful event 8.
                                    remoteService.sendRemoteRequest(true, StringDecoder.decode(1038544158691642630L));
                                } else {
                                    // When not logged in, the explorer opens at once with
                                    // EXTRA_FROM_EXTERNAL true and request code 21862, and the
                                    // pending flag is cleared.
                                    remoteService.setRemoteActive(false);
                                    Logger.logInfo(StringDecoder.decode(1038544154396675334L), StringDecoder.decode(1038544089972165894L));
                                    Intent exploreIntent = new Intent();
                                    exploreIntent.putExtra(EXTRA_FROM_EXTERNAL, true);
                                    exploreIntent.setClass(getActivity(), FileExploreActivity.class);
                                    startActivityForResult(exploreIntent, 21862);
                                    fileAccessRequested = false;
                                    EventLogger.logEvent(StringDecoder.decode(1038543866633866502L), StringDecoder.decode(1038543802209357062L));
                                }
                            } else {
                                // Example: the first failure finds permissionRequested false, sets
                                // it and shows the waiting dialog with code 1102; a second failure
                                // finds it true and clears both flags, ending the request.
                                if (!permissionRequested) {
                                    permissionRequested = true;
                                    waitingDialog = new PermissionRequestDialog(requireActivity());
                                    waitingDialog.show(1102);
                                } else {
                                    Logger.logWarning(StringDecoder.decode(1038543669065370886L), StringDecoder.decode(1038543604640861446L));
                                    fileAccessRequested = false;
                                    permissionRequested = false;
                                    EventLogger.logEvent(StringDecoder.decode(1038543454317006086L), StringDecoder.decode(1038543389892496646L));

                                }
                            }
                        }
                        // Reached for every event 2 except the id-5 early return.
                        updateShareState();
                        break;
                    }

                    case 8: {
                        // Missing extras key reads as false and is treated as a failure.
                        boolean result = extra.getBoolean(AppRuntime.EXTRA_SUCCESS);
                        // Results that arrive with no pending file-access request are only logged.
                        if (fileAccessRequested) {
                            if (result) {
                                remoteService.setRemoteActive(false);
                                // Reset on success so the next request starts counting from 1.
                                retryCount = 1;
                                Logger.logInfo(StringDecoder.decode(1038547719219531014L), StringDecoder.decode(1038547654795021574L));
                                fileAccessRequested = false;
                                Intent exploreIntent = new Intent();
                                exploreIntent.putExtra(EXTRA_FROM_EXTERNAL, true);
                                exploreIntent.setClass(getActivity(), FileExploreActivity.class);
                                startActivityForResult(exploreIntent, 21862);
                                EventLogger.logEvent(StringDecoder.decode(1038547491586264326L), StringDecoder.decode(1038547427161754886L));
                                analytics.sendEvent(112, "Explore_WOW_BTN", 3, 1302, 1);
                            } else {
                                // the retry limit depends on the connection mode
                                int maxRetry = UserInfo.connectionMode == 128 ? 45 : 90;
                                Logger.logVerbose(StringDecoder.decode(1038547268247964934L), StringDecoder.decode(1038547203823455494L) + retryCount);
                                // Example with connectionMode 128, so maxRetry is 45: failures
                                // raise retryCount from 1 to 45, and the 45th failure finds 45 <
                                // 45 false, shows the error dialog and resets it to 1. Any other
                                // mode allows 90 the same way.
                                if (retryCount < maxRetry) {
                                    retryCount = retryCount + 1;
                                    analytics.sendEvent(112, "Explore_Retry_CNT", 17, 1302, 1);
                                } else {
                                    Logger.logWarning(StringDecoder.decode(1038546924650581254L), StringDecoder.decode(1038546860226071814L));
                                    retryCount = 1;
                                    EventLogger.logEvent(StringDecoder.decode(1038546598233066758L), StringDecoder.decode(1038546533808557318L));
                                    String description = getResources().getString(R.string.sync_15_27_121);
                                    // The error dialog's function name, title, description, image
                                    // and button text are filled in before the ErrorDialog is
                                    // shown on the activity.
                                    DialogStruct struct = new DialogStruct();
                                    struct.functionName = StringDecoder.decode(1038537089175473414L);
                                    struct.title = getString(R.string.anywhere_15_27_111);
                                    struct.description = description;
                                    struct.imageResourceId = R.drawable.link_img_alert;
                                    struct.positiveBtnTxt = getString(R.string.sync_15_1_1);
                                    new ErrorDialog(requireActivity(), struct).show();
                                    analytics.sendEvent(112, "Explore_WoWF_BTN", 3, 1302, 1);
                                }
                            }
                        } else {
                            Logger.logVerbose(StringDecoder.decode(1038546465089080582L), StringDecoder.decode(1038546400664571142L) + fileAccessRequested);
                        }
                        break;
                    }

                    case 11: {
                        // A missing result code reads as -1, so it is logged like any other value
                        // that is not 200.
                        if (resultCode != 200) {
                            EventLogger.logEvent(StringDecoder.decode(1038547998392405254L), StringDecoder.decode(1038547933967895814L));
                        }
                        break;
                    }

                    case 30: {
                        try {
                            // The message must be JSON with a login-status field; a parse error or
                            // a missing key throws JSONException, which is logged. A status of 0
                            // does nothing.
                            JSONObject jsonObject = new JSONObject(message);
                            int n = jsonObject.getInt(AppRuntime.KEY_LOGIN_STATUS);
                            if (n != 0) {
                                // A nonzero status redraws the widgets and clears autoSyncStarted,
                                // so the next onCreateView may start auto sync again.
                                refreshViews();
                                autoSyncStarted = false;
                            }
                        } catch (JSONException e) {
                            Logger.logException(StringDecoder.decode(1038546039887318278L), StringDecoder.decode(1038545975462808838L), e);
                        }
                        break;
                    }

                    case 31: {
                        // Event 31 only redraws from the current global state.
                        refreshViews();
                        break;
                    }

                    default: {
                        break;
                    }
                }
            }
        }
    }

    /**
     * receives app-wide state broadcasts
     */
    public final class GlobalStateReceiver extends BroadcastReceiver {
        @Override
        public final void onReceive( Context context, Intent intent ) {
            // Stays -1 without extras, which makes the first action's branch ignore the broadcast.
            int actionCode = -1;
            Bundle extra = intent.getExtras();
            if (extra != null) {
                actionCode = extra.getInt( StringDecoder.decode(1038551138013498630L), -1 );
            }
            String strAction = intent.getAction();

            // Action code 1100 carries a result: 1101, 1102 or 1106 logs and refreshes, and 1106
            // also opens a RemoteHelpDialog; 1104 only refreshes; any other value is ignored.
            if (strAction.equals(StringDecoder.decode(1038551120833629446L))) {
                if (actionCode == 1100) {
                    int result = extra.getInt(StringDecoder.decode(1038550004142132486L), -1);
                    if (result == 1102 || result == 1101 || result == 1106) {
                        Logger.logInfo(StringDecoder.decode(1038549982667296006L), StringDecoder.decode(1038549918242786566L));
                        EventLogger.logEvent(StringDecoder.decode(1038549755034029318L), StringDecoder.decode(1038549690609519878L));
                        // Clearing the flag lets the next onCreateView start auto sync again.
                        autoSyncStarted = false;
                        refreshViews();
                        if (result == 1106) {
                            // Shown through the parent fragment manager, which requires the
                            // fragment to be attached at that moment.
                            new RemoteHelpDialog().show( getParentFragmentManager(), StringDecoder.decode(1038549527400762630L) );
                        }
                    } else if (result == 1104) {
                        autoSyncStarted = false;
                        refreshViews();
                    }
                }
            } else if (strAction.equals(StringDecoder.decode(1038550863135591686L))) {
                try {
                    // The flag read here is only logged; refreshViews checks the global state
                    // itself. Missing extras end in the catch and skip the refresh.
                    boolean networkAvailable = extra.getBoolean( StringDecoder.decode(1038549437206449414L), false );
                    Logger.logInfo(StringDecoder.decode(1038549377076907270L), StringDecoder.decode(1038549312652397830L) + networkAvailable);
                    refreshViews();
                } catch (Exception e) {
                    Logger.logException(StringDecoder.decode(1038549007709719814L), StringDecoder.decode(1038548943285210374L), e);
                }
            } else if (strAction.equals(StringDecoder.decode(1038550605437553926L))) {
                Logger.logDebug(StringDecoder.decode(1038548634047565062L), StringDecoder.decode(1038548569623055622L));
                // Only the shared status text is updated for this action; the widgets are left as
                // they are.
                updateShareState();
            } else if (strAction.equals(StringDecoder.decode(1038550446523763974L))) {
                intent.getStringExtra(StringDecoder.decode(1038548354874690822L));
                // The string extra read just above is not passed on; the refresh uses only the
                // global state.
                refreshViews();
            } else if (strAction.equals(StringDecoder.decode(1038550240365333766L))) {
                // The last handled action simply redraws; actions in the filter that match none of
                // the comparisons do nothing.
                refreshViews();
            }
        }
    }
}
