/*
 * Shows a screen for choosing between the global and China service, with the selection starting at
 * the account's region as reported by ThirdPartyLoginManager.isCnAccount(). When the user checks
 * the option that does not match the account, the change listener fills a DialogStruct and shows
 * an ErrorDialog. A local broadcast with ACTION_SERVER_OPTION makes the screen check the account's
 * region again. The receiver for that broadcast is registered in onCreate and unregistered in
 * onDestroy, and the back button leaves through onBackPressed.
 */
package com.teltario.linktomyasus.sync.ui.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.appcompat.app.AppCompatActivity;

import com.teltario.linktomyasus.zenanywhere.ui.DialogStruct;
import com.teltario.linktomyasus.zenanywhere.utils.GeneralUtility;
import com.teltario.syncv2.R;

import unnamed.AppConfig;
import unnamed.ErrorDialog;
import unnamed.LocalBroadcastHelper;
import unnamed.Logger;
import unnamed.StringDecoder;
import unnamed.ThirdPartyLoginManager;

public class ServiceSettingsActivity extends AppCompatActivity implements View.OnClickListener {

    // decoded at class load, the result is not kept
    static {
        StringDecoder.decode(1040183912780745990L);
    }

    /** Tells this screen to show the region in force again. */
    public static final String ACTION_SERVER_OPTION = StringDecoder.decode(1040185055242046726L);
    /**
     * Holds the receiver while it is registered. Null means none is registered, and the checks in
     * onCreate and onDestroy rely on this so that each registration and unregistration happens
     * once.
     */
    public ServerOptionReceiver serverOptionReceiver;
    /**
     * The listener is attached in onCreate only after the starting selection is set, so the
     * initial check never opens the dialog.
     */
    public RadioGroup.OnCheckedChangeListener serverOptionListener = new RadioGroup.OnCheckedChangeListener() {
        @Override
        public final void onCheckedChanged(RadioGroup group, int checkedId) {
            RadioButton rbGlobal = findViewById(R.id.radioButtonGlobal);
            RadioButton rbChina = findViewById(R.id.radioButtonChina);
            Logger.debug(StringDecoder.decode(1040187554913012998L), StringDecoder.decode(1040187451833797894L) + rbGlobal.isChecked() + StringDecoder.decode(1040187241380400390L) + rbChina.isChecked());
            boolean isCnAccount = ThirdPartyLoginManager.isCnAccount();
            // The dialog appears only on a mismatch. For example, if isCnAccount is true and
            // Global is checked, the first clause fires; if isCnAccount is false and China is
            // checked, the second fires. Checking the account's own region does nothing.
            if ((rbGlobal.isChecked() && isCnAccount) || (rbChina.isChecked() && !isCnAccount)) {
                DialogStruct dialogStruct = new DialogStruct();
                dialogStruct.functionName = StringDecoder.decode(1040187103941446918L);
                // The title template's placeholder is filled with the name of the account's
                // current region, again chosen by isCnAccount, not with the region just picked.
                dialogStruct.title = GeneralUtility.replacePlaceholders(getString(R.string.sync_15_59_08)
                        , new String[]{StringDecoder.decode(1040187000862231814L)}
                        , new String[]{getString(ThirdPartyLoginManager.isCnAccount() ? R.string.sync_15_57_17 : R.string.sync_15_57_18)});
                // The description text differs depending on whether AppConfig.CAN_CHOSE_REGION
                // allows choosing a region.
                dialogStruct.description = getString(AppConfig.CAN_CHOSE_REGION ? R.string.sync_15_59_03 : R.string.sync_15_59_02);
                dialogStruct.imageResourceId = R.drawable.myasus_img_notice_global;
                dialogStruct.negativeBtnTxt = getString(R.string.sync_15_20_168);
                dialogStruct.positiveBtnTxt = getString(R.string.sync_15_59_09);
                // Passes the picked region to the dialog as a boxed Boolean, true when China is
                // checked and false when Global is checked.
                dialogStruct.extraObject = rbChina.isChecked();
                (new ErrorDialog(ServiceSettingsActivity.this, dialogStruct)).show();
            }
        }
    };

    @Override
    public void onClick(View view) {
        int id = view.getId();
        // Only the back button is handled; clicks from any other view are ignored.
        if (id == R.id.btn_back) {
            Logger.debug(StringDecoder.decode(1040184617155382534L), StringDecoder.decode(1040184514076167430L));
            onBackPressed();
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Logger.info(StringDecoder.decode(1040185196975967494L), StringDecoder.decode(1040185093896752390L));
        setContentView(R.layout.layout_service_settings);

        Logger.debug(StringDecoder.decode(1040184441061723398L), StringDecoder.decode(1040184337982508294L));
        RadioGroup radioGroup = findViewById(R.id.radioGroupServerOptions);
        // Sets the starting selection before the listener is attached, so it follows the account
        // without raising the mismatch dialog.
        radioGroup.check(ThirdPartyLoginManager.isCnAccount() ? R.id.radioButtonChina : R.id.radioButtonGlobal);
        radioGroup.setOnCheckedChangeListener(serverOptionListener);

        RadioButton radioButton1 = findViewById(R.id.radioButtonGlobal);
        // Both labels use the same two-placeholder template, each filled with its own region name
        // and a second region-specific string.
        radioButton1.setText(GeneralUtility.replacePlaceholders(getString(R.string.sync_15_59_07)
                , new String[]{StringDecoder.decode(1040184230608325894L), StringDecoder.decode(1040184123234143494L)}
                , new String[]{getString(R.string.sync_15_57_17), getString(R.string.sync_15_57_13)}));
        RadioButton radioButton2 = findViewById(R.id.radioButtonChina);
        radioButton2.setText(GeneralUtility.replacePlaceholders(getString(R.string.sync_15_59_07)
                , new String[]{StringDecoder.decode(1040184071694535942L), StringDecoder.decode(1040183964320353542L)}
                , new String[]{getString(R.string.sync_15_57_18), getString(R.string.sync_15_57_12)}));

        // The guard keeps a receiver that is already in the field from being created and
        // registered a second time.
        if (null == serverOptionReceiver) {
            serverOptionReceiver = new ServerOptionReceiver();
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction(ACTION_SERVER_OPTION);
            LocalBroadcastHelper.getInstance(this).registerReceiver(serverOptionReceiver, intentFilter);
        }
    }

    @Override
    public final void onDestroy() {
        Logger.info(StringDecoder.decode(1040184904918191366L), StringDecoder.decode(1040184801838976262L));
        if (null != serverOptionReceiver) {
            // Unregisters before super.onDestroy. Clearing the field afterwards makes a repeated
            // onDestroy skip the unregister call.
            LocalBroadcastHelper.getInstance(this).unregisterReceiver(serverOptionReceiver);
            serverOptionReceiver = null;
        }
        super.onDestroy();
    }

    @Override
    public final void onResume() {
        super.onResume();
        Logger.info(StringDecoder.decode(1040184758889303302L), StringDecoder.decode(1040184655810088198L));
    }

    /**
     * Receives ACTION_SERVER_OPTION and puts the radio selection back to the account's region.
     */
    public final class ServerOptionReceiver extends BroadcastReceiver {

        public final void onReceive(Context context, Intent intent) {
            if (null == intent) {
                Logger.error(StringDecoder.decode(1040186893488049414L), StringDecoder.decode(1040186790408834310L));
                return;
            }

            String myAction = intent.getAction();
            // A null or empty action is logged and ignored.
            if (TextUtils.isEmpty(myAction)) {
                Logger.error(StringDecoder.decode(1040186506940992774L), StringDecoder.decode(1040186403861777670L));
                return;
            }

            Logger.debug(StringDecoder.decode(1040186116098968838L), StringDecoder.decode(1040186013019753734L) + myAction);
            if (ACTION_SERVER_OPTION.equals(myAction)) {
                // The needChinaService extra is only logged. The button that gets checked below
                // depends on isCnAccount alone.
                boolean needChinaService = intent.getBooleanExtra(StringDecoder.decode(1040185639357598982L), false);
                Logger.appendAndLog(1040185450379037958L, new StringBuilder(), needChinaService, StringDecoder.decode(1040185553458253062L));

                RadioButton rbGlobal = findViewById(R.id.radioButtonGlobal);
                RadioButton rbChina = findViewById(R.id.radioButtonChina);
                // Checking a button fires serverOptionListener. Because the checked button matches
                // isCnAccount, the listener's mismatch test is false and no dialog opens.
                if (ThirdPartyLoginManager.isCnAccount())
                    rbChina.setChecked(true);
                else
                    rbGlobal.setChecked(true);
            }
        }
    }
}
