/*
 * Coroutine with no result value. Its handleException forwards each exception, together with the
 * coroutine's context, to CoroutineExceptionReporter and always returns true.
 */
package unnamed;

import kotlin.coroutines.CoroutineContext;

import org.jetbrains.annotations.NotNull;

public class EagerCoroutine extends AbstractCoroutine2<NoResult> {

    public EagerCoroutine(@NotNull CoroutineContext coroutineContext, boolean z) {
        super(coroutineContext, z);
        Preconditions.checkParameterIsNotNull(coroutineContext, "parentContext");
    }

    @Override
    public final boolean handleException(@NotNull Throwable th) {
        CoroutineExceptionReporter.report(this.context, th);
        return true;
    }
}
