package com.teltario.linktomyasus;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.teltario.linktomyasus.sync.ui.activity.SyncActivity;
import com.teltario.linktomyasus.sync.ui.activity.opening.WelcomeActivity;
import com.teltario.linktomyasus.sync.ui.activity.permissions.BasicPermsCheckActivity;
import com.teltario.linktomyasus.sync.ui.activity.permissions.BasicPermsIntroActivity;
import com.teltario.linktomyasus.sync.ui.activity.permissions.ExtraPermsCheckActivity;
import com.teltario.linktomyasus.sync.ui.activity.permissions.ExtraPermsIntroActivity;

import unnamed.ByteUtil;
import unnamed.Logger;
import unnamed.PermissionUtils;
import unnamed.StringDecoder;
import unnamed.StringDecryptor;

/**
 * Onboarding host. It has no screen of its own: it walks the user through the welcome screen, the
 * basic permissions (intro, then check) and the extra permissions (intro, then check), each started
 * for a result, and then opens the main hub, SyncActivity. Steps already done are skipped.
 */
public class MainActivity extends AppCompatActivity {
    public static final String TAG = "MainActivity";

    /**
     * Shared debounce time of the onboarding screens' clicks and back presses.
     */
    public static long lastClickTime = 0L;
    public static long lastBackPressedTime = 0L;

    public static final int REQ_WELCOME = 0x301;
    public static final int REQ_BASIC_PERMS_INTRO = 0x302;
    public static final int REQ_BASIC_PERMS_CHECK = 0x303;
    public static final int REQ_EXTRA_PERMS_INTRO = 0x304;
    public static final int REQ_EXTRA_PERMS_CHECK = 0x305;

    /**
     * Step values the onboarding screens return (and some starters pass in).
     */
    public static final int STEP_BASIC_INTRO_DONE = 2;
    public static final int STEP_CONNECTED = 3;
    public static final int STEP_EXTRA_INTRO_DONE = 4;
    public static final int STEP_CHECK_DONE = 5;
    public static final int STEP_WELCOME_DONE = 6;
    public static final int STEP_EXTRA_SKIPPED = 7;

    /** All four bits (0x1, 0x2, 0x4, 0x8) the basic permission check returns when it is done. */
    public static final int BASIC_FLAGS = 0xF;
    /** Screen capture with overlay and write-settings (0x10) and the extra runtime permissions (0x40). */
    public static final int EXTRA_FLAGS = 0x10 | 0x40;
    /** The extra check's steps: screen capture asked (0x200), and every step from 0x10 to 0x800 asked (4095). */
    public static final int EXTRA_CAPTURE_ASKED = 0x200;
    public static final int EXTRA_ALL_ASKED = 4095;

    public static final String PREFS_NAME = "MainActivity";
    public static final String PREF_WELCOME_DONE = "welcomeDone";
    public static final String PREF_EXTRA_PERMS_ASKED = "extraPermsAsked";

    /** The request now waiting for a result, so a recreated host does not start it twice. */
    public int pendingRequest = 0;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Logger.debug(TAG, "onCreate");
        if (savedInstanceState != null) {
            pendingRequest = savedInstanceState.getInt("pendingRequest", 0);
            if (pendingRequest != 0) {
                return;
            }
        }
        handleLaunch(getIntent());
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        Logger.debug(TAG, "onNewIntent");
        handleLaunch(intent);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("pendingRequest", pendingRequest);
    }

    /**
     * A starter may name the step that is already done: the connect screen passes 3 under its tab
     * key, and the coordinator passes 5 with the basic flags, as the basic check returns them.
     */
    public void handleLaunch(Intent intent) {
        int step = -1;
        int flags = 0;
        if (intent != null) {
            step = intent.getIntExtra(StringDecryptor.decrypt(8961688161584698128L), -1);
            if (step == -1) {
                step = intent.getIntExtra(StringDecoder.decode(1039491899060079878L), -1);
                flags = intent.getIntExtra(StringDecoder.decode(1039491847520472326L), 0);
            }
        }
        Logger.debug(TAG, "handleLaunch step=" + step + " flags=" + flags);
        if (step == STEP_CONNECTED) {
            openSync();
        } else if (step == STEP_CHECK_DONE && (flags & BASIC_FLAGS) == BASIC_FLAGS) {
            nextAfterBasicPerms();
        } else {
            nextAfterStart();
        }
    }

    public SharedPreferences prefs() {
        return getSharedPreferences(PREFS_NAME, MODE_PRIVATE);
    }

    public void nextAfterStart() {
        if (!prefs().getBoolean(PREF_WELCOME_DONE, false)) {
            startStep(WelcomeActivity.class, REQ_WELCOME);
        } else {
            nextAfterWelcome();
        }
    }

    public void nextAfterWelcome() {
        if (!basicPermsGranted()) {
            startStep(BasicPermsIntroActivity.class, REQ_BASIC_PERMS_INTRO);
        } else {
            nextAfterBasicPerms();
        }
    }

    /**
     * What the basic check asks for: the required runtime permissions, notification access and,
     * from API 29, device location.
     */
    public boolean basicPermsGranted() {
        Context context = getApplicationContext();
        return PermissionUtils.hasRequiredPermissions(context)
                && ByteUtil.isPrerequisiteEnabled(context)
                && (Build.VERSION.SDK_INT < 29 || ByteUtil.isDeviceLocationEnabled(context));
    }

    /**
     * The extra permissions are offered once; later they are asked for by the features that need
     * them.
     */
    public void nextAfterBasicPerms() {
        int granted = PermissionUtils.getPermissionFlags(getApplicationContext());
        if ((granted & EXTRA_FLAGS) != EXTRA_FLAGS && !prefs().getBoolean(PREF_EXTRA_PERMS_ASKED, false)) {
            startStep(ExtraPermsIntroActivity.class, REQ_EXTRA_PERMS_INTRO);
        } else {
            openSync();
        }
    }

    public void startStep(Class<?> activityClass, int requestCode) {
        Logger.debug(TAG, "startStep " + activityClass.getSimpleName());
        pendingRequest = requestCode;
        Intent intent = new Intent(this, activityClass);
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        startActivityForResult(intent, requestCode);
        overridePendingTransition(0, 0);
    }

    public void openSync() {
        Logger.debug(TAG, "openSync");
        pendingRequest = 0;
        Intent intent = new Intent(this, SyncActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        startActivity(intent);
        finish();
        overridePendingTransition(0, 0);
    }

    /**
     * Each screen returns its step value under its own key. A screen left without a result (the
     * double back press) ends the onboarding and the app.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        pendingRequest = 0;
        Logger.debug(TAG, "onActivityResult request=" + requestCode + " result=" + resultCode);
        if (resultCode != RESULT_OK || data == null) {
            finish();
            overridePendingTransition(0, 0);
            return;
        }
        switch (requestCode) {
            case REQ_WELCOME:
                if (data.getIntExtra(StringDecoder.decode(1040259345291365638L), -1) == STEP_WELCOME_DONE) {
                    prefs().edit().putBoolean(PREF_WELCOME_DONE, true).apply();
                    nextAfterWelcome();
                } else {
                    finish();
                }
                break;
            case REQ_BASIC_PERMS_INTRO:
                if (data.getIntExtra(StringDecoder.decode(1040247581375941894L), -1) == STEP_BASIC_INTRO_DONE) {
                    startStep(BasicPermsCheckActivity.class, REQ_BASIC_PERMS_CHECK);
                } else {
                    finish();
                }
                break;
            case REQ_BASIC_PERMS_CHECK: {
                int step = data.getIntExtra(StringDecoder.decode(1040254410373942534L), -1);
                int flags = data.getIntExtra(StringDecoder.decode(1040254358834334982L), 0);
                Logger.debug(TAG, "basic check step=" + step + " flags=" + flags);
                if (step == STEP_CHECK_DONE && (flags & BASIC_FLAGS) == BASIC_FLAGS) {
                    nextAfterBasicPerms();
                } else {
                    nextAfterWelcome();
                }
                break;
            }
            case REQ_EXTRA_PERMS_INTRO:
                if (data.getIntExtra(StringDecoder.decode(1040227592598146310L), -1) == STEP_EXTRA_INTRO_DONE) {
                    prefs().edit().putBoolean(PREF_EXTRA_PERMS_ASKED, true).apply();
                    startStep(ExtraPermsCheckActivity.class, REQ_EXTRA_PERMS_CHECK);
                } else {
                    finish();
                }
                break;
            case REQ_EXTRA_PERMS_CHECK: {
                // The check finishes from three places, each with its own key: 5 with its flags after the
                // screen capture step or when all is asked, 7 when the intro had not marked the runtime
                // permissions. The intro shows the mirroring row once they are, so 7 goes back to it, and a
                // check that has asked for screen capture but not yet overlay and write settings goes on.
                int step = data.getIntExtra(StringDecoder.decode(1040241723040550150L),
                        data.getIntExtra(StringDecoder.decode(1040238785282919686L),
                                data.getIntExtra(StringDecoder.decode(1040239592736771334L), -1)));
                int flags = data.getIntExtra(StringDecoder.decode(1040241671500942598L),
                        data.getIntExtra(StringDecoder.decode(1040238733743312134L), 0));
                Logger.debug(TAG, "extra check step=" + step + " flags=" + flags);
                if (step == STEP_EXTRA_SKIPPED) {
                    startStep(ExtraPermsIntroActivity.class, REQ_EXTRA_PERMS_INTRO);
                } else if (step == STEP_CHECK_DONE && (flags & EXTRA_CAPTURE_ASKED) != 0 && flags != EXTRA_ALL_ASKED) {
                    startStep(ExtraPermsCheckActivity.class, REQ_EXTRA_PERMS_CHECK);
                } else if (step == STEP_CHECK_DONE) {
                    openSync();
                } else {
                    finish();
                }
                break;
            }
            default:
                break;
        }
    }
}
