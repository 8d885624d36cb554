package com.teltario.linktomyasus.zenanywhere.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.widget.AppCompatCheckBox;

import com.teltario.linktomyasus.sync.communicate.Preference;
import com.teltario.linktomyasus.sync.transfer.NSDIntroductionTask;
import com.teltario.linktomyasus.sync.ui.activity.TransparentDialogActivity;
import com.teltario.linktomyasus.sync.ui.activity.camera.SharedCamActivity;
import com.teltario.linktomyasus.sync.ui.activity.feedbackhub.FeedbackHubActivity;
import com.teltario.linktomyasus.sync.ui.activity.filetransfer.UriActivity;
import com.teltario.linktomyasus.sync.ui.activity.opening.LandingActivity;
import com.teltario.syncv2.R;

import unnamed.AccountApi;
import unnamed.Logger;
import unnamed.LoginDialogFragment;
import unnamed.ForceUpdateChecker;
import unnamed.LocalBroadcastHelper;
import unnamed.PermissionUtils;
import unnamed.StringDecoder;

public final class DialogButtonClickListener implements View.OnClickListener {
    public final CommonDialog commonDialog;
    public final CommonDialog.Params dialogParams;
    public final Context context;

    public DialogButtonClickListener(CommonDialog commonDialog, CommonDialog.Params dialogParams, Context context) {
        this.commonDialog = commonDialog;
        this.dialogParams = dialogParams;
        this.context = context;
    }

    @Override
    public void onClick(View v) {
        // The dialog is dismissed before the action, so every type closes it, including types that
        // do nothing.
        this.commonDialog.dialog.dismiss();

        String type = dialogParams.type;
        // The type is mapped to an index first; a type that matches none leaves -1 and falls to
        // the default.
        int typeIndex = -1;
        if (type.equals(StringDecoder.decode(1038621777340615942L))) {
            typeIndex = 0;
        } else if (type.equals(TransparentDialogActivity.SHARED_CAM_PERMISSION)) {
            typeIndex = 10;
        } else if (type.equals(UriActivity.TYPE_BLUETOOTH_PERMISSION)) {
            typeIndex = 5;
        } else if (type.equals(StringDecoder.decode(1038621704326171910L))) {
            typeIndex = 1;
        } else if (type.equals(TransparentDialogActivity.FILE_INTRO)) {
            typeIndex = 11;
        } else if (type.equals(TransparentDialogActivity.SHARED_CAM_INTRO)) {
            typeIndex = 13;
        } else if (type.equals(TransparentDialogActivity.FILE_PERMISSION)) {
            typeIndex = 9;
        } else if (type.equals(LoginDialogFragment.TYPE_QQ_STATUS)) {
            typeIndex = 4;
        } else if (type.equals(StringDecoder.decode(1038621532527480070L))) {
            typeIndex = 3;
        } else if (type.equals(TransparentDialogActivity.TEXT_INTRO)) {
            typeIndex = 12;
        } else if (type.equals("SHAREDCAM_FILE_TRANSFER")) {
            typeIndex = 7;
        } else if (type.equals(PermissionUtils.TYPE_PERMISSION_DENIED)) {
            typeIndex = 6;
        } else if (type.equals(LandingActivity.TYPE_OPTIONAL_UPDATE)) {
            typeIndex = 14;
        } else if (type.equals(StringDecoder.decode(1038621639901662470L))) {
            typeIndex = 2;
        } else if (type.equals("FEEDBACK_HUB_QUIT_EDIT")) {
            typeIndex = 8;
        }

        switch (typeIndex) {
            case 4:
                Intent partDisconnect = new Intent(AccountApi.ACTION_ACCOUNT_RESULT);
                // 1302 is sent as an extra with this broadcast.
                partDisconnect.putExtra(AccountApi.EXTRA_RESULT_CODE, 1302);
                // Sent as a system broadcast through the dialog context, while the types below use
                // the local broadcast helper.
                this.commonDialog.builder.getContext().sendBroadcast(partDisconnect);
                break;
            case 5:
            case 6:
                // Types 5 and 6 cancel only when the payload is a DialogCallback; any other
                // payload is ignored.
                if (dialogParams.payload instanceof DialogCallback) {
                    ((DialogCallback) dialogParams.payload).onCancel();
                }
                break;
            case 7:
                Intent errorVpnIntent = new Intent(SharedCamActivity.ACTION_CAMERA_COMMAND);
                errorVpnIntent.putExtra(SharedCamActivity.ACTION_CAMERA_COMMAND, "com.teltario.linktomyasus.request.notify.shared.cam.response");
                errorVpnIntent.putExtra("isNeedCheckTutorial", true);
                LocalBroadcastHelper.getInstance(this.commonDialog.builder.getContext()).sendBroadcast(errorVpnIntent);
                break;
            case 8:
                Intent reconnectCaIntent = new Intent(FeedbackHubActivity.ACTION_QUIT_EDIT);
                LocalBroadcastHelper.getInstance(this.commonDialog.builder.getContext()).sendBroadcast(reconnectCaIntent);
                break;
            case 9:
            case 10:
                // For these types the payload must be a Bundle; any other non-null object makes
                // the cast throw.
                if (dialogParams.payload != null) {
                    Bundle data = (Bundle) dialogParams.payload;
                    // The value read here is not used; the whole bundle is forwarded.
                    data.getInt("NOTIFICATION_ID", 0);

                    Intent intent = new Intent("ACTION_PERMISSION_REFUSED");
                    intent.putExtra("PERMISSION_NSD_BUNDLE", data);
                    context.sendBroadcast(intent);
                }
                break;
            case 11:
            case 12:
            case 13:
                if (dialogParams.payload != null) {
                    // A missing key yields 0, which is sent on as the operation type.
                    int operationType = ((Bundle) dialogParams.payload).getInt("NOTIFICATION_ID", 0);
                    Intent intent = new Intent(NSDIntroductionTask.REQUEST_REFUSED);
                    intent.putExtra("NOTIFICATION_ID", operationType);

                    context.sendBroadcast(intent);
                }
                break;
            case 14:
                if (dialogParams.payload instanceof DialogCallback) {
                    AppCompatCheckBox versionCheckBox = this.commonDialog.checkboxRow.findViewById(R.id.common_dialog_checkbox);
                    // The latest version is stored as skipped only when the checkbox is ticked;
                    // the callback is cancelled either way.
                    if (versionCheckBox.isChecked()) {
                        ForceUpdateChecker thisChecker = ForceUpdateChecker.getInstance(context);
                        String latestVersion = thisChecker.remoteVersion;
                        int preferenceMode = Preference.mode;
                        Logger.logInfo(StringDecoder.decode(1039497907719326982L), StringDecoder.decode(1039497860474686726L) + latestVersion);
                        // Saved before onCancel so the skipped version is already stored when the
                        // callback runs.
                        Preference.store.putString(context, Preference.PrefKey.LatestSkippedVersion, latestVersion);
                    }

                    if (dialogParams.payload instanceof DialogCallback) {
                        ((DialogCallback) dialogParams.payload).onCancel();
                    }
                }
                break;
            default:
                break;
        }
    }
}
