/*
 * Abstract ViewDataBinding base that passes its constructor arguments on unchanged to the library
 * class.
 */
package unnamed;

import android.view.View;

import androidx.databinding.ViewDataBinding;

public abstract class DataBindingBase extends ViewDataBinding {
	public final static int FLAG_NONE = 0;

	protected DataBindingBase(Object bindingComponent, View root, int localFieldCount) {
		super(bindingComponent, root, localFieldCount);
	}
}
