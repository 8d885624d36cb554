package unnamed;

import android.content.Context;

import com.teltario.linktomyasus.sync.ui.activity.permissions.BasicPermsCheckActivity;

/**
 * Once all basic permissions are granted, clears the "reminder shown" mark the check keeps in its
 * private preferences, so a later check starts by asking again.
 */
public final class BasicPermsGrantedRunnable implements Runnable {
    public final BasicPermsCheckActivity activity;

    public BasicPermsGrantedRunnable(BasicPermsCheckActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        this.activity.getSharedPreferences(BasicPermsCheckActivity.class.getSimpleName(), Context.MODE_PRIVATE).edit().putBoolean(StringDecoder.decode(1040252941495127302L), false).apply();
    }
}
