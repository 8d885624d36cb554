package unnamed;

import android.view.View;
import android.widget.CompoundButton;

/**
 * The report-code confirm button is usable only while its check box is ticked.
 */
public final class SubmitCheckedChangeListener implements CompoundButton.OnCheckedChangeListener {
    public final View confirmButton;

    public SubmitCheckedChangeListener(View confirmButton) {
        this.confirmButton = confirmButton;
    }

    @Override
    public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (this.confirmButton != null) {
            this.confirmButton.setEnabled(isChecked);
        }
    }
}
