package com.teltario.linktomyasus.sync.ui.activity.permissions;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.teltario.linktomyasus.MainActivity;
import com.teltario.syncv2.R;

import unnamed.ByteUtil;
import unnamed.Logger;
import unnamed.StringDecoder;

/**
 * Intro screen for the basic permissions. OK returns result extra 2 to the caller.
 */
public class BasicPermsIntroActivity extends AppCompatActivity implements View.OnClickListener {
    public long lastBackPressTime = 0;

    static {
        StringDecoder.decode(1040247388102413574L);
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Logger.logDebug(StringDecoder.decode(1040249273593056518L), StringDecoder.decode(1040249170513841414L));
        setContentView(R.layout.activity_basic_permission_intro);
        Button buttonOK = findViewById(R.id.button_ok);
        // Unlike the other screens, this assumes the button exists in the layout.
        buttonOK.setOnClickListener(this);

        // the device location item is shown only while device location is off
        if (Build.VERSION.SDK_INT >= 29) {
            RelativeLayout layoutPermDeviceLocation = findViewById(R.id.layout_perm_device_location);
            // Checked once in onCreate, so a change made while this screen stays open is not
            // shown.
            layoutPermDeviceLocation.setVisibility(ByteUtil.isDeviceLocationEnabled(this) ? View.GONE : View.VISIBLE);
        }
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        Logger.logDebug(StringDecoder.decode(1040248071002213638L), StringDecoder.decode(1040247967922998534L) + Integer.toHexString(requestCode)
                + StringDecoder.decode(1040247821894110470L) + resultCode);
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public final void onResume() {
        super.onResume();
        Logger.logDebug(StringDecoder.decode(1040248994420182278L), StringDecoder.decode(1040248891340967174L));
    }

    @Override
    public final void onStart() {
        super.onStart();
        Logger.logDebug(StringDecoder.decode(1040249131859135750L), StringDecoder.decode(1040249028779920646L));
    }

    @Override
    public final void onPause() {
        super.onPause();
        Logger.logDebug(StringDecoder.decode(1040248852686261510L), StringDecoder.decode(1040248749607046406L));
    }

    @Override
    public final void onStop() {
        super.onStop();
        Logger.logDebug(StringDecoder.decode(1040248715247308038L), StringDecoder.decode(1040248612168092934L));
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        Logger.logDebug(StringDecoder.decode(1040248582103321862L), StringDecoder.decode(1040248479024106758L));
    }

    @Override
    public void onClick(View v) {
        // Clicks within 400 ms of the shared MainActivity.lastClickTime are logged and ignored but
        // still move the timestamp.
        if ((SystemClock.elapsedRealtime() - MainActivity.lastClickTime) < 400) {
            Logger.logDebug(StringDecoder.decode(1040247757469601030L), StringDecoder.decode(1040247654390385926L));
            MainActivity.lastClickTime = SystemClock.elapsedRealtime();
        } else {
            MainActivity.lastClickTime = SystemClock.elapsedRealtime();
            if (v.getId() == R.id.button_ok) {
                // The explicit MainActivity target only travels inside the result intent;
                // setResult does not start that activity.
                Intent intent = new Intent(this, MainActivity.class);
                intent.putExtra(StringDecoder.decode(1040247581375941894L), 2);
                setResult(RESULT_OK, intent);
                finish();
                overridePendingTransition(0, 0);
            }
        }
    }

    @Override
    public final void onBackPressed() {
        Logger.logDebug(StringDecoder.decode(1040248436074433798L), StringDecoder.decode(1040248332995218694L));
        try {
            if ((SystemClock.elapsedRealtime() - MainActivity.lastClickTime) < 400) {
                MainActivity.lastClickTime = SystemClock.elapsedRealtime();
            } else {
                MainActivity.lastClickTime = SystemClock.elapsedRealtime();
                // Second back press within 5000 ms sends the broadcast and closes the screen. The
                // first press only shows the toast and records its time.
                if (lastBackPressTime != 0 &&
                        (SystemClock.elapsedRealtime() - lastBackPressTime) <= 5 * 1000) {
                    lastBackPressTime = 0;
                    this.sendBroadcast(new Intent(StringDecoder.decode(1040247529836334342L)));
                    BasicPermsIntroActivity.this.finish();
                    BasicPermsIntroActivity.this.overridePendingTransition(0,0);
                } else {
                    Toast.makeText(BasicPermsIntroActivity.this, getResources().getString(R.string.sync_15_10_21), Toast.LENGTH_SHORT).show();
                    lastBackPressTime = SystemClock.elapsedRealtime();
                }
            }
        } catch (Exception e) {
            Logger.logError(StringDecoder.decode(1040248272865676550L), StringDecoder.decode(1040248169786461446L), e);
        }
    }
}
