/*
 * Asks the user for screen capture consent and passes the outcome to BackgroundMonitorService by
 * broadcast. onCreate loads the saved mirror state. onResume opens the system consent dialog only
 * when that state equals STATE_ASK and no grant is held yet, and otherwise closes the activity.
 * onActivityResult either stores the grant in App.appHelper and broadcasts command 2 with the
 * grant, or, on refusal, rewrites the saved state and broadcasts command 4. onDestroy broadcasts
 * command 4 when the user leaves without a grant while still in the ask state, then rewrites the
 * saved state again.
 */
package com.teltario.linktomyasus.sync.ui.activity.screenmirroring;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.projection.MediaProjectionManager;
import android.os.Bundle;

import androidx.annotation.RequiresApi;

import com.teltario.linktomyasus.sync.screenmirroring.BackgroundMonitorService;
import com.teltario.linktomyasus.sync.ui.App;
import com.teltario.syncv2.R;

import unnamed.ActivityResultHolder;
import unnamed.Logger;
import unnamed.StringDecoder;

public class Checkscrnmirrpermissionactivity extends Activity {
    /** The grant's extras in command 2 to BackgroundMonitorService: result code, data, and whether to start mirroring. */
    public static final String EXTRA_RESULT_CODE = StringDecoder.decode(1040188358071897350L);
    public static final String EXTRA_RESULT_DATA = StringDecoder.decode(1040188207748041990L);
    public static final String EXTRA_START = StringDecoder.decode(1040188057424186630L);
    /**
     * Loaded in onCreate from the mirror preferences. onResume and onDestroy compare it with
     * BackgroundMonitorService.STATE_ASK, and both the refusal path and onDestroy overwrite it.
     */
    public String mirrorState = StringDecoder.decode(1040192610089520390L);
    /**
     * Stays null until the user grants capture. A non-null value stops onResume from asking again
     * and stops onDestroy from sending command 4.
     */
    public Intent projectionIntent = null;

    static {
        StringDecoder.decode(1040187692351966470L);
    }

    public Checkscrnmirrpermissionactivity() {
    }

    /**
     * Launches the consent dialog under request code 100, which onActivityResult matches. Nothing
     * happens when a grant is already held or the manager service is missing. An exception while
     * launching closes the activity so it does not remain open with no dialog.
     */
    public final void startCapture() {
        Logger.debug(StringDecoder.decode(1040189715281562886L), StringDecoder.decode(1040189577842609414L) + this.projectionIntent);

        try {
            if (this.projectionIntent == null) {
                MediaProjectionManager projectionManager = this.getSystemService(MediaProjectionManager.class);
                if (projectionManager != null) {
                    this.startActivityForResult(projectionManager.createScreenCaptureIntent(), 100);
                }
            }
        } catch (Exception e) {
            Logger.error(StringDecoder.decode(1040189195590520070L), StringDecoder.decode(1040189058151566598L), e);
            this.finishSafely();
        }

    }

    /**
     * finish is wrapped so callers inside catch blocks can close the activity without a second
     * exception escaping.
     */
    public final void finishSafely() {
        try {
            this.finish();
        } catch (Exception e) {
            Logger.error(StringDecoder.decode(1040189960094698758L), StringDecoder.decode(1040189822655745286L), e);
        }

    }

    @Override
    @RequiresApi
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The request code is logged in hex, so the capture request 100 appears as 64.
        Logger.debug(StringDecoder.decode(1040188882057907462L), StringDecoder.decode(1040188744618953990L) + Integer.toHexString(requestCode) + StringDecoder.decode(1040188598590065926L) + resultCode);

        try {
            // Only request code 100 belongs to startCapture; any other code goes to the default
            // handling.
            if (requestCode != 100) {
                super.onActivityResult(requestCode, resultCode, data);
            } else if (resultCode == Activity.RESULT_OK) {
                // A RESULT_OK with null data sends nothing and does not finish the activity.
                if (data != null) {
                    ActivityResultHolder holder = new ActivityResultHolder();
                    holder.data = data;
                    holder.resultCode = resultCode;
                    // The grant is kept process-wide in App.appHelper and also in
                    // projectionIntent. When the dialog returns, onActivityResult runs before
                    // onResume, so the following onResume sees projectionIntent set and finishes
                    // instead of asking again.
                    App.appHelper = holder;
                    this.projectionIntent = data;
                    Intent intent = new Intent(BackgroundMonitorService.monitorAction);
                    // Command 2 tells the service a grant arrived. The extra key is the action
                    // string itself, and the three extras carry the result code, the grant Intent
                    // and the start flag.
                    intent.putExtra(BackgroundMonitorService.monitorAction, 2);
                    intent.putExtra(EXTRA_RESULT_CODE, resultCode);
                    intent.putExtra(EXTRA_RESULT_DATA, data);
                    intent.putExtra(EXTRA_START, true);
                    // Limits delivery to receivers inside this app's package.
                    intent.setPackage(this.getPackageName());
                    this.sendBroadcast(intent);
                    this.finishSafely();
                }
            } else {
                // User refused or cancelled: the saved state and mirrorState are rewritten and
                // command 4 is broadcast with no grant extras. The activity is not finished here;
                // the next onResume finishes it unless mirrorState still equals STATE_ASK.
                SharedPreferences preferences = this.getSharedPreferences(StringDecoder.decode(1040188534165556486L), Context.MODE_PRIVATE);
                if (preferences != null) {
                    preferences.edit().putString(StringDecoder.decode(1040188439676275974L), StringDecoder.decode(1040188366661831942L)).apply();
                }

                this.mirrorState = StringDecoder.decode(1040188362366864646L);
                Intent intent = new Intent(BackgroundMonitorService.monitorAction);
                intent.putExtra(BackgroundMonitorService.monitorAction, 4);
                this.sendBroadcast(intent);
            }
        } catch (Exception e) {
            Logger.error(StringDecoder.decode(1040187941460069638L), StringDecoder.decode(1040187804021116166L), e);
            // On any failure the request still reaches the default handling, and the activity
            // closes.
            super.onActivityResult(requestCode, resultCode, data);
            this.finishSafely();
        }

    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_checkscrnmirrpermissionactivity);

        try {
            SharedPreferences preferences = this.getSharedPreferences(BackgroundMonitorService.MIRROR_PREFS, Context.MODE_PRIVATE);
            if (preferences != null) {
                // The default value applies when the key was never saved.
                this.mirrorState = preferences.getString(BackgroundMonitorService.KEY_MIRROR_STATE, StringDecoder.decode(1040192438290828550L));
            }

            Logger.debug(StringDecoder.decode(1040192433995861254L), StringDecoder.decode(1040192296556907782L) + this.projectionIntent + StringDecoder.decode(1040192081808542982L) + this.mirrorState);
        } catch (Exception e) {
            Logger.error(StringDecoder.decode(1040191991614229766L), StringDecoder.decode(1040191854175276294L), e);
        }

    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        Logger.debug(StringDecoder.decode(1040190952232144134L), StringDecoder.decode(1040190814793190662L) + this.projectionIntent + StringDecoder.decode(1040190595749858566L) + this.mirrorState);

        try {
            // Leaving without a grant while still in the ask state is reported to the service as
            // command 4, the same command a refusal sends.
            if (this.projectionIntent == null && this.mirrorState.equals(BackgroundMonitorService.STATE_ASK)) {
                Intent intent = new Intent(BackgroundMonitorService.monitorAction);
                intent.putExtra(BackgroundMonitorService.monitorAction, 4);
                this.sendBroadcast(intent);
            }

            // The saved state and the field are rewritten on every destroy, whether or not a grant
            // was received.
            SharedPreferences preferences = this.getSharedPreferences(StringDecoder.decode(1040190363821624582L), Context.MODE_PRIVATE);
            if (preferences != null) {
                preferences.edit().putString(StringDecoder.decode(1040190269332344070L), StringDecoder.decode(1040190196317900038L)).apply();
            }

            this.mirrorState = StringDecoder.decode(1040190192022932742L);
        } catch (Exception e) {
            Logger.error(StringDecoder.decode(1040190187727965446L), StringDecoder.decode(1040190050289011974L), e);
        }

    }

    @Override
    public final void onResume() {
        super.onResume();
        Logger.debug(StringDecoder.decode(1040191768275930374L), StringDecoder.decode(1040191630836976902L) + this.projectionIntent + StringDecoder.decode(1040191416088612102L) + this.mirrorState);

        try {
            // onResume runs again after the consent dialog closes, so the projectionIntent check
            // keeps a granted session from launching a second dialog.
            if (this.mirrorState.equals(BackgroundMonitorService.STATE_ASK) && this.projectionIntent == null) {
                this.startCapture();
            } else {
                this.finishSafely();
            }
        } catch (Exception e) {
            Logger.error(StringDecoder.decode(1040191184160378118L), StringDecoder.decode(1040191046721424646L), e);
        }

    }

    @Override
    public final void onStop() {
        super.onStop();
    }
}
