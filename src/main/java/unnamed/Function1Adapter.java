/*
 * Lets a Kotlin Function1 be used where an androidx Function is expected: apply forwards its
 * argument to invoke and returns the result unchanged.
 */
package unnamed;

import androidx.arch.core.util.Function;

import kotlin.jvm.functions.Function1;

public final class Function1Adapter implements Function {
    public final Function1 function;

    public Function1Adapter(Function1 function) {
        this.function = function;
    }

    @Override
    public final Object apply(Object object) {
        return this.function.invoke(object);
    }
}
