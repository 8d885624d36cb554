package unnamed;

import android.content.Context;

/** The application context the QQ open SDK works with (set when the SDK instance is created). */
public final class GlobalContext {
    public static Context context;
}
