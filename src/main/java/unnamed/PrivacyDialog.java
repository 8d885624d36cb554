/*
 * Shows a transparent-styled dialog whose title, description, checkbox caption and two button
 * labels come from the DialogStruct passed to the constructor. onCreate inflates the terms layout,
 * fills those views and registers the dialog as click listener on both buttons, and onClick logs
 * and dismisses. The struct must be set before onCreate runs, since every text is read from it
 * there.
 */
package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.teltario.linktomyasus.zenanywhere.ui.DialogStruct;
import com.teltario.linktomyasus.zenanywhere.utils.Logger;
import com.teltario.syncv2.R;

public final class PrivacyDialog extends Dialog implements View.OnClickListener {
    public DialogStruct dialogStruct;
    /**
     * Assigned only in onCreate, so it is null until the dialog has been created.
     */
    public ConstraintLayout checkboxRow;

    static {
        // Runs once when the class loads; the decoded result is discarded.
        StringDecoder.decode(1038601535159749894L);
    }

    public PrivacyDialog(@NonNull Context context, DialogStruct dialogStruct) {
        super(context, R.style.TransparentDialogStyle);
        this.dialogStruct = dialogStruct;
    }

    /**
     * Both buttons only log and dismiss; which one was pressed is not stored anywhere.
     */
    @Override
    public void onClick(View v) {
        // Any view id other than the two buttons reaches the empty default and does nothing.
        switch (v.getId()) {
            case R.id.terms_dialog_negative:
                Logger.logInfo(StringDecoder.decode(1038601732728245510L), StringDecoder.decode(1038601664008768774L));
                dismiss();
                break;
            case R.id.terms_dialog_positive:
                Logger.logInfo(StringDecoder.decode(1038601930296741126L), StringDecoder.decode(1038601861577264390L));
                dismiss();
                break;
            default:
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Logger.logDebug(StringDecoder.decode(1038602222354517254L), StringDecoder.decode(1038602153635040518L));
        setContentView(R.layout.layout_terms_dialog);
        Logger.logInfo(StringDecoder.decode(1038602114980334854L), StringDecoder.decode(1038602046260858118L));
        // The description id is held here and used when the description view is looked up below.
        int i = R.id.terms_dialog_description;
        TextView title = findViewById(R.id.terms_dialog_title);
        title.setText(dialogStruct.title);
        TextView desc = findViewById(i);
        desc.setText(dialogStruct.description);
        // The caption text view is looked up inside this row rather than across the whole dialog.
        checkboxRow = findViewById(R.id.terms_dialog_checkbox_row);
        ((TextView) checkboxRow.findViewById(R.id.terms_dialog_checkbox_text)).setText(dialogStruct.checkBoxText);
        // Each button gets its label from the struct and this dialog as its listener, so taps
        // reach onClick.
        Button positive = findViewById(R.id.terms_dialog_positive);
        Button negative = findViewById(R.id.terms_dialog_negative);
        positive.setText(dialogStruct.positiveBtnTxt);
        positive.setOnClickListener(this);
        negative.setText(dialogStruct.negativeBtnTxt);
        negative.setOnClickListener(this);
        String functionName = dialogStruct.functionName;
        // functionName must be non-null, or equals() throws. A matching name goes on to the
        // same lines as any other.
        if (functionName.equals(StringDecoder.decode(1038601999016217862L))) {

        }
        // the checkbox row and the negative button are always hidden
        checkboxRow.setVisibility(View.GONE);
        negative.setVisibility(View.GONE);
    }
}
