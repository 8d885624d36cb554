/*
 * Abstract ViewDataBinding subclass that forwards its constructor arguments and exposes
 * DEFAULT_FLAGS.
 */
package unnamed;

import android.view.View;

import androidx.databinding.ViewDataBinding;

public abstract class DataBindingBase2 extends ViewDataBinding {
   /**
    * Set to 0 in the static block, so it is not a compile-time constant.
    */
   public static final int DEFAULT_FLAGS;

   protected DataBindingBase2(Object localizations, View parent, int localFieldCount) {
      super(localizations, parent, localFieldCount);
   }

   static {
      DEFAULT_FLAGS = 0;
   }
}
