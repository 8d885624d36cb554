package unnamed;

import androidx.lifecycle.ViewModel;

/**
 * Base of the app's view models that need no application context.
 */
public class BaseViewModel extends ViewModel {
}
