/*
 * Keeps a near-invisible activity open just long enough to show the system input method picker,
 * driven by a command string taken from the launching intent. onCreate reads the command and
 * closes at once when it is missing or equals a fixed value. onNewIntent replaces the command.
 * onResume posts the picker 100 ms later for the picker command. onWindowFocusChanged closes the
 * activity once focus is lost after the picker was shown. The command and pickerShown fields carry
 * this state between the callbacks.
 */
package com.teltario.linktomyasus.sync.ui.activity.misc;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.inputmethod.InputMethodManager;

import com.teltario.syncv2.R;

import unnamed.BtSyncService;
import unnamed.Logger;
import unnamed.StringDecoder;

public class TransparentActivity extends Activity{
    public String command = StringDecoder.decode(1040282258941889798L);
    /**
     * Set only inside the delayed runnable, after showInputMethodPicker returns, so a resume never
     * posts the picker twice and focus loss is tied to the picker.
     */
    public boolean pickerShown = false;

    static {
        StringDecoder.decode(1040279853760204038L);
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_transparent);
        try {
            command = getIntent().getStringExtra(BtSyncService.EXTRA_IME_COMMAND);
            // Reset on each creation. onNewIntent does not reset it, so a later picker command on
            // the same instance is not shown again once this is true.
            pickerShown = false;
            Logger.debug(StringDecoder.decode(1040282211697249542L), StringDecoder.decode(1040282125797903622L) + command);
            // The null check comes first so equals is never called on null. Calling finish here
            // ends the activity before it is resumed.
            if (null == command || command.equals(StringDecoder.decode(1040282027013655814L))) {
                finish();
            }
        } catch (Exception e) {
            Logger.error(StringDecoder.decode(1040281919639473414L), StringDecoder.decode(1040281833740127494L), e);
            finish();
        }
    }

    @Override
    public final void onNewIntent(Intent intent) {
        command = intent.getStringExtra(BtSyncService.EXTRA_IME_COMMAND);
        Logger.debug(StringDecoder.decode(1040280339091508486L), StringDecoder.decode(1040280253192162566L) + command);
        try {
            // Only the matching value closes the activity here; a null command leaves it open with
            // whatever state it already had.
            if (null != command && command.equals(StringDecoder.decode(1040280141523012870L))) {
                finish();
            }
        } catch (Exception e) {
            Logger.error(StringDecoder.decode(1040280034148830470L), StringDecoder.decode(1040279948249484550L), e);
        }
    }

    @Override
    public final void onResume() {
        super.onResume();
        Logger.debug(StringDecoder.decode(1040281752135748870L), StringDecoder.decode(1040281666236402950L) + command);
        try {
            // All three conditions must hold: the picker command, a non-null command, and no
            // picker shown yet.
            if (null != command && command.equals(BtSyncService.IME_PICKER) && !pickerShown) {
                // The Handler is created on the main thread in onResume, so the runnable runs
                // there 100 ms after resume.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        Logger.debug(StringDecoder.decode(1040282855942343942L), StringDecoder.decode(1040282770042998022L));
                        try {
                            InputMethodManager imeManager = getApplicationContext()
                                    .getSystemService(InputMethodManager.class);
                            // getSystemService(Class) can return null, and then the picker is
                            // skipped and pickerShown stays false.
                            if (null != imeManager) {
                                imeManager.showInputMethodPicker();
                                pickerShown = true;
                            }
                        } catch (Exception e) {
                            Logger.error(StringDecoder.decode(1040282503755025670L), StringDecoder.decode(1040282417855679750L), e);
                        }
                    }
                }, 100L);
            }
        } catch (Exception e) {
            Logger.error(StringDecoder.decode(1040281472962874630L), StringDecoder.decode(1040281387063528710L), e);
        }
    }

    @Override
    public final void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        Logger.debug(StringDecoder.decode(1040281309754117382L), StringDecoder.decode(1040281223854771462L) + hasFocus + StringDecoder.decode(1040281082120850694L) + pickerShown);
        try {
            // A focus loss before the runnable has run is ignored because pickerShown is still
            // false. Only the loss that follows the picker request ends the activity.
            if (null != command && command.equals(BtSyncService.IME_PICKER) && !hasFocus && pickerShown) {
                Logger.debug(StringDecoder.decode(1040280863077518598L), StringDecoder.decode(1040280777178172678L));
                finish();
            }
        } catch (Exception e) {
            Logger.error(StringDecoder.decode(1040280601084513542L), StringDecoder.decode(1040280515185167622L), e);
        }
    }
}
