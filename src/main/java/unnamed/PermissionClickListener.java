/*
 * Handles a click on the permission manager screen, and does nothing when ByteUtil reports the
 * permission as already granted. If the permission is missing, it either reports to the
 * coordinator straight away or first shows a dialog and reports only once the user confirms.
 */
package unnamed;

import android.content.Context;
import android.os.Build;
import android.view.View;

import com.teltario.linktomyasus.sync.ui.App;
import com.teltario.linktomyasus.sync.ui.activity.permissions.PermissionManagerActivity;
import com.teltario.linktomyasus.zenanywhere.ui.CommonDialog;
import com.teltario.linktomyasus.zenanywhere.ui.DialogCallback;
import com.teltario.syncv2.R;

public final class PermissionClickListener implements View.OnClickListener {
    /** The notification-access dialog's type, as CommonDialog and its buttons read it. */
    public static final String TYPE_NOTIFICATION_ACCESS = StringDecoder.decode(1040209845793279238L);
    public final PermissionManagerActivity activity;
    public final Context context;

    public PermissionClickListener(PermissionManagerActivity activity, Context context) {
        this.activity = activity;
        this.context = context;
    }

    @Override
    public void onClick(View v) {
        boolean granted = ByteUtil.isPermissionGranted(context);
        if (!granted) {
            // Build.VERSION_CODES.S is API 31, so the dialog path applies only from API 32 upward,
            // and only while the extra permission is also missing.
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.S && !ByteUtil.isExtraPermissionGranted(App.instance)) {
                CommonDialog.Params params = new CommonDialog.Params();
                params.type = TYPE_NOTIFICATION_ACCESS;
                params.title = activity.getString(R.string.anywhere_15_27_111);
                params.description = activity.getString(R.string.sync_15_20_374);
                params.positiveText = activity.getString(R.string.sync_15_1_1);
                params.payload = new DialogCallback() {
                    @Override
                    public void onConfirm() {
                        Logger.log(StringDecoder.decode(1040210206570532102L), StringDecoder.decode(1040210094901382406L));
                        // The coordinator result is sent only from the confirm button. Cancelling
                        // leaves the activity without a result.
                        PermissionManagerActivity.sendCoordinatorResult(activity);
                    }

                    @Override
                    public void onCancel() {

                    }
                };
                new CommonDialog(activity, params);
            } else {
                // Taken on API 31 and below, or when the extra permission is already granted.
                PermissionManagerActivity.sendCoordinatorResult(activity);
            }
        }
    }
}
