package com.teltario.linktomyasus.sync.ui.activity.permissions;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;

import com.teltario.linktomyasus.sync.coordination.CoordinatorBackgroundService;
import com.teltario.linktomyasus.sync.screenmirroring.BackgroundMonitorService;
import com.teltario.linktomyasus.sync.ui.App;
import com.teltario.linktomyasus.zenanywhere.ui.DialogCallback;
import com.teltario.linktomyasus.zenanywhere.utils.GeneralUtility;
import com.teltario.linktomyasus.sync.ui.activity.SyncActivity;
import com.teltario.syncv2.R;

import unnamed.DisplayTopClickListener;
import unnamed.MirrorDisplayTopClickListener;
import unnamed.ExpandCollapseAnimator;
import unnamed.MirrorModifySystemClickListener;
import unnamed.ActivityResultHolder;
import unnamed.SharedCamModifySystemClickListener;
import unnamed.ByteUtil;
import unnamed.DeviceListFragment;
import unnamed.ScreenCaptureClickListener;
import unnamed.NecessaryTitleClickListener;
import unnamed.BtPairingTitleClickListener;
import unnamed.PermissionToggleListener;
import unnamed.FileTransferTitleClickListener;
import unnamed.SharedCamTitleClickListener;
import unnamed.ScreenMirrorTitleClickListener;
import unnamed.QrCodeTitleClickListener;
import unnamed.Logger;
import unnamed.PermissionChecker;
import unnamed.StringDecoder;
import unnamed.PermissionUtils;
import unnamed.UseLocationClickListener;
import unnamed.PermissionClickListener;

public class PermissionManagerActivity extends AppCompatActivity {

    /**
     * 0 is not used as a request code by any of the requests in this class.
     */
    public static final int NO_REQUEST = 0;

    static {
        // decoded once when the class is loaded, the result is not kept
        StringDecoder.decode(1040192721758670086L);
    }

    /**
     * Every section starts as expanded, so the setters below animate only when an action asks for
     * a section to be collapsed.
     */
    public boolean necessaryExpanded = true;
    public boolean btPairingExpanded = true;
    public boolean communicationExpanded = true;
    public boolean fileTransferExpanded = true;
    public boolean screenMirrorExpanded = true;
    public boolean qrCodeExpanded = true;
    public boolean sharedCamExpanded = true;
    public Intent launchIntent = null;

    public View.OnClickListener itemClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            String[] permissions = null;
            int requestPermissionCode = 0;

            switch (v.getId()) {
                case R.id.item_access_location:
                case R.id.item_file_transfer_location:
                    permissions = PermissionUtils.LOCATION_PERMISSIONS;
                    // The request codes chosen here must match the cases in
                    // onRequestPermissionsResult, which ignores any code it does not list. Two
                    // items share a code when they ask for the same permission group.
                    requestPermissionCode = 272;
                    break;
                case R.id.item_shared_cam_storage:
                case R.id.item_storage:
                    permissions = PermissionUtils.STORAGE_PERMISSIONS;
                    requestPermissionCode = 273;
                    break;
                case R.id.item_sharedcam_camera:
                case R.id.item_qr_code_camera:
                    permissions = PermissionUtils.CAMERA_PERMISSIONS;
                    requestPermissionCode = 4370;
                    break;
                case R.id.item_microphone:
                    permissions = PermissionUtils.MICROPHONE_PERMISSIONS;
                    requestPermissionCode = 275;
                    break;
            }

            // A view with no mapped permission group is logged and ignored. If the whole group is
            // already granted, no request is made and no result callback follows.
            if (permissions == null) {
                Logger.warn(StringDecoder.decode(1040209712649293062L), StringDecoder.decode(1040209600980143366L));
                return;
            }

            boolean granted = PermissionUtils.hasPermissions(getApplicationContext(), permissions);

            if (!granted) {
                ActivityCompat.requestPermissions(PermissionManagerActivity.this, permissions, requestPermissionCode);
            }
        }

    };

    /**
     * The coordinator's code 1 for this page: wait for the check type, then start this page again
     * with the source it was opened from and the launch bundle.
     */
    public static Intent coordinatorRequest(PermissionManagerActivity activity, int checkType) {
        String from = activity.launchIntent.getStringExtra(SyncActivity.EXTRA_PERMISSION_FROM);
        Intent intent = new Intent();
        intent.setAction(CoordinatorBackgroundService.ACTION_COORDINATOR);
        intent.putExtra(CoordinatorBackgroundService.ACTION_COORDINATOR, 1);
        intent.putExtra(CoordinatorBackgroundService.EXTRA_CHECK_TYPE, checkType);
        intent.putExtra(CoordinatorBackgroundService.EXTRA_RESULT, from);
        intent.putExtra(CoordinatorBackgroundService.EXTRA_TARGET, "PermissionManagerActivity");

        // The bundle is forwarded only when the launch intent has that extra. A missing bundle
        // leaves the broadcast without it instead of putting a null extra.
        if (activity.launchIntent != null && activity.launchIntent.hasExtra("PERMISSION_NSD_BUNDLE")) {
            Bundle bundle = activity.launchIntent.getBundleExtra("PERMISSION_NSD_BUNDLE");
            intent.putExtra("PERMISSION_NSD_BUNDLE", bundle);
        }
        return intent;
    }

    /**
     * This tells the coordinator service which source opened this page, passes on the launch
     * bundle when there is one, and then opens a settings screen with no history entry so it does
     * not stay on the back stack. Any failure is logged and the page stays as it is.
     */
    public static void sendCoordinatorResult(PermissionManagerActivity activity) {
        Logger.info(StringDecoder.decode(1040197497762303238L), StringDecoder.decode(1040197386093153542L));

        try {
            activity.sendBroadcast(coordinatorRequest(activity, 1));

            // The empty transition keeps the switch to the settings screen from animating, so the
            // step through this page is not seen.
            Intent settingIntent = new Intent(Settings.ACTION_NOTIFICATION_LISTENER_SETTINGS);
            settingIntent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
            activity.startActivity(settingIntent);

            activity.overridePendingTransition(0, 0);
        } catch (Exception e) {
            Logger.exception(StringDecoder.decode(1040196449790283014L), StringDecoder.decode(1040196338121133318L), e);
        }
    }

    public BroadcastReceiver settingsReceiver = new BroadcastReceiver() {

        @Override
        public final void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action.equals(StringDecoder.decode(1040209424886484230L))) {
                Logger.debug(StringDecoder.decode(1040209205843152134L), StringDecoder.decode(1040209094174002438L));
                try {
                    Intent intentToNoti = new Intent();
                    intentToNoti.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                    intentToNoti.setData(Uri.fromParts("package", getPackageName(), null));
                    startActivityForResult(intentToNoti, 266);
                } catch (Exception e) {
                    Logger.exception(StringDecoder.decode(1040208518648384774L), StringDecoder.decode(1040208406979235078L), e);
                }
            }
        }
    };

    /**
     * This does nothing when overlay drawing is already allowed. Otherwise it tells the
     * coordinator first and then opens the overlay settings page for this package with request
     * code 265.
     */
    public static void openOverlaySettings(PermissionManagerActivity activity) {
        Logger.info(StringDecoder.decode(1040196166322441478L), StringDecoder.decode(1040196054653291782L));

        try {
            if (!Settings.canDrawOverlays(activity.getApplicationContext())) {
                activity.sendBroadcast(coordinatorRequest(activity, 3));

                Intent overlayIntent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION);
                overlayIntent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
                overlayIntent.setData(Uri.parse("package:" + activity.getPackageName()));
                activity.startActivityForResult(overlayIntent, 265);
                activity.overridePendingTransition(0, 0);
            }
        } catch (Exception e) {
            Logger.exception(StringDecoder.decode(1040195165595061510L), StringDecoder.decode(1040195053925911814L), e);
        }
    }

    /**
     * This does nothing when system settings can already be written. Otherwise it notifies the
     * coordinator with type 4 and opens the write settings page for this package with request code
     * 264.
     */
    public static void openWriteSettingsPage(PermissionManagerActivity activity) {
        Logger.info(StringDecoder.decode(1040194907897023750L), StringDecoder.decode(1040194796227874054L));

        try {
            if (!Settings.System.canWrite(activity.getApplicationContext())) {
                activity.sendBroadcast(coordinatorRequest(activity, 4));

                Intent writeIntent = new Intent(Settings.ACTION_MANAGE_WRITE_SETTINGS);
                writeIntent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
                writeIntent.setData(Uri.parse("package:" + activity.getPackageName()));
                activity.startActivityForResult(writeIntent, 264);
                activity.overridePendingTransition(0, 0);
            }
        } catch (Exception e) {
            Logger.exception(StringDecoder.decode(1040193954414284038L), StringDecoder.decode(1040193842745134342L), e);
        }
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        Logger.debug(StringDecoder.decode(1040200027498040582L), StringDecoder.decode(1040199915828890886L) + Integer.toHexString(requestCode) + StringDecoder.decode(1040199769800002822L) + resultCode);

        // Request code 100 is the only result handled here. A non-OK result still stores a holder
        // with null data and result code 0, so the screen capture row reads as not granted on the
        // next resume instead of keeping an older grant.
        if (requestCode == 100) {
            try {
                if (resultCode != Activity.RESULT_OK) {
                    ActivityResultHolder holder = new ActivityResultHolder();
                    holder.data = null;
                    holder.resultCode = 0;
                    App.appHelper = holder;
                } else if (data != null) {
                    ActivityResultHolder holder = new ActivityResultHolder();
                    holder.data = data;
                    holder.resultCode = resultCode;
                    App.appHelper = holder;

                    Intent intent = new Intent(BackgroundMonitorService.ACTION_SYNC_MONITOR);
                    intent.putExtra(BackgroundMonitorService.ACTION_SYNC_MONITOR, 2);
                    intent.putExtra(StringDecoder.decode(1040199705375493382L), resultCode);
                    intent.putExtra(StringDecoder.decode(1040199555051638022L), data);
                    intent.putExtra(StringDecoder.decode(1040199404727782662L), false);
                    sendBroadcast(intent);
                } else {
                    Logger.error(StringDecoder.decode(1040199288763665670L),
                            StringDecoder.decode(1040199177094515974L) + Integer.toHexString(requestCode) +
                            StringDecoder.decode(1040198975231053062L));
                }
            } catch (Exception e) {
                Logger.exception(StringDecoder.decode(1040198880741772550L), StringDecoder.decode(1040198769072622854L), e);
            }
        }

        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public final void onBackPressed() {
        Logger.debug(StringDecoder.decode(1040200199296732422L), StringDecoder.decode(1040200087627582726L));

        // The result is set before super.onBackPressed so it is in place when the activity
        // finishes. The back button in the layout routes through this method too, so both paths
        // return RESULT_OK.
        setResult(Activity.RESULT_OK);
        super.onBackPressed();
    }

    @Override
    public final void onCreate(@Nullable Bundle savedInstanceState) {
        Logger.info(StringDecoder.decode(1040206869380943110L), StringDecoder.decode(1040206757711793414L));

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_permission_manager);

        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(StringDecoder.decode(1040206719057087750L));
        // The receiver is not exported, so only broadcasts from this app can reach it. It is
        // unregistered in onDestroy.
        registerReceiver(settingsReceiver, intentFilter, RECEIVER_NOT_EXPORTED);

        //back button
        findViewById(R.id.btn_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        //1: necessary
        findViewById(R.id.title_necessary).setOnClickListener(new NecessaryTitleClickListener(this));

        //2: nearby
        findViewById(R.id.title_bt_pairing).setOnClickListener(new BtPairingTitleClickListener(this));

        findViewById(R.id.title_communication).setOnClickListener(new PermissionToggleListener(this));

        findViewById(R.id.title_file_transfer).setOnClickListener(new FileTransferTitleClickListener(this));

        findViewById(R.id.title_shared_cam).setOnClickListener(new SharedCamTitleClickListener(this));

        findViewById(R.id.title_screen_mirror).setOnClickListener(new ScreenMirrorTitleClickListener(this));

        findViewById(R.id.title_qr_code).setOnClickListener(new QrCodeTitleClickListener(this));

        //3: communication
        Context context = getApplicationContext();

        //access location
        findViewById(R.id.item_access_location).setOnClickListener(itemClickListener);
        findViewById(R.id.item_file_transfer_location).setOnClickListener(itemClickListener);
        //use location
        findViewById(R.id.item_use_location).setOnClickListener(new UseLocationClickListener(this, context));
        //notification
        findViewById(R.id.item_notification).setOnClickListener(new PermissionClickListener(this, context));

        // FILE TRANSFER
        findViewById(R.id.item_storage).setOnClickListener(itemClickListener);

        // Shared cam
        //storage
        findViewById(R.id.item_shared_cam_storage).setOnClickListener(itemClickListener);

        findViewById(R.id.item_display_top).setOnClickListener(new DisplayTopClickListener(this));

        findViewById(R.id.item_mirror_display_top).setOnClickListener(new MirrorDisplayTopClickListener(this));

        findViewById(R.id.item_mirror_modify_system).setOnClickListener(new MirrorModifySystemClickListener(this));

        findViewById(R.id.item_shared_cam_modify_system).setOnClickListener(new SharedCamModifySystemClickListener(this));

        findViewById(R.id.item_screen_capture).setOnClickListener(new ScreenCaptureClickListener(this));

        //camera
        findViewById(R.id.item_sharedcam_camera).setOnClickListener(itemClickListener);

        //QR code
        findViewById(R.id.item_qr_code_camera).setOnClickListener(itemClickListener);
        //microphone
        findViewById(R.id.item_microphone).setOnClickListener(itemClickListener);

        // The necessary section is shown only on Android 12 and later. setNecessaryExpanded
        // applies the same version check, so on older versions that section is never animated.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            ViewGroup necessaryTitle = findViewById(R.id.title_necessary);
            ViewGroup necessaryContent = findViewById(R.id.content_necessary);

            necessaryTitle.setVisibility(View.VISIBLE);
            necessaryContent.setVisibility(View.VISIBLE);
        }

        // The launch intent is stored at the end of onCreate. onResume runs after onCreate and
        // reads it to decide whether to return and which sections to expand.
        launchIntent = getIntent();
    }

    @Override
    public final void onDestroy() {
        Logger.info(StringDecoder.decode(1040200572958887174L), StringDecoder.decode(1040200461289737478L));
        super.onDestroy();

        // unregisterReceiver throws if the receiver is not registered, so the call is wrapped in
        // its own try and a failure here does not stop the teardown.
        if (settingsReceiver != null) {
            try {
                unregisterReceiver(settingsReceiver);
            } catch (Exception e) {
                Logger.exception(StringDecoder.decode(1040200418340064518L), StringDecoder.decode(1040200306670914822L), e);
            }
        }
    }

    @Override
    public final void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        Logger.info(StringDecoder.decode(1040205293127945478L), StringDecoder.decode(1040205181458795782L));

        // A new intent replaces the stored one, so the next onResume checks permissions for the
        // new source instead of the first one.
        launchIntent = intent;
    }

    @Override
    public final void onRequestPermissionsResult(
            int requestCode,
            @NonNull String[] permissions,
            @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        Logger.info(StringDecoder.decode(1040206500013755654L), StringDecoder.decode(1040206388344605958L) + requestCode);

        // Only the four request codes sent by itemClickListener are handled here. Any other
        // result, including one with an unrelated code, returns before the denial check so no
        // dialog is shown for it.
        switch (requestCode) {
            case 272:
            case 273:
            case 4370:
            case 275:
                break;
            default:
                return;
        }

        // A denial counts as permanent only when the system will no longer show a rationale for
        // that permission. The loop stops at the first such one, so a single blocked permission in
        // the group is enough to offer the app settings dialog.
        boolean permanentlyDenied = false;
        for (int i = 0; i < permissions.length; i++) {
            if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                if (!shouldShowRequestPermissionRationale(permissions[i])) {
                    permanentlyDenied = true;
                    break;
                }
            }
        }

        if (permanentlyDenied) {
            // Each request code maps to its own dialog type: 272 to 1, 273 to 2, 4370 to 3 and 275
            // to 4. A new request code must be added both to the switch above and here, or its
            // dialog type stays 0.
            int dialogType = 0;
            switch (requestCode) {
                case 272:
                    dialogType = 1;
                    break;
                case 273:
                    dialogType = 2;
                    break;
                case 4370:
                    dialogType = 3;
                    break;
                case 275:
                    dialogType = 4;
                    break;
            }

            PermissionUtils.showPermissionDialog(this, dialogType, new DialogCallback() {
                @Override
                public void onCancel() {
                }

                @Override
                public void onConfirm() {
                    GeneralUtility.openAppSettings(PermissionManagerActivity.this);
                }
            });
        }
    }

    @Override
    public final void onResume() {
        Logger.info(StringDecoder.decode(1040205129919188230L), StringDecoder.decode(1040205018250038534L));
        super.onResume();

        // With no launch intent there is no source to return to, so only the warning is logged and
        // the item states are still refreshed below.
        if (launchIntent == null) {
            Logger.warn(StringDecoder.decode(1040204979595332870L), StringDecoder.decode(1040204867926183174L));
        } else {
            String from = launchIntent.getStringExtra(SyncActivity.EXTRA_PERMISSION_FROM);
            if (TextUtils.isEmpty(from)) {
                Logger.warn(StringDecoder.decode(1040204640292916486L), StringDecoder.decode(1040204528623766790L));
            } else {
                Logger.debug(StringDecoder.decode(1040204318170369286L), StringDecoder.decode(1040204206501219590L) + from);

                // The reply intent exists only when the launch intent carried a bundle. Its action
                // comes from a string in that bundle, and the whole bundle is sent back with it.
                // Without a bundle the page can still close on success, but no broadcast is sent.
                Intent intent = null;
                Bundle bundle = launchIntent.getBundleExtra("PERMISSION_NSD_BUNDLE");
                if (bundle != null) {
                    Logger.debug(StringDecoder.decode(1040203965983051014L), StringDecoder.decode(1040203854313901318L));
                    intent = new Intent(bundle.getString("broadcastAction"));
                    intent.putExtra("PERMISSION_NSD_BUNDLE", bundle);
                } else {
                    Logger.debug(StringDecoder.decode(1040203566551092486L), StringDecoder.decode(1040203454881942790L));
                }

                Context context = getApplicationContext();
                // Each source closes the page with onBackPressed once the permissions it needs are
                // in place. This check runs on every resume, so returning from a settings screen
                // with the grant finishes the flow without another tap.
                if (from.equals(DeviceListFragment.FROM_LOCATION)) {
                    if (PermissionUtils.isLocationAccessible(this, false)) {
                        if (intent != null) {
                            intent.putExtra("isPermissionGranted", true);
                            sendBroadcast(intent);
                        }
                        // onBackPressed sets RESULT_OK before finishing, so every automatic return
                        // here reports success to the caller.
                        onBackPressed();
                    }
                } else if (from.equals("RunSettingScreenMirroringPermissionFlow")) {
                    if (Settings.canDrawOverlays(context) && Settings.System.canWrite(context)) {
                        // The screen mirroring source returns only once the overlay and write
                        // settings are granted and a screen capture result with data and RESULT_OK
                        // is held in App.appHelper. Missing any one of these keeps the user on
                        // this page.
                        if (App.appHelper != null && App.appHelper.data != null && App.appHelper.resultCode == Activity.RESULT_OK) {
                            if (intent != null) {
                                intent.putExtra("isPermissionGranted", true);
                                sendBroadcast(intent);
                            }
                            onBackPressed();
                        }
                    }
                } else if (from.equals("RunSettingAccessStoragePermissionFlow")) {
                    if (PermissionUtils.isStorageAccessible(getApplicationContext()) &&
                            Settings.System.canWrite(getApplicationContext())) {
                        if (intent != null) {
                            intent.putExtra("isPermissionGranted", true);
                            sendBroadcast(intent);
                        }
                        onBackPressed();
                    }
                } else if (from.equals(SyncActivity.FROM_SHARED_CAM)) {
                    if (PermissionUtils.isCameraAccessible(context)) {
                        // A PC's shared-camera request waits for this answer, as the storage one does.
                        if (intent != null) {
                            intent.putExtra("isPermissionGranted", true);
                            sendBroadcast(intent);
                        }
                        onBackPressed();
                    }
                } else if (from.equals(PermissionUtils.FROM_NOTIFICATION)) {
                    if (ByteUtil.isNotificationEnabled(context)) {
                        onBackPressed();
                    }
                } else if (from.equals("RunSettingAccessCameraPermissionFlow")) {
                    if (areAllGranted(PermissionUtils.CAMERA_PERMISSIONS)) {
                        onBackPressed();
                    }
                }
            }
        }

        Context context = this.getApplicationContext();

        //nearby
        updateItemState(
                PermissionUtils.hasPermissions(this, PermissionUtils.NEARBY_PERMISSIONS),
                findViewById(R.id.item_nearby),
                findViewById(R.id.check_nearby),
                (ImageView) findViewById(R.id.arrow_nearby),
                (TextView) findViewById(R.id.nearby_status_tv));
        //access location
        boolean isGranted = areAllGranted(PermissionUtils.LOCATION_PERMISSIONS);

        updateItemState(
                isGranted,
                findViewById(R.id.item_access_location),
                findViewById(R.id.accessLocationCheck),
                findViewById(R.id.accessLocationArrow),
                (TextView) findViewById(R.id.accessLocationStatusTv));

        updateItemState(
                isGranted,
                findViewById(R.id.item_file_transfer_location),
                findViewById(R.id.file_transfer_locationCheck),
                findViewById(R.id.file_transfer_locationArrow),
                (TextView) findViewById(R.id.file_transfer_locationStatusTv));

        //use location
        updateItemState(
                ByteUtil.isLocationEnabled(context),
                findViewById(R.id.item_use_location),
                findViewById(R.id.useLocationCheck),
                findViewById(R.id.useLocationArrow),
                (TextView) findViewById(R.id.useLocationStatusTv));

        final boolean overlayResult = Settings.canDrawOverlays(context);

        //display on top
        updateItemState(
                overlayResult,
                findViewById(R.id.item_display_top),
                findViewById(R.id.displayTopCheck),
                findViewById(R.id.displayTopArrow),
                (TextView) findViewById(R.id.displayTopStatusTv));

        updateItemState(
                overlayResult,
                findViewById(R.id.item_mirror_display_top),
                findViewById(R.id.mirrorDisplayTopCheck),
                findViewById(R.id.mirrorDisplayTopArrow),
                (TextView) findViewById(R.id.mirrorDisplayTopStatusTv));

        //notification
        updateItemState(
                ByteUtil.isNotificationEnabled(context),
                findViewById(R.id.item_notification),
                findViewById(R.id.notificationCheck),
                findViewById(R.id.notificationArrow),
                (TextView) findViewById(R.id.notificationStatusTv));

        //storage
        isGranted = areAllGranted(PermissionUtils.STORAGE_PERMISSIONS);

        updateItemState(
                isGranted,
                findViewById(R.id.item_storage),
                findViewById(R.id.storageCheck),
                findViewById(R.id.storageArrow),
                (TextView) findViewById(R.id.storageStatusTv));

        updateItemState(
                isGranted,
                findViewById(R.id.item_shared_cam_storage),
                findViewById(R.id.sharedCamStorageCheck),
                findViewById(R.id.sharedCamStorageArrow),
                (TextView) findViewById(R.id.sharedCamStorageStatusTv));

        final boolean settingWriteResult = Settings.System.canWrite(context);

        updateItemState(
                settingWriteResult,

                findViewById(R.id.item_mirror_modify_system),
                findViewById(R.id.mirrorModifySystemCheck),
                findViewById(R.id.mirrorModifySystemArrow),
                (TextView) findViewById(R.id.mirrorModifySystemStatusTv));

        updateItemState(
                settingWriteResult,

                findViewById(R.id.item_shared_cam_modify_system),
                findViewById(R.id.sharedCamModifySystemCheck),
                findViewById(R.id.sharedCamModifySystemArrow),
                (TextView) findViewById(R.id.sharedCamModifySystemStatusTv));

        //screencapture
        boolean screenCaptureResult = (App.appHelper != null && App.appHelper.data != null &&
                App.appHelper.resultCode == Activity.RESULT_OK);

        updateItemState(
                screenCaptureResult,
                findViewById(R.id.item_screen_capture),
                findViewById(R.id.screenCaptureCheck),
                findViewById(R.id.screenCaptureArrow),
                (TextView) findViewById(R.id.screenCaptureStatusTv));

        //shared cam: camera
        isGranted = areAllGranted(PermissionUtils.CAMERA_PERMISSIONS);

        updateItemState(
                isGranted,
                findViewById(R.id.item_sharedcam_camera),
                findViewById(R.id.sharedCameraCheck),
                findViewById(R.id.sharedCameraArrow),
                (TextView) findViewById(R.id.sharedCameraStatusTv));

        //QR code: camera
        updateItemState(
                isGranted,
                findViewById(R.id.item_qr_code_camera),
                findViewById(R.id.QRcodeCameraCheck),
                findViewById(R.id.QRcodeCameraArrow),
                (TextView) findViewById(R.id.QRcodeCameraStatusTv)
        );

        isGranted = areAllGranted(PermissionUtils.MICROPHONE_PERMISSIONS);
        updateItemState(
                isGranted,
                findViewById(R.id.item_microphone),
                findViewById(R.id.microphoneCheck),
                findViewById(R.id.microphoneArrow),
                (TextView) findViewById(R.id.microphoneStatusTv));

        // The item states above are refreshed on every resume, even when there is no launch
        // intent; only the section expansion below needs the intent, so returning here skips just
        // that part.
        if (launchIntent == null) {
            Logger.warn(StringDecoder.decode(1040206212250946822L), StringDecoder.decode(1040206100581797126L));
            return;
        }

        String executeAction = launchIntent.getStringExtra(StringDecoder.decode(1040205915898203398L));
        if (TextUtils.isEmpty(executeAction)) {
            Logger.warn(StringDecoder.decode(1040205872948530438L), StringDecoder.decode(1040205761279380742L));
        } else {
            Logger.debug(StringDecoder.decode(1040205550825983238L), StringDecoder.decode(1040205439156833542L) + executeAction);

            // This action returns before any section is expanded or collapsed, so the sections
            // keep whatever state they had.
            if (executeAction.equals(StringDecoder.decode(1040202093377309958L))) {
                Logger.warn(StringDecoder.decode(1040201921578618118L), StringDecoder.decode(1040201809909468422L));
                return;
            }

            // Each remaining action sets every section at once. Most actions leave only their own
            // section open, and the first one opens all of them. The screen mirror section is
            // never changed here.
            if (executeAction.equals(StringDecoder.decode(1040201513556724998L))) {
                setNecessaryExpanded(true);
                setBtPairingExpanded(true);
                setCommunicationExpanded(true);
                setFileTransferExpanded(true);
                setSharedCamExpanded(true);
                setQrCodeExpanded(true);
            } else if (executeAction.equals(StringDecoder.decode(1040201367527836934L))) {
                setNecessaryExpanded(false);
                setBtPairingExpanded(true);
                setCommunicationExpanded(false);
                setFileTransferExpanded(false);
                setSharedCamExpanded(false);
                setQrCodeExpanded(false);
            } else if (executeAction.equals(StringDecoder.decode(1040201225793916166L))) {
                setNecessaryExpanded(false);
                setBtPairingExpanded(false);
                setCommunicationExpanded(true);
                setFileTransferExpanded(false);
                setSharedCamExpanded(false);
                setQrCodeExpanded(false);
            } else if (executeAction.equals(StringDecoder.decode(1040201066880126214L))) {
                setNecessaryExpanded(false);
                setBtPairingExpanded(false);
                setCommunicationExpanded(false);
                setFileTransferExpanded(true);
                setSharedCamExpanded(false);
                setQrCodeExpanded(false);
            } else if (executeAction.equals(StringDecoder.decode(1040200903671368966L))) {
                setNecessaryExpanded(false);
                setBtPairingExpanded(false);
                setCommunicationExpanded(false);
                setFileTransferExpanded(false);
                setSharedCamExpanded(true);
                setQrCodeExpanded(false);
            } else if (executeAction.equals(StringDecoder.decode(1040200731872677126L))) {
                setNecessaryExpanded(false);
                setBtPairingExpanded(false);
                setCommunicationExpanded(false);
                setFileTransferExpanded(false);
                setSharedCamExpanded(false);
                setQrCodeExpanded(true);
            }
        }
    }

    /**
     * Only PERMISSION_DENIED clears the result, so any other return value counts as granted. An
     * empty array returns true.
     */
    public final boolean areAllGranted(String[] permissions) {
        boolean result = true;
        for (String pemission : permissions) {
            if (PermissionChecker.checkPermission(getApplicationContext(), pemission) == PackageManager.PERMISSION_DENIED) {
                result = false;
                break;
            }
        }

        return result;
    }

    /**
     * The section is animated only when its state changes, so calling this again with the current
     * value does nothing. The divider is hidden while the section is open and shown when it is
     * closed.
     */
    public final void setBtPairingExpanded(boolean expanded) {
        if (this.btPairingExpanded != expanded) {
            this.btPairingExpanded = expanded;
            View btPairContentView = findViewById(R.id.content_bt_pairing);
            ImageView btExpansionIcon = findViewById(R.id.icon_expansion_bt);
            if (btPairingExpanded) {
                ExpandCollapseAnimator.expand(btPairContentView);
            } else {
                ExpandCollapseAnimator.collapse(btPairContentView);
            }
            btExpansionIcon.setImageResource(
                    btPairingExpanded ? R.drawable.ic_asus_sync_collapse2 : R.drawable.ic_asus_sync_dropdown2);
            findViewById(R.id.divider_bt_pair_view).setVisibility(btPairingExpanded ? View.GONE : View.VISIBLE);
        }
    }

    public final void setCommunicationExpanded(boolean expanded) {
        if (this.communicationExpanded != expanded) {
            this.communicationExpanded = expanded;
            View communicationContentView = findViewById(R.id.content_communication);
            ImageView communicationExpansionIcon = findViewById(R.id.icon_expansion_communication);
            if (communicationExpanded) {
                ExpandCollapseAnimator.expand(communicationContentView);
            } else {
                ExpandCollapseAnimator.collapse(communicationContentView);
            }
            communicationExpansionIcon.setImageResource(
                    communicationExpanded ? R.drawable.ic_asus_sync_collapse2 : R.drawable.ic_asus_sync_dropdown2);
            findViewById(R.id.divider_communication_view).setVisibility(communicationExpanded ? View.GONE : View.VISIBLE);
        }
    }

    public final void setFileTransferExpanded(boolean expanded) {
        if (this.fileTransferExpanded != expanded) {
            this.fileTransferExpanded = expanded;
            View fileTransferContentView = findViewById(R.id.content_file_transfer);
            ImageView fileTransferExpansionIcon = findViewById(R.id.icon_expansion_file_transfer);
            if (fileTransferExpanded) {
                ExpandCollapseAnimator.expand(fileTransferContentView);
            } else {
                ExpandCollapseAnimator.collapse(fileTransferContentView);
            }
            fileTransferExpansionIcon.setImageResource(
                    fileTransferExpanded ? R.drawable.ic_asus_sync_collapse2 : R.drawable.ic_asus_sync_dropdown2);
            findViewById(R.id.divider_file_transfer_view).setVisibility(fileTransferExpanded ? View.GONE : View.VISIBLE);
        }
    }

    public final void setSharedCamExpanded(boolean expanded) {
        if (this.sharedCamExpanded != expanded) {
            this.sharedCamExpanded = expanded;
            View sharedCamContentView = findViewById(R.id.content_shared_cam);
            ImageView sharedCamExpansionIcon = findViewById(R.id.icon_expansion_shared_cam);
            if (sharedCamExpanded) {
                ExpandCollapseAnimator.expand(sharedCamContentView);
            } else {
                ExpandCollapseAnimator.collapse(sharedCamContentView);
            }
            sharedCamExpansionIcon.setImageResource(
                    sharedCamExpanded ? R.drawable.ic_asus_sync_collapse2 : R.drawable.ic_asus_sync_dropdown2);
            findViewById(R.id.divider_shared_cam_view).setVisibility(sharedCamExpanded ? View.GONE : View.VISIBLE);
        }
    }

    /**
     * The version check comes first, so below Android 12 the field and the view both stay as they
     * are.
     */
    public final void setNecessaryExpanded(boolean expanded) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S && necessaryExpanded != expanded) {
            necessaryExpanded = expanded;
            View necessaryContentView = findViewById(R.id.content_necessary);
            ImageView necessaryExpansionIcon = findViewById(R.id.icon_expansion_necessary);
            if (necessaryExpanded) {
                ExpandCollapseAnimator.expand(necessaryContentView);
            } else {
                ExpandCollapseAnimator.collapse(necessaryContentView);
            }
            necessaryExpansionIcon.setImageResource(
                    necessaryExpanded ? R.drawable.ic_asus_sync_collapse2 : R.drawable.ic_asus_sync_dropdown2);
            findViewById(R.id.divider_necessary).setVisibility(necessaryExpanded ? View.GONE : View.VISIBLE);
        }
    }

    /**
     * Unlike the other sections, this one changes no divider when it opens or closes.
     */
    public final void setQrCodeExpanded(boolean expanded) {
        if (this.qrCodeExpanded != expanded) {
            this.qrCodeExpanded = expanded;
            View qrCaeContentView = findViewById(R.id.content_qr_code);
            ImageView necessaryExpansionIcon = findViewById(R.id.icon_expansion_qr_code);
            if (qrCodeExpanded) {
                ExpandCollapseAnimator.expand(qrCaeContentView);
            } else {
                ExpandCollapseAnimator.collapse(qrCaeContentView);
            }
            necessaryExpansionIcon.setImageResource(
                    qrCodeExpanded ? R.drawable.ic_asus_sync_collapse2 : R.drawable.ic_asus_sync_dropdown2);
        }
    }

    /**
     * A granted row is disabled so tapping it does nothing. It shows the check mark and hides the
     * arrow and the status text. INVISIBLE keeps the space those views take, so the row height
     * does not change.
     */
    public final void updateItemState(boolean permissionEnabled, View item, View checkedIcon, View arrowIcon, View statusText) {
        item.setEnabled(!permissionEnabled);
        checkedIcon.setVisibility(permissionEnabled ? View.VISIBLE : View.INVISIBLE);
        arrowIcon.setVisibility(permissionEnabled ? View.INVISIBLE : View.VISIBLE);
        statusText.setVisibility(permissionEnabled ? View.INVISIBLE : View.VISIBLE);
    }
}
