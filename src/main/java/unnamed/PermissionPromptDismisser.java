/*
 * A Runnable that, when run, writes false under a fixed key into a private shared-preferences file
 * obtained from the given activity.
 */
package unnamed;

import android.content.Context;

import com.teltario.linktomyasus.sync.ui.activity.permissions.ExtraPermsCheckActivity;

public final class PermissionPromptDismisser implements Runnable {
    public final ExtraPermsCheckActivity activity;

    public PermissionPromptDismisser(ExtraPermsCheckActivity extraPermsCheckActivity) {
        this.activity = extraPermsCheckActivity;
    }

    @Override
    public final void run() {
        // apply() commits the edit in memory and writes it to disk in the background, so this run
        // does not block.
        this.activity.getSharedPreferences(StringDecoder.decode(1040247285023198470L), Context.MODE_PRIVATE).edit().putBoolean(StringDecoder.decode(1040247233483590918L), false).apply();
    }
}
