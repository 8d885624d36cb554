/*
 * Shows an about screen with the app version and rows that open the privacy policy, an external
 * page and a hidden tap-activated action. The privacy row opens the policy directly once it has
 * been accepted; otherwise it shows LoginDialogFragment with ARG_NEED_PRIVACY_POLICY set. Because
 * that dialog is hosted here, onActivityResult forwards results to it, and to a second tagged
 * dialog, when LoginDialogFragment.chinaServer is set. Every seventh tap on the version text
 * checks a stored flag and, with permission granted, starts a DebugLogTask.
 */
package com.teltario.linktomyasus.sync.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.teltario.linktomyasus.zenanywhere.ui.PrivacyPolicyActivity;
import com.teltario.linktomyasus.zenanywhere.utils.GeneralUtility;
import com.teltario.linktomyasus.zenanywhere.utils.Logger;
import com.teltario.syncv2.R;

import unnamed.DebugLogTask;
import unnamed.LoginDialogFragment;
import unnamed.PermissionUtils;
import unnamed.StringDecoder;

public class DrawerAboutActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * Counts taps on the version text since the last trigger; it belongs to this activity
     * instance, so a new instance starts the count at zero again.
     */
    public int tapCount = 0;
    /** Asks the login dialog to go on to the privacy policy once signed in. */
    public static final String ARG_NEED_PRIVACY_POLICY = StringDecoder.decode(1039251269222354182L);

    static {
        StringDecoder.decode(1039250740941376774L);
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Logger.logDebug(StringDecoder.decode(1039253262087179526L), StringDecoder.decode(1039253176187833606L));
        setContentView(R.layout.layout_activity_about);

        TextView versionTextView = findViewById(R.id.tv_app_version);
        String appVersionName = GeneralUtility.getAppVersionName();
        versionTextView.setText(appVersionName);
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Logger.logDebug(StringDecoder.decode(1039252884130057478L),
                StringDecoder.decode(1039252798230711558L) + requestCode + StringDecoder.decode(1039252660791758086L) + resultCode
                        + StringDecoder.decode(1039252592072281350L) + data);
        // Results are forwarded only while this flag is true; otherwise the super call above is
        // the only handling.
        if (LoginDialogFragment.chinaServer) {
            // This is the same tag used when the login dialog is shown from the privacy row, so a
            // dialog opened from this screen receives the result here.
            Fragment loginDialogFragment = getSupportFragmentManager().findFragmentByTag(StringDecoder.decode(1039251213387779334L));
            if (loginDialogFragment != null) {
                loginDialogFragment.onActivityResult(requestCode, resultCode, data);
            }
            // The two tagged fragments are checked separately: either, both or neither may be
            // attached, and a missing one is skipped.
            Fragment loginChinaDialogFragment = getSupportFragmentManager().findFragmentByTag(StringDecoder.decode(1039252497583000838L));
            if (loginChinaDialogFragment != null) {
                loginChinaDialogFragment.onActivityResult(requestCode, resultCode, data);
            }
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_back:
                Logger.logInfo(StringDecoder.decode(1039252441748425990L), StringDecoder.decode(1039252355849080070L));
                onBackPressed();
                break;
            case R.id.rowPP: {
                Logger.logInfo(StringDecoder.decode(1039251415251242246L), StringDecoder.decode(1039251329351896326L));
                // Once the policy is accepted the policy screen opens straight away; until then
                // the login dialog is shown with the argument set to true.
                if (GeneralUtility.isPrivacyPolicyAccepted(this)) {
                    startActivity(new Intent(getApplication(), PrivacyPolicyActivity.class));
                } else {
                    LoginDialogFragment loginDialogFragment = new LoginDialogFragment();

                    Bundle args = new Bundle();
                    args.putBoolean(ARG_NEED_PRIVACY_POLICY, true);
                    loginDialogFragment.setArguments(args);
                    // Shown under the tag that onActivityResult looks up first.
                    loginDialogFragment.show(getSupportFragmentManager(), StringDecoder.decode(1039251213387779334L));
                }
                break;
            }
            case R.id.row_glidex: {
                Logger.logInfo(StringDecoder.decode(1039252282834636038L), StringDecoder.decode(1039252196935290118L));
                // The page address depends on GeneralUtility.isChinaRegion(), and it opens in
                // whatever app handles ACTION_VIEW for that URI.
                startActivity(new Intent(Intent.ACTION_VIEW,
                        Uri.parse(GeneralUtility.isChinaRegion() ? StringDecoder.decode(1039251999366794502L) : StringDecoder.decode(1039251733078822150L))));
                break;
            }
            case R.id.tv_app_version:
                // Pre-increment makes the seventh tap the trigger: taps one to six leave tapCount
                // at 1 to 6, the seventh makes it 7, which is greater than 6, and the reset to 0
                // means the next trigger needs seven more taps.
                if (++tapCount > 6) {
                    tapCount = 0;
                    SharedPreferences prefs = getSharedPreferences(StringDecoder.decode(1039251161848171782L), MODE_PRIVATE);
                    // A missing preference counts as false, so in that case the seventh tap only
                    // resets the count.
                    if (prefs.getBoolean(StringDecoder.decode(1039251110308564230L), false)) {
                        // With permission the task starts on the application context and a long
                        // toast confirms it; without permission a different toast is shown and
                        // nothing starts.
                        if (PermissionUtils.checkPermission(this, false)) {
                            Context applicationContext = getApplicationContext();
                            Logger.logInfo(StringDecoder.decode(1038475834351897862L), StringDecoder.decode(1038475769927388422L));
                            new DebugLogTask(applicationContext).start();
                            Toast.makeText(getApplicationContext(), StringDecoder.decode(1039250874085362950L), Toast.LENGTH_LONG).show();
                        } else {
                            GeneralUtility.showToast(getApplicationContext(), StringDecoder.decode(1039251037294120198L));
                        }
                    }
                }
                break;
            default:
                break;
        }
    }

    @Override
    public final void onResume() {
        super.onResume();
        Logger.logDebug(StringDecoder.decode(1039253137533127942L), StringDecoder.decode(1039253051633782022L));
    }

    @Override
    public final void onDestroy() {
        Logger.logDebug(StringDecoder.decode(1039253012979076358L), StringDecoder.decode(1039252927079730438L));
        super.onDestroy();
    }
}
