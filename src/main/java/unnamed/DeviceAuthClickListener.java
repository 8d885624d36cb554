/*
 * Dialog button listener that holds a DeviceAuthDialog together with a user id, a permissions
 * object, an access token and two dates, all captured at construction. On a click it passes these
 * five values to the dialog's o0 method.
 */
package unnamed;

import android.content.DialogInterface;

import com.facebook.login.DeviceAuthDialog;

import java.util.Date;

public final class DeviceAuthClickListener implements DialogInterface.OnClickListener {
    
    public final DeviceAuthDialog dialog;
    public final String userId;
    public final DeviceAuthDialog.b permissions;
    public final String accessToken;
    public final Date expirationDate;
    public final Date dataAccessExpirationDate;

    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        // The which argument is never consulted, so every button of the dialog triggers the same
        // o0 call with the captured values.
        DeviceAuthDialog dialog = this.dialog;
        String userId = this.userId;
        DeviceAuthDialog.b permissions = this.permissions;
        String accessToken = this.accessToken;
        Date expirationDate = this.expirationDate;
        Date dataAccessExpirationDate = this.dataAccessExpirationDate;
        DeviceAuthDialog.a companion = DeviceAuthDialog.l1;
       
        dialog.o0(userId, permissions, accessToken, expirationDate, dataAccessExpirationDate);
    }


    public DeviceAuthClickListener(DeviceAuthDialog dialog, String userId, DeviceAuthDialog.b permissions, String accessToken, Date expirationDate, Date dataAccessExpirationDate) {
        this.dialog = dialog;
        this.userId = userId;
        this.permissions = permissions;
        this.accessToken = accessToken;
        this.expirationDate = expirationDate;
        this.dataAccessExpirationDate = dataAccessExpirationDate;
    }
}
