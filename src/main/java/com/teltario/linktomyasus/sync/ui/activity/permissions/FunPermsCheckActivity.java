/*
 * Runs a short-lived screen that checks the app's permissions, sends the user to the matching
 * system screens, and closes itself once nothing is left to do. onCreate reads a string extra that
 * picks the check and registers a receiver. Each onResume then runs either a runtime-permission
 * check (type 1 or 4) or a chain that checks overlay, write-settings and screen capture in that
 * order, one step per resume. The requestFlags bits and permissionFlowDone live in this instance,
 * so each request is made once and a later resume after a refusal closes the screen.
 * Screen-capture consent is kept in the app-wide App.appHelper and broadcast to the monitor
 * service.
 */
package com.teltario.linktomyasus.sync.ui.activity.permissions;

import static unnamed.StringDecoder.decode;

import android.Manifest;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.media.projection.MediaProjectionManager;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;

import androidx.annotation.NonNull;

import com.teltario.linktomyasus.sync.coordination.CoordinatorBackgroundService;
import com.teltario.linktomyasus.sync.screenmirroring.BackgroundMonitorService;
import com.teltario.linktomyasus.sync.ui.App;
import com.teltario.linktomyasus.zenanywhere.ui.CommonDialog;
import com.teltario.syncv2.R;

import java.util.Objects;

import unnamed.ActivityResultHolder;
import unnamed.ByteUtil;
import unnamed.NameUtil;
import unnamed.RuntimePermissionUtil;
import unnamed.Logger;
import unnamed.PermissionHelper;

/**
 * Every decision is made in onResume, so coming back from any system settings or consent screen
 * re-runs the current check against the live permission state.
 */
public class FunPermsCheckActivity extends Activity {

    /**
     * onActivityResult acts only on this code; results for the overlay and write-settings codes
     * are only logged and passed to super.
     */
    private static final int REQ_CODE_PROJECTION = 0x64;  // for permission request
    private static final int REQ_CODE_OVERLAY_WRITE = 0x109;  // for permission request
    private static final int REQ_CODE_SETTINGS_WRITE = 0x108;  // for permission request
    /**
     * Used with requestPermissions for both runtime-permission types, so
     * onRequestPermissionsResult sees the same code for type 1 and type 4.
     */
    private static final int REQ_CODE_STORAGE = 0x101;  // for permission request
    /**
     * One bit per step of checkAllPermissions, ORed into requestFlags; after the overlay and
     * write-settings requests the value is 0x03, and a capture request makes it 0x07.
     */
    private static final int REQ_OVERLAY_WRITE = 0x01; // bit index 0
    private static final int REQ_SETTINGS_WRITE = 0x02; // bit index 1
    private static final int REQ_CREATE_PROJECTION = 0x04; // bit index 2

    /** The name this screen gives the coordinator to be started again under (code 1). */
    public static final String COORDINATOR_TARGET = decode(1040215712718605574L);
    /**
     * Replaced in onCreate by the intent extra, which may be null; onResume skips every check when
     * it is null.
     */
    public String checkType = decode(1040225513833975046L);
    public SettingsReceiver settingsReceiver;
    /**
     * Set at the end of each checkRuntimePermissions pass, so on a second pass a rationale-capable
     * permission closes the screen instead of prompting again.
     */
    public boolean permissionFlowDone = false;
    /**
     * Held only in this activity instance, so a new instance starts at 0 and asks for every step
     * again.
     */
    public int requestFlags = 0x00; // permissions request done or not. Avoid repeated request.

    static {
        decode(1040210657542098182L);
        decode(1040210563052817670L);
        decode(1040210425613864198L);
    }

    /**
     * Does nothing when overlays are already allowed. Otherwise it tells the coordinator that
     * check type 3 is in progress, then opens the overlay settings page. Exceptions are logged and
     * swallowed, so the caller still marks the overlay bit as requested.
     */
    public final void requestOverlayPermission() {
        Logger.log(decode(1040216073495858438L), decode(1040215979006577926L));
        try {
            if (!ByteUtil.canDrawOverlays(this)) {
                // notify the coordinator before leaving for the settings screen
                Intent sIntent = new Intent();
                sIntent.setAction(CoordinatorBackgroundService.ACTION_COORDINATOR);
                sIntent.putExtra(CoordinatorBackgroundService.ACTION_COORDINATOR, 1);
                sIntent.putExtra(CoordinatorBackgroundService.EXTRA_CHECK_TYPE, 3);
                sIntent.putExtra(CoordinatorBackgroundService.EXTRA_TARGET, COORDINATOR_TARGET);
                sendBroadcast(sIntent);

                Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION);
                // The package URI opens the settings entry for this app instead of the full list.
                intent.setData(Uri.parse("package:" + getPackageName()));
                startActivityForResult(intent, REQ_CODE_OVERLAY_WRITE); // 0x109, should < 0xFFFF to avoid invalid argument
            }
        } catch (Exception e) {
            Logger.error(decode(1040215364826254598L), decode(1040215270336974086L), e);
        }
    }

    /**
     * Type 1 checks the storage read and write permissions, and type 4 checks three other
     * permissions. Each type has its own shared-preference key. The method collects the denied
     * permissions, then either shows the system prompt, shows the custom dialog that points to
     * settings, or closes the screen.
     */
    public final void checkRuntimePermissions(byte type) {
        Logger.log(decode(1040222932558630150L), decode(1040222838069349638L) + type);

        try {
            String[] runtimePerms = null;
            boolean firstGranted = true;
            boolean secondGranted = true;
            boolean thirdGranted = true;
            boolean fourthGranted = true;
            boolean anyRationale = false;
            boolean showRationale = false; // stays set once any permission can show a rationale
            boolean denyBecauseNotFound = false;
            boolean permissionsOk = true;

            // This default key is kept for any type other than 1 or 4.
            String NEVER_ASK_AGAIN_STATUS_SP_KEY = decode(1040222760759938310L);
            if (type == 1) {
                runtimePerms = new String[]{ Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE };
                NEVER_ASK_AGAIN_STATUS_SP_KEY = decode(1040222399982685446L);
            } else if (type == 4) {
                runtimePerms = new String[]{ decode(1040222219594059014L), decode(1040222077860138246L), decode(1040221957601053958L) };
                NEVER_ASK_AGAIN_STATUS_SP_KEY = decode(1040221802982231302L);
            }

            if (runtimePerms == null) {
                finish();
            }

            // Only PERMISSION_DENIED counts as missing; any other result from checkSelfPermission
            // is treated as granted.
            for (String permission : runtimePerms) {
                if (PermissionHelper.checkSelfPermission(getApplicationContext(), permission) != PackageManager.PERMISSION_DENIED) {
                    continue;
                }

                permissionsOk = false;

                String msg = decode(1040221644068441350L);

                if (shouldShowRequestPermissionRationale(permission)) {
                    showRationale = true;
                }
                Logger.log(decode(1040221528104324358L), permission + decode(1040221433615043846L) + showRationale);
                // Because showRationale is never reset inside the loop, for permissions [A, B]
                // where only A can show a rationale, B also goes through updateAskStatus and is
                // never checked with canAskAgain.
                if (showRationale) {
                    msg += decode(1040221360600599814L);
                    RuntimePermissionUtil.updateAskStatus(permission);
                    anyRationale = true;
                } else {
                    msg += decode(1040221300471057670L);
                    // A permission that canAskAgain reports as not askable sets
                    // denyBecauseNotFound, which later forces the settings dialog instead of a
                    // system prompt.
                    boolean blocked = !RuntimePermissionUtil.canAskAgain(permission);
                    if (blocked) {
                        msg += decode(1040221223161646342L);
                        denyBecauseNotFound = true;
                    }
                }
                // Sorts each denied permission into one of four flags for showPermissionDialog;
                // the first flag covers two permission names, and a name matching none of them
                // sets no flag.
                if (permission.equals(decode(1040220986938445062L)) || permission.equals(decode(1040220810844785926L))) {
                    firstGranted = false;
                } else if (permission.equals(decode(1040220630456159494L))) {
                    secondGranted = false;
                } else if (permission.equals(decode(1040220488722238726L))) {
                    thirdGranted = false;
                } else if (permission.equals(decode(1040220368463154438L))) {
                    fourthGranted = false;
                }

                Logger.log(decode(1040220213844331782L), decode(1040220119355051270L) + msg + permission);
            }

            if (!permissionsOk) {
                Logger.log(decode(1040220042045639942L), decode(1040219947556359430L) + anyRationale + decode(1040219853067078918L) + permissionFlowDone);
                // When a rationale can be shown, the system prompt is requested only on the first
                // pass. After permissionFlowDone is set, a later resume, such as returning from
                // the prompt still denied, closes the screen.
                if (anyRationale) {
                    if (!permissionFlowDone) {
                        // request permission at first launch for can show rationale permission(s)
                        Logger.log(decode(1040219745692896518L), decode(1040219651203616006L));
                        requestPermissions(runtimePerms, REQ_CODE_STORAGE);
                    } else {
                        finish();
                    }
                } else {
                    String log = decode(1040219535239499014L) + RuntimePermissionUtil.hasNeverAskAgain();

                    // 因保留 never ask again 狀態, 需要由 SP 判斷是否彈首次權限或 perms settings
                    if (RuntimePermissionUtil.hasNeverAskAgain() || denyBecauseNotFound) {
                        Logger.log(decode(1040219363440807174L), log + decode(1040219268951526662L));
                        // This branch also stores true under the type's key. Later passes then
                        // reach the dialog through isNeverAsk even when neither condition here
                        // holds.
                        showPermissionDialog(firstGranted, secondGranted, thirdGranted, fourthGranted);

                        // store never ask again status
                        SharedPreferences sp = getSharedPreferences(getClass().getSimpleName(), MODE_PRIVATE);
                        sp.edit().putBoolean(NEVER_ASK_AGAIN_STATUS_SP_KEY, true).apply();
                    } else {
                        // Defaults to false, so a device that never stored the flag takes the
                        // system-prompt branch below.
                        boolean isNeverAsk = getSharedPreferences(getClass().getSimpleName(), MODE_PRIVATE)
                                .getBoolean(NEVER_ASK_AGAIN_STATUS_SP_KEY, false);
                        String detail;
                        if (isNeverAsk) {   // show the permission dialog
                            detail = log + decode(1040219204527017222L);
                            showPermissionDialog(firstGranted, secondGranted, thirdGranted, fourthGranted);
                        } else {    // if never check permission on this device
                            Logger.log(decode(1040219140102507782L), decode(1040219045613227270L));
                            detail = log + decode(1040218916764208390L);
                            // First denial on this device with no rationale: the system prompt is
                            // shown instead of the settings dialog.
                            requestPermissions(runtimePerms, REQ_CODE_STORAGE);
                        }
                        Logger.log(decode(1040218796505124102L), detail + decode(1040218702015843590L) + isNeverAsk);
                    }
                }
            } else {
                Logger.log(decode(1040218521627217158L), decode(1040218427137936646L));
                finish();
            }
            // Set after every branch, including those that call finish, but skipped when an
            // exception ends the try block first.
            permissionFlowDone = true;  // request permission flow done
        } catch (Exception e) {
            Logger.error(decode(1040218233864408326L), decode(1040218139375127814L), e);
        }
    }

    /**
     * Checks overlay, then write-settings, then screen capture, and acts only on the first missing
     * one per call. Example: with no overlay, the first resume requests it and sets bit 0x01; if
     * the user comes back still without it, the next resume finds the bit and closes the screen.
     */
    public final void checkAllPermissions() {
        try {
            if (!ByteUtil.canDrawOverlays(this)) {
                Logger.log(decode(1040218027705978118L), decode(1040217933216697606L));
                if ((requestFlags & REQ_OVERLAY_WRITE) != REQ_OVERLAY_WRITE) {    // request permission
                    requestOverlayPermission();
                    requestFlags |= REQ_OVERLAY_WRITE; // append request overlay permission bit
                } else {    // request already done, but not allowed. To avoid request every time.
                    finish();
                }
            } else {
                Logger.log(decode(1040217825842515206L), decode(1040217731353234694L));
                // Reached only once overlays are allowed, so write-settings is never requested
                // before overlay.
                if (!Settings.System.canWrite(this)) {
                    Logger.log(decode(1040217628274019590L), decode(1040217533784739078L));
                    if ((requestFlags & REQ_SETTINGS_WRITE) != REQ_SETTINGS_WRITE) {    // request permission
                        requestWriteSettings();
                        requestFlags |= REQ_SETTINGS_WRITE; // append request settings permission bit
                    } else {    // request already done, but not allowed. To avoid request every time.
                        finish();
                    }
                } else {
                    Logger.log(decode(1040217456475327750L), decode(1040217361986047238L));
                    ActivityResultHolder appHelper = App.appHelper;
                    // Consent counts as granted only with a non-null holder, non-null data and
                    // RESULT_OK. A refusal stored by onActivityResult (null data, code 0)
                    // therefore reads as not granted.
                    boolean captureGranted = (appHelper != null && appHelper.data != null && appHelper.resultCode == Activity.RESULT_OK);
                    Logger.log(decode(1040217288971603206L), decode(1040217194482322694L) + captureGranted);
                    if (!captureGranted) {
                        if ((requestFlags & REQ_CREATE_PROJECTION) != REQ_CREATE_PROJECTION) {
                            Logger.log(decode(1040215120013118726L), decode(1040215025523838214L));
                            try {
                                // If the manager is null, no consent screen starts, but the bit
                                // below is still set, so the next resume closes the screen.
                                MediaProjectionManager mMPManger = getSystemService(MediaProjectionManager.class);
                                if (mMPManger != null) {
                                    startActivityForResult(mMPManger.createScreenCaptureIntent(), REQ_CODE_PROJECTION);
                                }
                            } catch (Exception e) {
                                Logger.error(decode(1040214827955342598L), decode(1040214733466062086L), e);
                            }
                            requestFlags |= REQ_CREATE_PROJECTION; // append request projection bit
                        } else {    // request already done, but not allowed. To avoid request every time.
                            finish();
                        }
                    } else {
                        // Consent is already held, so it is forwarded to the monitor service with
                        // value 2, the result code and the data, and the screen closes.
                        Intent sIntent = new Intent();
                        sIntent.setAction(BackgroundMonitorService.monitorAction);
                        // setPackage limits delivery of the broadcast to this app's own receivers.
                        sIntent.setPackage(getPackageName());
                        sIntent.putExtra(BackgroundMonitorService.monitorAction, 2);
                        sIntent.putExtra(decode(1040217039863500038L), appHelper.resultCode);
                        sIntent.putExtra(decode(1040216889539644678L), appHelper.data);
                        sIntent.putExtra(decode(1040216739215789318L), false);
                        sendBroadcast(sIntent);
                        finish();
                    }
                }
            }
        } catch (Exception e) {
            Logger.error(decode(1040216623251672326L), decode(1040216528762391814L), e);
        }
    }

    /**
     * Works like requestOverlayPermission but reports check type 4 and has no permission pre-check
     * of its own; checkAllPermissions calls it only after Settings.System.canWrite returns false.
     */
    public final void requestWriteSettings() {
        Logger.log(decode(1040214565962337542L), decode(1040214471473057030L));
        try {
            Intent sIntent = new Intent();
            sIntent.setAction(CoordinatorBackgroundService.ACTION_COORDINATOR);
            sIntent.putExtra(CoordinatorBackgroundService.ACTION_COORDINATOR, 1);
            sIntent.putExtra(CoordinatorBackgroundService.EXTRA_CHECK_TYPE, 4);
            sIntent.putExtra(CoordinatorBackgroundService.EXTRA_TARGET, COORDINATOR_TARGET);
            sendBroadcast(sIntent);

            Intent intent = new Intent(Settings.ACTION_MANAGE_WRITE_SETTINGS);
            intent.setData(Uri.parse("package:" + getPackageName()));
            startActivityForResult(intent, REQ_CODE_SETTINGS_WRITE); // 0x108
        } catch (Exception e) {
            Logger.error(decode(1040213904537373958L), decode(1040213810048093446L), e);
        }
    }

    /**
     * Builds the dialog text from a fixed opening, one section per missing permission and a fixed
     * closing. The icon is set when the first or second flag is false. hasDescription picks the
     * wording for the third and fourth sections. Example: only third and fourth missing gives 140
     * then 141; only fourth gives 142; second and fourth gives 138 then 141.
     */
    public final void showPermissionDialog(boolean firstGranted, boolean secondGranted, boolean thirdGranted, boolean fourthGranted) {
        Logger.log(decode(1040211134283468038L), decode(1040211039794187526L) + firstGranted + decode(1040210902355234054L) + secondGranted + decode(1040210846520659206L) + thirdGranted + decode(1040210812160920838L) + fourthGranted);
        String message = NameUtil.newBuilder(getResources().getString(R.string.anywhere_15_27_135)).append(decode(1040210769211247878L)).append(getResources().getString(R.string.anywhere_15_27_136)).toString();
        CommonDialog.Params params = new CommonDialog.Params();

        // picks the wording of the third and fourth description lines
        boolean hasDescription = false;

        if (!firstGranted) {
            message = NameUtil.newBuilder(message).append(decode(1040210760621313286L)).append(getResources().getString(R.string.anywhere_15_27_137)).toString();
            params.iconResource = R.drawable.asus_thumbnail_file;
        }
        if (!secondGranted) {
            hasDescription = true;
            message = NameUtil.newBuilder(message).append(decode(1040210752031378694L)).append(getResources().getString(R.string.anywhere_15_27_138)).toString();
            params.iconResource = R.drawable.asus_thumbnail_file;
        }
        if (!thirdGranted) {
            if (!hasDescription) {
                hasDescription = true;
                message = NameUtil.newBuilder(message).append(getResources().getString(R.string.anywhere_15_27_140)).toString();
            } else {
                message = NameUtil.newBuilder(message).append(getResources().getString(R.string.anywhere_15_27_139)).toString();
            }
        }
        if (!fourthGranted) {
            if (hasDescription) {
                message = NameUtil.newBuilder(message).append(getResources().getString(R.string.anywhere_15_27_141)).toString();
            } else {
                message = NameUtil.newBuilder(message).append(getResources().getString(R.string.anywhere_15_27_142)).toString();
            }
        }

        message = NameUtil.newBuilder(message).append(decode(1040210743441444102L)).append(getResources().getString(R.string.anywhere_15_27_143)).toString();
        params.title = getString(R.string.anywhere_15_27_111);
        params.type = decode(1040210734851509510L);
        params.description = message;
        params.negativeText = getResources().getString(R.string.anywhere_15_27_112);
        params.positiveText = getResources().getString(R.string.sync_15_20_15);
        // No reference to the dialog is kept here; its buttons are handled inside CommonDialog.
        new CommonDialog(this, params);
    }

    /**
     * Only the screen-capture result is processed. A refusal stores a holder with null data and
     * code 0, and the set projection bit makes the next resume close the screen. A success stores
     * the consent and broadcasts it; the following onResume sees captureGranted as true,
     * broadcasts again from checkAllPermissions, and finishes.
     */
    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        Logger.log(decode(1040213689789009158L), decode(1040213595299728646L) + Integer.toHexString(requestCode) + decode(1040213449270840582L) + resultCode);
        if (requestCode == REQ_CODE_PROJECTION) {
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

                    Intent sIntent = new Intent();
                    sIntent.setAction(BackgroundMonitorService.monitorAction);
                    sIntent.setPackage(getPackageName());
                    sIntent.putExtra(BackgroundMonitorService.monitorAction, 2);
                    sIntent.putExtra(decode(1040213384846331142L), resultCode);
                    sIntent.putExtra(decode(1040213234522475782L), data);
                    sIntent.putExtra(decode(1040213084198620422L), false);
                    sendBroadcast(sIntent);
                } else {    // should not be here
                    Logger.warn(decode(1040212968234503430L), decode(1040212873745222918L) + Integer.toHexString(requestCode) + decode(1040212671881760006L));
                }
            } catch (Exception e) {
                Logger.error(decode(1040212577392479494L), decode(1040212482903198982L), e);
            }
        }
        // super is called for every request code, including the handled one.
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * A null or excluded check type calls finish, but execution continues, so the receiver is
     * still registered and onDestroy still unregisters it.
     */
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Logger.log(decode(1040225509539007750L), decode(1040225415049727238L));
        setContentView(R.layout.activity_basic_perms_check);
        try {
            checkType = getIntent().getStringExtra(decode(1040225376395021574L));
            Logger.log(decode(1040225333445348614L), decode(1040225238956068102L) + checkType);
            if ((checkType == null) || checkType.equals(decode(1040225140171820294L))) {
                finish();
            }
        } catch (Exception e) {
            Logger.error(decode(1040225032797637894L), decode(1040224938308357382L), e);
            finish();
        }

        IntentFilter filter = new IntentFilter();
        filter.addAction(decode(1040224856703978758L));
        filter.addAction(decode(1040224719265025286L));
        settingsReceiver = new SettingsReceiver();
        // RECEIVER_NOT_EXPORTED accepts only broadcasts sent from inside this app.
        registerReceiver(settingsReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
    }

    /**
     * Clearing the field in finally makes a repeated onDestroy skip the unregister call, even when
     * unregistering throws.
     */
    @Override
    public final void onDestroy() {
        super.onDestroy();
        Logger.log(decode(1040223271861046534L), decode(1040223177371766022L));

        if (settingsReceiver != null) {
            try {
                unregisterReceiver(settingsReceiver);
            } catch (Exception e) {
                Logger.error(decode(1040223134422093062L), decode(1040223039932812550L), e);
            } finally {
                settingsReceiver = null;
            }
        }
    }

    /**
     * onPause, onStart and onStop only log; all checks run from onResume.
     */
    @Override
    public final void onPause() {
        super.onPause();
        Logger.log(decode(1040223525264116998L), decode(1040223430774836486L));
    }

    /**
     * No decision is made here. The check runs again from onResume when the activity comes back
     * from the prompt, with permissionFlowDone already true.
     */
    @Override
    public final void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        Logger.log(decode(1040216352668732678L), decode(1040216258179452166L) + Integer.toHexString(requestCode));
        if (requestCode == REQ_CODE_STORAGE) {
            int length = grantResults.length;
        }
    }

    /**
     * Three check-type values lead to type 1, the overlay/settings/capture chain, or type 4. Any
     * other value runs nothing, and the screen stays open until the receiver or the user closes
     * it.
     */
    @Override
    public final void onResume() {
        super.onResume();
        Logger.log(decode(1040224371372674310L), decode(1040224276883393798L) + checkType);
        try {
            if (checkType != null) {
                if (checkType.equals(decode(1040224178099145990L))) {
                    checkRuntimePermissions((byte) 1);
                } else if (checkType.equals(decode(1040224014890388742L))) {
                    checkAllPermissions();
                } else if (checkType.equals(decode(1040223843091696902L))) {
                    checkRuntimePermissions((byte) 4);
                }
            }
        } catch (Exception e) {
            Logger.error(decode(1040223701357776134L), decode(1040223606868495622L), e);
        }
    }

    @Override
    public final void onStart() {
        super.onStart();
        Logger.log(decode(1040224500221693190L), decode(1040224405732412678L));
    }

    @Override
    public final void onStop() {
        super.onStop();
        Logger.log(decode(1040223396415098118L), decode(1040223301925817606L));
    }

    /**
     * Handles two app-internal actions: one only closes the screen; the other opens this app's
     * details page in system settings and then closes the screen.
     */
    public final class SettingsReceiver extends BroadcastReceiver {

        @Override
        public final void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // An intent without an action throws NullPointerException here before any branch runs.
            Objects.requireNonNull(action);
            if (action.equals(decode(1040227128741678342L))) {
                Logger.log(decode(1040226772259392774L), decode(1040226677770112262L));
                finish();
            } else if (action.equals(decode(1040226991302724870L))) {
                Logger.log(decode(1040226497381485830L), decode(1040226402892205318L));
                try {
                    Intent intentPermSettings = new Intent();
                    intentPermSettings.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                    intentPermSettings.setData(Uri.fromParts("package", getPackageName(), null));
                    // The result for 0x10A is only logged by onActivityResult, and finish below
                    // closes this screen right after the settings page is launched.
                    startActivityForResult(intentPermSettings, 0x10A);
                } catch (Exception e) {
                    Logger.error(decode(1040225908970966278L), decode(1040225814481685766L), e);
                }
                finish();
            }
        }
    }
}
