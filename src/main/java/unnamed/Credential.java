/*
 * Holds a snapshot of an app update's availability and download progress along with four pending
 * intents, and picks which intent to launch for the given update options. getIntent branches on
 * the options' update type: type 0 uses the immediate intents and type 1 the flexible ones. Each
 * branch prefers its primary intent. It falls back only when asset-pack deletion is allowed and
 * the downloaded bytes don't exceed the total. updateRequested starts false and is the only field
 * that can change after construction.
 */
package unnamed;

import android.app.PendingIntent;

import androidx.annotation.Nullable;

import com.google.android.play.core.install.model.UpdateAvailability;

public final class Credential {

  @UpdateAvailability
  public final int updateAvailability;

  public final long totalBytesToDownload;

  public boolean updateRequested;

  public final long bytesDownloaded;

  @Nullable public final PendingIntent immediateIntent;

  @Nullable public final PendingIntent flexibleIntent;

  @Nullable public final PendingIntent immediateFallbackIntent;

  @Nullable public final PendingIntent flexibleFallbackIntent;

  /**
   * The arguments list the flexible intent before the immediate one in both pairs, which differs
   * from the field order, so callers must pass them in exactly this order.
   */
  public Credential(
      @UpdateAvailability int updateAvailability,
      long bytesDownloaded,
      long totalBytesToDownload,
      @Nullable PendingIntent flexibleIntent,
      @Nullable PendingIntent immediateIntent,
      @Nullable PendingIntent flexibleFallbackIntent,
      @Nullable PendingIntent immediateFallbackIntent) {
    this.updateRequested = false;
    this.updateAvailability = updateAvailability;
    this.bytesDownloaded = bytesDownloaded;
    this.totalBytesToDownload = totalBytesToDownload;
    this.flexibleIntent = flexibleIntent;
    this.immediateIntent = immediateIntent;
    this.flexibleFallbackIntent = flexibleFallbackIntent;
    this.immediateFallbackIntent = immediateFallbackIntent;
  }

  @Nullable
  public final PendingIntent getIntent(AppUpdateOptions appUpdateOptions) {
    AppUpdateOptionsImpl appUpdateOptionsImpl = (AppUpdateOptionsImpl) appUpdateOptions;
    if (appUpdateOptionsImpl.updateType == 0) {
      if (this.immediateIntent != null) {
        return this.immediateIntent;
      }
      // Example: with no immediate intent, 500 of 1000 bytes downloaded and deletion allowed, the
      // fallback is returned; with 1200 of 1000 bytes, or with deletion not allowed, the result is
      // null.
      return appUpdateOptionsImpl.allowAssetPackDeletion
              && this.bytesDownloaded <= this.totalBytesToDownload
          ? this.immediateFallbackIntent
          : null;
    }
    if (appUpdateOptionsImpl.updateType == 1) {
      if (this.flexibleIntent != null) {
        return this.flexibleIntent;
      }
      return appUpdateOptionsImpl.allowAssetPackDeletion
              && this.bytesDownloaded <= this.totalBytesToDownload
          ? this.flexibleFallbackIntent
          : null;
    }
    // Any update type other than 0 or 1 yields null.
    return null;
  }
}
