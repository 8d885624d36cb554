/*
 * Turns the billing service binder into a usable interface once the connection comes up, and
 * stores the result in the static InAppBillingHolder.billingService for other code to read.
 */
package unnamed;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.facebook.FacebookSdk;

import org.jetbrains.annotations.NotNull;

public final class BillingServiceConnection implements ServiceConnection {

    @Override
    public final void onServiceConnected(@NotNull ComponentName name, @NotNull IBinder service) {
        Preconditions.checkNotNull(name, "name");
        Preconditions.checkNotNull(service, "service");
        InAppBillingHolder inAppBillingHolder = InAppBillingHolder.instance;
        ReflectionInvoker reflectionInvoker = ReflectionInvoker.instance;
        FacebookSdk facebookSdk = FacebookSdk.a;
        // The stub class is named by a string and reached through reflection, so no compile-time
        // reference to it is needed; the received binder is the only element of the argument
        // array.
        InAppBillingHolder.billingService = reflectionInvoker.invokeMethod(FacebookSdk.a(), "com.android.vending.billing.IInAppBillingService$Stub", "asInterface", null,
                new Object[]{service});
    }

    @Override
    public final void onServiceDisconnected(@NotNull ComponentName componentName) {
        // billingService is not cleared here, so it keeps the last interface that was set.
        Preconditions.checkNotNull(componentName, "name");
    }
}
