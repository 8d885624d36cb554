package com.teltario.linktomyasus.sync.ui.activity.opening;

import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.teltario.linktomyasus.MainActivity;
import com.teltario.linktomyasus.sync.ui.App;
import com.teltario.syncv2.R;

import unnamed.Logger;
import unnamed.StringDecoder;

/**
 * Opening screen. It checks whether a package is still installed and shows either the uninstall
 * message or the continue button, never both. The activity result code 6 tells the caller which
 * step finished.
 */
public class WelcomeActivity extends AppCompatActivity implements View.OnClickListener {
	public boolean needUninstall = true;
	public long lastBackPressTime = 0;

	static {
		// Runs once when the class loads; the decoded value is discarded.
		StringDecoder.decode(1040258713931173126L);
	}

	@Override
	public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Logger.logDebug(StringDecoder.decode(1040260273004301574L), StringDecoder.decode(1040260204284824838L));
		setContentView(R.layout.fragment_welcome);
		// Listeners are attached only to buttons found in the layout, so a layout without one of
		// them still loads.
		Button buttonContinue = findViewById(R.id.button_continue);
		Button buttonEnableBt = findViewById(R.id.button_enable_bt);
		if (buttonContinue != null) buttonContinue.setOnClickListener(this);
		if (buttonEnableBt != null) buttonEnableBt.setOnClickListener(this);
	}

	@Override
	public final void onResume() {
		super.onResume();
		Logger.logDebug(StringDecoder.decode(1040260062550904070L), StringDecoder.decode(1040259993831427334L));

		// the uninstall message is shown while this package is still installed
		boolean previousInstalled = true;
		try {
			getPackageManager().getPackageInfo(StringDecoder.decode(1040259147722870022L), PackageManager.GET_ACTIVITIES);
		} catch (Exception e) {
			Logger.logDebug(StringDecoder.decode(1040259036053720326L), StringDecoder.decode(1040258967334243590L));
			previousInstalled = false;
		}
		// True only when the package lookup threw, so it is the reverse of previousInstalled.
		needUninstall = !previousInstalled;

		// This runs in onResume rather than onCreate so that the screen reflects an uninstall done
		// in another app while this activity was paused.
		TextView textViewUninstallPrevious = findViewById(R.id.textView_message_uninstall_previous);
		Button    buttonContinue           = (Button)   findViewById(R.id.button_continue);
		if (textViewUninstallPrevious != null) textViewUninstallPrevious.setVisibility(previousInstalled ? View.VISIBLE : View.GONE);
		if (buttonContinue            != null) buttonContinue           .setVisibility(previousInstalled ? View.GONE    : View.VISIBLE);
		// Runs only when the package lookup failed.
		if (needUninstall) {
			App.markPrefFlagTrue(this);
		}
	}

	@Override
	public final void onStart() {
		super.onStart();
		Logger.logDebug(StringDecoder.decode(1040260165630119174L), StringDecoder.decode(1040260096910642438L));
	}

	@Override
	public final void onPause() {
		super.onPause();
		Logger.logDebug(StringDecoder.decode(1040259955176721670L), StringDecoder.decode(1040259886457244934L));
	}

	@Override
	public final void onStop() {
		super.onStop();
		Logger.logDebug(StringDecoder.decode(1040259852097506566L), StringDecoder.decode(1040259783378029830L));
	}

	@Override
	public final void onDestroy() {
		super.onDestroy();
		Logger.logDebug(StringDecoder.decode(1040259753313258758L), StringDecoder.decode(1040259684593782022L));
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		// Returns extra value 6 with RESULT_OK so the caller can tell which step finished. A zero
		// transition avoids animating the close.
		if (id == R.id.button_continue) {
			Intent intent = new Intent();
			intent.putExtra(StringDecoder.decode(1040259345291365638L), 6);
			setResult(RESULT_OK, intent);
			finish();
			overridePendingTransition(0, 0);
		} else if (id == R.id.button_enable_bt) {
			// Only asks to enable Bluetooth when it is off. Nothing else is done here.
			BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
			if (!adapter.isEnabled()) adapter.enable();
		}
	}

	@Override
	public final void onBackPressed() {
		Logger.logDebug(StringDecoder.decode(1040259641644109062L), StringDecoder.decode(1040259572924632326L));

		try {
			// A press within 400 ms of the last click or back press, tracked in the shared
			// MainActivity.lastClickTime, is ignored but still moves the timestamp. A steady
			// stream of quick presses therefore keeps being ignored.
			if ((SystemClock.elapsedRealtime() - MainActivity.lastClickTime) < 400) {
				MainActivity.lastClickTime = SystemClock.elapsedRealtime();
			} else {
				MainActivity.lastClickTime = SystemClock.elapsedRealtime();
				// Two accepted back presses no more than 5000 ms apart close the screen. The first
				// press only shows the toast and records its time. lastBackPressTime = 0 means no
				// press is pending, so it is reset after closing.
				if (lastBackPressTime != 0 &&
						(SystemClock.elapsedRealtime() - lastBackPressTime) <= 5 * 1000) {
					lastBackPressTime = 0;

					this.sendBroadcast(new Intent(StringDecoder.decode(1040258855665093894L)));
					this.finish();
					this.overridePendingTransition(0,0);
				} else {
					Toast.makeText(WelcomeActivity.this, getResources().getString(R.string.sync_15_10_21), Toast.LENGTH_SHORT).show();
					lastBackPressTime = SystemClock.elapsedRealtime();
				}
			}
		} catch (Exception e) {
			Logger.logError(StringDecoder.decode(1040259512795090182L), StringDecoder.decode(1040259444075613446L), e);
		}
	}
}
