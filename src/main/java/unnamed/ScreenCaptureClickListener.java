/*
 * Each click builds the system's screen-capture consent intent and starts it for a result. The
 * activity's onActivityResult must match REQUEST_SCREEN_CAPTURE to pick up the grant. If the
 * manager or the intent cannot be obtained, the error is logged and no screen appears.
 */
package unnamed;

import android.media.projection.MediaProjectionManager;
import android.view.View;

import com.teltario.linktomyasus.sync.ui.activity.permissions.PermissionManagerActivity;

/**
 * Asks for screen capture consent; the result comes back to the activity with request code 100.
 */
public final class ScreenCaptureClickListener implements View.OnClickListener {
    public static final int REQUEST_SCREEN_CAPTURE = 100;

    public final PermissionManagerActivity activity;

    public ScreenCaptureClickListener(PermissionManagerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        try {
            MediaProjectionManager manager = activity.getSystemService(MediaProjectionManager.class);
            activity.startActivityForResult(manager.createScreenCaptureIntent(), REQUEST_SCREEN_CAPTURE);
        } catch (Exception e) {
            // getSystemService can return null, so the resulting NullPointerException also ends up
            // here.
            Logger.errorWithTrace("ScreenCaptureClickListener", "createScreenCaptureIntent", e);
        }
    }
}
