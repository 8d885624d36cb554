/*
 * Starts a barcode scan for whichever screen launched this activity and passes the decoded text to
 * the rest of the app as a local broadcast. onCreate reads the "QRCodeFromWhere" extra and hands
 * it to startQRCodeScan. With camera permission granted, that method starts the scanner for a
 * result; without it, it opens the permission screen and closes. When the scanner returns,
 * onActivityResult reads the contents through IntentIntegrator.parseActivityResult, broadcasts
 * them under "QR_CODE_RESPONSE_ACTION" and finishes, so each launch covers one scan.
 */
package com.teltario.linktomyasus.sync.ui.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.teltario.linktomyasus.sync.ui.activity.permissions.PermissionManagerActivity;
import com.teltario.linktomyasus.zenanywhere.utils.Logger;
import com.teltario.syncv2.R;
import com.journeyapps.barcodescanner.CaptureActivity;

import java.util.Map;

import unnamed.LocalBroadcastHelper;
import unnamed.PermissionCheck;
import com.google.zxing.integration.android.IntentIntegrator;
import com.google.zxing.integration.android.IntentResult;

public class QRCodeTransparentBGActivity extends AppCompatActivity {

    private static final String TAG = "QRCodeTransparentBGActivity";

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Logger.logDebug(TAG, "onCreate");
        setContentView(R.layout.activity_qrcode_transparent_bgactivity);

        Intent intent = getIntent();
        String qrcodeFromWhere = intent.getStringExtra("QRCodeFromWhere");
        // The extra may be absent, in which case null is passed on and startQRCodeScan simply
        // skips forwarding it.
        startQRCodeScan(qrcodeFromWhere);
    }

    private void startQRCodeScan(String qrCodeFromWhere) {
        Logger.logInfo(TAG, "startQRCodeScan, qrCodeFromWhere = " + qrCodeFromWhere);
        // A result of 0 matches PackageManager.PERMISSION_GRANTED; any other value takes the
        // permission branch below instead of opening the camera.
        if (PermissionCheck.checkSelfPermission(getApplicationContext(), Manifest.permission.CAMERA) == 0) {
            IntentIntegrator builder = new IntentIntegrator(this);
            Class clazz = AsusCustomScannerActivity.class;
            builder.setCaptureActivity(clazz);
            // The origin tag is forwarded only when present, so the scanner sees no key at all
            // rather than a null value.
            if (qrCodeFromWhere != null) {
                builder.addExtra("QRCodeFromWhere", qrCodeFromWhere);
            }
            builder.addExtra("SCAN_ORIENTATION_LOCKED", false);
            builder.addExtra("BEEP_ENABLED", false);

            // build the scan intent from the builder's settings and launch it
            Activity activity = this;
            // Falls back to the library's default CaptureActivity when no capture class is set, so
            // the intent below always has a target class.
            if (builder.getCaptureActivity() == null) {
                builder.setCaptureActivity(CaptureActivity.class);
            }
            Intent scanIntent = new Intent(activity, builder.getCaptureActivity());
            // Setting the standard SCAN action keeps the launched scanner seeing the same action
            // it would get from a normal IntentIntegrator launch.
            scanIntent.setAction("com.google.zxing.client.android.SCAN");
            scanIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            scanIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);
            // Each extra is copied with the putExtra overload for its runtime type, so the scanner
            // can read it back with the matching getter. For example, BEEP_ENABLED=false takes the
            // Boolean branch, while a QRCodeFromWhere String matches no typed branch and is stored
            // through toString at the end.
            for (Object item : builder.getMoreExtras().entrySet()) {
                Map.Entry entry = (Map.Entry) item;
                String key = (String) entry.getKey();
                Object value = entry.getValue();
                if (value instanceof Integer) {
                    scanIntent.putExtra(key, (Integer) value);
                    continue;
                }
                if (value instanceof Long) {
                    scanIntent.putExtra(key, (Long) value);
                    continue;
                }
                if (value instanceof Boolean) {
                    scanIntent.putExtra(key, (Boolean) value);
                    continue;
                }
                if (value instanceof Double) {
                    scanIntent.putExtra(key, (Double) value);
                    continue;
                }
                if (value instanceof Float) {
                    scanIntent.putExtra(key, (Float) value);
                    continue;
                }
                if (value instanceof Bundle) {
                    scanIntent.putExtra(key, (Bundle) value);
                    continue;
                }
                if (value instanceof int[]) {
                    scanIntent.putExtra(key, (int[]) value);
                    continue;
                }
                if (value instanceof long[]) {
                    scanIntent.putExtra(key, (long[]) value);
                    continue;
                }
                if (value instanceof boolean[]) {
                    scanIntent.putExtra(key, (boolean[]) value);
                    continue;
                }
                if (value instanceof double[]) {
                    scanIntent.putExtra(key, (double[]) value);
                    continue;
                }
                if (value instanceof float[]) {
                    scanIntent.putExtra(key, (float[]) value);
                    continue;
                }
                if (value instanceof String[]) {
                    scanIntent.putExtra(key, (String[]) value);
                    continue;
                }
                // Any type not matched above, including String, is stored as its text form.
                scanIntent.putExtra(key, value.toString());
            }
            // This request code is what onActivityResult checks to recognise the scanner's reply.
            int requestCode = IntentIntegrator.REQUEST_CODE;
            activity.startActivityForResult(scanIntent, requestCode);
            // Replaces the default transition so the scanner slides up from the bottom while this
            // screen stays in place.
            overridePendingTransition(R.anim.bottom_slide_in, R.anim.slide_stay);
        } else {
            Intent i = new Intent(this, PermissionManagerActivity.class);
            i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // The "extra arg" value tells PermissionManagerActivity which flow to run, here the
            // camera permission flow.
            i.putExtra("extra arg", "RunSettingAccessCameraPermissionFlow");
            startActivity(i);
            // Finishing here keeps this screen from staying behind the permission screen with no
            // scan running.
            finish();
        }
    }

    @Override
    public final void onDestroy() {
        Logger.logDebug(TAG, "onDestroy");
        super.onDestroy();
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        Logger.logDebug(TAG, "onActivityResult requestCode = " + requestCode + ", resultCode = " + resultCode + ", data = " + data);
        // 49374 is the request code of the scan activity
        if (requestCode == 49374) {
            // Only a successful scan produces a broadcast; a cancelled scan falls through to
            // finish without notifying anyone.
            if (resultCode == Activity.RESULT_OK) {
                String contents = data.getStringExtra("SCAN_RESULT");
                String format = data.getStringExtra("SCAN_RESULT_FORMAT");
                byte[] bytes = data.getByteArrayExtra("SCAN_RESULT_BYTES");
                int orientationExtra = data.getIntExtra("SCAN_RESULT_ORIENTATION", Integer.MIN_VALUE);
                Integer orientation = orientationExtra != Integer.MIN_VALUE ? Integer.valueOf(orientationExtra) : null;
                String correctionLevel = data.getStringExtra("SCAN_RESULT_ERROR_CORRECTION_LEVEL");
                String imagePath = data.getStringExtra("SCAN_RESULT_IMAGE_PATH");
                IntentResult scanResult = IntentIntegrator.parseActivityResult(resultCode, data);
                // Defaulting to an empty string means listeners always receive a non-null
                // "scanResponse" extra.
                String scanResponse = "";
                if (scanResult.getContents() != null) {
                    scanResponse = scanResult.getContents();
                }
                Intent intent = new Intent("QR_CODE_RESPONSE_ACTION");
                intent.putExtra("scanResponse", scanResponse);
                // Sent through the local broadcast helper, so the result goes to receivers
                // registered for "QR_CODE_RESPONSE_ACTION" rather than to the whole system.
                LocalBroadcastHelper.getInstance(this).sendBroadcast(intent);
            }
            // Finishes after any reply to the scan request, whether successful or cancelled, which
            // ends this activity's single-scan lifetime.
            finish();
        } else {
            // Replies to any other request code are left to the superclass.
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

}
