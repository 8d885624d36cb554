package unnamed;

import androidx.lifecycle.MutableLiveData;

/**
 * A value the screens observe. setValue must run on the main thread, postValue from any thread.
 */
public class ObservableValue<T> extends MutableLiveData<T> {
}
