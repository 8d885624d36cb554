/*
 * Click handler on the permission manager screen that sends the user to the system location
 * settings, but only while ByteUtil reports location as disabled; with location on, a click does
 * nothing.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.provider.Settings;
import android.view.View;

import com.teltario.linktomyasus.sync.ui.activity.permissions.PermissionManagerActivity;

/**
 * Opens the device location settings while location is switched off.
 */
public final class UseLocationClickListener implements View.OnClickListener {
    public final PermissionManagerActivity activity;
    public final Context context;

    public UseLocationClickListener(PermissionManagerActivity activity, Context context) {
        this.activity = activity;
        this.context = context;
    }

    @Override
    public void onClick(View v) {
        if (!ByteUtil.isLocationEnabled(context)) {
            try {
                // Started from the activity, so no new-task flag is needed; a missing settings
                // screen or any other failure is logged instead of crashing.
                activity.startActivity(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS));
            } catch (Exception e) {
                Logger.errorWithTrace("UseLocationClickListener", "open location settings", e);
            }
        }
    }
}
