/*
 * Runs the startup and permission flow of this activity. onCreate sets up the account API and the
 * shared view model. onResume restarts the coordinator when its background service reports it is
 * not running, then either starts work or shows a Bluetooth-permission notice. Once Bluetooth
 * permission is held, refreshUserInfo updates the file root and the view model before
 * PermissionGrantedTask starts on a new thread, both on every resume and after a granted request.
 * The two dialog fields are the shared state that keeps onResume from stacking notices, and
 * onRequestPermissionsResult chooses between continuing, sending the user to app settings, or
 * finishing.
 */
package com.teltario.linktomyasus.sync.ui.activity.filetransfer;

import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.lifecycle.ViewModelProvider;

import com.teltario.linktomyasus.sync.coordination.CoordinatorBackgroundService;
import com.teltario.linktomyasus.sync.ui.activity.ShareViewModel;
import com.teltario.linktomyasus.zenanywhere.ui.CommonDialog;
import com.teltario.linktomyasus.zenanywhere.ui.DialogCallback;
import com.teltario.linktomyasus.zenanywhere.utils.GeneralUtility;
import com.teltario.linktomyasus.zenanywhere.utils.UserInfo;
import com.teltario.syncv2.R;

import unnamed.AccountApi;
import unnamed.DialogActionListener;
import unnamed.Logger;
import unnamed.PermissionGrantedTask;
import unnamed.PermissionUtils;
import unnamed.StringDecoder;
import unnamed.ThirdPartyLoginManager;

public class UriActivity extends AppCompatActivity {
    public final static int NONE_CODE = 0;
    /** The Bluetooth-permission notice's type, as CommonDialog and its buttons read it. */
    public static final String TYPE_BLUETOOTH_PERMISSION = StringDecoder.decode(1040283242489400582L);
    /**
     * Stays null if creating or initializing the view model in onCreate throws; onResume and
     * refreshUserInfo check for null before using it.
     */
    public ShareViewModel shareViewModel = null;
    /**
     * Holds the Bluetooth-permission notice built in onResume. onResume returns early while it is
     * showing, so a second notice is not created on top of it.
     */
    public CommonDialog networkDialog;
    /**
     * Set only when a requested permission is refused and the system will no longer show a
     * rationale for it; onResume also returns early while this is showing.
     */
    public CommonDialog permissionDialog;

    static {
        StringDecoder.decode(1040282907481951494L);
    }

    /**
     * Clears the extras, data and flags of the given activity's current intent and replaces its
     * action, so later getIntent() reads no longer see the request that launched it.
     */
    public static void resetIntent(UriActivity uriActivity) {
        Logger.debug(StringDecoder.decode(1040286120117488902L), StringDecoder.decode(1040286068577881350L));
        uriActivity.getIntent().replaceExtras(new Bundle());
        uriActivity.getIntent().setAction(StringDecoder.decode(1040286004153371910L));
        uriActivity.getIntent().setData(null);
        uriActivity.getIntent().setFlags(0);
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        // Called before super.onCreate so the forced light mode is already in effect when the
        // activity's delegate is created.
        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO);
        super.onCreate(savedInstanceState);
        Logger.debug(StringDecoder.decode(1040287696370486534L), StringDecoder.decode(1040287644830878982L));
        // init accountManage
        AccountApi.getInstance(this.getApplicationContext());
        // init viewModel
        Logger.debug(StringDecoder.decode(1040287249693887750L), StringDecoder.decode(1040287198154280198L));
        // A failure here is logged and swallowed, leaving shareViewModel null while the activity
        // keeps running.
        try {
            shareViewModel = new ViewModelProvider(this).get(ShareViewModel.class);
            shareViewModel.initialize();
        } catch (Exception e) {
            Logger.errorWithTrace(StringDecoder.decode(1040287129434803462L), StringDecoder.decode(1040287077895195910L), e);
        }
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(StringDecoder.decode(1040287606176173318L));
        intentFilter.addAction(StringDecoder.decode(1040287387132841222L));
    }

    /**
     * This and the other lifecycle callbacks apart from onCreate and onResume only log around the
     * superclass call.
     */
    @Override
    public final void onDestroy() {
        Logger.info(StringDecoder.decode(1040286214606769414L), StringDecoder.decode(1040286163067161862L));
        super.onDestroy();
    }

    @Override
    public final void onPause() {
        super.onPause();
        Logger.debug(StringDecoder.decode(1040286382110493958L), StringDecoder.decode(1040286330570886406L));
    }

    @Override
    public final void onPostCreate(@Nullable Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        Logger.debug(StringDecoder.decode(1040287803744668934L), StringDecoder.decode(1040287752205061382L));
    }

    /**
     * Only request codes 273 and 276 are handled; any other code is logged and otherwise ignored.
     */
    @Override
    public final void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        Logger.info(StringDecoder.decode(1040284049943252230L), StringDecoder.decode(1040283998403644678L) + requestCode);
        if (requestCode == 273 || requestCode == 276) {
            boolean isAllPermissionGranted = true;
            boolean isDenied = false;
            // Walks the results in order. A refused permission for which
            // shouldShowRequestPermissionRationale returns false marks the request as denied and
            // stops the loop. A refused one that still allows a rationale only clears
            // isAllPermissionGranted. With empty arrays the loop does nothing, and the request
            // counts as fully granted.
            for (int i=0;i<permissions.length;i++) {
                if(grantResults[i] != PackageManager.PERMISSION_GRANTED)
                {
                    if(!shouldShowRequestPermissionRationale(permissions[i])) {
                        isAllPermissionGranted = false;
                        isDenied = true;
                        break;
                    }
                    isAllPermissionGranted = false;
                }
            }
            // Example: results [granted, refused] where the refused one still allows a rationale
            // give isAllPermissionGranted false and isDenied false, so the activity finishes. If
            // it no longer allows a rationale, the settings dialog is shown instead.
            if (isAllPermissionGranted) {
                refreshUserInfo();
                new Thread(new PermissionGrantedTask(this)).start();
            }
            else if(isDenied){
                // Code 276 selects dialog kind 5 and 273 selects kind 2. Confirm opens this app's
                // details page in system settings so the permission can be granted there, and
                // cancel behaves like pressing back.
                permissionDialog = PermissionUtils.createPermissionDialog(this, requestCode == 276 ? 5 : 2, new DialogCallback() {
                    @Override
                    public final void onConfirm() {
                        Logger.debug(StringDecoder.decode(1040288555363945734L), StringDecoder.decode(1040288503824338182L));
                        GeneralUtility.openAppDetails(UriActivity.this);
                    }

                    @Override
                    public final void onCancel() {
                        Logger.debug(StringDecoder.decode(1040288791587147014L), StringDecoder.decode(1040288740047539462L));
                        UriActivity.this.onBackPressed();
                    }
                });
            }
            else{
                finish();
            }
        }
    }

    /**
     * Runs on every return to the foreground, so the coordinator check, the permission check and
     * PermissionGrantedTask can all repeat each time the activity resumes.
     */
    @Override
    public final void onResume() {
        super.onResume();
        Logger.debug(StringDecoder.decode(1040286884621667590L), StringDecoder.decode(1040286833082060038L));
        // The coordinator is restarted only when the service reports it is not running and both
        // the view model and the static session controller exist; otherwise this step is skipped
        // silently.
        if(!CoordinatorBackgroundService.isRunning){
            Logger.warn(StringDecoder.decode(1040286794427354374L), StringDecoder.decode(1040286742887746822L));
            if(shareViewModel != null) {
                Logger.debug(StringDecoder.decode(1040177779567447302L), StringDecoder.decode(1040177715142937862L));
                if(ShareViewModel.sessionController != null) {
                    ShareViewModel.sessionController.restartCoordinator();
                }

            }
        }
        // While either dialog is still showing, the method stops here, so resuming behind a dialog
        // neither starts the task nor builds another notice.
        if((networkDialog != null && networkDialog.isDialogShowing()) ||  (permissionDialog != null && permissionDialog.isDialogShowing())){
            Logger.warn(StringDecoder.decode(1040283822309985542L), StringDecoder.decode(1040283770770377990L));
            return;
        }
        Logger.debug(StringDecoder.decode(1040283448647830790L), StringDecoder.decode(1040283397108223238L));
        // With Bluetooth permission, the file root and view model are refreshed first and
        // PermissionGrantedTask starts afterwards. Because the refresh happens before
        // Thread.start, the task sees the updated UserInfo.fileRoot.
        if(PermissionUtils.hasBluetoothPermission(getApplicationContext())) {
            refreshUserInfo();
            new Thread(new PermissionGrantedTask(this)).start();
        }
        else {
            //skip show bt permission alert, when there is another alert is showing
            if(permissionDialog != null && permissionDialog.isDialogShowing())
                return;
            // Builds the Bluetooth notice. The description fills one placeholder in the template
            // with one of two strings, chosen by ThirdPartyLoginManager.isCnAccount(), then
            // appends a separator and a second message. DialogActionListener receives the button
            // actions. Storing the dialog in networkDialog lets the next onResume see that it is
            // showing.
            CommonDialog.Params dialogParams = new CommonDialog.Params();
            dialogParams.type = TYPE_BLUETOOTH_PERMISSION;
            dialogParams.title = getString(R.string.sync_15_61_5);
            dialogParams.description = GeneralUtility.formatMessage(getString(R.string.sync_15_61_6), new String[]{StringDecoder.decode(1040283139410185478L)},
                    new String[]{ThirdPartyLoginManager.isCnAccount()? getString(R.string.sync_15_57_18) : getString(R.string.sync_15_57_17) })
                    + StringDecoder.decode(1040283032036003078L) + getString(R.string.sync_15_61_7);
            dialogParams.negativeText = getString(R.string.sync_15_46_06);
            dialogParams.positiveText = getString(R.string.anywhere_15_20_173);
            dialogParams.payload = new DialogActionListener(this);
            networkDialog = new CommonDialog(this, dialogParams);
        }
    }

    @Override
    public final void onStart() {
        super.onStart();
        Logger.debug(StringDecoder.decode(1040286970521013510L), StringDecoder.decode(1040286918981405958L));
    }

    @Override
    public final void onStop() {
        super.onStop();
        Logger.debug(StringDecoder.decode(1040286296211148038L), StringDecoder.decode(1040286244671540486L));
    }

    /**
     * Sets the static UserInfo.fileRoot from the application context, then refreshes the view
     * model if one was created. Both callers run this before starting PermissionGrantedTask.
     */
    public final void refreshUserInfo() {
        Logger.debug(StringDecoder.decode(1040283023446068486L), StringDecoder.decode(1040282971906460934L));
        UserInfo.fileRoot = GeneralUtility.getFileRoot(getApplicationContext());
        if(shareViewModel != null) {
            shareViewModel.refresh();
        }
    }
}
