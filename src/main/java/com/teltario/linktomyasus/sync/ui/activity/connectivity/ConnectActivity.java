/*
 * Shows the connect screen that waits for this phone to be reached over Bluetooth and then hands
 * off to MainActivity on tab 3. onStart registers two receivers and onStop removes them. onResume
 * starts the view model, checks its status report, looks for another installed package and sets
 * the Bluetooth message and buttons through updateBluetoothUi. When Bluetooth is on,
 * tryEnableBluetooth asks the system to make the device discoverable, and onActivityResult and the
 * Bluetooth receiver track that request through the enableRequestPending and enableCancelled
 * flags. The mainOpened flag is shared by onResume and both receivers, so those three paths start
 * the hand-off at most once per instance.
 */
package com.teltario.linktomyasus.sync.ui.activity.connectivity;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.lifecycle.ViewModelProvider;

import com.teltario.linktomyasus.MainActivity;
import com.teltario.linktomyasus.sync.ui.utils.DeviceStatusReport;
import com.teltario.syncv2.R;

import java.io.Serializable;

import unnamed.AddItemViewModel;
import unnamed.Logger;
import unnamed.BaseActivity;
import unnamed.EnableBtClickListener;
import unnamed.EventReportTask;
import unnamed.LocalBroadcastHelper;
import unnamed.RequestBtClickListener;
import unnamed.StringDecryptor;

public class ConnectActivity extends BaseActivity  {

    /**
     * Last result of updateBluetoothUi: true when an adapter exists and is enabled.
     * tryEnableBluetooth requires it.
     */
    public boolean bluetoothEnabled = false;
    /**
     * Set when the discoverable request (code 262) was accepted. It blocks new requests until scan
     * mode drops to connectable-only or onStop clears it.
     */
    public boolean enableRequestPending = false;
    /**
     * Set when the user cancels the discoverable request. onResume then skips its package check
     * and Bluetooth UI refresh until onStop clears it.
     */
    public boolean enableCancelled = false;
    /**
     * True when the package lookup in onResume fails. tryEnableBluetooth only asks for
     * discoverability while this holds.
     */
    public boolean previousUninstalled = true;

    public static final int DEFAULT_FLAG = 0;

    static {
        StringDecryptor.decrypt(8961687444325159696L);
    }

    /**
     * Guards goToMain so that onResume and the two receivers launch MainActivity at most once. It
     * is only ever set to true.
     */
    public boolean mainOpened = false;

    /**
     * Time of the first back press, in elapsedRealtime milliseconds. 0 means no press is waiting
     * for its confirming second press.
     */
    public long lastBackTime = 0;

    /**
     * Set once the back-press exit path has sent the exit event, so onStop does not send it again.
     */
    private boolean exitReported = false;

    /**
     * Obtained in onResume and stopped in onDestroy. It is null until the first resume.
     */
    public AddItemViewModel viewModel = null;

    public Button enableBtButton = null;
    public Button requestBtConnectButton = null;

    /**
     * Only inflates the layout and caches both buttons. Their listeners and visibility are set
     * again on each onResume.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Logger.logDebug(StringDecryptor.decrypt(8961692898933625616L), StringDecryptor.decrypt(8961692830214148880L));

        setContentView(R.layout.fragment_connect);

        enableBtButton = findViewById(R.id.asus_enable_bt_btn);
        requestBtConnectButton = findViewById(R.id.asus_request_bt_connect_btn);
    }

    @Override
    public void onDestroy() {

        super.onDestroy();

        Logger.logDebug(StringDecryptor.decrypt(8961692138724414224L), StringDecryptor.decrypt(8961692070004937488L));

        // Stops the view model only if onResume ever created it.
        if (null != viewModel)
            viewModel.stop();
    }

    /**
     * Fetches the activity-scoped view model (the provider returns the same instance for this
     * activity), starts and refreshes it, then leaves for MainActivity at once if the report's
     * WifiStatus equals 1795.
     */
    @Override
    public void onResume() {

        super.onResume();

        Logger.logDebug(StringDecryptor.decrypt(8961692688480228112L), StringDecryptor.decrypt(8961692619760751376L) + enableCancelled);

        Logger.logDebug(StringDecryptor.decrypt(8961691730702521104L), StringDecryptor.decrypt(8961691661983044368L));

        viewModel = new ViewModelProvider(this).get(AddItemViewModel.class);
        viewModel.start();
        viewModel.refresh();

        final DeviceStatusReport report = viewModel.getStatusReport();
        if (null != report) {
            // mainOpened keeps this from firing if a receiver already launched MainActivity.
            if (1795 == report.WifiStatus && !mainOpened) {
                mainOpened = true;
                goToMain(3);
            }
        }

        // These defaults assume Bluetooth is on. updateBluetoothUi below swaps them when it is
        // off, but only when the block below runs.
        enableBtButton.setVisibility(View.GONE);
        enableBtButton.setOnClickListener(new EnableBtClickListener(this));

        requestBtConnectButton.setVisibility(View.VISIBLE);
        requestBtConnectButton.setOnClickListener(new RequestBtClickListener(this));

        // After a cancelled discoverable request, the button defaults above stay as set and the
        // package check is not repeated.
        if (!enableCancelled) {
            Logger.logDebug(StringDecryptor.decrypt(8961690240348869392L), StringDecryptor.decrypt(8961690171629392656L));

            boolean hasOld = false;
            try {

                // getPackageInfo throws when the package is not installed. That lands in the catch
                // and means no earlier install is present.
                getPackageManager().getPackageInfo(StringDecryptor.decrypt(8961690072845144848L), PackageManager.GET_ACTIVITIES);
                hasOld = true;

            } catch (Exception e) {

                Logger.logDebug(StringDecryptor.decrypt(8961689961175995152L), StringDecryptor.decrypt(8961689892456518416L));
                hasOld = false;
            }

            // Example: the lookup succeeds, so hasOld is true and previousUninstalled becomes
            // false. The uninstall message is then shown, and tryEnableBluetooth will not ask for
            // discoverability.
            previousUninstalled = hasOld ? false : true;

            final TextView textView = findViewById(R.id.textView_message_uninstall_previous);
            if (null != textView)
                textView.setVisibility(hasOld ? View.VISIBLE : View.GONE);

            // false means refresh the message and buttons only, without asking for
            // discoverability.
            updateBluetoothUi(false);
        }
    }

    /**
     * Registers the device status receiver on the local broadcast helper and the Bluetooth
     * receiver with the system; onStop undoes both. Any registration failure is swallowed, leaving
     * the screen without those updates.
     */
    @Override
    public void onStart() {
        super.onStart();

        Logger.logDebug(StringDecryptor.decrypt(8961692791559443216L), StringDecryptor.decrypt(8961692722839966480L));

        Logger.logDebug(StringDecryptor.decrypt(8961691558903829264L), StringDecryptor.decrypt(8961691490184352528L));

        try {

            final IntentFilter deviceStatusFilter = new IntentFilter();
            deviceStatusFilter.addAction(DeviceStatusReport.ACTION);
            LocalBroadcastHelper.getInstance(getApplicationContext()).register(deviceStatusReceiver, deviceStatusFilter);

            final IntentFilter btStateFilter = new IntentFilter();
            btStateFilter.addAction(BluetoothAdapter.ACTION_STATE_CHANGED);
            btStateFilter.addAction(BluetoothAdapter.ACTION_SCAN_MODE_CHANGED);
            btStateFilter.addAction(BluetoothDevice.ACTION_BOND_STATE_CHANGED);
            registerReceiver(bluetoothStateReceiver, btStateFilter);

        } catch (Exception e) {
        }

        Logger.logDebug(StringDecryptor.decrypt(8961688986218418960L), StringDecryptor.decrypt(8961688917498942224L));

        // The adapter name is shown only when an adapter exists and reports a name. Otherwise the
        // view keeps its layout text.
        final BluetoothAdapter ba = BluetoothAdapter.getDefaultAdapter();
        if (null != ba && null != ba.getName()) {
            final TextView deviceNameView = findViewById(R.id.textView_message_device_name);
            deviceNameView.setText(ba.getName());
        }
    }

    /**
     * Clears both request flags so the next onResume starts fresh. It then sends the exit event
     * unless the back-press path already did.
     */
    @Override
    public void onStop() {
        super.onStop();

        Logger.logDebug(StringDecryptor.decrypt(8961692237508662032L), StringDecryptor.decrypt(8961692168789185296L));

        Logger.logDebug(StringDecryptor.decrypt(8961690614011024144L), StringDecryptor.decrypt(8961690545291547408L));

        try {
            LocalBroadcastHelper.getInstance(getApplicationContext()).unregister(deviceStatusReceiver);
            unregisterReceiver(bluetoothStateReceiver);
        } catch (Exception e) {
        }

        enableRequestPending = false;
        enableCancelled = false;

        if (!exitReported)
            reportExit();
    }

    @Override
    public void onPause() {
        super.onPause();

        Logger.logDebug(StringDecryptor.decrypt(8961692340587877136L), StringDecryptor.decrypt(8961692271868400400L));
    }

    /**
     * Two checks run in turn. First, presses within 400 ms of the last one, measured against the
     * static timestamp shared with MainActivity, are ignored. Otherwise the first press shows a
     * toast and a second press within the window exits.
     */
    @Override
    public void onBackPressed() {
        Logger.logDebug(StringDecryptor.decrypt(8961692027055264528L), StringDecryptor.decrypt(8961691958335787792L));

        try {

            // Ignored presses still move the shared timestamp, so a burst of presses 300 ms apart
            // keeps being dropped.
            if ((SystemClock.elapsedRealtime() - MainActivity.lastBackPressedTime) < 400) {
                MainActivity.lastBackPressedTime = SystemClock.elapsedRealtime() ;
                return;
            }
            MainActivity.lastBackPressedTime = SystemClock.elapsedRealtime() ;

            // a second back press within 5 seconds exits
            final boolean duplicated = (0 != lastBackTime && (SystemClock.elapsedRealtime() - lastBackTime) <= 5000) ? true : false;
            // Example: a first press at 10000 ms sets lastBackTime. A press at 13000 ms gives
            // 3000, inside the window, so it exits. A press at 16000 ms would instead give 6000,
            // show the toast again and restart the wait from 16000.
            if (duplicated) {
                reportExit();
                exitReported = true;
                // Reset so a later back press starts a new two-press sequence.
                lastBackTime = 0;
                Logger.logDebug(StringDecryptor.decrypt(8961688110045090576L), StringDecryptor.decrypt(8961688041325613840L));
                sendBroadcast(new Intent(StringDecryptor.decrypt(8961687959721235216L)));
                finish();
                overridePendingTransition(0, 0);
            } else {
                Toast.makeText(ConnectActivity.this, getResources().getString(R.string.sync_15_10_21), Toast.LENGTH_SHORT).show();
                lastBackTime = SystemClock.elapsedRealtime() ;
            }

        } catch (Exception e) {
            Logger.logError(StringDecryptor.decrypt(8961691898206245648L), StringDecryptor.decrypt(8961691829486768912L), e);
        }
    }

    /**
     * Handles request codes 260 and 262 itself and passes any other code to the base class.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        Logger.logDebug(StringDecryptor.decrypt(8961688857369400080L), StringDecryptor.decrypt(8961688788649923344L) + Integer.toHexString(requestCode) + StringDecryptor.decrypt(8961688642621035280L) + resultCode);

        // Code 260 with RESULT_OK re-reads the adapter and, if it is on, goes straight on to
        // request discoverability.
        if (260 == requestCode && RESULT_OK == resultCode) {
            updateBluetoothUi(true);
            return ;

        } else if (262 == requestCode) {
            // Code 262 is the one tryEnableBluetooth uses. On success the system returns the
            // discoverable duration rather than RESULT_OK, so any result other than cancel counts
            // as accepted.
            if (RESULT_CANCELED == resultCode) {
                enableCancelled = true;
            } else {
                Logger.logDebug(StringDecryptor.decrypt(8961688578196525840L), StringDecryptor.decrypt(8961688509477049104L));
                // Blocks further requests until the receiver sees scan mode fall to
                // connectable-only.
                enableRequestPending = true;
            }

            return ;
        }

        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        Logger.logDebug(StringDecryptor.decrypt(8961692499501667088L), StringDecryptor.decrypt(8961692430782190352L));
    }

    /**
     * Runs an EventReportTask with fixed arguments for the screen-exit event. It is called from
     * onStop and from the back-press exit.
     */
    public final void reportExit() {
        final EventReportTask task = new EventReportTask();
        task.execute(getApplicationContext(),
                112,
                "Device_Page_Exit",
                13,
                1300,
                1);
    }

    /**
     * When there is no adapter or it is off, shows the enable message and button and hides the
     * connect button; when it is on, does the reverse. The result is cached in bluetoothEnabled,
     * and each view is null-checked before use.
     */
    public final void updateBluetoothUi(boolean tryEnable) {
        Logger.logDebug(StringDecryptor.decrypt(8961690463687168784L), StringDecryptor.decrypt(8961690394967692048L) + tryEnable);
        final TextView view = findViewById(R.id.textView_message_enable_bt) ;
        final BluetoothAdapter ba = BluetoothAdapter.getDefaultAdapter();
        // getDefaultAdapter returns null on devices without Bluetooth. A missing adapter is
        // treated as Bluetooth off.
        if (null == ba || !ba.isEnabled()) {
            if (null != view)
                view.setVisibility(View.VISIBLE);

            if (null != enableBtButton)
                enableBtButton.setVisibility(View.VISIBLE);

            if (null != requestBtConnectButton)
                requestBtConnectButton.setVisibility(View.GONE);

            bluetoothEnabled = false;

        } else {
            if (null != view)
                view.setVisibility(View.GONE);

            if (null != enableBtButton)
                enableBtButton.setVisibility(View.GONE);

            if (null != requestBtConnectButton)
                requestBtConnectButton.setVisibility(View.VISIBLE);

            bluetoothEnabled = true;

            // Discoverability is requested only when Bluetooth is on and the caller asks for it.
            if (tryEnable) {
                tryEnableBluetooth();
            }
        }
    }

    /**
     * Despite its name, this sends ACTION_REQUEST_DISCOVERABLE for 300 seconds under request code
     * 262. It does so only when Bluetooth is on, no earlier package was found and no accepted
     * request is pending. A failure to start the system activity is logged, not rethrown.
     */
    public final void tryEnableBluetooth() {
        if (bluetoothEnabled && previousUninstalled && !enableRequestPending) {
            Logger.logDebug(StringDecryptor.decrypt(8961689780787368720L), StringDecryptor.decrypt(8961689712067891984L));
            try {

                final Intent intentEnableBt = new Intent(BluetoothAdapter.ACTION_REQUEST_DISCOVERABLE);
                intentEnableBt.putExtra(BluetoothAdapter.EXTRA_DISCOVERABLE_DURATION, 300);
                startActivityForResult(intentEnableBt, 262);

            } catch (Exception e) {
                Logger.logError(StringDecryptor.decrypt(8961689170902012688L), StringDecryptor.decrypt(8961689102182535952L), e);
            }
        }
    }

    /**
     * Starts MainActivity with the tab number as an extra. CLEAR_TOP reuses an existing
     * MainActivity in the task by clearing the activities above it, and this screen then finishes
     * with animations off.
     */
    public final void goToMain(int tab) {
        Logger.logDebug(StringDecryptor.decrypt(8961688307613586192L), StringDecryptor.decrypt(8961688238894109456L));

        Intent intent = new Intent(this, MainActivity.class);
        intent.putExtra(StringDecryptor.decrypt(8961688161584698128L), tab);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        startActivity(intent);
        finish();
        overridePendingTransition(0, 0);
    }

    /**
     * Leaves for MainActivity tab 3 when a device status report arrives with BtStatus 267 or 268.
     * Other statuses, a missing or foreign extra, and any exception are only logged.
     */
    public BroadcastReceiver deviceStatusReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            try {

                final String action = intent.getAction();
                Logger.logDebug(StringDecryptor.decrypt(8961696485231317776L), StringDecryptor.decrypt(8961696416511841040L) + action);

                if (DeviceStatusReport.ACTION.equals(action)) {

                    final Serializable obj = intent.getSerializableExtra(DeviceStatusReport.EXTRA);
                    if (obj instanceof DeviceStatusReport) {

                        final DeviceStatusReport report = (DeviceStatusReport) obj;

                        Logger.logDebug(StringDecryptor.decrypt(8961695978425176848L), StringDecryptor.decrypt(8961695909705700112L) + action + StringDecryptor.decrypt(8961695720727139088L) + Integer.toHexString(report.BtStatus));

                        if (267 == report.BtStatus || 268 == report.BtStatus) {
                            if (!mainOpened) {
                                mainOpened = true;
                                goToMain(3);
                            }
                        }
                    }
                }
            } catch (Exception e) {

                Logger.logDebug(StringDecryptor.decrypt(8961695660597596944L), StringDecryptor.decrypt(8961695591878120208L) + e);
            }
        }
    };

    /**
     * Reacts to three system Bluetooth broadcasts. Missing int extras default to
     * Integer.MIN_VALUE, which matches no case checked here.
     */
    public BroadcastReceiver bluetoothStateReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            try {

                final String action = intent.getAction();
                Logger.logDebug(StringDecryptor.decrypt(8961695450144199440L), StringDecryptor.decrypt(8961695381424722704L) + action);

                if (BluetoothAdapter.ACTION_STATE_CHANGED.equals(action)) {

                    final int curStatus = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, Integer.MIN_VALUE);
                    final int preStatus = intent.getIntExtra(BluetoothAdapter.EXTRA_PREVIOUS_STATE, Integer.MIN_VALUE);

                    // Only completed transitions count: OFF after TURNING_OFF, or ON after
                    // TURNING_ON, refreshes the UI with tryEnable true. So turning Bluetooth on
                    // leads straight to a discoverable request.
                    switch (curStatus) {
                        case BluetoothAdapter.STATE_OFF:
                            if (BluetoothAdapter.STATE_TURNING_OFF == preStatus)
                                updateBluetoothUi(true);
                            break;

                        case BluetoothAdapter.STATE_ON:
                            if (BluetoothAdapter.STATE_TURNING_ON == preStatus)
                                updateBluetoothUi(true);
                            break;
                    }

                } else if (BluetoothAdapter.ACTION_SCAN_MODE_CHANGED.equals(action)) {

                    final int curStatus = intent.getIntExtra(BluetoothAdapter.EXTRA_SCAN_MODE, Integer.MIN_VALUE);
                    Logger.logDebug(StringDecryptor.decrypt(8961694221783552784L), StringDecryptor.decrypt(8961694153064076048L) + action + StringDecryptor.decrypt(8961693959790547728L) + curStatus);

                    // Connectable-only scan mode means discoverability has ended. The pending flag
                    // is cleared and the request is made again, subject to tryEnableBluetooth's
                    // checks.
                    if (BluetoothAdapter.SCAN_MODE_CONNECTABLE == curStatus) {
                        enableRequestPending = false;
                        tryEnableBluetooth();
                    }

                } else if (BluetoothDevice.ACTION_BOND_STATE_CHANGED.equals(action)) {

                    final int curStatus = intent.getIntExtra(BluetoothDevice.EXTRA_BOND_STATE, Integer.MIN_VALUE);
                    final int preStatus = intent.getIntExtra(BluetoothDevice.EXTRA_PREVIOUS_BOND_STATE, Integer.MIN_VALUE);

                    Logger.logDebug(StringDecryptor.decrypt(8961693289775649552L), StringDecryptor.decrypt(8961693221056172816L) + action + StringDecryptor.decrypt(8961693027782644496L) + curStatus + StringDecryptor.decrypt(8961692971948069648L) + preStatus);

                    // 11 and 12 are BluetoothDevice.BOND_BONDING and BOND_BONDED, so this fires
                    // when a pairing completes.
                    if (12 == curStatus && 11 == preStatus) {
                        enableRequestPending = false;
                        if (!mainOpened) {
                            mainOpened = true;
                            goToMain(3);
                        }
                    }
                }
            } catch (Exception e) {
            }
        }
    };
}
