/*
 * Shows an intro screen before the permission check flow and reads on each resume the same stored
 * flags as ExtraPermsCheckActivity. If the five runtime bits are still incomplete it shows the
 * storage and SMS rows; once they are all set it shows only the mirroring row and sets the static
 * allPermissionsGranted, which the check activity needs before its later stages run. The OK button
 * returns RESULT_OK with code 4, and a double back press sends a broadcast and closes without a
 * result.
 */
package com.teltario.linktomyasus.sync.ui.activity.permissions;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.teltario.linktomyasus.MainActivity;
import com.teltario.syncv2.R;

import unnamed.Logger;
import unnamed.StringDecoder;

public class ExtraPermsIntroActivity extends AppCompatActivity implements View.OnClickListener {
    /**
     * Only onResume below sets this to true; ExtraPermsCheckActivity clears it after its
     * write-settings stage.
     */
    public static boolean allPermissionsGranted;

    static {
        StringDecoder.decode(1040227399324617990L);
        allPermissionsGranted = false;
    }

    public long lastBackPressTime = 0;

    /**
     * Uses the same default of 15 as ExtraPermsCheckActivity when the key is missing, which counts
     * as the runtime stage still pending.
     */
    public int permissionFlags = 15;
    public LinearLayout storageLayout;
    public LinearLayout smsLayout;
    public LinearLayout mirroringLayout;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Logger.debug(StringDecoder.decode(1040230457341332742L), StringDecoder.decode(1040230354262117638L));
        setContentView(R.layout.activity_extra_permission_intro);

        Button okButton = findViewById(R.id.button_ok);
        okButton.setOnClickListener(this);

        storageLayout = findViewById(R.id.asus_extra_perms_storage_layout);
        smsLayout = findViewById(R.id.asus_extra_perms_sms_layout);
        mirroringLayout = findViewById(R.id.asus_extra_perms_mirroring_layout);
    }

    @Override
    public final void onStart() {
        super.onStart();
        Logger.debug(StringDecoder.decode(1040230315607411974L), StringDecoder.decode(1040230212528196870L));
    }

    @Override
    public final void onResume() {
        super.onResume();
        Logger.debug(StringDecoder.decode(1040230178168458502L), StringDecoder.decode(1040230075089243398L));
        SharedPreferences sharedPreferences = getSharedPreferences(ExtraPermsCheckActivity.PREFS_NAME, Context.MODE_PRIVATE);
        if (null != sharedPreferences) {
            permissionFlags = sharedPreferences.getInt(ExtraPermsCheckActivity.KEY_PERMISSION_FLAGS, 15);
            Logger.debug(StringDecoder.decode(1040229813096238342L), StringDecoder.decode(1040229710017023238L) + permissionFlags);
        }
        // All rows start visible, and each branch hides those not relevant to the current stage.
        boolean bStorage = true;
        boolean bSMS = true;
        boolean bMirroing = true;
        if (0x10 == (permissionFlags & 0x10)
                && 0x20 == (permissionFlags & 0x20)
                && 0x40 == (permissionFlags & 0x40)
                && 0x80 == (permissionFlags & 0x80)
                && 0x100 == (permissionFlags & 0x100)) {
            Logger.debug(StringDecoder.decode(1040229155966242054L), StringDecoder.decode(1040229052887026950L));
            // This is what lets ExtraPermsCheckActivity go past its runtime stage into screen
            // capture, overlay and write settings.
            allPermissionsGranted = true;
            bStorage = false;
            bSMS = false;
        } else {
            Logger.debug(StringDecoder.decode(1040229456613952774L), StringDecoder.decode(1040229353534737670L));
            bMirroing = false;
        }
        // If any of the three rows is missing, none of them is changed.
        if (null != storageLayout && null != smsLayout && null != mirroringLayout) {
            storageLayout.setVisibility(bStorage ? View.VISIBLE : View.GONE);
            smsLayout.setVisibility(bSMS ? View.VISIBLE : View.GONE);
            mirroringLayout.setVisibility(bMirroing ? View.VISIBLE : View.GONE);
        }

    }

    @Override
    public final void onPause() {
        super.onPause();
        Logger.debug(StringDecoder.decode(1040228863908465926L), StringDecoder.decode(1040228760829250822L));
    }

    @Override
    public final void onStop() {
        super.onStop();
        Logger.debug(StringDecoder.decode(1040228726469512454L), StringDecoder.decode(1040228623390297350L));
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        Logger.debug(StringDecoder.decode(1040228593325526278L), StringDecoder.decode(1040228490246311174L));
    }

    /**
     * Uses the same 400 ms debounce and 5000 ms double-press window as ExtraPermsCheckActivity.
     * Here the second press broadcasts an intent and finishes without setResult, so the caller
     * receives RESULT_CANCELED.
     */
    @Override
    public final void onBackPressed() {
        Logger.debug(StringDecoder.decode(1040228447296638214L), StringDecoder.decode(1040228344217423110L));
        try {
            if (SystemClock.elapsedRealtime() - MainActivity.lastClickTime < 400L) {
                MainActivity.lastClickTime = SystemClock.elapsedRealtime();
                return;
            }

            MainActivity.lastClickTime = SystemClock.elapsedRealtime();
            if (0 == lastBackPressTime
                    || SystemClock.elapsedRealtime() - lastBackPressTime > 5000L) {
                Toast.makeText(this, getResources().getString(R.string.sync_15_10_21), Toast.LENGTH_SHORT).show();
                lastBackPressTime = SystemClock.elapsedRealtime();
            } else {
                lastBackPressTime = 0;
                sendBroadcast(new Intent(StringDecoder.decode(1040227541058538758L)));
                finish();
                overridePendingTransition(0, 0);
            }
        } catch (Exception e) {
            Logger.errorWithTrace(StringDecoder.decode(1040228284087880966L), StringDecoder.decode(1040228181008665862L), e);
        }
    }

    @Override
    public void onClick(View v) {
        if (SystemClock.elapsedRealtime() - MainActivity.lastClickTime < 400L) {
            Logger.debug(StringDecoder.decode(1040227768691805446L), StringDecoder.decode(1040227665612590342L));
            MainActivity.lastClickTime = SystemClock.elapsedRealtime();
            return;
        }
        MainActivity.lastClickTime = SystemClock.elapsedRealtime();
        int iId = v.getId();
        // Finishes with code 4 in the result extras, leaving the caller to start the next step.
        if (iId == R.id.button_ok) {
            Intent data = new Intent();
            data.putExtra(StringDecoder.decode(1040227592598146310L), 4);
            setResult(Activity.RESULT_OK, data);
            finish();
            overridePendingTransition(0, 0);
        }
    }

    /**
     * No request is started from this screen, so results are only logged and passed to super.
     */
    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        Logger.debug(StringDecoder.decode(1040228082224418054L), StringDecoder.decode(1040227979145202950L) + Integer.toHexString(requestCode) + StringDecoder.decode(1040227833116314886L) + resultCode);
        super.onActivityResult(requestCode, resultCode, data);
    }
}
