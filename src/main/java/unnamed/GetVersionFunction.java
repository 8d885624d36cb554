/*
 * A script function named getVersion that ignores the state and arguments it gets and always
 * returns the number 0.0.
 */
package unnamed;

import com.google.android.gms.internal.measurement.zzap;

import java.util.List;

public final class GetVersionFunction extends NamedFunction {
    public GetVersionFunction() {
        super("getVersion");
    }

    @Override
    public final zzap execute(ScriptState state, List list) {
        return new NumberValue(0.0);
    }
}
