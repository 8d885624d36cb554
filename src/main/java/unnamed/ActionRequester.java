package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;

import com.teltario.linktomyasus.zenanywhere.utils.GeneralUtility;

/**
 * Starts the permission request that precedes a remote connection; the host activity gets the
 * result under the given request code (as with GeneralUtility.startPermissionRequest).
 */
public final class ActionRequester {
    private final Context context;

    public ActionRequester(Context context) {
        this.context = context;
    }

    public void request(int requestCode) {
        Context c = context;
        while (c instanceof ContextWrapper && !(c instanceof Activity)) {
            c = ((ContextWrapper) c).getBaseContext();
        }
        if (c instanceof Activity) {
            GeneralUtility.startPermissionRequest((Activity) c, requestCode);
        }
    }
}
