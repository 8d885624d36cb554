package unnamed;

import android.content.Intent;

import com.google.android.gms.common.api.internal.LifecycleFragment;

/**
 * Starts the given intent for a result from the lifecycle fragment, if there is one.
 */
public final class StartActivityCallback extends LifecycleCallback2 {

  public final Intent intent;

  public final LifecycleFragment fragment;

  public StartActivityCallback(Intent intent,
                               LifecycleFragment fragment) {
    super();

    this.intent = intent;
    this.fragment = fragment;
  }

  @Override
  public final void execute() {
    // With a null intent this does nothing, and fragment is never touched, so fragment may be null
    // in that case.
    if (intent != null) {
      fragment.startActivityForResult(intent, 2);
    }
  }
}
