/*
 * Barcode capture screen that reuses the library's CaptureActivity unchanged under its own class
 * name.
 */
package com.teltario.linktomyasus.zenanywhere.ui;

import com.journeyapps.barcodescanner.CaptureActivity;

public class CapturePortraitActivity extends CaptureActivity {
}
