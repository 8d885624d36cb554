package unnamed;

import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;

import com.teltario.linktomyasus.sync.ui.activity.filetransfer.BindCodeInputFragment;

import java.util.Objects;

/**
 * One listener per code field; position is that field's index in codeInputs.
 */
public final class DigitKeyListener implements View.OnKeyListener {
    public final BindCodeInputFragment inputFragment;
    public final EditText editText;
    public final int position;

    public DigitKeyListener(BindCodeInputFragment inputFragment, EditText editText, int position) {
        this.inputFragment = inputFragment;
        this.editText = editText;
        this.position = position;
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        // Delete on an empty field moves focus back to the previous field
        if (TextUtils.isEmpty(editText.getText().toString()) && keyCode == KeyEvent.KEYCODE_DEL) {
            BindCodeInputFragment fragment = inputFragment;
            int index = position;
            int fieldCount = fragment.digitFields.length;
            Objects.requireNonNull(fragment);
            // The first field has no previous field, so Delete there does nothing.
            if (index > 0) {
                EditText[] inputs = fragment.digitFields;
                index--;
                inputs[index].requestFocus();
            }
        }
        // Always false, so the EditText still handles the key itself, including ordinary deletes
        // when text is present.
        return false;
    }
}
