package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.teltario.linktomyasus.sync.communicate.Preference;
import com.teltario.linktomyasus.sync.ui.activity.ServiceSettingsActivity;
import com.teltario.linktomyasus.zenanywhere.ui.DialogCallback;
import com.teltario.linktomyasus.zenanywhere.ui.DialogStruct;
import com.teltario.syncv2.R;

/**
 * The app's notice dialog: an image, a title, a description and one or two buttons, filled from a
 * DialogStruct. A button closes the dialog; when extraObject is a DialogCallback it is told which
 * button was pressed; when it is a Boolean, it is the server region asked for (true for China).
 * The negative button is shown only when the caller set its text.
 */
public final class ErrorDialog {
    public static final String TAG = "ErrorDialog";

    public final Context context;
    public final DialogStruct struct;
    public AlertDialog dialog;

    public ErrorDialog(Context context, DialogStruct struct) {
        this.context = context;
        this.struct = struct;
    }

    public final void show() {
        if (this.context == null || (this.context instanceof Activity && ((Activity) this.context).isFinishing())) {
            Logger.warn(TAG, "no window for dialog " + this.struct.functionName);
            return;
        }
        DialogStruct defaults = new DialogStruct();
        View layout = LayoutInflater.from(this.context).inflate(R.layout.layout_error_dialog, null);
        ImageView image = layout.findViewById(R.id.error_dialog_image);
        TextView title = layout.findViewById(R.id.error_dialog_title);
        TextView description = layout.findViewById(R.id.error_dialog_description);
        Button negative = layout.findViewById(R.id.error_dialog_negative);
        Button positive = layout.findViewById(R.id.error_dialog_positive);
        if (this.struct.imageResourceId != 0) {
            image.setImageResource(this.struct.imageResourceId);
        } else {
            image.setVisibility(View.GONE);
        }
        title.setText(this.struct.title);
        description.setText(this.struct.description);
        positive.setText(this.struct.positiveBtnTxt);
        boolean hasNegative = this.struct.negativeBtnTxt != null && !this.struct.negativeBtnTxt.isEmpty()
                && !this.struct.negativeBtnTxt.equals(defaults.negativeBtnTxt);
        negative.setVisibility(hasNegative ? View.VISIBLE : View.GONE);
        negative.setText(this.struct.negativeBtnTxt);
        positive.setOnClickListener(v -> onButton(true));
        negative.setOnClickListener(v -> onButton(false));
        AlertDialog.Builder builder = new AlertDialog.Builder(this.context, R.style.TransparentDialogStyle);
        builder.setView(layout);
        this.dialog = builder.create();
        this.dialog.setCanceledOnTouchOutside(false);
        this.dialog.show();
    }

    public final void onButton(boolean positive) {
        Logger.debug(TAG, this.struct.functionName + (positive ? " positive" : " negative"));
        dismiss();
        if (this.struct.extraObject instanceof DialogCallback) {
            DialogCallback callback = (DialogCallback) this.struct.extraObject;
            if (positive) {
                callback.onConfirm();
            } else {
                callback.onCancel();
            }
        } else if (this.struct.extraObject instanceof Boolean) {
            // The server-region question: confirming stores the chosen region's endpoint; either
            // answer has the settings screen show the region now in force.
            if (positive) {
                Preference.setExternalEndpoint(this.context, (Boolean) this.struct.extraObject ? ThirdPartyLoginManager.ENDPOINT_CN : "");
            }
            LocalBroadcastHelper.getInstance(this.context).sendBroadcast(new Intent(ServiceSettingsActivity.ACTION_SERVER_OPTION));
        }
    }

    public final void dismiss() {
        if (this.dialog != null && this.dialog.isShowing()) {
            this.dialog.dismiss();
        }
    }
}
