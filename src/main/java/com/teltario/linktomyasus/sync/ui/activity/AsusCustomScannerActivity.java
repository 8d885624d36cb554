/*
 * Hosts a zxing-android-embedded camera scan inside a custom layout with a moving scan bar.
 * onCreate sets a prompt chosen by the "QRCodeFromWhere" extra and loads the up and down scan-bar
 * animations. It then hands the barcode view and the launch intent to a CaptureManager and starts
 * decoding. Each lifecycle callback forwards to that manager, so the camera and decoder follow the
 * activity through pause, resume, save and destroy. The manager itself returns the scan result to
 * the caller and finishes the activity.
 */
package com.teltario.linktomyasus.sync.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.teltario.linktomyasus.zenanywhere.utils.GeneralUtility;
import com.teltario.linktomyasus.zenanywhere.utils.Logger;
import com.teltario.syncv2.R;
import com.journeyapps.barcodescanner.CaptureManager;
import com.journeyapps.barcodescanner.DecoratedBarcodeView;

import unnamed.ScanBarDownListener;
import unnamed.ScanBarUpListener;
import unnamed.ThirdPartyLoginManager;

public class AsusCustomScannerActivity extends Activity implements View.OnClickListener {

    private static final String TAG = "AsusCustomScannerActivity";

    public CaptureManager captureManager;
    public DecoratedBarcodeView barcodeView;
    public Animation scanBarUpAnimation;
    public Animation scanBarDownAnimation;
    public ImageView scanBar;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Logger.logDebug(TAG, "onCreate");
        setContentView(R.layout.layout_activity_custom_scanner);

        barcodeView = findViewById(R.id.zxing_barcode_scanner);
        scanBar = findViewById(R.id.scan_bar);

        TextView status = barcodeView.findViewById(R.id.zxing_status_view);


        Intent intent = getIntent();
        String qrcode_msg = "";
        String QRCodeFromWhere = intent.getStringExtra("QRCodeFromWhere");
        Logger.logInfo(TAG, "QRCodeFromWhere = " + QRCodeFromWhere);
        // A null or unrecognized source keeps the status view's layout text; "FeedbackHub" and
        // "RemotePair" each swap in their own prompt.
        if (QRCodeFromWhere != null) {
            if (QRCodeFromWhere.equals("FeedbackHub")) {
                String str = getString(R.string.sync_15_59_22);
                // The "<%MyASUSAppName%>" token becomes one of two app-name strings, chosen by
                // ThirdPartyLoginManager.isCnAccount().
                str = GeneralUtility.replaceTokens(str, new String[]{"<%MyASUSAppName%>"}, new String[]{getString(ThirdPartyLoginManager.isCnAccount() ? R.string.sync_15_59_21 : R.string.sync_15_59_20)});
                qrcode_msg = str;
                status.setText(qrcode_msg);
            } else if (QRCodeFromWhere.equals("RemotePair")) {
                String str = getString(R.string.sync_15_59_26);
                str = GeneralUtility.replaceTokens(str, new String[]{"<%MyASUSAppName%>"}, new String[]{getString(ThirdPartyLoginManager.isCnAccount() ? R.string.sync_15_59_21 : R.string.sync_15_59_20)});
                qrcode_msg = str;
                status.setText(qrcode_msg);
            }
        }

        scanBarUpAnimation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.scan_bar_up);
        // Each listener is built with this activity; the up animation is the one started from
        // onResume.
        scanBarUpAnimation.setAnimationListener(new ScanBarUpListener(this));

        scanBarDownAnimation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.scan_bar_down);
        scanBarDownAnimation.setAnimationListener(new ScanBarDownListener(this));

        captureManager = new CaptureManager(AsusCustomScannerActivity.this, barcodeView);
        // The caller's intent carries options such as SCAN_ORIENTATION_LOCKED and BEEP_ENABLED,
        // and savedInstanceState restores what onSaveInstanceState stored before a recreate.
        captureManager.initializeFromIntent(getIntent(), savedInstanceState);
        // Decoding keeps running until a code is read; the manager then sets the activity result
        // and finishes this activity.
        captureManager.decode();
    }

    @Override
    public final void onDestroy() {
        Logger.logDebug(TAG, "onDestroy");
        CaptureManager manager = captureManager;
        // The manager's teardown runs before super.onDestroy() so queued handler callbacks cannot
        // reach a destroyed activity.
        manager.onDestroy();
        super.onDestroy();
    }

    @Override
    public final void onPause() {
        super.onPause();
        Logger.logDebug(TAG, "onPause");
        captureManager.onPause();
    }

    @Override
    public final void onResume() {
        super.onResume();
        Logger.logDebug(TAG, "onResume");
        captureManager.onResume();
        // The scan bar restarts from its up animation on every resume, including the first one
        // after onCreate.
        scanBar.startAnimation(scanBarUpAnimation);
    }

    @Override
    public final void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        Logger.logDebug(TAG, "onSaveInstanceState");
        captureManager.onSaveInstanceState(outState);
    }

    //Handling by Journeyapps lib
    @Override
    public final boolean onKeyDown(int keyCode, KeyEvent event) {
        // Keys the barcode view does not consume fall through to the default Activity handling,
        // such as back.
        return barcodeView.onKeyDown(keyCode, event) || super.onKeyDown(keyCode, event);
    }

    @Override
    public void onClick(View view) {
        // Only the close icon is handled; it leaves the screen the same way as pressing back.
        if (view.getId() == R.id.icon_close) {
            Logger.logInfo(TAG, "btnClose onClick");
            onBackPressed();
        }
    }

}
