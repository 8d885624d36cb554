/*
 * Turns Z-ordering on or off for a Canvas across Android versions. API 29 and later call the
 * public enableZ and disableZ. API 28 throws. Older versions invoke two hidden barrier methods
 * found by reflection. The two Method fields and barriersResolved form a one-time lazy cache
 * shared by all calls: the lookup runs once, and any method that is not found stays null and its
 * call is skipped.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.graphics.Canvas;
import android.os.Build;

import androidx.annotation.NonNull;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public final class CanvasZHelper {
    public static boolean barriersResolved;
    public static Method insertInorderBarrierMethod;
    public static Method insertReorderBarrierMethod;

    @SuppressLint("SoonBlockedPrivateApi")
    public static void setZEnabled(@NonNull Canvas canvas, boolean enabled) {
        int sdkInt = Build.VERSION.SDK_INT;
        if (sdkInt >= 29) {
            if (enabled) {
                canvas.enableZ();
            } else {
                canvas.disableZ();
            }
        } else if (sdkInt == 28) {
            throw new IllegalStateException("This method doesn't work on Pie!");
        } else {
            // Before API 29 the barrier methods are hidden, so they are reached through reflection.
            if (!barriersResolved) {
                try {
                    insertReorderBarrierMethod = Canvas.class.getDeclaredMethod("insertReorderBarrier");
                    insertReorderBarrierMethod.setAccessible(true);
                    insertInorderBarrierMethod = Canvas.class.getDeclaredMethod("insertInorderBarrier");
                    insertInorderBarrierMethod.setAccessible(true);
                } catch (NoSuchMethodException ignored) {
                }
                // This flag is set even when the lookup fails, so a missing method is not searched
                // for again on later calls.
                barriersResolved = true;
            }
            try {
                if (enabled && insertReorderBarrierMethod != null) {
                    insertReorderBarrierMethod.invoke(canvas, new Object[0]);
                }
                if (!enabled && insertInorderBarrierMethod != null) {
                    insertInorderBarrierMethod.invoke(canvas, new Object[0]);
                }
            } catch (IllegalAccessException ignored) {
            } catch (InvocationTargetException e) {
                // An exception thrown inside the hidden method is unwrapped and rethrown as a
                // RuntimeException, while access failures are ignored.
                throw new RuntimeException(e.getCause());
            }
        }
    }
}
