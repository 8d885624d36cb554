/*
 * A singleton options value with no state of its own. Beyond the type check, equals depends only
 * on Objects2.equal(null, null), and hashCode hashes a fixed array, so every instance hashes
 * alike.
 */
package unnamed;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.gms.common.api.Api;

import java.util.Arrays;

final public class DefaultApiOptions implements Api.ApiOptions.Optional {

    @NonNull
    public static final DefaultApiOptions INSTANCE = new DefaultApiOptions();

    @Override
    public final boolean equals(@Nullable Object object) {
        if (object == this) {
            return true;
        }

        if (!(object instanceof DefaultApiOptions)) {
            return false;
        }

        return Objects2.equal(null, null)
                && Objects2.equal(null, null)
                && Objects2.equal(null, null)
                && Objects2.equal(null, null)
                && Objects2.equal(null, null);
    }

    @Override
    public final int hashCode() {
        //noinspection UnnecessaryBoxing
        return Arrays.hashCode(
                new Object[]{
                        false,
                        false,
                        null,
                        false,
                        false,
                        null,
                        null,
                        null,
                        null
                });
    }
}
