/*
 * Builds and shows a themed AlertDialog from a Params bundle, inflating one shared layout and
 * using the type string to choose which parts appear. The type picks whether the dialog can be
 * cancelled and which of the edit field, description, icon description, checkbox row and negative
 * button are visible. Button clicks, text edits and checkbox changes go to RenameTextWatcher,
 * DialogButtonClickListener, ButtonClickListener and ReverseEnableListener, each given this
 * instance. sendDialogResult packs a two-field JSON event and broadcasts it through the dialog's
 * context. dismiss and isDialogShowing guard against a dialog that was never created.
 */
package com.teltario.linktomyasus.zenanywhere.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.text.method.ScrollingMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.teltario.linktomyasus.sync.ui.activity.TransparentDialogActivity;
import com.teltario.linktomyasus.sync.ui.activity.bulletinboard.BulletinBoardActivity;
import com.teltario.linktomyasus.sync.ui.activity.filetransfer.AddItemFragment;
import com.teltario.linktomyasus.sync.ui.activity.filetransfer.UriActivity;
import com.teltario.linktomyasus.sync.ui.activity.opening.LandingActivity;
import com.teltario.syncv2.R;
import com.teltario.linktomyasus.zenanywhere.utils.Logger;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.AccountApi;
import unnamed.LoginDialogFragment;
import unnamed.OpenIdSignUpFragment;
import unnamed.PermissionClickListener;
import unnamed.PermissionUtils;
import unnamed.StringDecoder;

/**
 * The fields are public so the listeners built in the constructor can reach the views. When the
 * constructor skips setup they all stay null, except tag.
 */
public final class CommonDialog {
    /**
     * Log tag for the constructor's skip message and for JSON failures in sendDialogResult.
     */
    public String tag = StringDecoder.decode(1038606461487238406L);

    /**
     * Taken from the builder's context, so lookups use the TransparentDialogStyle theme rather
     * than the caller's.
     */
    public Resources resources;

    /**
     * Kept after create(), because sendDialogResult broadcasts through builder.getContext().
     */
    public AlertDialog.Builder builder;
    public AlertDialog dialog;
    public TextView titleView;
    public EditText editView;
    public TextView hintView;
    public TextView descriptionView;
    public Button negativeButton;
    public Button positiveButton;
    public ConstraintLayout checkboxRow;
    public ConstraintLayout descriptionWithIconLayout;

    /**
     * Mutable bag of everything the constructor reads. type decides the layout, text seeds the
     * edit field, and payload, callback and actionHandler only pass through to the listeners.
     */
    public static final class Params {
        public String title;
        public String type;
        public String text;
        public String description;
        public String hint;
        public String negativeText;
        public String positiveText;
        public Object payload;
        public int iconResource;
        public FileExploreViewModel callback;
        public AccountApi actionHandler;
        public String checkboxText;

        /**
         * Fills every string field with a StringDecoder default so the constructor's equals,
         * lastIndexOf and isEmpty calls have a value to work on. iconResource 0 means no icon was
         * chosen.
         */
        public Params() {
            this.title = StringDecoder.decode(1038609931820813574L);
            this.type = StringDecoder.decode(1038609927525846278L);
            this.text = StringDecoder.decode(1038609923230878982L);
            this.description = StringDecoder.decode(1038609918935911686L);
            this.hint = StringDecoder.decode(1038609914640944390L);
            this.negativeText = StringDecoder.decode(1038609910345977094L);
            this.positiveText = StringDecoder.decode(1038609906051009798L);
            this.iconResource = 0;
            this.checkboxText = StringDecoder.decode(1038609901756042502L);
            this.payload = null;
        }

        /**
         * iconResource and checkboxText keep their defaults here, so callers set them on the
         * fields after construction.
         */
        public Params(
                String title,
                String type,
                String text,
                String description,
                String hint,
                String negativeText,
                String positiveText,
                Object payload,
                FileExploreViewModel callback,
                AccountApi actionHandler
        ) {
            // The defaults are written first and then overwritten below, except checkboxText and
            // iconResource, which keep them.
            this.title = StringDecoder.decode(1038609897461075206L);
            this.type = StringDecoder.decode(1038609893166107910L);
            this.text = StringDecoder.decode(1038609888871140614L);
            this.description = StringDecoder.decode(1038609884576173318L);
            this.hint = StringDecoder.decode(1038609880281206022L);
            this.negativeText = StringDecoder.decode(1038609875986238726L);
            this.positiveText = StringDecoder.decode(1038609871691271430L);
            this.iconResource = 0;
            this.checkboxText = StringDecoder.decode(1038609867396304134L);
            this.title = title;
            this.type = type;
            this.text = text;
            this.description = description;
            this.hint = hint;
            this.negativeText = negativeText;
            this.positiveText = positiveText;
            this.payload = payload;
            this.callback = callback;
            this.actionHandler = actionHandler;
        }
    }

    /**
     * All setup happens here, and the dialog is on screen before the constructor returns.
     */
    public CommonDialog(Context context, Params params) {
        // context is cast to Activity, so it must be one. A null or finishing context leaves every
        // view field null and only logs.
        if (context != null && !((Activity) context).isFinishing()) {
            builder = new AlertDialog.Builder(context, R.style.TransparentDialogStyle);

            resources = builder.getContext().getResources();

            LayoutInflater inflater = LayoutInflater.from(context);
            View layout = inflater.inflate(R.layout.layout_common_dialog, null);
            builder.setView(layout);
            // create() builds the dialog without showing it, which leaves room to adjust the
            // window first.
            dialog = builder.create();

            // The soft input mode must be set before show() so the keyboard opens with the window
            // for the two text-entry types.
            if(params.type.equals(RenameClickListener.TYPE_RENAME) || params.type.equals(FileExploreActivity.TYPE_NEW_FOLDER)) {
                dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
            }
            dialog.show();

            boolean isCancelable = false;
            boolean isShowEditView = false;
            boolean isShowDescriptionView = false;
            boolean isShowDescriptionViewWithIcon = false;
            boolean isCheckboxRowShowed = false;
            boolean isShownNegativeButton = false;

            // These lookups run after show(), when the layout passed to setView is in the dialog
            // window. hintView is found, but its visibility is never set here.
            titleView = dialog.findViewById(R.id.common_dialog_title);
            editView = dialog.findViewById(R.id.common_dialog_edit);
            hintView = dialog.findViewById(R.id.common_dialog_hint);
            descriptionView = dialog.findViewById(R.id.common_dialog_description);
            negativeButton = dialog.findViewById(R.id.common_dialog_negative);
            positiveButton = dialog.findViewById(R.id.common_dialog_positive);
            checkboxRow = dialog.findViewById(R.id.common_dialog_checkbox_row);
            descriptionWithIconLayout = dialog.findViewById(R.id.common_dialog_description_with_icon);

            // decide which parts of the dialog are shown for the dialog type
            String dialogType = params.type;
            // The branches are exclusive and checked in order, so a type listed twice only takes
            // the first match. For example, TYPE_RENAME yields a cancelable dialog with the edit
            // field and both buttons.
            if (dialogType.equals(RenameClickListener.TYPE_RENAME)
                    || dialogType.equals(FileExploreActivity.TYPE_NEW_FOLDER)) {
                isCancelable = true;
                isShowEditView = true;
                isShownNegativeButton = true;
            } else if (dialogType.equals(StringDecoder.decode(1038605993335803142L))
                    || dialogType.equals(StringDecoder.decode(1038605924616326406L))
                    || dialogType.equals(StringDecoder.decode(1038605851601882374L))
                    || dialogType.equals(StringDecoder.decode(1038605765702536454L))
                    || dialogType.equals(StringDecoder.decode(1038605671213255942L))
                    || dialogType.equals(StringDecoder.decode(1038605538069269766L))
                    || dialogType.equals(StringDecoder.decode(1038605387745414406L))
                    || dialogType.equals(StringDecoder.decode(1038605276076264710L))
                    || dialogType.equals(StringDecoder.decode(1038605172997049606L))
                    || dialogType.equals(StringDecoder.decode(1038605052737965318L))
                    || dialogType.equals(StringDecoder.decode(1038604932478881030L))
                    || dialogType.equals(StringDecoder.decode(1038604812219796742L))
                    || dialogType.equals(StringDecoder.decode(1038604734910385414L))
                    || dialogType.equals(StringDecoder.decode(1038602733455625478L))
                    || dialogType.equals(PermissionClickListener.TYPE_NOTIFICATION_ACCESS) || dialogType.equals("SHARED_CAM_SPACE_NOT_ENOUGH")
                    || dialogType.equals(FileExploreActivity.TYPE_SIZE_LIMIT) || dialogType.equals(AddItemFragment.TYPE_PC_APP_OUTDATED)) {
                // Single-button notice with only the description. Back and outside taps do not
                // close it.
                isCancelable = false;
                isShowDescriptionView = true;
                isShownNegativeButton = false;
            } else if (dialogType.equals(StringDecoder.decode(1038604601766399238L))
                    || dialogType.equals(StringDecoder.decode(1038604515867053318L))
                    || dialogType.equals(StringDecoder.decode(1038604442852609286L))
                    || dialogType.equals(StringDecoder.decode(1038604395607969030L))
                    || dialogType.equals(StringDecoder.decode(1038604331183459590L))
                    || dialogType.equals(StringDecoder.decode(1038604193744506118L))
                    || dialogType.equals(StringDecoder.decode(1038604090665291014L))
                    || dialogType.equals(StringDecoder.decode(1038603983291108614L))
                    || dialogType.equals(StringDecoder.decode(1038603884506860806L))
                    || dialogType.equals(StringDecoder.decode(1038603764247776518L))
                    || dialogType.equals(StringDecoder.decode(1038603583859150086L))
                    || dialogType.equals(StringDecoder.decode(1038603476484967686L))
                    || dialogType.equals(StringDecoder.decode(1038603381995687174L))
                    || dialogType.equals(StringDecoder.decode(1038603287506406662L))
                    || dialogType.equals(StringDecoder.decode(1038603205902028038L))
                    || dialogType.equals(StringDecoder.decode(1038603115707714822L))
                    || dialogType.equals(StringDecoder.decode(1038603029808368902L))
                    || dialogType.equals("FEEDBACK_HUB_QUIT_EDIT") || dialogType.equals(BulletinBoardActivity.MARK_ALL_READ)
                    || dialogType.equals(TransparentDialogActivity.FILE_PERMISSION) || dialogType.equals(TransparentDialogActivity.SHARED_CAM_PERMISSION)
                    || dialogType.equals(TransparentDialogActivity.FILE_INTRO) || dialogType.equals(TransparentDialogActivity.TEXT_INTRO)
                    || dialogType.equals(TransparentDialogActivity.SHARED_CAM_INTRO) || dialogType.equals(UriActivity.TYPE_BLUETOOTH_PERMISSION)
                    || dialogType.equals("SHAREDCAM_FILE_TRANSFER") || dialogType.equals("SHARED_CAM_DISCONNECT_FROM_EXIT")
                    || dialogType.equals(LoginDialogFragment.TYPE_NOT_EMAIL) || dialogType.equals(LoginDialogFragment.TYPE_NOT_REGISTERED)
                    || dialogType.equals(LoginDialogFragment.TYPE_QQ_STATUS) || dialogType.equals(OpenIdSignUpFragment.TYPE_ACCOUNT_EXISTS)) {
                // Same description-only body as the group above, but with a negative button as a
                // second choice.
                isCancelable = false;
                isShowDescriptionView = true;
                isShownNegativeButton = true;
            } else if (dialogType.equals(PermissionUtils.TYPE_PERMISSION_DENIED)) {
                // Shows the icon layout instead of the plain description. Both get
                // params.description, but only the icon variant is visible here.
                isCancelable = false;
                isShowDescriptionViewWithIcon = true;
                isShownNegativeButton = true;
            } else if (dialogType.equals(LandingActivity.TYPE_OPTIONAL_UPDATE)
                    || dialogType.equals(LoginDialogFragment.DIALOG_LINE_CONFIRM)) {
                // The only types that show the checkbox row.
                isCancelable = false;
                isShowDescriptionView = true;
                isCheckboxRowShowed = true;
                isShownNegativeButton = true;
            } else {
                // Unknown types show only the title and the positive button, and can be cancelled.
                isCancelable = true;
            }

            // Each part is either VISIBLE or GONE, so hidden parts take no space in the layout.
            editView.setVisibility(isShowEditView ? View.VISIBLE : View.GONE);
            descriptionView.setVisibility(isShowDescriptionView ? View.VISIBLE : View.GONE);
            descriptionWithIconLayout.setVisibility(isShowDescriptionViewWithIcon ? View.VISIBLE : View.GONE);
            checkboxRow.setVisibility(isCheckboxRowShowed ? View.VISIBLE : View.GONE);
            negativeButton.setVisibility(isShownNegativeButton ? View.VISIBLE : View.GONE);
            // A non-cancelable dialog can only be closed through its buttons or dismiss().
            dialog.setCancelable(isCancelable);

            titleView.setText(params.title);
            // The edit field is always configured, even when hidden, so the code below does not
            // branch on type. Single-line mode with horizontal scrolling keeps a long name on one
            // row.
            editView.requestFocus();
            editView.setSingleLine();
            editView.setHorizontallyScrolling(true);
            editView.setMovementMethod(new ScrollingMovementMethod());

            // apply edit view text and decide ext name for rename file
            int sBracketStartIndex = 0;
            // commonDialogText is the part of the name that gets pre-selected, and fileExtName is
            // the tail handed to RenameTextWatcher.
            String text = params.text;
            String commonDialogText = text;
            String fileExtName = StringDecoder.decode(1038602600311639302L);
            if (text.lastIndexOf(StringDecoder.decode(1038602596016672006L)) != -1) {
                sBracketStartIndex = params.text.lastIndexOf(StringDecoder.decode(1038602587426737414L));
                commonDialogText = text.substring(0, sBracketStartIndex);
                fileExtName = text.substring(params.text.lastIndexOf(StringDecoder.decode(1038602578836802822L)));
            }
            // The full text, tail included, goes into the field. Only the selection range excludes
            // the tail.
            editView.setText(text);
            // Selects from 0 to the prefix length, so typing replaces the name while keeping the
            // tail.
            editView.setSelection(0, commonDialogText.length());

            // The listener is added after setText, so the initial fill does not trigger it.
            editView.addTextChangedListener(
                    new RenameTextWatcher(this, params, context, fileExtName)
            );

            // description text is scrollable
            descriptionView.setText(params.description);
            // Lets a long description scroll inside its view instead of stretching the dialog.
            descriptionView.setMovementMethod(ScrollingMovementMethod.getInstance());

            // description with icon apply icon and text
            ImageView imgIcon = descriptionWithIconLayout.findViewById(R.id.image_icon);
            TextView txvIconDescription = descriptionWithIconLayout.findViewById(R.id.txv_icon_description);
            // Runs for every type. With the default iconResource of 0, the ImageView gets no
            // drawable.
            imgIcon.setImageResource(params.iconResource);
            txvIconDescription.setText(params.description);

            // button texts and listeners
            if (!params.negativeText.isEmpty()) {
                // An empty negativeText keeps the layout's own label.
                negativeButton.setText(params.negativeText);
            }
            // Wired even when the button is GONE. A hidden view receives no clicks, so this has no
            // effect then.
            negativeButton.setOnClickListener(new DialogButtonClickListener(this, params, context));
            if (!params.positiveText.isEmpty()) {
                positiveButton.setText(params.positiveText);
            }

            // Starts disabled only when both text and description are empty. RenameTextWatcher
            // receives this dialog and can change the state later.
            positiveButton.setEnabled(!(params.text.isEmpty() && params.description.isEmpty()));
            // The positive and negative buttons use different listener classes, each given the
            // same Params and context.
            positiveButton.setOnClickListener(new ButtonClickListener(this, params, context));

            // check box part
            TextView checkboxText = checkboxRow.findViewById(R.id.common_dialog_checkbox_text);
            checkboxText.setText(params.checkboxText);
            AppCompatCheckBox checkbox = checkboxRow.findViewById(R.id.common_dialog_checkbox);
            // Only TYPE_OPTIONAL_UPDATE gets a checkbox listener. DIALOG_LINE_CONFIRM shows the
            // row, but its checkbox has no listener set here.
            if (dialogType.equals(LandingActivity.TYPE_OPTIONAL_UPDATE)) {
                checkbox.setOnCheckedChangeListener( new ReverseEnableListener(this));
            }
        } else {
            // Reached when context is null or its Activity is finishing. No dialog exists
            // afterwards.
            Logger.logVerbose(tag, StringDecoder.decode(1038606388472794374L));
        }
    }

    /**
     * Needs a dialog whose constructor passed the context check, since builder is only set there.
     * action is used as the extra's key, and the intent action comes from StringDecoder.
     */
    public static void sendDialogResult(
            CommonDialog dialog,
            String action,
            String eventObj, String changeFieldA, String objValA, String changeFieldB, String objValB
    ) {
        try {
            StringDecoder.decode(1038602570246868230L);
            // Produces {eventObj: [{changeFieldA: objValA, changeFieldB: objValB}]}, an array
            // holding one event at index 0.
            JSONObject jsonObject = new JSONObject();
            JSONArray eventsArray = new JSONArray();
            JSONObject event = new JSONObject();
            // If changeFieldB equals changeFieldA, the second put replaces the first value. A null
            // value leaves that key out.
            event.put(changeFieldA, objValA);
            event.put(changeFieldB, objValB);
            eventsArray.put(0, event);
            jsonObject.put(eventObj, eventsArray);
            String jsonString = jsonObject.toString();
            if (jsonString.length() != 0) {
                // This is an implicit broadcast: any receiver registered for the action can get
                // it, and nothing here restricts the target package.
                Intent intent = new Intent(StringDecoder.decode(1038602565951900934L));
                intent.putExtra(action, jsonString);
                // Sent through the themed builder context, which is derived from the Activity
                // passed to the constructor.
                dialog.builder.getContext().sendBroadcast(intent);
            }
        } catch (JSONException e) {
            // A JSON failure is only logged, and no broadcast is sent.
            Logger.logException(dialog.tag, StringDecoder.decode(1038602449987783942L), e);
        }
    }

    /**
     * Can be called when the constructor skipped setup or the dialog is already closed. Both cases
     * do nothing.
     */
    public final void dismiss() {
        if (isDialogShowing()) {
            this.dialog.dismiss();
        }
    }

    /**
     * False when the dialog was never created, and also once it has been dismissed or cancelled.
     */
    public final boolean isDialogShowing() {
        return this.dialog != null && this.dialog.isShowing();
    }
}
