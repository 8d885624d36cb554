/*
 * Holds a connected custom tabs service with its component name. Its static helper binds to any
 * service that answers the custom tabs action.
 */
package unnamed;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.support.customtabs.ICustomTabsService;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class CustomTabsClient
{
    public final ComponentName componentName;
    public final ICustomTabsService service;
    
    public CustomTabsClient(final ICustomTabsService service, final ComponentName componentName) {
        this.service = service;
        this.componentName = componentName;
    }
    
    public static boolean bindCustomTabsService(@NonNull final Context context, @Nullable final String packageName, @NonNull final CustomTabsServiceConnection customTabsServiceConnection) {
        // The connection keeps the application context rather than the caller's, so it does not
        // hold on to an activity.
        customTabsServiceConnection.applicationContext = context.getApplicationContext();
        final Intent intent = new Intent("android.support.customtabs.action.CustomTabsService");
        // A null or empty package leaves the intent without a package, so any service for the
        // action can match.
        if (!TextUtils.isEmpty(packageName)) {
            intent.setPackage(packageName);
        }
        // 33 is BIND_AUTO_CREATE (1) plus BIND_WAIVE_PRIORITY (32). The result only says whether
        // binding started, not that the service is connected yet.
        return context.bindService(intent, customTabsServiceConnection, 33);
    }
}
