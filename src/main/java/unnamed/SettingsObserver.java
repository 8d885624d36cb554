/*
 * ContentObserver with no Handler that calls Engine.invalidate() on every change notification,
 * whatever selfChange is.
 */
package unnamed;

import android.database.ContentObserver;

public final class SettingsObserver extends ContentObserver {
    public SettingsObserver() {
        super(null);
    }

    @Override
    public final void onChange(boolean selfChange) {
        Engine.invalidate();
    }
}
