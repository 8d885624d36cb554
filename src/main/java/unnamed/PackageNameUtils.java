/*
 * Returns the package that owns a Play services string resource, falling back to the context's own
 * package name when that resource id cannot be resolved.
 */
package unnamed;

import android.content.Context;
import android.content.res.Resources;

public final class PackageNameUtils {

    public static String getResourcePackageName2(Context context) {
        String packageName;
        try {
            packageName = context.getResources()
                    .getResourcePackageName(PlayServicesStrings.common_google_play_services_unknown_issue);
        } catch (Resources.NotFoundException e) {
            packageName = context.getPackageName();
        }
        return packageName;
    }
}
