package unnamed;

import android.content.Context;
import android.os.AsyncTask;

import androidx.fragment.app.Fragment;

/**
 * Reports one BI event off the calling thread. Parameters: the context (or a fragment that has
 * one), subject, category, action, page, count; they go to BiTrackingManager.sendEvent.
 */
public class UploadTask extends AsyncTask<Object, Void, Void> {

    @Override
    protected Void doInBackground(Object... params) {
        try {
            Object owner = params[0];
            Context context = owner instanceof Fragment ? ((Fragment) owner).getContext() : (Context) owner;
            if (context == null) {
                return null;
            }
            BiTrackingManager.getInstance(context.getApplicationContext()).sendEvent(
                    ((Number) params[1]).intValue(), (String) params[2], ((Number) params[3]).intValue(),
                    ((Number) params[4]).intValue(), ((Number) params[5]).intValue());
        } catch (Exception e) {
            Logger.error("UploadTask", "event report failed", e);
        }
        return null;
    }
}
