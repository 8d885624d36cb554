/*
 * A Handler subclass that adds nothing but constructors binding it to a given Looper, with or
 * without a Callback.
 */
package unnamed;

import android.os.Handler;
import android.os.Looper;

public class LooperHandler2 extends Handler {
  public LooperHandler2(Looper looper) {
    super(looper);
  }

  public LooperHandler2(Looper looper, Callback callback) {
    super(looper, callback);
  }
}
