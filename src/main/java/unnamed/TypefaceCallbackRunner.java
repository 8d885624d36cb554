/*
 * Delivers a loaded Typeface on whatever thread runs it. The stored FontRequestCallback must be a
 * TypefaceHelper.FontCallbackAdapter, otherwise the cast throws ClassCastException. If the
 * adapter's fontCallback is null, nothing is delivered.
 */
package unnamed;

import android.graphics.Typeface;

import androidx.core.provider.FontsContractCompat;

public final class TypefaceCallbackRunner implements Runnable {

    public final FontsContractCompat.FontRequestCallback mCallback;
    public final Typeface mTypeface;

    public TypefaceCallbackRunner(FontsContractCompat.FontRequestCallback callback, Typeface typeface) {
        mCallback = callback;
        mTypeface = typeface;
    }

    @Override
    public void run() {
        androidx.core.content.res.c.a fontCallback = ((TypefaceHelper.FontCallbackAdapter) mCallback).fontCallback;
        if (fontCallback != null) {
            fontCallback.e(mTypeface);
        }
    }
}
