/*
 * Pairs an ApiKey with a Feature as a value key. Two instances are equal when both fields are
 * equal as judged by Objects2.equal, and hashCode mixes the same two fields, so it can key hash
 * maps and sets.
 */
package unnamed;

import androidx.annotation.Nullable;

import com.google.android.gms.common.Feature;

import java.util.Arrays;

public final class ApiFeatureKey {
    public final Feature feature;

    public final ApiKey<?> key;

    public ApiFeatureKey(ApiKey apiKey, Feature feature2) {
        this.key = apiKey;
        this.feature = feature2;
    }

    @Override
    public final boolean equals(@Nullable Object obj) {
        if (obj != null && (obj instanceof ApiFeatureKey)) {
            ApiFeatureKey apiFeatureKey = (ApiFeatureKey) obj;
            if (Objects2.equal(this.key, apiFeatureKey.key) && Objects2.equal(this.feature, apiFeatureKey.feature)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public final int hashCode() {
        // Hashes exactly the two fields that equals compares, so equal keys always land in the
        // same bucket.
        return Arrays.hashCode(new Object[]{this.key, this.feature});
    }

    @Override
    public final String toString() {
        Objects2.ToStringHelper helper = new Objects2.ToStringHelper(this);
        helper.add("key", this.key);
        helper.add("feature", this.feature);
        return helper.toString();
    }
}
