/*
 * A value holder compared by priority and weight. equals uses Float.compare, which agrees with the
 * floatToIntBits hash on NaN and on 0.0 versus -0.0.
 */
package unnamed;

import androidx.annotation.Nullable;

public final class WeightedValue {
			public final int priority;
			public final float weight;

			public WeightedValue() {
                priority = 0;
                weight = 0.0f;
            }

			@Override
			public final boolean equals(@Nullable Object o) {
				if (this == o) {
					return true;
				}
				if (o == null || getClass() != o.getClass()) {
					return false;
				}
				WeightedValue type = (WeightedValue) o;
				return priority == type.priority && Float.compare(type.weight, weight) == 0;
			}

			@Override
			public final int hashCode() {
				// 527 is 17 * 31 plus the priority, so the default instance hashes to 31 * 527 + 0
				// = 16337.
				int result = 527 + priority;
				result = 31 * result + Float.floatToIntBits(weight);
				return result;
			}
		}
