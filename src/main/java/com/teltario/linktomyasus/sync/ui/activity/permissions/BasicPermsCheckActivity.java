package com.teltario.linktomyasus.sync.ui.activity.permissions;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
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
import com.teltario.syncv2.R;

import java.util.ArrayList;

import unnamed.EncodedStringLookup;
import unnamed.PermissionState;
import unnamed.BasicPermsGrantedRunnable;
import unnamed.ByteUtil;
import unnamed.NameUtil;
import unnamed.Logger;
import unnamed.PermissionChecker;
import unnamed.StringDecoder;
import unnamed.PermissionUtils;

/**
 * Checks the required runtime permissions, a prerequisite setting and, on API 29 and later, device
 * location. It finishes with RESULT_OK only when all four bits of grantedFlags are set, so each
 * onResume moves one step further.
 */
public class BasicPermsCheckActivity extends AppCompatActivity implements View.OnClickListener {
    // bits 1 and 2: permissions granted, 4: prerequisite enabled, 8: device location enabled or not required
    public int grantedFlags = 0;

    public long lastBackPressTime = 0;

    static {
        StringDecoder.decode(1040249445391748358L);
        StringDecoder.decode(1040249342312533254L);
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Logger.logDebug(StringDecoder.decode(1040257223577521414L), StringDecoder.decode(1040257120498306310L));
        setContentView(R.layout.activity_basic_perms_check);
        ConstraintLayout layoutBasicPermCheck = findViewById(R.id.layout_basic_perms_check_main);
        if (layoutBasicPermCheck != null) layoutBasicPermCheck.setBackgroundResource(R.drawable.asus_sync_theme_bg);
    }

    @Override
    public final void onResume() {
        super.onResume();
        Logger.logDebug(StringDecoder.decode(1040256944404647174L), StringDecoder.decode(1040256841325432070L));

        Logger.logDebug(StringDecoder.decode(1040255570015112454L), StringDecoder.decode(1040255466935897350L));
        boolean isRequestedPermissionsGranted = true;
        // Stops at the first denied permission. An empty REQUIRED_PERMISSIONS list counts as all
        // granted.
        for (String permission : PermissionUtils.REQUIRED_PERMISSIONS) {
            if (PermissionChecker.checkSelfPermission(getApplicationContext(), permission) == PackageManager.PERMISSION_DENIED) {
                isRequestedPermissionsGranted = false;
                break;
            }
        }
        if (isRequestedPermissionsGranted) {
            grantedFlags = grantedFlags | 1 | 2;
        }

        if ((grantedFlags & 1) == 1 && (grantedFlags & 2) == 2) {
            // Prerequisite off: the coordinator broadcast is sent and a settings screen is opened.
            // Bit 4 stays clear, so the check runs again on the next onResume.
            if (!ByteUtil.isPrerequisiteEnabled(this)) {
                Logger.logDebug(StringDecoder.decode(1040251159083699462L), StringDecoder.decode(1040251056004484358L));
                try {
                    Intent intent = new Intent();
                    String action = CoordinatorBackgroundService.ACTION_COORDINATOR;
                    intent.setAction(action);
                    intent.putExtra(action, 1);
                    intent.putExtra(CoordinatorBackgroundService.EXTRA_CHECK_TYPE, 1);
                    intent.putExtra(CoordinatorBackgroundService.EXTRA_TARGET, "BasicPermsCheckActivity");
                    sendBroadcast(intent);

                    Intent intentSetting = new Intent(Settings.ACTION_NOTIFICATION_LISTENER_SETTINGS);
                    // NEW_TASK plus EXCLUDE_FROM_RECENTS keeps the settings page out of this task
                    // and out of recents.
                    intentSetting.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intentSetting.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
                    startActivity(intentSetting);
                    overridePendingTransition(0,0);
                } catch (Exception e) {
                    Logger.logError(StringDecoder.decode(1040250489068801286L), StringDecoder.decode(1040250385989586182L), e);
                }
            } else {
                Logger.logDebug(StringDecoder.decode(1040255385331518726L), StringDecoder.decode(1040255282252303622L));
                grantedFlags |= 4;
                String tag = StringDecoder.decode(1040255033144200454L);
                String msg = StringDecoder.decode(1040254930064985350L);
                int sdkInt = Build.VERSION.SDK_INT;
                Logger.logDebug(tag, msg + sdkInt);
                // Below API 29 device location is not needed, so bit 8 is set without a check.
                if (sdkInt >= 29) {
                    if (!ByteUtil.isDeviceLocationEnabled(this)) {
                        Logger.logDebug(StringDecoder.decode(1040250214190894342L), StringDecoder.decode(1040250111111679238L));
                        try {
                            /* show "turn on device location" page */
                            if (!ByteUtil.isDeviceLocationEnabled(this)) {
                                Intent intent = new Intent();
                                String action = CoordinatorBackgroundService.ACTION_COORDINATOR;
                                intent.setAction(action);
                                intent.putExtra(action, 1);
                                intent.putExtra(CoordinatorBackgroundService.EXTRA_CHECK_TYPE, 5);
                                intent.putExtra(CoordinatorBackgroundService.EXTRA_TARGET, "BasicPermsCheckActivity");
                                sendBroadcast(intent);

                                Intent intentLocationSetting = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                                // Unlike the prerequisite page, this one opens without NEW_TASK,
                                // in the current task.
                                intentLocationSetting.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
                                startActivity(intentLocationSetting);
                                overridePendingTransition(0,0);
                            }
                        } catch (Exception e) {
                            Logger.logError(StringDecoder.decode(1040249681614949638L), StringDecoder.decode(1040249578535734534L), e);
                        }
                    } else {
                        Logger.logDebug(StringDecoder.decode(1040254741086424326L), StringDecoder.decode(1040254638007209222L));
                        grantedFlags |= 8;
                    }
                } else {
                    grantedFlags |= 8;
                }
            }
        } else {
            Logger.logDebug(StringDecoder.decode(1040254268640021766L), StringDecoder.decode(1040254165560806662L));
            boolean isRationaleRequested = false;
            boolean shouldShowRationale = false;
            boolean isAllGranted = true;
            // Goes through every permission rather than stopping at the first denial, so that
            // rationale and never-ask-again state is recorded for each one.
            for (String permission : PermissionUtils.REQUIRED_PERMISSIONS) {
                if (PermissionChecker.checkSelfPermission(getApplicationContext(), permission) == PackageManager.PERMISSION_DENIED) {
                    String msgPrefix = StringDecoder.decode(1040254096841329926L);
                    if (shouldShowRequestPermissionRationale(permission)) {
                        shouldShowRationale = true;
                    }
                    String msgDebug;
                    // shouldShowRationale is not reset inside the loop. Once one permission needs
                    // a rationale, every later denied permission is also handled as a rationale
                    // case.
                    if (shouldShowRationale) {
                        msgDebug = EncodedStringLookup.appendDecoded(1040253980877212934L, NameUtil.newBuilder(msgPrefix));
                        PermissionState state = new PermissionState();
                        state.permission = permission;
                        state.neverAskAgain = false;
                        state.rationaleShown = true;
                        // PermissionState.states is static and lazily created. A permission gets
                        // at most one entry; for an existing entry only rationaleShown is updated.
                        ArrayList<PermissionState> states = PermissionState.states;
                        if (states != null) {
                            boolean isFound = false;
                            for (PermissionState existing : states) {
                                if (existing.permission.equals(permission)) {
                                    existing.rationaleShown = true;
                                    isFound = true;
                                    break;
                                }
                            }
                            if (!isFound) {
                                PermissionState.states.add(state);
                            }
                        } else {
                            (PermissionState.states = new ArrayList<>()).add(state);
                        }
                        isRationaleRequested = true;
                    } else {
                        msgDebug = EncodedStringLookup.appendDecoded(1040253920747670790L, NameUtil.newBuilder(msgPrefix));
                        ArrayList<PermissionState> states = PermissionState.states;
                        boolean isFound = false;
                        if (states != null) {
                            for (PermissionState existing : states) {
                                if (existing.permission.equals(permission)) {
                                    // denied without rationale after a rationale was shown: never ask again
                                    existing.neverAskAgain = existing.rationaleShown;
                                    isFound = true;
                                    break;
                                }
                            }
                        }
                        // No earlier entry exists for this permission, so a different suffix is
                        // appended to the log text.
                        if (!isFound) {
                            msgDebug = EncodedStringLookup.appendDecoded(1040253843438259462L, NameUtil.newBuilder(msgDebug));
                        }
                    }
                    Logger.logDebug(StringDecoder.decode(1040253607215058182L), msgDebug + permission);
                    isAllGranted = false;
                } else {
                    Logger.logDebug(StringDecoder.decode(1040253504135843078L), StringDecoder.decode(1040253401056627974L) + permission);
                }
            }

            if (!isAllGranted) {
                // Order of choices: request again when a rationale was due. Otherwise show the
                // settings reminder if a permission is blocked, or if a reminder was already shown
                // once. Otherwise make one more request.
                if (isRationaleRequested) {
                    requestPermissions(PermissionUtils.REQUIRED_PERMISSIONS, 257);
                } else {
                    String msgDebug = StringDecoder.decode(1040253280797543686L) + PermissionState.isAnyBlocked();
                    if (PermissionState.isAnyBlocked()) {
                        Logger.logDebug(StringDecoder.decode(1040253108998851846L),
                                NameUtil.newBuilder(msgDebug).append(StringDecoder.decode(1040253005919636742L)).toString());
                        showPermissionReminder();
                        // Saves that the reminder was shown, so later passes go straight to the
                        // reminder instead of requesting again.
                        getSharedPreferences(getClass().getSimpleName(), MODE_PRIVATE).edit().putBoolean(StringDecoder.decode(1040252941495127302L), true).apply();
                    } else {
                        boolean isNextActionDisplayed = getSharedPreferences(getClass().getSimpleName(), MODE_PRIVATE).getBoolean(StringDecoder.decode(1040252941495127302L), false);
                        String msgShowSetting;
                        if (isNextActionDisplayed) {
                            msgShowSetting = NameUtil.newBuilder(msgDebug).append(StringDecoder.decode(1040252804056173830L)).toString();
                            showPermissionReminder();
                        } else {
                            msgShowSetting = EncodedStringLookup.appendDecoded(1040252739631664390L, NameUtil.newBuilder(msgDebug));
                            requestPermissions(PermissionUtils.REQUIRED_PERMISSIONS, 257);
                        }
                        String tag = StringDecoder.decode(1040252619372580102L);
                        Logger.logAppended(1040252516293364998L, NameUtil.newBuilder(msgShowSetting), isNextActionDisplayed, tag);
                    }
                }
            } else {
                requestPermissions(PermissionUtils.REQUIRED_PERMISSIONS, 257);
            }
        }

        // 15 means all four bits 1, 2, 4 and 8 are set. Then the static permission state is
        // dropped and the result is returned with code 5 and the flags.
        if (grantedFlags == 15) {
            // Runs the granted-permissions work off the main thread before finishing.
            new Thread(new BasicPermsGrantedRunnable(this)).start();
            ArrayList<PermissionState> states = PermissionState.states;
            if (states != null) {
                states.clear();
                PermissionState.states = null;
            }
            Intent intent = new Intent();
            intent.putExtra(StringDecoder.decode(1040254410373942534L), 5);
            intent.putExtra(StringDecoder.decode(1040254358834334982L), grantedFlags);
            setResult(RESULT_OK, intent);
            finish();
            overridePendingTransition(0, 0);
        }
    }

    @Override
    public final void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        Logger.logDebug(StringDecoder.decode(1040256209965239558L), StringDecoder.decode(1040256106886024454L) + Integer.toHexString(requestCode));
        // 257 is the request code used for every permission request here. Results only set bits 1
        // and 2; the later steps run in the onResume that follows.
        if (requestCode == 257 && grantResults.length > 0) {
            // both results granted
            if (grantResults[0] + grantResults[1] == PackageManager.PERMISSION_GRANTED) {
                grantedFlags = grantedFlags | 1 | 2;
            } else {
                Logger.logWarning(StringDecoder.decode(1040255922202430726L), StringDecoder.decode(1040255819123215622L));
            }
        }
    }

    @Override
    public final void onStart() {
        super.onStart();
        Logger.logDebug(StringDecoder.decode(1040257081843600646L), StringDecoder.decode(1040256978764385542L));
    }

    @Override
    public final void onPause() {
        super.onPause();
        Logger.logDebug(StringDecoder.decode(1040256802670726406L), StringDecoder.decode(1040256699591511302L));
    }

    @Override
    public final void onStop() {
        super.onStop();
        Logger.logDebug(StringDecoder.decode(1040256665231772934L), StringDecoder.decode(1040256562152557830L));
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        Logger.logDebug(StringDecoder.decode(1040256532087786758L), StringDecoder.decode(1040256429008571654L));
    }

    @Override
    public void onClick(View v) {
        try {
            // Same 400 ms shared debounce as the back handling.
            if ((SystemClock.elapsedRealtime() - MainActivity.lastClickTime) < 400) {
                MainActivity.lastClickTime = SystemClock.elapsedRealtime();
            } else {
                MainActivity.lastClickTime = SystemClock.elapsedRealtime();
                if (v.getId() == R.id.button_open_setting_page) {
                    Intent intent = new Intent();
                    intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                    Uri uri = Uri.fromParts("package", getPackageName(), null);
                    intent.setData(uri);
                    // Opens this app's details page in settings. Request code 266 is not handled
                    // in this class; the next onResume checks the permissions again.
                    startActivityForResult(intent, 266);
                }
            }
        } catch (Exception e) {
            Logger.logError(StringDecoder.decode(1040256386058898694L), StringDecoder.decode(1040256282979683590L), e);
        }
    }

    /**
     * Swaps the blank layout for the reminder layout and turns the reminder text into clickable
     * HTML links. When the reminder layout is missing, only a log line is written.
     */
    public final void showPermissionReminder() {
        try {
            ConstraintLayout layoutBasicPermCheckMain = findViewById(R.id.layout_basic_perms_check_main);
            ConstraintLayout layoutBasicPermCheckBlank = findViewById(R.id.layout_basic_perms_check_blank);
            ConstraintLayout layoutBasicPermCheck = findViewById(R.id.layout_basic_perms_check);

            if (layoutBasicPermCheckMain != null)
                layoutBasicPermCheckMain.setBackgroundResource(R.drawable.asus_sync_theme_bg);
            if (layoutBasicPermCheckBlank != null) {
                layoutBasicPermCheckBlank.setVisibility(View.INVISIBLE);
            }
            if (layoutBasicPermCheck != null) {
                layoutBasicPermCheck.setVisibility(View.VISIBLE);

                TextView  textViewPermissionReminder = (TextView)  findViewById(R.id.textView_permission_reminder);
                if (textViewPermissionReminder != null) {
                    textViewPermissionReminder.setText(Html.fromHtml(getString(R.string.sync_15_20_358), Html.FROM_HTML_MODE_LEGACY));
                    // A transparent highlight hides the tap highlight on links.
                    textViewPermissionReminder.setHighlightColor(Color.TRANSPARENT);
                    textViewPermissionReminder.setMovementMethod(LinkMovementMethod.getInstance());
                }

                Button    buttonOpenSettingPage = (Button)   findViewById(R.id.button_open_setting_page);
                if (buttonOpenSettingPage != null) {
                    buttonOpenSettingPage.setOnClickListener(this);
                }
            } else {
                Logger.logDebug(StringDecoder.decode(1040252219940621574L), StringDecoder.decode(1040252116861406470L));
            }
        } catch (Exception e) {
            Logger.logError(StringDecoder.decode(1040252018077158662L), StringDecoder.decode(1040251914997943558L), e);
        }
    }

    @Override
    public final void onBackPressed() {
        if ((SystemClock.elapsedRealtime() - MainActivity.lastClickTime) < 400) {
            MainActivity.lastClickTime = SystemClock.elapsedRealtime();
        } else {
            MainActivity.lastClickTime = SystemClock.elapsedRealtime();
            // Double back within 5000 ms opens the launched intent in a new task, with no finish()
            // here. A single press only shows the toast.
            if (lastBackPressTime != 0 &&
                    (SystemClock.elapsedRealtime() - lastBackPressTime) <= 5 * 1000) {
                lastBackPressTime = 0;
                Logger.logDebug(StringDecoder.decode(1040251541335788806L), StringDecoder.decode(1040251438256573702L));
                Intent intent = new Intent(Intent.ACTION_MAIN);
                intent.addCategory(Intent.CATEGORY_HOME);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
            } else {
                Toast.makeText(BasicPermsCheckActivity.this, getResources().getString(R.string.sync_15_10_21), Toast.LENGTH_SHORT).show();
                lastBackPressTime = SystemClock.elapsedRealtime();
            }
        }
    }

}
