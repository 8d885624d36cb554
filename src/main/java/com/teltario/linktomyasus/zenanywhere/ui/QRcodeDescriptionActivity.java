/*
 * Shows a static QR-code description layout. Its back image calls onBackPressed, so tapping it
 * behaves like the system back key, and each lifecycle step is logged.
 */
package com.teltario.linktomyasus.zenanywhere.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

import com.teltario.linktomyasus.zenanywhere.utils.Logger;
import com.teltario.syncv2.R;

public class QRcodeDescriptionActivity extends AppCompatActivity {
    /**
     * Routing through onBackPressed keeps the image and the system back on one path, including its
     * log line.
     */
    public View.OnClickListener backClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            QRcodeDescriptionActivity.this.onBackPressed();
        }
    };

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        Logger.logDebug("QRcodeDescriptionActivity", "onCreate");
        setContentView(R.layout.activity_qrcode_description);
        ((ImageView) findViewById(R.id.qrcode_image_back)).setOnClickListener(this.backClickListener);
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        Logger.logDebug("QRcodeDescriptionActivity", "onDestroy");
    }

    @Override
    public final void onBackPressed() {
        // super finishes the activity before the log line is written.
        super.onBackPressed();
        Logger.logDebug("QRcodeDescriptionActivity", "onBackPressed");
    }
}
