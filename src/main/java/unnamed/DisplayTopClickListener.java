/*
 * Click listener that ignores the clicked view and calls the static openOverlaySettings with the
 * activity it received at construction.
 */
package unnamed;

import android.view.View;

import com.teltario.linktomyasus.sync.ui.activity.permissions.PermissionManagerActivity;

public final class DisplayTopClickListener implements View.OnClickListener {
	public final PermissionManagerActivity activity;

	@Override
	public void onClick(View view) {
		PermissionManagerActivity.openOverlaySettings(this.activity);
	}

	public DisplayTopClickListener(PermissionManagerActivity activity) {
		super();

		this.activity = activity;
	}
}
