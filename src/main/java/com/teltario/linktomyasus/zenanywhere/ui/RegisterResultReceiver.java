/*
 * Handles one broadcast action, compared by its decoded string. It reads a message, a code and a
 * status from the extras. Only for code 1003 does it log an event, choose the dialog text and
 * build a CommonDialog. It then sends a tracking event whose label depends on whether the status
 * was 1.
 */
package com.teltario.linktomyasus.zenanywhere.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.BaseBundle;

import com.teltario.linktomyasus.zenanywhere.utils.Logger;
import com.teltario.syncv2.R;

import java.util.Objects;

import unnamed.AccountApi;
import unnamed.BiTrackingManager;
import unnamed.EventLogger;
import unnamed.StringDecoder;

public final class RegisterResultReceiver extends BroadcastReceiver {

    public BiTrackingManager tracker;

    public RegisterResultReceiver(Context context) {
        // The decoded value is not kept.
        StringDecoder.decode(1039893474207288582L);

        tracker = BiTrackingManager.getInstance(context);
        // The returned instance is not stored; the call only obtains the singleton for this
        // context.
        AccountApi.getInstance(context);
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        if (Objects.equals(intent.getAction(), StringDecoder.decode(1039893353948204294L))) {
            BaseBundle extras = intent.getExtras();
            // Without extras there is nothing to read, so only a warning is logged.
            if (extras == null) {
                Logger.logWarning(StringDecoder.decode(1039893096250166534L), StringDecoder.decode(1039892975991082246L));
                return;
            }
            // A missing message falls back to the decoded default.
            String string = extras.getString(StringDecoder.decode(1039892791307488518L), StringDecoder.decode(1039892731177946374L));
            // Both the code and the status default to -1 when absent, which never matches 1003 or
            // 1.
            int i = extras.getInt(StringDecoder.decode(1039892726882979078L), -1);
            int i2 = extras.getInt(StringDecoder.decode(1039892709703109894L), -1);
            Logger.logInfo(StringDecoder.decode(1039892662458469638L), StringDecoder.decode(1039892542199385350L) + i + StringDecoder.decode(1039892400465464582L) + i2 + StringDecoder.decode(1039892336040955142L) + string);
            // Codes other than 1003 are only logged.
            if (i == 1003) {
                EventLogger.log(StringDecoder.decode(1039892258731543814L), StringDecoder.decode(1039892138472459526L));

                String string2 = string;
                // Status 1 replaces the received message with the success text.
                if (i2 == 1) {
                    string2 = context.getResources().getString(R.string.asus_id_register_success);
                }
                // This test compares the original message and runs second, so the hint wins even
                // when the status is 1.
                if (string.equals(context.getResources().getString(R.string.asus_id_register_fail_by_eu_gdpr_16))) {
                    string2 = context.getResources().getString(R.string.asus_id_register_fail_by_gdpr_hint);
                }
                new CommonDialog(context, new CommonDialog.Params(context.getResources().getString(R.string.anywhere_15_17_22), StringDecoder.decode(1039891940903963910L), StringDecoder.decode(1039891867889519878L), string2, StringDecoder.decode(1039891863594552582L), StringDecoder.decode(1039891859299585286L), StringDecoder.decode(1039891855004617990L), null, null, null));
                // Event 112 is labelled "Register_BTN" when the status is 1, and "RegisterF_BTN"
                // otherwise.
                tracker.sendEvent(112, i2 == 1 ? "Register_BTN" : "RegisterF_BTN", 3, 1300, 1);
            }
        }
    }
}
