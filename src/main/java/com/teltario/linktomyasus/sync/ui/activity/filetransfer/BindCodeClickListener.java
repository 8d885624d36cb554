/*
 * Starts a QR scan when its view is clicked and feeds the outcome back into the owning
 * BindCodeInputFragment: a successful scan becomes the fragment's bind code and is submitted at
 * once, while scanner error codes 1 to 3 open the fragment's dialog with the same number.
 */
package com.teltario.linktomyasus.sync.ui.activity.filetransfer;

import android.view.View;

import com.teltario.linktomyasus.sync.ui.App;

import unnamed.Logger;
import unnamed.QrScanner;
import unnamed.StringDecoder;

public final class BindCodeClickListener implements View.OnClickListener {
    public final BindCodeInputFragment fragment;

    public BindCodeClickListener(BindCodeInputFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        Logger.debug(StringDecoder.decode(1039239230429023494L), StringDecoder.decode(1039239135939742982L));
        QrScanner.getInstance(App.instance).startScan("BindCode", new BindCodeInputFragment.BindCodeScannerCallback() {
            @Override
            public final void onCodeScanned(String result) {
                // The scanned text is upper-cased before being stored, so a scan of "ab12" submits
                // "AB12"; result must be non-null here.
                fragment.bindCode = result.toUpperCase();
                BindCodeInputFragment.submitBindCode(fragment);
            }

            @Override
            public final void onCodeError(int errChr) {
                // Error codes other than 1, 2 and 3 match no case and show nothing.
                switch (errChr) {
                    case 1: {
                        fragment.showDialog(1);
                        break;
                    }
                    case 2: {
                        fragment.showDialog(2);
                        break;
                    }
                    case 3: {
                        fragment.showDialog(3);
                        break;
                    }
                }
            }

        });

    }
}
