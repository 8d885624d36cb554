package unnamed;

import android.view.View;

import java.util.List;

/** Adds the key code a keyboard button stands for (an integer resource) to the keys to send. */
public final class FnKeyHelper {
    private FnKeyHelper() {
    }

    public static void addKey(View keyboard, int keyCodeResId, List<Integer> keys) {
        keys.add(keyboard.getResources().getInteger(keyCodeResId));
    }
}
