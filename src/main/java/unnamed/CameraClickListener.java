/*
 * Logs the click, then asks the app-wide QrScanner to start a scan tagged "RemotePair" with a null
 * second argument.
 */
package unnamed;

import android.view.View;

import com.teltario.linktomyasus.sync.ui.App;

public final class CameraClickListener implements View.OnClickListener
{
    @Override
    public void onClick(final View view) {
        Logger.logInfo(EncodedStrings.decode(1039888311656598790L), EncodedStrings.decode(1039888212872350982L));
        QrScanner.getInstance(App.instance).startScan("RemotePair", null);
    }
}
