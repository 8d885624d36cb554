package com.teltario.linktomyasus.sync.ui.activity.permissions;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.media.projection.MediaProjectionManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.SystemClock;
import android.provider.Settings;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.teltario.linktomyasus.MainActivity;
import com.teltario.linktomyasus.sync.coordination.CoordinatorBackgroundService;
import com.teltario.linktomyasus.sync.screenmirroring.BackgroundMonitorService;
import com.teltario.linktomyasus.sync.ui.App;
import com.teltario.syncv2.R;

import unnamed.ActivityResultHolder;
import unnamed.ByteUtil;
import unnamed.FormatHelper;
import unnamed.Logger;
import unnamed.NameUtil;
import unnamed.PermissionChecker;
import unnamed.PermissionPromptDismisser;
import unnamed.RuntimePermissionUtil;
import unnamed.StringDecoder;

/*
 * permissionFlags bits: 0x10..0x100 runtime permissions, 0x200 screen capture,
 * 0x400 overlay, 0x800 write settings.
 */
public class ExtraPermsCheckActivity extends AppCompatActivity implements View.OnClickListener {
    /**
     * Bit set that tracks which steps have been tried. The default 15 (0xF) fills the low four
     * bits, so adding 0x10 through 0x800 (4080) gives 4095, the value that ends the flow.
     */
    public int permissionFlags = 15;
    public static final String PREFS_NAME = StringDecoder.decode(1040243514041912582L);
    public static final String KEY_PERMISSION_FLAGS = StringDecoder.decode(1040238914131938566L);
    public long lastBackPressTime = 0;
    /**
     * Set by any answer to the screen-capture prompt (request 100). The next onResume then marks
     * 0x200, so the prompt is shown only once.
     */
    public boolean projectionRequested = false;

    static {
        StringDecoder.decode(1040230702154468614L);
        StringDecoder.decode(1040230599075253510L);
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Logger.debug(StringDecoder.decode(1040246056662551814L), StringDecoder.decode(1040245953583336710L));
        setContentView(R.layout.activity_extra_perms_check);
    }

    @Override
    public final void onStart() {
        super.onStart();
        Logger.debug(StringDecoder.decode(1040245914928631046L), StringDecoder.decode(1040245811849415942L));
    }

    @Override
    public final void onResume() {
        super.onResume();
        Logger.debug(StringDecoder.decode(1040245777489677574L), StringDecoder.decode(1040245674410462470L));
        Logger.debug(StringDecoder.decode(1040243698725506310L), StringDecoder.decode(1040243595646291206L));
        try {
            SharedPreferences sharedPreferences = getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
            if (null != sharedPreferences) {
                permissionFlags = sharedPreferences.getInt(KEY_PERMISSION_FLAGS, 15);
                Logger.debug(StringDecoder.decode(1040243290703613190L), StringDecoder.decode(1040243187624398086L) + permissionFlags);
            }

            // These five bits are set as soon as the runtime request is made (see the else
            // branch), so here they mean "already asked", not "granted".
            if (0x10 == (permissionFlags & 0x10)
                    && 0x20 == (permissionFlags & 0x20)
                    && 0x40 == (permissionFlags & 0x40)
                    && 0x80 == (permissionFlags & 0x80)
                    && 0x100 == (permissionFlags & 0x100)) {
                Logger.debug(StringDecoder.decode(1040242551969238278L), StringDecoder.decode(1040242448890023174L)
                        + ExtraPermsIntroActivity.allPermissionsGranted
                        + StringDecoder.decode(1040242285681265926L)
                        + projectionRequested);

                // This static flag is set by ExtraPermsIntroActivity.onResume when it saw the same
                // five bits, and cleared below after the write-settings step.
                if (ExtraPermsIntroActivity.allPermissionsGranted) {
                    if (0x200 != (permissionFlags & 0x200)) {
                        ActivityResultHolder holder = App.appHelper;
                        // A stored projection result counts only if it has data and RESULT_OK. A
                        // stored cancel has null data, so it never counts.
                        boolean useSavedProjectionData = (null != holder && null != holder.data
                                && Activity.RESULT_OK == holder.resultCode);
                        // Once the user has answered the capture prompt, either way, the step is
                        // marked done so it is not asked again.
                        if (projectionRequested) {
                            permissionFlags |= 0x200;
                        }
                        // Ask for screen capture only when there is no usable stored result and
                        // the step is not yet marked. The answer comes back in onActivityResult as
                        // request 100.
                        if (!useSavedProjectionData && 0x200 != (permissionFlags & 0x200)) {
                            Logger.debug(StringDecoder.decode(1040231273385118982L), StringDecoder.decode(1040231170305903878L));
                            try {
                                MediaProjectionManager mpm = getSystemService(MediaProjectionManager.class);
                                if (null != mpm) {
                                    startActivityForResult(mpm.createScreenCaptureIntent(), 100);
                                    overridePendingTransition(0, 0);
                                }
                            } catch (Exception e) {
                                Logger.errorWithTrace(StringDecoder.decode(1040230972737408262L), StringDecoder.decode(1040230869658193158L), e);
                            }
                        } else {
                            // hand the stored projection result to the monitor service
                            if (null != holder) {
                                Intent smi = new Intent(BackgroundMonitorService.monitorAction);
                                smi.setPackage(getPackageName());
                                smi.putExtra(BackgroundMonitorService.monitorAction, 2);
                                smi.putExtra(StringDecoder.decode(1040242139652377862L), holder.resultCode);
                                smi.putExtra(StringDecoder.decode(1040241989328522502L), holder.data);
                                smi.putExtra(StringDecoder.decode(1040241839004667142L), false);
                                sendBroadcast(smi);
                            }

                            // Same result value 5 as the all-flags-set finish below. 0x200 may
                            // still be clear here when a stored result was reused.
                            Intent data = new Intent();
                            data.putExtra(StringDecoder.decode(1040241723040550150L), 5);
                            data.putExtra(StringDecoder.decode(1040241671500942598L), permissionFlags);
                            setResult(Activity.RESULT_OK, data);
                            finish();
                            overridePendingTransition(0, 0);
                            Logger.debug(StringDecoder.decode(1040241581306629382L), StringDecoder.decode(1040241478227414278L) + permissionFlags);
                        }
                    } else if (!ByteUtil.canDrawOverlays(this) && 0x400 != (permissionFlags & 0x400)) {
                        requestOverlayPermission();
                        permissionFlags |= 0x400;
                        Logger.debug(StringDecoder.decode(1040241091680357638L), StringDecoder.decode(1040240988601142534L) + permissionFlags);
                    } else {
                        // Overlay is already granted or was already asked, so mark it and move on
                        // to write-settings.
                        permissionFlags |= 0x400;
                        if (!Settings.System.canWrite(this) && 0x800 != (permissionFlags & 0x800)) {
                            requestWriteSettingsPermission();
                            Logger.debug(StringDecoder.decode(1040240554809445638L), StringDecoder.decode(1040240451730230534L) + permissionFlags);
                        }
                        // 0x800 is set whether or not the settings screen was opened. With 0x200
                        // and 0x400 already set, every bit from 0x10 to 0x800 is now on, and the
                        // 4095 check below can finish this activity in the same pass.
                        permissionFlags |= 0x800;
                        ExtraPermsIntroActivity.allPermissionsGranted = false;
                    }
                } else {
                    // The intro did not mark all runtime permissions. Finish with result 7 unless
                    // write-settings is already marked, in which case this activity only logs and
                    // stays.
                    if (0x800 != (permissionFlags & 0x800)) {
                        Logger.logInfo(StringDecoder.decode(1040240065183173894L), StringDecoder.decode(1040239962103958790L));
                        Intent data = new Intent();
                        data.putExtra(StringDecoder.decode(1040239592736771334L), 7);
                        setResult(Activity.RESULT_OK, data);
                        finish();
                        overridePendingTransition(0, 0);
                    } else {
                        Logger.logInfo(StringDecoder.decode(1040239541197163782L), StringDecoder.decode(1040239438117948678L) + permissionFlags);
                    }
                }
            } else {
                // The five bits are set right after asking, not on grant, so the next onResume
                // moves past this step. onRequestPermissionsResult only ORs in the same bits
                // later.
                requestRuntimePermissions();
                permissionFlags |= 0x10 | 0x20 | 0x40 | 0x80 | 0x100;
                Logger.debug(StringDecoder.decode(1040242891271654662L), StringDecoder.decode(1040242788192439558L) + permissionFlags);
            }

            // Saved on every pass so progress survives this activity being recreated.
            if (null != sharedPreferences) {
                Logger.debug(StringDecoder.decode(1040239201894747398L), StringDecoder.decode(1040239098815532294L) + permissionFlags);
                sharedPreferences.edit().putInt(KEY_PERMISSION_FLAGS, permissionFlags).apply();
            }
            // every flag set: the whole check flow is done
            if (4095 == permissionFlags) {
                new Thread(new PermissionPromptDismisser(this)).start();
                Intent data = new Intent();
                data.putExtra(StringDecoder.decode(1040238785282919686L), 5);
                data.putExtra(StringDecoder.decode(1040238733743312134L), permissionFlags);
                setResult(Activity.RESULT_OK, data);
                finish();
                overridePendingTransition(0, 0);
            }
        } catch (Exception e) {
            Logger.errorWithTrace(StringDecoder.decode(1040238643548998918L), StringDecoder.decode(1040238540469783814L), e);
        }
    }

    @Override
    public final void onPause() {
        super.onPause();
        Logger.debug(StringDecoder.decode(1040245635755756806L), StringDecoder.decode(1040245532676541702L));
    }

    @Override
    public final void onStop() {
        super.onStop();
        Logger.debug(StringDecoder.decode(1040245498316803334L), StringDecoder.decode(1040245395237588230L));
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        Logger.debug(StringDecoder.decode(1040245365172817158L), StringDecoder.decode(1040245262093602054L));
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        Logger.debug(StringDecoder.decode(1040245043050269958L), StringDecoder.decode(1040244939971054854L) + Integer.toHexString(requestCode) + StringDecoder.decode(1040244793942166790L) + resultCode);

        try {
            switch (requestCode) {
                case 100:
                    // Set before checking the result, so a declined prompt also counts as asked.
                    projectionRequested = true;
                    if (Activity.RESULT_OK == resultCode) {
                        if (null != data) {
                            // Kept in App.appHelper so a later onResume can reuse it, through
                            // useSavedProjectionData, instead of prompting again.
                            ActivityResultHolder holder = new ActivityResultHolder();
                            holder.data = data;
                            holder.resultCode = resultCode;
                            App.appHelper = holder;

                            Intent smi = new Intent(BackgroundMonitorService.monitorAction);
                            smi.setPackage(getPackageName());
                            smi.putExtra(BackgroundMonitorService.monitorAction, 2);
                            smi.putExtra(StringDecoder.decode(1040244729517657350L), resultCode);
                            smi.putExtra(StringDecoder.decode(1040244579193801990L), data);
                            smi.putExtra(StringDecoder.decode(1040244428869946630L), false);
                            sendBroadcast(smi);
                        } else {
                            Logger.error(StringDecoder.decode(1040244312905829638L), StringDecoder.decode(1040244209826614534L) + Integer.toHexString(requestCode)
                                    + StringDecoder.decode(1040244007963151622L));
                        }
                    } else {
                        // A cancel is stored with null data, so a later pass does not reuse it as
                        // a projection result.
                        ActivityResultHolder holder = new ActivityResultHolder();
                        holder.data = null;
                        holder.resultCode = Activity.RESULT_CANCELED;
                        App.appHelper = holder;
                    }
                    break;
                // 264 is the write-settings request. The bit is added only on RESULT_OK. Overlay
                // (265) and app details (266) fall to the default case.
                case 264:
                    if (Activity.RESULT_OK == resultCode) {
                        permissionFlags |= 0x800;
                    }
                    break;
                default: {
                    super.onActivityResult(requestCode, resultCode, data);
                    break;
                }
            }
        } catch (Exception e) {
            // The result is still passed to the superclass when handling throws.
            super.onActivityResult(requestCode, resultCode, data);
            Logger.errorWithTrace(StringDecoder.decode(1040243913473871110L), StringDecoder.decode(1040243810394656006L), e);
        }
    }

    @Override
    public final void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        Logger.debug(StringDecoder.decode(1040234928402287878L), StringDecoder.decode(1040234825323072774L) + Integer.toHexString(requestCode));
        // 257 is the runtime request code. An empty grantResults sets nothing. Results are read by
        // position in the order requested: 0 → 0x10, 1 → 0x20, and 2–4 → 0x40..0x100 only when
        // hasPermissionFeature().
        if (257 == requestCode && grantResults.length > 0) {
            int iCount = 0;
            if (PackageManager.PERMISSION_GRANTED == grantResults[iCount]) {
                permissionFlags |= 0x10;
            } else {
                Logger.warn(StringDecoder.decode(1040234640639479046L), StringDecoder.decode(1040234537560263942L));
            }
            iCount++;

            if (PackageManager.PERMISSION_GRANTED == grantResults[iCount]) {
                permissionFlags |= 0x20;
            } else {
                Logger.warn(StringDecoder.decode(1040234400121310470L), StringDecoder.decode(1040234297042095366L));
            }
            iCount++;

            if (hasPermissionFeature()) {
                if (PackageManager.PERMISSION_GRANTED == grantResults[iCount]) {
                    permissionFlags |= 0x40;
                } else {
                    Logger.warn(StringDecoder.decode(1040234155308174598L), StringDecoder.decode(1040234052228959494L));
                }
                iCount++;

                if (PackageManager.PERMISSION_GRANTED == grantResults[iCount]) {
                    permissionFlags |= 0x80;
                } else {
                    Logger.warn(StringDecoder.decode(1040233949149744390L), StringDecoder.decode(1040233846070529286L));
                }
                iCount++;

                if (PackageManager.PERMISSION_GRANTED == grantResults[iCount]) {
                    permissionFlags |= 0x100;
                } else {
                    Logger.warn(StringDecoder.decode(1040233764466150662L), StringDecoder.decode(1040233661386935558L));
                }
            } else {
                // Without the feature only two permissions are requested, so the other three bits
                // are marked as done.
                permissionFlags |= 0x40 | 0x80 | 0x100;
            }
        }
    }

    @Override
    public final void onBackPressed() {
        // The 400 ms debounce window is shared with other screens through
        // MainActivity.lastClickTime. A press inside the window also restarts it.
        if (SystemClock.elapsedRealtime() - MainActivity.lastClickTime < 400L) {
            MainActivity.lastClickTime = SystemClock.elapsedRealtime();
            return;
        }

        MainActivity.lastClickTime = SystemClock.elapsedRealtime();
        // First press, or one more than 5 s after the last, only shows the tip. A second press
        // within 5 s starts the intent below and resets the timer to 0.
        if (0 == lastBackPressTime
                || SystemClock.elapsedRealtime() - lastBackPressTime > 5000L) {
            // Show tip
            Toast.makeText(this, getResources().getString(R.string.sync_15_10_21), Toast.LENGTH_SHORT).show();
            lastBackPressTime = SystemClock.elapsedRealtime();
        } else {
            lastBackPressTime = 0;
            Logger.debug(StringDecoder.decode(1040235310654377222L), StringDecoder.decode(1040235207575162118L));
            Intent intent = new Intent(Intent.ACTION_MAIN);
            intent.addCategory(Intent.CATEGORY_HOME);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
        }
    }

    @Override
    public void onClick(View v) {
        try {
            if (SystemClock.elapsedRealtime() - MainActivity.lastClickTime < 400L) {
                MainActivity.lastClickTime = SystemClock.elapsedRealtime();
                return;
            }

            MainActivity.lastClickTime = SystemClock.elapsedRealtime();
            if (v.getId() == R.id.button_open_setting_page) {
                Intent toSystemSettings = new Intent();
                toSystemSettings.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                toSystemSettings.setData(Uri.fromParts("package", getPackageName(), null));

                // No case handles 266. Its return shows up only through onResume running the
                // checks again.
                startActivityForResult(toSystemSettings, 266);
            }
        } catch (Exception e) {
            Logger.errorWithTrace(StringDecoder.decode(1040245219143929094L), StringDecoder.decode(1040245116064713990L), e);
        }
    }

    public final void requestRuntimePermissions() {
        Logger.debug(StringDecoder.decode(1040238415915732230L), StringDecoder.decode(1040238312836517126L));
        // The chosen array fixes the grantResults order that onRequestPermissionsResult reads by
        // index.
        String[] permissions = hasPermissionFeature() ? extendedPermissions : basicPermissions;

        boolean shouldShowReason = false;
        boolean checkAllPermissions = true;
        for (String permission : permissions) {
            if (PackageManager.PERMISSION_DENIED == PermissionChecker.checkSelfPermission(getApplicationContext(),
                    permission)) {
                String rationaleMsg = StringDecoder.decode(1040238244117040390L);
                // once a rationale is due, it stays due for the remaining permissions
                if (shouldShowRequestPermissionRationale(permission)) {
                    shouldShowReason = true;
                }
                if (shouldShowReason) {
                    rationaleMsg = NameUtil.builderOf(rationaleMsg).append(StringDecoder.decode(1040238128152923398L)).toString();
                    RuntimePermissionUtil.register(permission);
                } else {
                    rationaleMsg = FormatHelper.appendDecoded(1040238068023381254L, NameUtil.builderOf(rationaleMsg));

                    boolean rr = RuntimePermissionUtil.restoreDefault(permission);
                    if (!rr) {
                        rationaleMsg = FormatHelper.appendDecoded(1040237990713969926L, NameUtil.builderOf(rationaleMsg));
                    }
                }
                Logger.debug(StringDecoder.decode(1040237754490768646L), StringDecoder.decode(1040237651411553542L) + rationaleMsg + permission);
                // Any denied permission clears this. If none is denied, the full array is still
                // requested at the end.
                checkAllPermissions = false;
            } else {
                Logger.debug(StringDecoder.decode(1040237574102142214L), StringDecoder.decode(1040237471022927110L) + permission);
            }
        }
        // With a rationale due, request again. Without one, either show the reminder page or
        // request, depending on isAnyEnabled() and the stored boolean.
        if (!checkAllPermissions) {
            if (shouldShowReason) {
                requestPermissions(hasPermissionFeature() ? extendedPermissions
                        : basicPermissions, 257);
            } else {
                String rationaleMsg = StringDecoder.decode(1040237350763842822L) + RuntimePermissionUtil.isAnyEnabled();
                if (RuntimePermissionUtil.isAnyEnabled()) {
                    Logger.debug(StringDecoder.decode(1040237178965150982L), StringDecoder.decode(1040237075885935878L) + rationaleMsg + StringDecoder.decode(1040236998576524550L));
                    showPermissionReminder();
                    // Stored in a preferences file named after this class, so a later pass with
                    // isAnyEnabled() false still shows the reminder instead of requesting.
                    getSharedPreferences(getClass().getSimpleName(), MODE_PRIVATE).edit().putBoolean(StringDecoder.decode(1040236934152015110L), true).apply();
                } else {
                    boolean tag = getSharedPreferences(getClass().getSimpleName(), MODE_PRIVATE).getBoolean(StringDecoder.decode(1040236934152015110L), false);
                    String tagMsg;
                    if (tag) {
                        tagMsg = NameUtil.builderOf(rationaleMsg).append(StringDecoder.decode(1040236650684173574L)).toString();

                        showPermissionReminder();
                    } else {
                        tagMsg = FormatHelper.appendDecoded(1040236586259664134L, NameUtil.builderOf(rationaleMsg));

                        requestPermissions(hasPermissionFeature() ? extendedPermissions
                                : basicPermissions, 257);
                    }
                    Logger.debug(StringDecoder.decode(1040236466000579846L), StringDecoder.decode(1040236362921364742L) + tagMsg + StringDecoder.decode(1040236285611953414L) + tag);
                }
            }
        } else {
            requestPermissions(hasPermissionFeature() ? extendedPermissions
                    : basicPermissions, 257);
        }
    }

    /**
     * The coordinator broadcast (value 3) and the settings screen (request 265) are sent only
     * while the overlay is not yet allowed.
     */
    public final void requestOverlayPermission() {
        Logger.debug(StringDecoder.decode(1040232080838970630L), StringDecoder.decode(1040231977759755526L));
        try {
            if (!ByteUtil.canDrawOverlays(this)) {
                Intent smi = new Intent();
                smi.setAction(CoordinatorBackgroundService.ACTION_COORDINATOR);
                smi.putExtra(CoordinatorBackgroundService.ACTION_COORDINATOR, 1);
                smi.putExtra(CoordinatorBackgroundService.EXTRA_CHECK_TYPE, 3);
                sendBroadcast(smi);
                Intent permissionIntent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION);
                permissionIntent.setData(Uri.parse("package:" + getPackageName()));
                startActivityForResult(permissionIntent, 265);
                overridePendingTransition(0, 0);
            }
        } catch (Exception e) {
            Logger.errorWithTrace(StringDecoder.decode(1040231522493222150L), StringDecoder.decode(1040231419414007046L), e);
        }
    }

    /**
     * There is no canWrite check here, so the caller must do it. The broadcast value is 4, and
     * request 264 is handled in onActivityResult.
     */
    public final void requestWriteSettingsPermission() {
        Logger.debug(StringDecoder.decode(1040233545422818566L), StringDecoder.decode(1040233442343603462L));
        try {
            Intent smi = new Intent();
            smi.setAction(CoordinatorBackgroundService.ACTION_COORDINATOR);
            smi.putExtra(CoordinatorBackgroundService.ACTION_COORDINATOR, 1);
            smi.putExtra(CoordinatorBackgroundService.EXTRA_CHECK_TYPE, 4);
            sendBroadcast(smi);
            Intent permissionIntent = new Intent(Settings.ACTION_MANAGE_WRITE_SETTINGS);
            permissionIntent.setData(Uri.parse("package:" + getPackageName()));
            startActivityForResult(permissionIntent, 264);
            overridePendingTransition(0, 0);
        } catch (Exception e) {
            Logger.errorWithTrace(StringDecoder.decode(1040233034321710342L), StringDecoder.decode(1040232931242495238L), e);
        }
    }

    /**
     * Picks between five and two requested permissions, and whether results 2–4 exist.
     */
    public final boolean hasPermissionFeature() {
        return getPackageManager().hasSystemFeature(PackageManager.FEATURE_TELEPHONY);
    }

    /**
     * Order matters: entry i sets bit 0x10 << i, e.g. index 4 → 0x100.
     */
    public String[] extendedPermissions = {
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.SEND_SMS,
            Manifest.permission.READ_CONTACTS,
            Manifest.permission.READ_PHONE_STATE,
    };
    /**
     * The results for these two set 0x10 and 0x20.
     */
    public String[] basicPermissions = {
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
    };

    /**
     * Switches to the reminder page, whose button opens the app settings through onClick. Any
     * missing view is skipped.
     */
    public final void showPermissionReminder() {
        try {
            ConstraintLayout clMainPage = findViewById(R.id.layout_basic_perms_check_main);
            ConstraintLayout clBlankPage = findViewById(R.id.layout_basic_perms_check_blank);
            ConstraintLayout clSetuptPage = findViewById(R.id.layout_basic_perms_check);
            if (null != clMainPage) {
                clMainPage.setBackgroundResource(R.drawable.asus_sync_theme_bg);
            }
            if (null != clBlankPage) {
                clBlankPage.setVisibility(View.INVISIBLE);
            }
            if (null != clSetuptPage) {
                clSetuptPage.setVisibility(View.VISIBLE);

                TextView permissionReminder = findViewById(R.id.textView_permission_reminder);

                if (null != permissionReminder) {
                    // LinkMovementMethod makes links in the HTML text clickable. The transparent
                    // highlight hides the tap color.
                    permissionReminder.setText(Html.fromHtml(getString(R.string.sync_15_20_358), Html.FROM_HTML_MODE_LEGACY));
                    permissionReminder.setHighlightColor(Color.TRANSPARENT);
                    permissionReminder.setMovementMethod(LinkMovementMethod.getInstance());
                }

                Button openSettingButton = findViewById(R.id.button_open_setting_page);
                if (null != openSettingButton) {
                    openSettingButton.setOnClickListener(this);
                }
            } else {
                Logger.debug(StringDecoder.decode(1040235989259209990L), StringDecoder.decode(1040235886179994886L));
            }
        } catch (Exception e) {
            Logger.errorWithTrace(StringDecoder.decode(1040235787395747078L), StringDecoder.decode(1040235684316531974L), e);
        }
    }
}
