/*
 * Shows a login page for a remote desktop session, with tabs that switch the host activity to its
 * transfer page or open the shared camera. onAttach registers two process-wide receivers, one on
 * the local broadcast helper and one on the application context, and onDetach removes them. The
 * login button takes one of three routes depending on UdtManager's ready and running flags. When a
 * tunnel-state broadcast reports state 4, SyncEventReceiver starts SessionActivity with the typed
 * account and password under request code 3399, and onActivityResult shows an error dialog
 * depending on the outcome. Static fields let the inflated layout, its orientation and both
 * receivers outlive a single fragment instance.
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
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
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

import com.teltario.linktomyasus.sync.ui.App;
import com.teltario.linktomyasus.sync.ui.activity.ShareViewModel;
import com.teltario.linktomyasus.sync.ui.activity.camera.SharedCamActivity;
import com.teltario.linktomyasus.sync.ui.activity.SyncActivity;
import com.teltario.linktomyasus.sync.ui.activity.permissions.PermissionManagerActivity;
import com.teltario.linktomyasus.zenanywhere.RDP.presentation.SessionActivity;
import com.teltario.linktomyasus.zenanywhere.manager.UdtManager;
import com.teltario.linktomyasus.zenanywhere.utils.GeneralUtility;
import com.teltario.linktomyasus.zenanywhere.utils.Logger;
import com.teltario.linktomyasus.zenanywhere.utils.TunnelManager;
import com.teltario.linktomyasus.zenanywhere.utils.UserInfo;
import com.teltario.syncv2.R;

import unnamed.AppRuntime;
import unnamed.CloseDialogListener;
import unnamed.TransferTask;
import unnamed.StringAppender;
import unnamed.AccountApi;
import unnamed.FeatureGate;
import unnamed.RemoteConnectThread;
import unnamed.BackgroundExecutor;
import unnamed.EventLogger;
import unnamed.ErrorDialog;
import unnamed.StringDecoder;
import unnamed.LocalBroadcastHelper;
import unnamed.AvatarLoader;
import unnamed.PermissionUtils;

public class RDPFragment extends Fragment {

    /**
     * Shared by every instance and reused by onCreateView; before it is returned again it is
     * detached from any earlier parent.
     */
    public static View cachedView = null;
    /**
     * Assigned in onAttach from AccountApi.getInstance; its rdpEnabled flag is read in
     * onActivityResult and by the login click, and it runs connect or startTransfer for the login
     * button.
     */
    public AccountApi rdpSession;
    /**
     * Static, so it is registered at most once while non-null; null means nothing is registered
     * and onAttach will register a new one.
     */
    public static LoginResultReceiver loginReceiver = null;
    /**
     * Same lifecycle as loginReceiver, but registered on the application context rather than the
     * local broadcast helper.
     */
    public static SyncEventReceiver eventReceiver = null;

    /**
     * Orientation that cachedView was inflated for; starting at 0 makes the first portrait (1) or
     * landscape (2) call inflate a new layout.
     */
    public static int cachedOrientation = 0;
    /**
     * Set in onAttach by casting the context; stays null when the cast fails, and then
     * showRemotePage and the tab handler do nothing.
     */
    public Activity hostActivity = null;
    public TextView accountView;
    public EditText passwordView;
    public Button loginButton;
    /**
     * Dialog built in onActivityResult when rdpEnabled is false; the fragment is passed to
     * CloseDialogListener so it can reach this field.
     */
    public AlertDialog errorDialog = null;
    public ImageView avatarView;
    /**
     * Obtained from the activity's ViewModelProvider in onCreate, so other fragments of the same
     * activity see the same page, sub-page and visibility values.
     */
    public ShareViewModel shareModel = null;
    /**
     * Login page container; the tab handler and showRemotePage make it visible again, and
     * SyncEventReceiver checks it for null before switching pages.
     */
    public LinearLayout loginMainLayout;
    /** The extras SessionActivity is opened with. */
    public static final String EXTRA_ACCOUNT = StringDecoder.decode(1038555488815369478L);
    public static final String EXTRA_PASSWORD = StringDecoder.decode(1038555437275761926L);
    public static final String EXTRA_UNIQUE_ID = StringDecoder.decode(1038555390031121670L);
    public static final String EXTRA_IS_LOGIN = StringDecoder.decode(1038555347081448710L);
    public static final String EXTRA_SESSION_INFO = StringDecoder.decode(1038555308426743046L);

    static {
        // Decoded at class load; the value is not kept.
        StringDecoder.decode(1038553929742241030L);
    }

    /**
     * Static helper that takes the fragment explicitly so the receivers can call it;
     * requireActivity throws IllegalStateException if the fragment is no longer attached.
     */
    public static void showErrorDialog(RDPFragment rdpFragment, String msg) {
        DialogStruct dialogData = new DialogStruct();
        dialogData.functionName = StringDecoder.decode(1038554488087989510L);
        dialogData.title = rdpFragment.getString(R.string.anywhere_15_27_111);
        dialogData.description = msg;
        dialogData.imageResourceId = R.drawable.link_img_alert;
        dialogData.positiveBtnTxt = rdpFragment.getString(R.string.sync_15_1_1);
        ErrorDialog dialog = new ErrorDialog(rdpFragment.requireActivity(), dialogData);
        dialog.show();
    }

    /**
     * Switches the host activity to its remote layout and shows the login page; with no host
     * activity nothing changes, and with no shareModel only the views are toggled.
     */
    public static void showRemotePage(RDPFragment rdpFragment) {
        Logger.logInfo(StringDecoder.decode(1038555849592622342L), StringDecoder.decode(1038555798053014790L));
        if (rdpFragment.hostActivity != null) {
            if (rdpFragment.shareModel != null) {
                rdpFragment.shareModel.setPage(ShareViewModel.SyncPage.Remote.value);
                rdpFragment.shareModel.setSubPage(ShareViewModel.SyncPage.RDP.value);
                rdpFragment.shareModel.setVisible(false);
            }
            // Differs from the transfer-tab branch of clickListener only in the page value and in
            // which of layout_add_main and anywhere_remote_layout is visible.
            rdpFragment.hostActivity.findViewById(R.id.layout_add_main).setVisibility(View.INVISIBLE);
            rdpFragment.hostActivity.findViewById(R.id.toolbar_right_imageView_receive_file).setVisibility(View.VISIBLE);
            rdpFragment.hostActivity.findViewById(R.id.anywhere_rdp_layout).setVisibility(View.INVISIBLE);
            rdpFragment.hostActivity.findViewById(R.id.anywhere_remote_layout).setVisibility(View.VISIBLE);
            rdpFragment.hostActivity.findViewById(R.id.toolbar_left_button).setVisibility(View.VISIBLE);
            rdpFragment.hostActivity.findViewById(R.id.toolbar_middle).setVisibility(View.VISIBLE);
            rdpFragment.hostActivity.findViewById(R.id.toolbar_left_button_back).setVisibility(View.GONE);
            DrawerLayout drawerLayout = rdpFragment.hostActivity.findViewById(R.id.layout_activity_main);
            // The drawer is unlocked here, so the user can open it again from the remote page.
            drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
            rdpFragment.loginMainLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Runs before onCreate; it sets the host activity and session, and each receiver is registered
     * only if its static field is null.
     */
    @Override
    public final void onAttach(@NonNull Context context) {
        super.onAttach(context);
        Logger.logInfo(StringDecoder.decode(1038557735083265286L), StringDecoder.decode(1038557683543657734L));
        try {
            this.hostActivity = (Activity) context;
        } catch (Exception e) {
            Logger.logException(StringDecoder.decode(1038557636299017478L), StringDecoder.decode(1038557584759409926L), e);
        }
        // Uses the application context, so the instance does not depend on this fragment's host
        // activity.
        this.rdpSession = AccountApi.getInstance(App.context);
        // A receiver left over from an earlier attach is kept, and as an inner-class instance it
        // acts on the fragment that created it.
        if (loginReceiver == null) {
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction(AppRuntime.ACTION_REMOTE_EVENT);
            loginReceiver = new LoginResultReceiver();
            // Registered on the local broadcast helper, so it receives only remote-event
            // broadcasts sent through that helper.
            LocalBroadcastHelper.getInstance(App.context).registerReceiver(loginReceiver, intentFilter);
        }
        if (eventReceiver == null) {
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction(TunnelManager.ACTION_UDT_STATE);
            intentFilter.addAction(StringDecoder.decode(1038557159557647622L));
            intentFilter.addAction(StringDecoder.decode(1038556901859609862L));
            intentFilter.addAction(StringDecoder.decode(1038556665636408582L));
            eventReceiver = new SyncEventReceiver();
            // RECEIVER_NOT_EXPORTED restricts delivery to broadcasts from this app; the four
            // actions match the branches in SyncEventReceiver.
            App.context.registerReceiver(eventReceiver, intentFilter, Context.RECEIVER_NOT_EXPORTED);
        }
    }

    /**
     * Resolves the activity-scoped ShareViewModel before any view exists, which the click and
     * receiver code then rely on.
     */
    @Override
    public final void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Logger.logInfo(StringDecoder.decode(1038558297723981062L), StringDecoder.decode(1038558246184373510L));
        this.shareModel = new ViewModelProvider(requireActivity()).get(ShareViewModel.class);
        // Pan mode moves the window up instead of resizing it, so the password field stays visible
        // above the soft keyboard.
        requireActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
    }

    /**
     * Example trace: on the first portrait call cachedOrientation 0 differs from 1, so a layout is
     * inflated; rotating to landscape (2) re-inflates; a later portrait call in the same context
     * reuses the view and only detaches it.
     */
    @Override
    public final View onCreateView(@NonNull LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, @Nullable Bundle savedInstanceState) {
        View root;
        int orientation = getResources().getConfiguration().orientation;
        Logger.logInfo(StringDecoder.decode(1038558198939733254L), StringDecoder.decode(1038558147400125702L) + cachedOrientation + StringDecoder.decode(1038557988486335750L) + orientation);
        // The layout is cached across instances and re-inflated when the orientation changes or it
        // was inflated for another context.
        if (cachedOrientation != orientation || (cachedView != null && cachedView.getContext() != layoutInflater.getContext())) {
            // The new layout replaces the cached one for every later instance, and
            // cachedOrientation is updated in the same step so the next call can compare against
            // it.
            cachedView = layoutInflater.inflate(R.layout.asus_rdp_fragment_layout, viewGroup, false);
            cachedOrientation = orientation;
        }
        if (cachedView != null) {
            // A view can have only one parent, so the reused view is removed from its previous
            // container; otherwise adding it again throws IllegalStateException.
            ViewGroup vg = (ViewGroup) cachedView.getParent();
            if (vg != null) {
                vg.removeView(cachedView);
            }
        } else {
            // Covers the case where the orientation check passed but no view was ever cached, so
            // callers always receive a layout.
            cachedView = layoutInflater.inflate(R.layout.asus_rdp_fragment_layout, viewGroup, false);
        }
        root = cachedView;
        // Lookups and listeners are repeated on every call because the root may be a reused view
        // from an earlier instance.
        loginMainLayout = root.findViewById(R.id.asus_rdp_login_main_page);
        RelativeLayout tabTransfer = root.findViewById(R.id.layout_tab_transfer);
        tabTransfer.setOnClickListener(clickListener);
        RelativeLayout tabRemote = root.findViewById(R.id.layout_tab_remote);
        tabRemote.setOnClickListener(clickListener);
        RelativeLayout tabSharedCam = root.findViewById(R.id.layout_tab_shared_cam);
        tabSharedCam.setOnClickListener(clickListener);

        accountView = root.findViewById(R.id.asus_rdp_account_txv);
        // Before sign-in the account is null and the text view keeps whatever the layout supplied.
        String account = UserInfo.account;
        if (account != null) {
            accountView.setText(account);
        }
        passwordView = root.findViewById(R.id.asus_rdp_password_edit);
        // The hint depends on whether the account contains a fixed substring; LoginResultReceiver
        // applies the same rule when the account changes, so both places must agree.
        if (UserInfo.account != null && UserInfo.account.contains(StringDecoder.decode(1038557924061826310L))) {
            passwordView.setHint(getString(R.string.sync_15_59_38));
        } else {
            passwordView.setHint(getString(R.string.anywhere_15_20_370));
        }

        loginButton = root.findViewById(R.id.asus_rdp_login_btn);
        loginButton.setText(getString(R.string.anywhere_15_16_4));
        loginButton.setOnClickListener(clickListener);

        // Marks the remote tab as selected and the transfer tab as unselected; each view is
        // null-checked and any exception is logged instead of aborting view creation.
        try {
            LinearLayout linearLayout = root.findViewById(R.id.layout_tab_transfer_selected);
            if (linearLayout != null) {
                linearLayout.setVisibility(View.INVISIBLE);
            }
            LinearLayout linearLayout2 = root.findViewById(R.id.layout_tab_transfer_unSelected);
            if (linearLayout2 != null) {
                linearLayout2.setVisibility(View.VISIBLE);
            }
            LinearLayout linearLayout3 = root.findViewById(R.id.layout_tab_remote_selected);
            if (linearLayout3 != null) {
                linearLayout3.setVisibility(View.VISIBLE);
            }
            LinearLayout linearLayout4 = root.findViewById(R.id.layout_tab_remote_unSelected);
            if (linearLayout4 != null) {
                linearLayout4.setVisibility(View.INVISIBLE);
            }
        } catch (Exception e) {
            Logger.logException(StringDecoder.decode(1038557915471891718L), StringDecoder.decode(1038557863932284166L), e);
        }

        this.avatarView = root.findViewById(R.id.login_avatar_img);

        // Loads the avatar into the image view; LoginResultReceiver loads it again after the
        // account changes.
        AvatarLoader.load(avatarView);
        return cachedView;
    }

    /**
     * Unregisters both static receivers; the finally blocks reset the fields even when unregister
     * throws, so the next onAttach registers fresh receivers.
     */
    @Override
    public final void onDetach() {
        super.onDetach();
        Logger.logInfo(StringDecoder.decode(1038556429413207302L), StringDecoder.decode(1038556377873599750L));
        if (loginReceiver != null) {
            try {
                LocalBroadcastHelper.getInstance(App.context).unregisterReceiver(loginReceiver);
            } catch (Exception e) {
                Logger.logException(StringDecoder.decode(1038556339218894086L), StringDecoder.decode(1038556287679286534L), e);
            } finally {
                loginReceiver = null;
            }
        }
        if (eventReceiver != null) {
            try {
                App.context.unregisterReceiver(eventReceiver);
            } catch (Exception e) {
                Logger.logException(StringDecoder.decode(1038556188895038726L), StringDecoder.decode(1038556137355431174L), e);
            } finally {
                eventReceiver = null;
            }
        }
        EventLogger.logEvent(StringDecoder.decode(1038556038571183366L), StringDecoder.decode(1038555987031575814L));
    }

    @Override
    public final void onResume() {
        super.onResume();
        Logger.logInfo(StringDecoder.decode(1038555948376870150L), StringDecoder.decode(1038555896837262598L));
    }

    /**
     * Only request code 3399, the code SyncEventReceiver uses to start SessionActivity, is
     * handled. When rdpEnabled is false a custom error dialog is shown whatever the result code;
     * otherwise only result code 3400 shows a message, and other results do nothing.
     */
    @Override
    public final void onActivityResult(int requestCode, int resultCode, @Nullable Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        Logger.logVerbose(StringDecoder.decode(1038555274067004678L), StringDecoder.decode(1038555222527397126L) + requestCode + StringDecoder.decode(1038555089383410950L) + resultCode);
        if (requestCode != 3399) {
            return;
        }
        if (!this.rdpSession.rdpEnabled) {
            String error_msg = getString(R.string.sync_15_34_92);
            Logger.logVerbose(StringDecoder.decode(1038554844570275078L), StringDecoder.decode(1038554793030667526L) + error_msg);
            try {
                LayoutInflater layoutInflater = getLayoutInflater();
                if (layoutInflater == null) {
                    layoutInflater = getLayoutInflater();
                }
                // Inflated with a null root because the view is handed to the dialog builder
                // rather than attached to a parent here.
                View view_dialog = layoutInflater.inflate(R.layout.layout_dialog_rdp_error, null);
                TextView error_title = view_dialog.findViewById(R.id.asus_rdp_error_hint_title);
                TextView error_msg_txt = view_dialog.findViewById(R.id.asus_rdp_error_hint_text);
                TextView error_link = view_dialog.findViewById(R.id.asus_rdp_error_hint_link);
                if (error_msg.equals(getString(R.string.sync_15_34_92))) {
                    error_title.setText(R.string.sync_15_20_129);
                    error_msg_txt.setText(error_msg);
                    error_link.setVisibility(View.GONE);
                    Button closeBtn = view_dialog.findViewById(R.id.button_rdp_close_dialog);
                    if (closeBtn != null) {
                        closeBtn.setOnClickListener(new CloseDialogListener(this));
                    }
                    // The dialog cannot be dismissed by touching outside it, so the close button
                    // wired above is the intended way out.
                    AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(requireActivity(), R.style.TransparentDialogStyle);
                    dialogBuilder.setView(view_dialog);
                    this.errorDialog = dialogBuilder.create();
                    this.errorDialog.setCanceledOnTouchOutside(false);
                    this.errorDialog.show();
                }
                return;
            } catch (Exception e) {
                Logger.logInfo(StringDecoder.decode(1038554659886681350L), StringDecoder.decode(1038554608347073798L) + e);
                return;
            }
        }
        if (resultCode == 3400) {
            // The message joins a lead string and three resource strings, each with one token
            // replaced through GeneralUtility.replaceTokens, using decoded separators between the
            // parts.
            String errmsg = getString(R.string.anywhere_15_20_160) + StringDecoder.decode(1038555024958901510L) + GeneralUtility.replaceTokens(getString(R.string.sync_15_20_392), new String[]{StringDecoder.decode(1038555016368966918L)}, new String[]{StringDecoder.decode(1038554982009228550L)}) + StringDecoder.decode(1038554964829359366L) + GeneralUtility.replaceTokens(getString(R.string.sync_15_20_393), new String[]{StringDecoder.decode(1038554956239424774L)}, new String[]{StringDecoder.decode(1038554921879686406L)}) + StringDecoder.decode(1038554904699817222L) + GeneralUtility.replaceTokens(getString(R.string.sync_15_20_394), new String[]{StringDecoder.decode(1038554896109882630L)}, new String[]{StringDecoder.decode(1038554861750144262L)});
            try {
                Logger.logVerbose(StringDecoder.decode(1038554397893676294L), StringDecoder.decode(1038554346354068742L) + errmsg);
                // Uses the same ErrorDialog form as showErrorDialog but with a different title
                // string and function name.
                DialogStruct dialogData = new DialogStruct();
                dialogData.functionName = StringDecoder.decode(1038554200325180678L);
                dialogData.title = getString(R.string.sync_15_19_22);
                dialogData.description = errmsg;
                dialogData.imageResourceId = R.drawable.link_img_alert;
                dialogData.positiveBtnTxt = getString(R.string.sync_15_1_1);
                ErrorDialog dialog = new ErrorDialog(requireActivity(), dialogData);
                dialog.show();
            } catch (Exception e2) {
                Logger.logException(StringDecoder.decode(1038554105835900166L), StringDecoder.decode(1038554054296292614L), e2);
            }
        }
    }

    /**
     * One listener serves the login button and the three tabs; it dispatches on the clicked view's
     * id, and any other id is ignored.
     */
    public View.OnClickListener clickListener = new View.OnClickListener() {

        @Override
        public void onClick(final View v) {
            int id = v.getId();
            if (id == R.id.asus_rdp_login_btn) {
                Logger.logInfo(StringDecoder.decode(1038563279886044422L), StringDecoder.decode(1038563228346436870L) + accountView.getText().toString());
                // Both flags must be set; otherwise the click is only logged and no connection is
                // attempted.
                if (UserInfo.isSignedIn && UserInfo.isRdpAvailable) {
                    EventLogger.logEventWithState(requireContext(), RDPFragment.this.rdpSession.rdpEnabled, StringDecoder.decode(1038563069432646918L), StringDecoder.decode(1038563017893039366L));
                    // Three routes: if the manager is not ready, a TransferTask of type 9 goes to
                    // startTransfer; if it is ready but not running, connect is called; if it is
                    // ready and running, a RemoteConnectThread starts only if the feature gate
                    // passes.
                    UdtManager udtManager = UdtManager.instance;
                    if (udtManager.ready) {
                        if (udtManager.running) {
                            if (FeatureGate.isEnabled(1040064443970440454L, StringDecoder.decode(1040064512689917190L), RDPFragment.this.rdpSession)) {
                                BackgroundExecutor executor = AppRuntime.executor;
                                new RemoteConnectThread().start();
                            }
                        } else {
                            RDPFragment.this.rdpSession.connect();
                        }
                    } else {
                        TransferTask task = new TransferTask();
                        task.type = 9;
                        RDPFragment.this.rdpSession.startTransfer(task);
                    }
                } else {
                    Logger.logInfo(StringDecoder.decode(1038562957763497222L), StringDecoder.decode(1038562906223889670L));
                }
            } else if (id != R.id.layout_tab_shared_cam) {
                if (id == R.id.layout_tab_transfer) {
                    Logger.logInfo(StringDecoder.decode(1038564083044928774L), StringDecoder.decode(1038564031505321222L));
                    if (RDPFragment.this.hostActivity != null) {
                        if (RDPFragment.this.shareModel != null) {
                            // Mirrors showRemotePage except that the page becomes AddMain and
                            // layout_add_main, not the remote layout, is made visible.
                            RDPFragment.this.shareModel.setPage(ShareViewModel.SyncPage.AddMain.value);
                            RDPFragment.this.shareModel.setSubPage(ShareViewModel.SyncPage.RDP.value);
                            RDPFragment.this.shareModel.setVisible(false);
                        }
                        RDPFragment.this.hostActivity.findViewById(R.id.layout_add_main).setVisibility(View.VISIBLE);
                        RDPFragment.this.hostActivity.findViewById(R.id.toolbar_right_imageView_receive_file).setVisibility(View.VISIBLE);
                        RDPFragment.this.hostActivity.findViewById(R.id.anywhere_rdp_layout).setVisibility(View.INVISIBLE);
                        RDPFragment.this.hostActivity.findViewById(R.id.anywhere_remote_layout).setVisibility(View.INVISIBLE);
                        RDPFragment.this.hostActivity.findViewById(R.id.toolbar_left_button).setVisibility(View.VISIBLE);
                        RDPFragment.this.hostActivity.findViewById(R.id.toolbar_middle).setVisibility(View.VISIBLE);
                        RDPFragment.this.hostActivity.findViewById(R.id.toolbar_left_button_back).setVisibility(View.GONE);
                        DrawerLayout drawerLayout = RDPFragment.this.hostActivity.findViewById(R.id.layout_activity_main);
                        drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
                        RDPFragment.this.loginMainLayout.setVisibility(View.VISIBLE);
                    }
                }
            } else {
                // With permissions granted the camera activity opens directly; otherwise the
                // permission screen opens with FROM_SHARED_CAM as its origin, and
                // FLAG_ACTIVITY_NEW_TASK is set on that intent only.
                Logger.logInfo(StringDecoder.decode(1038563911246236934L), StringDecoder.decode(1038563859706629382L));
                try {
                    if (PermissionUtils.hasPermissions(RDPFragment.this.hostActivity)) {
                        Intent intent = new Intent(RDPFragment.this.hostActivity, SharedCamActivity.class);
                        intent.putExtra(StringDecoder.decode(1038563730857610502L), false);
                        RDPFragment.this.hostActivity.startActivity(intent);
                    } else {
                        Intent intent2 = new Intent(RDPFragment.this.hostActivity, PermissionManagerActivity.class);
                        intent2.putExtra(SyncActivity.EXTRA_PERMISSION_FROM, SyncActivity.FROM_SHARED_CAM);
                        intent2.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        RDPFragment.this.hostActivity.startActivity(intent2);
                    }
                } catch (Exception e) {
                    Logger.logException(StringDecoder.decode(1038563438799834374L), StringDecoder.decode(1038563387260226822L), e);
                }
            }
        }
    };

    /**
     * Handles remote-event broadcasts by the event code in EXTRA_EVENT, which is -1 when absent.
     * Code 2 refreshes the account, password hint and avatar; code 9 with failure shows an error
     * and returns to the remote page; code 9 with success but a non-zero result code shows an
     * error; code 98 with failure only logs an event. For example, code 9 with success and result
     * code 0 ends with no visible change.
     */
    public final class LoginResultReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            Bundle bl = intent.getExtras();
            int function;
            if (bl != null) {
                function = bl.getInt(AppRuntime.EXTRA_EVENT, -1);
            } else {
                function = -1;
                EventLogger.logEvent(StringDecoder.decode(1038560020005866758L), StringDecoder.decode(1038559968466259206L));
            }
            // Only one action is handled; all others end with no effect.
            if (action.equals(AppRuntime.ACTION_REMOTE_EVENT)) {
                // Missing success is treated as false, so a code-9 broadcast without it takes the
                // failure path.
                boolean success = bl.getBoolean(AppRuntime.EXTRA_SUCCESS, false);
                if (function == 2) {
                    if (UserInfo.account != null) {
                        String tag = StringDecoder.decode(1038559581919202566L);
                        StringBuilder builder = new StringBuilder();
                        builder.append(StringDecoder.decode(1038559530379595014L));
                        StringAppender.append(builder, UserInfo.account, 1038559392940641542L);
                        Logger.logInfo(tag, builder.append(UserInfo.uniqueId).toString());
                        if (RDPFragment.this.accountView != null) {
                            RDPFragment.this.accountView.setText(UserInfo.account);
                        }
                        // Same hint rule as in onCreateView, reapplied because the account may
                        // have changed since the view was built.
                        if (UserInfo.account.contains(StringDecoder.decode(1038559324221164806L))) {
                            RDPFragment.this.passwordView.setHint(getString(R.string.sync_15_59_38));
                        } else {
                            RDPFragment.this.passwordView.setHint(getString(R.string.anywhere_15_20_370));
                        }
                        AvatarLoader.load(avatarView);
                    }
                } else if (function != 9) {
                    // Reached for any code other than 2 and 9; only a failed code 98 goes on to
                    // log an event.
                    if (function != 98 || success) {
                        return;
                    }
                    EventLogger.logEvent(StringDecoder.decode(1038558555422018822L), StringDecoder.decode(1038558503882411270L));
                } else if (!success) {
                    // The error dialog is shown before the page switch, and both go through the
                    // static helpers with this receiver's fragment.
                    RDPFragment.showErrorDialog(RDPFragment.this, getResources().getString(R.string.anywhere_15_18_20));
                    RDPFragment.showRemotePage(RDPFragment.this);
                    EventLogger.logEvent(StringDecoder.decode(1038559315631230214L), StringDecoder.decode(1038559264091622662L));
                } else {
                    // The email-verified value is read only for the warning log.
                    int emailVerified = bl.getInt(StringDecoder.decode(1038559109472800006L), -1);
                    int errorCode = bl.getInt(AppRuntime.EXTRA_RESULT_CODE, -1);
                    if (errorCode != 0) {
                        Logger.logWarning(StringDecoder.decode(1038559045048290566L), StringDecoder.decode(1038558993508683014L) + errorCode + StringDecoder.decode(1038558873249598726L) + emailVerified);
                        RDPFragment.showErrorDialog(RDPFragment.this, RDPFragment.this.getResources().getString(R.string.anywhere_15_20_178));
                        // Result codes 1 and others show the same dialog; only codes other than 1
                        // also log an event.
                        if (errorCode != 1) {
                            EventLogger.logEvent(StringDecoder.decode(1038558817415023878L), StringDecoder.decode(1038558765875416326L));
                            return;
                        }
                        return;
                    }
                    return;
                }
            }
        }
    }

    /**
     * Maps each action to a small code: one action to 3, the tunnel-state action to 0, and two
     * others to 2 and 1, while unknown actions stay at -1 and return with no effect. Codes 1, 2
     * and 3 lead back to the remote page, and 0 reads the tunnel state, where only state 4 opens
     * the session.
     */
    public final class SyncEventReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            Bundle bl = intent.getExtras();
            if (bl != null) {
                bl.getInt(StringDecoder.decode(1038562661410753798L), -1);
            } else {
                EventLogger.logEvent(StringDecoder.decode(1038562644230884614L), StringDecoder.decode(1038562592691277062L));
            }
            int iValue = -1;
            if (action.equals(StringDecoder.decode(1038561780942458118L))) {
                iValue = 3;
            } else if (action.equals(TunnelManager.ACTION_UDT_STATE)) {
                iValue = 0;
            } else if (action.equals(StringDecoder.decode(1038562017165659398L))) {
                iValue = 2;
            } else if (action.equals(StringDecoder.decode(1038562274863697158L))) {
                iValue = 1;
            }
            if (iValue != 0) {
                if (iValue != 1 && iValue != 2) {
                    if (iValue == 3) {
                        RDPFragment.showRemotePage(RDPFragment.this);
                    }
                } else {
                    Logger.logInfo(StringDecoder.decode(1038560445207629062L), StringDecoder.decode(1038560393668021510L));
                    // The page is switched back only if this fragment's view and model exist, the
                    // host shows a custom toolbar and the model's current page is the RDP value;
                    // the checks short-circuit left to right.
                    if (RDPFragment.this.shareModel != null && RDPFragment.this.loginMainLayout != null && RDPFragment.this.hostActivity.findViewById(R.id.custom_toolbar) != null && RDPFragment.this.shareModel.getPage().equals(ShareViewModel.SyncPage.RDP.value)) {
                        RDPFragment.showRemotePage(RDPFragment.this);
                        return;
                    }
                    return;
                }
                return;
            }
            // Tunnel states: 4 opens the session, 6 is only logged, 5 logs an event, and any other
            // value, including -1 when the extra is missing, is ignored.
            int udtState = bl.getInt(TunnelManager.EXTRA_UDT_STATE, -1);
            if (udtState != 4) {
                if (udtState != 6) {
                    if (udtState == 5) {
                        EventLogger.logEvent(StringDecoder.decode(1038560754445274374L), StringDecoder.decode(1038560702905666822L));
                        return;
                    }
                    return;
                }
                Logger.logInfo(StringDecoder.decode(1038561166762134790L), StringDecoder.decode(1038561115222527238L));
                return;
            }
            // Missing login flag defaults to false; the value is forwarded unchanged to
            // SessionActivity.
            boolean isLogin = bl.getBoolean(StringDecoder.decode(1038561497474616582L), false);
            Logger.logInfo(StringDecoder.decode(1038561458819910918L), StringDecoder.decode(1038561407280303366L));
            // Credentials come from the on-screen fields at the moment the broadcast arrives, not
            // from UserInfo.
            String account = accountView.getText().toString();
            if (account != null) {
                String password = passwordView.getText().toString();
                if (password != null) {
                    String tag = StringDecoder.decode(1038555716448636166L);
                    StringBuilder builder = new StringBuilder();
                    builder.append(StringDecoder.decode(1038555664909028614L));
                    StringAppender.append(builder, UserInfo.account, 1038555600484519174L);
                    Logger.logInfo(tag, builder.append(UserInfo.uniqueId).append(StringDecoder.decode(1038555548944911622L)).append(isLogin).toString());
                    Intent rdpSessionster = new Intent();
                    // requireActivity throws if the fragment has detached by the time this
                    // broadcast arrives.
                    rdpSessionster.setClass(requireActivity(), SessionActivity.class);
                    rdpSessionster.putExtra(EXTRA_ACCOUNT, account);
                    rdpSessionster.putExtra(EXTRA_PASSWORD, password);
                    rdpSessionster.putExtra(EXTRA_UNIQUE_ID, UserInfo.uniqueId);
                    rdpSessionster.putExtra(EXTRA_IS_LOGIN, isLogin);
                    rdpSessionster.putExtra(EXTRA_SESSION_INFO, UserInfo.sessionInfo);
                    // Request code 3399 routes the session's result back to this fragment's
                    // onActivityResult, which checks the same value.
                    startActivityForResult(rdpSessionster, 3399);
                }
            }
        }
    }
}
