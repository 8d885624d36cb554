package unnamed;

import com.google.android.play.core.install.model.AppUpdateType;

/**
 * Options for starting an in-app update: the update type and whether asset packs may be deleted.
 */
public abstract class AppUpdateOptions {

    public static AppUpdateOptions defaultOptions(@AppUpdateType int appUpdateType) {
        return new AppUpdateOptionsImpl(appUpdateType, false);
    }

    @AppUpdateType
    public abstract int appUpdateType();

    public abstract boolean allowAssetPackDeletion();
}
