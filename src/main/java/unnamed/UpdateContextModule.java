package unnamed;

import android.content.Context;

/**
 * Supplies the context the update component is built with.
 */
public final class UpdateContextModule {
    public final Context context;

    public UpdateContextModule(Context context) {
        this.context = context;
    }
}
