/*
 * Wraps a Job completion callback. When invoked, the node casts its argument to Throwable, hands
 * it to the stored handler and returns the Unit value. toString shows the simple class name and
 * the hex identity.
 */
package unnamed;

import kotlin.jvm.functions.Function1;

import kotlinx.coroutines.Job;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class InvokeOnCompletion extends CompletionHandlerNode<Job> {
   public final Function1<Throwable, UnitValue> handler;

   @Override
   @NotNull
   public final String toString() {
      return "InvokeOnCompletion[" + ConversionUtils.classSimpleName(this) + '@' + ConversionUtils.hexAddress(this) + ']';
   }

   public InvokeOnCompletion(@NotNull Job job, @NotNull Function1<? super Throwable, UnitValue> handler) {
      super(job);
      this.handler = (Function1<Throwable, UnitValue>) handler;
   }

   @Override
   public final Object invoke(Object p1) {
      this.onCompletion((Throwable)p1);
      return UnitValue.INSTANCE;
   }

   @Override
   public final void onCompletion(@Nullable Throwable cause) {
      this.handler.invoke(cause);
   }
}
