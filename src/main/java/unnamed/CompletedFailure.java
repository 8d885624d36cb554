/*
 * Wraps a non-null Throwable as a failed result and keeps a handled flag, an int that the static
 * field updater can change atomically without locking.
 */
package unnamed;

import java.util.concurrent.atomic.AtomicIntegerFieldUpdater;

import kotlin.jvm.JvmField;

import org.jetbrains.annotations.NotNull;

public final class CompletedFailure {
    public static final AtomicIntegerFieldUpdater handledUpdater = AtomicIntegerFieldUpdater.newUpdater(CompletedFailure.class, "_handled");
    @JvmField
    @NotNull
    public final Throwable cause;
    /**
     * Must stay a volatile int named _handled, because the updater finds it by that name. Zero
     * means unhandled and any other value counts as handled.
     */
    private volatile int _handled;

    public CompletedFailure(Throwable th) {
        Preconditions.checkNotNullParameter(th, "cause");
        this.cause = th;
        this._handled = 0;
    }

    public final boolean isHandled() {
        return this._handled != 0;
    }

    @Override // java.lang.Object
    @NotNull
    public final String toString() {
        return ConversionUtils.classSimpleName(this) + "[" + this.cause + "]";
    }
}
