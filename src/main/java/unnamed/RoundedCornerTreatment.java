/*
 * Builds the corner on the given path with a size of cornerSizeInPixels times interpolation, by
 * calling g and then e.
 */
package unnamed;

import androidx.annotation.NonNull;

public final class RoundedCornerTreatment extends CornerShape {
	@Override
	public final void buildCornerPath(@NonNull com.google.android.material.shape.a shapePath, float interpolation, float cornerSizeInPixels) {
		shapePath.g(0.f, cornerSizeInPixels * interpolation, 180.f, 90.f);
		// sin(90°) = 1 and sin(0) = 0, so the point is (size, 0); for a corner size of 16 and an
		// interpolation of 0.5 it is (8, 0).
		shapePath.e((float) (Math.sin(Math.toRadians(90.f)) * cornerSizeInPixels * interpolation), (float) (Math.sin(Math.toRadians(0.0)) * cornerSizeInPixels * interpolation));
	}
}
