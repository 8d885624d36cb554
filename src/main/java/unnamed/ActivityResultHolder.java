package unnamed;

import android.content.Intent;

/**
 * Keeps the result of an activity started for a result (the screen-capture consent), so that
 * later screens and services can reuse it without asking again.
 */
public final class ActivityResultHolder {
    public int resultCode;
    public Intent data;
}
