/*
 * Handles a tap on a CommonDialog button. It dismisses the dialog unless the type is the QQ status
 * dialog, logs a tracking event when an action handler is present, and turns params.type into a
 * branch index through a chain of string comparisons. A switch then runs the matching action.
 * Depending on the branch, the action hands a result back through CommonDialog.sendDialogResult,
 * starts a background task after a FeatureGate check, sends a global or in-process broadcast,
 * opens an activity, calls a DialogCallback carried in params.payload, or ends the process. The
 * rename and new-folder branches also pick near, remote or offline handling from params.hint.
 */
package com.teltario.linktomyasus.zenanywhere.ui;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.widget.AppCompatCheckBox;

import com.teltario.linktomyasus.sync.communicate.Preference;
import com.teltario.linktomyasus.sync.ui.activity.bulletinboard.BulletinBoardActivity;
import com.teltario.linktomyasus.sync.transfer.NSDIntroductionTask;
import com.teltario.linktomyasus.sync.ui.activity.SyncActivity;
import com.teltario.linktomyasus.sync.ui.activity.TransparentDialogActivity;
import com.teltario.linktomyasus.sync.ui.activity.camera.SharedCamActivity;
import com.teltario.linktomyasus.sync.ui.activity.filetransfer.UriActivity;
import com.teltario.linktomyasus.sync.ui.activity.opening.LandingActivity;
import com.teltario.linktomyasus.sync.ui.activity.permissions.PermissionManagerActivity;
import com.teltario.linktomyasus.zenanywhere.utils.Logger;
import com.teltario.syncv2.R;

import java.util.Objects;

import unnamed.AppRuntime;
import unnamed.EncodedStringLookup;
import unnamed.AccountApi;
import unnamed.LoginDialogFragment;
import unnamed.FeatureGate;
import unnamed.BackgroundExecutor;
import unnamed.NameUtil;
import unnamed.OpenIdSignUpFragment;
import unnamed.PermissionClickListener;
import unnamed.PermissionUtils;
import unnamed.EventLogger;
import unnamed.StringDecoder;
import unnamed.RegisterRequestTask;
import unnamed.VerifyRequestTask;
import unnamed.LocalBroadcastHelper;

/**
 * Click handler for a CommonDialog button. Which action runs is chosen by params.type, and some
 * branches further depend on params.hint. The dialog, params and context are fixed at
 * construction and never reassigned.
 */
public final class ButtonClickListener implements View.OnClickListener {
    /** What the confirmed mark-all-read dialog tells the bulletin board. */
    public static final String ACTION_MARK_ALL_READ = StringDecoder.decode(1038611022742506758L);
    /** What the unregistered account's dialog tells the sign-in screen: open the account setup. */
    public static final String ACTION_ACCOUNT_SETUP = StringDecoder.decode(1038613200290925830L);
    /**
     * The branches read this dialog's edit field, title, checkbox row, resources, tag and builder
     * context, and the QQ status branch changes some of its views.
     */
    public final CommonDialog dialog;
    /**
     * Supplies type, hint, text, description, callback, actionHandler and payload to the branches;
     * type must be non-null, because equals is called on it.
     */
    public final CommonDialog.Params params;
    /**
     * Used to start activities and send global broadcasts in several branches, while other
     * branches use dialog.builder.getContext() instead.
     */
    public final Context context;

    /**
     * Runs the whole action for one button press, in a fixed order: optional dismiss, optional
     * tracking event, type-to-index mapping, then the branch for that index.
     */
    @Override
    public void onClick(View view) {
        CommonDialog.Params currentParams = params;
        // The hint is only compared as the argument of constant.equals, so a null hint matches no
        // mode and the rename and new-folder branches then do nothing after logging.
        String dialogType = currentParams.hint;

        // The QQ status dialog stays open here because its branch (index 10) moves through two
        // stages on the same dialog and dismisses it itself at the second stage.
        if (!currentParams.type.equals(LoginDialogFragment.TYPE_QQ_STATUS)) {
            dialog.dialog.dismiss();
        }
        // The tracking event is logged only when an action handler is set, and it is logged before
        // any branch work, so it is recorded even if a later branch throws.
        AccountApi trackInfo = params.actionHandler;
        if (trackInfo != null) {
            EventLogger.log(context, trackInfo.eventName, dialog.tag, StringDecoder.decode(1038618981316906246L));
        }

        // Maps the button type to a branch index
        String type = params.type;
        // Stays -1 for a type that matches no check, and the switch default then does nothing; if
        // two compared constants were equal, the earlier check would win.
        int index = -1;
        if (type.equals(LoginDialogFragment.TYPE_NOT_REGISTERED)) {
            index = 7;
        } else if (type.equals(RenameClickListener.TYPE_RENAME)) {
            index = 0;
        } else if (type.equals(StringDecoder.decode(1038616215357967622L))) {
            index = 28;
        } else if (type.equals(OpenIdSignUpFragment.TYPE_ACCOUNT_EXISTS)) {
            index = 9;
        } else if (type.equals(StringDecoder.decode(1038618474510765318L))) {
            index = 6;
        } else if (type.equals(TransparentDialogActivity.SHARED_CAM_PERMISSION)) {
            index = 24;
        } else if (type.equals(LandingActivity.TYPE_OPTIONAL_UPDATE)) {
            index = 12;
        } else if (type.equals(StringDecoder.decode(1038617976294558982L))) {
            index = 11;
        } else if (type.equals(TransparentDialogActivity.FILE_INTRO)) {
            index = 25;
        } else if (type.equals(FileExploreActivity.TYPE_NEW_FOLDER)) {
            index = 1;
        } else if (type.equals(TransparentDialogActivity.SHARED_CAM_INTRO)) {
            index = 27;
        } else if (type.equals("SHARED_CAM_DISCONNECT_FROM_EXIT")) {
            index = 17;
        } else if (type.equals(StringDecoder.decode(1038617585452535046L))) {
            index = 16;
        } else if (type.equals(TransparentDialogActivity.FILE_PERMISSION)) {
            index = 23;
        } else if (type.equals(UriActivity.TYPE_BLUETOOTH_PERMISSION)) {
            index = 13;
        } else if (type.equals(LoginDialogFragment.TYPE_QQ_STATUS)) {
            index = 10;
        } else if (type.equals(BulletinBoardActivity.MARK_ALL_READ)) {
            index = 22;
        } else if (type.equals(StringDecoder.decode(1038618719323901190L))) {
            index = 3;
        } else if (type.equals(StringDecoder.decode(1038618560410111238L))) {
            index = 5;
        } else if (type.equals(TransparentDialogActivity.TEXT_INTRO)) {
            index = 26;
        } else if (type.equals("SHAREDCAM_FILE_TRANSFER")) {
            index = 18;
        } else if (type.equals(PermissionClickListener.TYPE_NOTIFICATION_ACCESS)) {
            index = 14;
        } else if (type.equals(StringDecoder.decode(1038618646309457158L))) {
            index = 4;
        } else if (type.equals(StringDecoder.decode(1038618246877498630L))) {
            index = 8;
        } else if (type.equals(PermissionUtils.TYPE_PERMISSION_DENIED)) {
            index = 15;
        } else if (type.equals(StringDecoder.decode(1038617091531296006L))) {
            index = 20;
        } else if (type.equals(LoginDialogFragment.DIALOG_LINE_CONFIRM)) {
            index = 29;
        } else if (type.equals("SHARED_CAM_SPACE_NOT_ENOUGH")) {
            index = 19;
        } else if (type.equals(LoginDialogFragment.TYPE_NOT_EMAIL)) {
            index = 21;
        } else if (type.equals(StringDecoder.decode(1038618788043377926L))) {
            index = 2;
        }

        switch (index) {
            case 0: {
                // Rename: the callback's current value is the base directory, and both paths are
                // formed by appending a name to it, the old name from params.text and the new one
                // from the edit field.
                String path = params.callback.input.getValue();
                // A base already ending in a backslash is used as is; any other base first gets a
                // decoded suffix appended; an empty value makes charAt(-1) throw
                // StringIndexOutOfBoundsException.
                if (path.charAt(path.length() - 1) != '\\') {
                    path = EncodedStringLookup.appendDecoded(1038616082213981446L, NameUtil.builderOf(path));
                }
                String oldPath = NameUtil.builderOf(path).append(params.text).toString();
                String newPath = NameUtil.builderOf(path).append(dialog.editView.getText().toString()).toString();

                Logger.logInfo(dialog.tag, StringDecoder.decode(1038616073624046854L) + params.callback.input.getValue()
                        + StringDecoder.decode(1038615798746139910L) + oldPath
                        + StringDecoder.decode(1038615730026663174L) + newPath);

                // Near mode passes the result back to the dialog's receiver as decoded key/value
                // pairs holding oldPath and newPath; the break skips the remaining mode checks.
                if (FileExploreActivity.MODE_NEAR.equals(dialogType)) {
                    CommonDialog
                            .sendDialogResult(dialog, StringDecoder.decode(1038615635537382662L), StringDecoder.decode(1038615558227971334L), StringDecoder.decode(1038615485213527302L),
                                    oldPath, StringDecoder.decode(1038615425083985158L), newPath);
                    break;
                }
                // Remote mode requires an action handler (requireNonNull throws
                // NullPointerException without one), and the rename task starts only when
                // FeatureGate allows it for that handler.
                if (FileExploreActivity.MODE_REMOTE.equals(dialogType)) {
                    AccountApi info = params.actionHandler;
                    Objects.requireNonNull(info);
                    if (FeatureGate.isAllowed(1040063164070186246L, StringDecoder.decode(1040063232789662982L), info)) {
                        BackgroundExecutor executor = AppRuntime.instance;
                        new RegisterRequestTask(oldPath, newPath).start();
                    }
                    break;
                }
                // Offline mode only logs a warning; any hint other than the three modes falls
                // through with no action.
                if (FileExploreActivity.MODE_OFFLINE.equals(dialogType)) {
                    Logger.logWarning(dialog.tag, StringDecoder.decode(1038615313414835462L));
                }
                break;
            }
            case 1: {
                // New folder: the name comes from the edit field and the target location from the
                // callback value; dispatch by hint follows the same near/remote/offline pattern as
                // the rename branch.
                String inputText = dialog.editView.getText().toString();
                String value = params.callback.input.getValue();

                Logger.logInfo(dialog.tag, StringDecoder.decode(1038615102961437958L) + inputText + StringDecoder.decode(1038614845263400198L) + value);

                if (FileExploreActivity.MODE_NEAR.equals(dialogType)) {
                    CommonDialog
                            .sendDialogResult(dialog, StringDecoder.decode(1038614755069086982L), StringDecoder.decode(1038614682054642950L), StringDecoder.decode(1038614634810002694L),
                                    inputText, StringDecoder.decode(1038614596155297030L), value);
                    break;
                }
                if (FileExploreActivity.MODE_REMOTE.equals(dialogType)) {
                    AccountApi info = params.actionHandler;
                    Objects.requireNonNull(info);
                    // Remote creation runs only if FeatureGate allows it, and then hands the name
                    // and location to a VerifyRequestTask started in the background.
                    if (FeatureGate.isAllowed(1040063039516134662L, StringDecoder.decode(1040063108235611398L), info)) {
                        BackgroundExecutor executor = AppRuntime.instance;
                        new VerifyRequestTask(inputText, value).start();
                    }
                    break;
                }
                if (FileExploreActivity.MODE_OFFLINE.equals(dialogType)) {
                    Logger.logWarning(dialog.tag, StringDecoder.decode(1038614505960983814L));
                }
                break;
            }
            case 2:
                // Ends the whole process with status 0, so the following break is never reached.
                System.exit(0);
                break;
            case 3:
                // Broadcasts only when the dialog's description is exactly the register-success
                // text from resources; any other description leaves this branch with no effect.
                if (params.description.equals(dialog.resources.getString(R.string.asus_id_register_success))) {
                    Intent intent = new Intent(StringDecoder.decode(1038614321277390086L));
                    dialog.builder.getContext().sendBroadcast(intent);
                }
                break;
            case 4: {
                Logger.logInfo(dialog.tag, StringDecoder.decode(1038614140888763654L));

                // Opens a decoded web address with ACTION_VIEW through the listener's context, so
                // the system chooses the app that handles it.
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(StringDecoder.decode(1038613866010856710L)));
                context.startActivity(intent);
                break;
            }
            case 5:
                // Indexes 5, 6 and 19 only write an informational log line and perform no action.
                Logger.logInfo(dialog.tag, StringDecoder.decode(1038613677032295686L));
                break;
            case 6:
                Logger.logInfo(dialog.tag, StringDecoder.decode(1038613591132949766L));
                break;
            case 7:
            // Not-registered and the type mapped to 8 share this branch: both log and broadcast
            // ACTION_ACCOUNT_SETUP through the listener's context.
            case 8: {
                Logger.logInfo(dialog.tag, StringDecoder.decode(1038613496643669254L));
                Intent intent = new Intent(ACTION_ACCOUNT_SETUP);
                context.sendBroadcast(intent);
                break;
            }
            case 9: {
                // Reports the account-exists outcome as result code 1300 on the account result
                // broadcast.
                Intent intent = new Intent(AccountApi.ACTION_ACCOUNT_RESULT);
                intent.putExtra(AccountApi.EXTRA_RESULT_CODE, 1300);
                dialog.builder.getContext().sendBroadcast(intent);
                break;
            }
            case 10:
                // First stage: while the title is sync_15_51_03, the tap swaps in the
                // sync_15_51_05 title and sync_15_51_06 text and hides the negative button,
                // leaving the dialog open.
                if (dialog.titleView.getText().toString().equals(dialog.resources.getString(R.string.sync_15_51_03))) {
                    dialog.titleView.setText(dialog.resources.getString(R.string.sync_15_51_05));
                    dialog.descriptionView.setText(dialog.resources.getString(R.string.sync_15_51_06));
                    dialog.negativeButton.setVisibility(View.GONE);
                    break;
                }
                // Second stage: with the sync_15_51_05 title, the tap dismisses the dialog and
                // broadcasts result code 1303; a dialog showing any other title is left unchanged.
                if (dialog.titleView.getText().toString().equals(dialog.resources.getString(R.string.sync_15_51_05))) {
                    dialog.dialog.dismiss();
                    Intent intent = new Intent(AccountApi.ACTION_ACCOUNT_RESULT);
                    intent.putExtra(AccountApi.EXTRA_RESULT_CODE, 1303);
                    dialog.builder.getContext().sendBroadcast(intent);
                }
                break;
            case 11: {
                // Broadcasts the value 1305 under a decoded action and extra key, through the
                // builder's context.
                Intent intent = new Intent(StringDecoder.decode(1038612478736420102L));
                intent.putExtra(StringDecoder.decode(1038612221038382342L), 1305);
                dialog.builder.getContext().sendBroadcast(intent);
                break;
            }
            case 12:
            case 13:
            case 14:
            case 15:
            // Indexes 12 to 16 only call onConfirm when the payload is a DialogCallback; a null or
            // other payload makes the confirm tap do nothing beyond the dismiss.
            case 16: {
                Object extra = params.payload;
                if (extra instanceof DialogCallback) {
                    ((DialogCallback) extra).onConfirm();
                }
                break;
            }
            case 17: {
                String action;
                // Indexes 17 and 18 build the same in-process broadcast to
                // SharedCamActivity.receiverAction, using the action string itself as the extra
                // key, and differ only in which boolean flag they set.
                Intent centralIntent = new Intent(action = SharedCamActivity.receiverAction);
                centralIntent.putExtra(action, "com.teltario.linktomyasus.request.notify.shared.cam.response");
                centralIntent.putExtra("isNeedCheckMediaExist", true);
                LocalBroadcastHelper.getInstance(dialog.builder.getContext()).sendBroadcast(centralIntent);
                break;
            }
            case 18: {
                String action;
                Intent localIntent = new Intent(action = SharedCamActivity.receiverAction);
                localIntent.putExtra(action, "com.teltario.linktomyasus.request.notify.shared.cam.response");
                localIntent.putExtra("isNeedOpenFilePicker", true);
                LocalBroadcastHelper.getInstance(dialog.builder.getContext()).sendBroadcast(localIntent);
                break;
            }
            case 19:
                Logger.logInfo(dialog.tag, StringDecoder.decode(1038611529548647686L));
                break;
            case 20: {
                // Sends a decoded broadcast action with no extras through the builder's context.
                Intent intent = new Intent(StringDecoder.decode(1038611409289563398L));
                dialog.builder.getContext().sendBroadcast(intent);
                break;
            }
            case 21:
                // A String payload is parsed as a URI and opened with ACTION_VIEW; a payload of
                // any other type, or null, is ignored.
                if (params.payload instanceof String) {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse((String) params.payload));
                    context.startActivity(intent);
                }
                break;
            case 22: {
                // Uses the in-process broadcast helper rather than a global broadcast, so only
                // receivers registered through it get the mark-all-read action.
                Intent intent = new Intent(ACTION_MARK_ALL_READ);
                LocalBroadcastHelper.getInstance(dialog.builder.getContext()).sendBroadcast(intent);
                break;
            }
            case 23:
            case 24: {
                Object extra = params.payload;
                // A non-null payload is cast to Bundle, so a payload of any other type throws
                // ClassCastException; NOTIFICATION_ID defaults to 0 and the permission source
                // defaults to a decoded string.
                if (extra != null) {
                    Bundle args = (Bundle) extra;
                    int eventId = args.getInt("NOTIFICATION_ID", 0);
                    String title = args.getString(SyncActivity.EXTRA_PERMISSION_FROM, StringDecoder.decode(1038610670555188486L));

                    // Broadcasts the notification id first, then opens the permission manager with
                    // the source and the whole payload bundle attached.
                    Intent intent = new Intent(StringDecoder.decode(1038610666260221190L));
                    intent.putExtra(StringDecoder.decode(1038610550296104198L), eventId);
                    context.sendBroadcast(intent);

                    Intent gotoIntent = new Intent(context, PermissionManagerActivity.class);
                    gotoIntent.putExtra(SyncActivity.EXTRA_PERMISSION_FROM, title);
                    gotoIntent.putExtra("PERMISSION_NSD_BUNDLE", args);
                    // NEW_TASK lets the activity start from a context that may not be an activity,
                    // and CLEAR_TOP closes any activities above an existing instance in the task.
                    gotoIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    gotoIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    dialog.builder.getContext().startActivity(gotoIntent);
                }
                break;
            }
            case 25:
            case 26:
            case 27: {
                Object extra = params.payload;
                if (extra != null) {
                    // Indexes 25 to 27 broadcast NSDIntroductionTask.REQUEST_ACCEPTED with the
                    // bundle's notification id (0 if absent); a null payload sends nothing.
                    int eventId = ((Bundle) extra).getInt("NOTIFICATION_ID", 0);
                    Intent intent = new Intent(NSDIntroductionTask.REQUEST_ACCEPTED);
                    intent.putExtra("NOTIFICATION_ID", eventId);
                    context.sendBroadcast(intent);
                }
                break;
            }
            case 28: {
                // Sends a decoded broadcast action with no extras through the listener's context.
                Intent intent = new Intent(StringDecoder.decode(1038610133684276486L));
                context.sendBroadcast(intent);
                break;
            }
            case 29: {
                // A checked box stores DoNotAskAgainLINE as true; an unchecked box leaves the
                // stored value as it was, and the DialogCallback in the payload runs either way.
                AppCompatCheckBox checkBox = dialog.checkboxRow.findViewById(R.id.common_dialog_checkbox);
                boolean isCheckBoxChecked = checkBox.isChecked();
                if (isCheckBoxChecked) {
                    int prefMode = Preference.mode;
                    Preference.store.putBoolean(context, Preference.PrefKey.DoNotAskAgainLINE, true);
                }

                Object extra = params.payload;
                if (extra instanceof DialogCallback) {
                    ((DialogCallback) extra).onConfirm();
                }
                break;
            }
            default:
                break;
        }
    }

    /**
     * Stores the three references given; none are checked for null here, so a null argument fails
     * later, when onClick uses it.
     */
    public ButtonClickListener(CommonDialog dialog, CommonDialog.Params params, Context context) {
        this.dialog = dialog;
        this.params = params;
        this.context = context;
    }
}
