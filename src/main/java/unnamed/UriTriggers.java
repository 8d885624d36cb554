/*
 * Value-like collection of URI triggers whose equality and hash come only from the contents of the
 * uris set, so two instances holding the same entries compare equal. Each UriTrigger pairs a Uri
 * with a descendants flag, and both parts decide its equality.
 */
package unnamed;

import android.net.Uri;

import androidx.annotation.NonNull;
import androidx.annotation.RestrictTo;

import java.util.HashSet;

@RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
public final class UriTriggers {

    public final HashSet uris = new HashSet();

    @Override
    public final boolean equals(Object o) {
        if (this == o) {
            return true;
        } else if (o != null && UriTriggers.class == o.getClass()) {
            UriTriggers other = (UriTriggers) o;
            // HashSet equality ignores order, so insertion order does not affect the result.
            return this.uris.equals(other.uris);
        } else {
            return false;
        }
    }

    public final int size() {
        return this.uris.size();
    }

    @Override
    public final int hashCode() {
        return this.uris.hashCode();
    }

    public static final class UriTrigger {
        @NonNull
        public final Uri uri;
        public final boolean isForDescendants;

        public UriTrigger(@NonNull Uri uri, boolean isForDescendants) {
            this.uri = uri;
            this.isForDescendants = isForDescendants;
        }

        @Override
        public final boolean equals(Object o) {
            boolean result = true;
            if (this == o) {
                return true;
            } else if (o != null && UriTrigger.class == o.getClass()) {
                UriTrigger other = (UriTrigger) o;
                if (this.isForDescendants != other.isForDescendants || !this.uri.equals(other.uri)) {
                    result = false;
                }

                return result;
            } else {
                return false;
            }
        }

        @Override
        public final int hashCode() {
            int uriHash = this.uri.hashCode();
            int descendantsHash = this.isForDescendants ? 1 : 0;
            // Combines the two fields as the uri hash times 31 plus the flag: a uri hash of 10
            // gives 311 with isForDescendants true and 310 with false. This agrees with equals,
            // which compares the same two fields.
            return uriHash * 31 + descendantsHash;
        }
    }
}
