/*
 * Cancel listener that ignores the DialogInterface argument and cancels the WebDialog given at
 * construction.
 */
package unnamed;

import android.content.DialogInterface;

import com.facebook.internal.WebDialog;

public final class WebDialogCancelListener implements DialogInterface.OnCancelListener {
	public final WebDialog dialog;

	@Override
	public final void onCancel(DialogInterface dialogInterface) {
		WebDialog this$0 = this.dialog;
        Preconditions.checkNotNull(this$0, "this$0");
        this$0.cancel();
    }

	public WebDialogCancelListener(WebDialog dialog) {
		super();

		this.dialog = dialog;
	}
}
