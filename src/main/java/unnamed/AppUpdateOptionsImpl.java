/*
 * Holds an update type and an asset-pack-deletion flag as one immutable value, and builds
 * equality, hash and text from both fields. equals reads the other object through the
 * AppUpdateOptions accessors, so an instance of another subclass with the same two values also
 * counts as equal.
 */
package unnamed;

import com.google.android.play.core.install.model.AppUpdateType;

public final class AppUpdateOptionsImpl extends AppUpdateOptions {
	public final int updateType;
	public final boolean allowAssetPackDeletion;

	@Override
	public final boolean equals(Object obj) {
		if (obj == this) {
			return true;
		}

		if (obj instanceof AppUpdateOptions) {
			AppUpdateOptions other = (AppUpdateOptions) obj;
			if (this.updateType == other.appUpdateType()) {
				if (this.allowAssetPackDeletion == other.allowAssetPackDeletion()) {
					return true;
				}
			}
		}

		return false;
	}

	@Override
	public final boolean allowAssetPackDeletion() {
		return this.allowAssetPackDeletion;
	}

	@AppUpdateType
	@Override
	public final int appUpdateType() {
		return this.updateType;
	}

	@Override
	public final int hashCode() {
		// Hashes the update type first, then XORs in 1231 when the flag is true and 1237 when it
		// is false; the multiplication may overflow and wraps as int arithmetic.
		return ((this.updateType ^ 1000003) * 1000003) ^ (true != this.allowAssetPackDeletion ? 1237 : 1231);
	}

	@Override
	public final String toString() {
		int updateType = this.updateType;
		boolean allowAssetPackDeletion = this.allowAssetPackDeletion;
		// 73 only sets the starting capacity; longer text makes the builder grow.
		StringBuilder sb = new StringBuilder(73);
		sb.append("AppUpdateOptions{appUpdateType=").append(updateType).append(", allowAssetPackDeletion=").append(allowAssetPackDeletion).append("}");
		return sb.toString();
	}

	public AppUpdateOptionsImpl(int updateType, boolean allowAssetPackDeletion) {
		super();

		this.updateType = updateType;
		this.allowAssetPackDeletion = allowAssetPackDeletion;
	}
}
