/*
 * Click listener that inverts the held CheckBox's checked state on each click, whichever view the
 * listener is attached to.
 */
package unnamed;

import android.view.View;
import android.widget.CheckBox;

public final class CheckBoxToggleListener implements View.OnClickListener {

    public final CheckBox checkBox;

    @Override
    public void onClick(View view) {
        checkBox.setChecked(!checkBox.isChecked());
    }

    public CheckBoxToggleListener(CheckBox checkBox) {
        this.checkBox = checkBox;
    }
}
