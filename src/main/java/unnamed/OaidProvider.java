/*
 * Combines several unrelated helpers behind two library interfaces. getOaid caches, in a static
 * field, the OAID implementation that createOaid picks from the device's build fields and system
 * properties. b turns a binder into an app-update service interface, and create delegates a
 * Firebase component factory. The remaining static methods check byte array ranges and offsets and
 * format a byte as two hex characters.
 */
package unnamed;

import android.app.Application;
import android.content.Context;
import android.os.Build;
import android.os.IBinder;
import android.os.IInterface;
import android.text.TextUtils;

import androidx.annotation.RestrictTo;

import com.google.android.play.core.internal.zzan;
import com.google.android.play.core.internal.zzp;
import com.google.firebase.analytics.connector.internal.AnalyticsConnectorRegistrar;
import com.google.firebase.components.ComponentContainer;
import com.google.firebase.components.ComponentFactory;
import com.weibo.ssosdk.oaid.IOAID;

import okio.ByteString;

import org.jetbrains.annotations.NotNull;

@RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
public final class OaidProvider implements zzan, ComponentFactory {

    /**
     * Cache filled by getOaid; once it is non-null, getOaid returns it without further checks.
     */
    public static volatile IOAID oaid;
    public static boolean flag;
    @NotNull
    public static final Locks.LockObject LOCK = new Locks.LockObject();
    public static final OaidProvider INSTANCE = new OaidProvider();
    public static final OaidProvider SECOND_INSTANCE = new OaidProvider();

    public static synchronized IOAID getOaid(Context context) {
        // A context that isn't an Application is replaced by its application context before any
        // implementation is built.
        if (!(context instanceof Application)) {
            context = context.getApplicationContext();
        }
        if (oaid != null) {
            return oaid;
        }
        // A created implementation is cached even when its b() is false: this call then returns
        // null, yet later calls return the cached instance directly. When createOaid finds no
        // match, oaid stays null and the next call tries again.
        oaid = createOaid(context);
        if (oaid != null && oaid.b()) {
            return oaid;
        }
        return null;
    }

    // Picks the OAID implementation matching the device vendor, or null if none matches.
    public static IOAID createOaid(Context context) {
        // Checks run in a fixed order and the first matching group wins, so a device matching
        // several groups gets the earlier implementation.
        String manufacturer = Build.MANUFACTURER;
        // isLenovo ends true when the manufacturer or either of two brand names matches. The
        // following test widens it with one more name, checked against both manufacturer and
        // brand.
        boolean isLenovo = manufacturer.equalsIgnoreCase("LENOVO");
        if (!isLenovo
                && !Build.BRAND.equalsIgnoreCase("LENOVO")
                && !Build.BRAND.equalsIgnoreCase("ZUK")) {
            isLenovo = false;
        } else {
            isLenovo = true;
        }
        if (isLenovo
                || manufacturer.equalsIgnoreCase("MOTOLORA")
                || Build.BRAND.equalsIgnoreCase("MOTOLORA")) {
            return new com.weibo.ssosdk.oaid.impl.c(context);
        }
        // Besides manufacturer and brand, some groups match on the upper-cased Build.DISPLAY or on
        // a non-empty system property. SystemProps.get is called with an empty default, so an
        // absent property never matches.
        if (manufacturer.equalsIgnoreCase("MEIZU")
                || Build.BRAND.equalsIgnoreCase("MEIZU")
                || Build.DISPLAY.toUpperCase().contains("FLYME")) {
            return new MeizuOaid(context);
        }
        if (manufacturer.equalsIgnoreCase("NUBIA")
                || Build.BRAND.equalsIgnoreCase("NUBIA")) {
            return new NubiaOaid(context);
        }
        if (manufacturer.equalsIgnoreCase("XIAOMI")
                || Build.BRAND.equalsIgnoreCase("XIAOMI")
                || Build.BRAND.equalsIgnoreCase("REDMI")
                || !TextUtils.isEmpty(SystemProps.get("ro.miui.ui.version.name", ""))
                || manufacturer.equalsIgnoreCase("BLACKSHARK")
                || Build.BRAND.equalsIgnoreCase("BLACKSHARK")) {
            return new XiaomiOaid(context);
        }
        if (manufacturer.equalsIgnoreCase("SAMSUNG")
                || Build.BRAND.equalsIgnoreCase("SAMSUNG")) {
            return new com.weibo.ssosdk.oaid.impl.e(context);
        }
        if (manufacturer.equalsIgnoreCase("VIVO")
                || Build.BRAND.equalsIgnoreCase("VIVO")
                || !TextUtils.isEmpty(SystemProps.get("ro.vivo.os.version", ""))) {
            return new VivoOaid(context);
        }
        if (manufacturer.equalsIgnoreCase("ASUS")
                || Build.BRAND.equalsIgnoreCase("ASUS")) {
            return new com.weibo.ssosdk.oaid.impl.a(context);
        }
        if (manufacturer.equalsIgnoreCase("HUAWEI")
                || Build.BRAND.equalsIgnoreCase("HUAWEI")
                || Build.BRAND.equalsIgnoreCase("HONOR")
                || !TextUtils.isEmpty(SystemProps.get("ro.build.version.emui", ""))) {
            return new com.weibo.ssosdk.oaid.impl.b(context);
        }
        if (manufacturer.equalsIgnoreCase("OPPO")
                || Build.BRAND.equalsIgnoreCase("OPPO")
                || Build.BRAND.equalsIgnoreCase("REALME")
                || !TextUtils.isEmpty(SystemProps.get("ro.build.version.opporom", ""))
                || manufacturer.equalsIgnoreCase("ONEPLUS")
                || Build.BRAND.equalsIgnoreCase("ONEPLUS")) {
            return new com.weibo.ssosdk.oaid.impl.d(context);
        }

        return null;
    }

    @NotNull
    public static final String byteToHex(byte value) {
        char[] chars = new char[2];
        char[] digits = HexChars.DIGITS;
        chars[0] = digits[(value >> 4) & 15];
        chars[1] = digits[value & 15];
        return new String(chars);
    }

    /**
     * A null binder yields null. An in-process local interface that is a zzp is returned as is,
     * and anything else is wrapped in an AppUpdateServiceProxy around the binder.
     */
    @Override
    public Object b(IBinder binder) {
        // Reads a static field of the stub class, which initializes that class.
        int marker = AppUpdateServiceStub.marker;
        zzp service;
        if (binder == null) {
            service = null;
        } else {
            IInterface localInterface = binder.queryLocalInterface("com.google.android.play.core.appupdate.protocol.IAppUpdateService");
            if (localInterface instanceof zzp) {
                service = (zzp) localInterface;
            } else {
                service = new AppUpdateServiceProxy(binder);
            }
        }
        return service;
    }

    /**
     * Compares byteCount bytes starting at aOffset and bOffset, stopping at the first mismatch. A
     * byteCount of zero or less returns true without reading, and a range past either array's end
     * throws ArrayIndexOutOfBoundsException.
     */
    public static final boolean arrayRangeEquals(@NotNull byte[] a, int aOffset, @NotNull byte[] b, int bOffset, int byteCount) {
        NullChecks.checkNotNullParameter(a, "a");
        NullChecks.checkNotNullParameter(b, "b");
        if (byteCount > 0) {
            int index = 0;
            do {
                int next = index + 1;
                if (a[index + aOffset] != b[index + bOffset]) {
                    return false;
                }
                if (next >= byteCount) {
                    break;
                }
                index = next;
            } while (true);
        }
        return true;
    }

    public static final void checkOffsetAndCount(long size, long offset, long byteCount) {
        // (offset | byteCount) is negative exactly when either value is, so one test rejects both.
        // Testing size − offset ≥ byteCount avoids computing offset + byteCount, which could
        // overflow. For size 10 and offset 4, a byteCount of 6 passes and 7 throws.
        if ((offset | byteCount) >= 0 && offset <= size && size - offset >= byteCount) {
            return;
        }
        throw new ArrayIndexOutOfBoundsException("size=" + size + " offset=" + offset + " byteCount=" + byteCount);
    }

    public static final int resolveDefaultParameter(@NotNull ByteString byteString, int value) {
        NullChecks.checkNotNullParameter(byteString, "<this>");
        // Only the value −1234567890 is replaced, by the string's size. Every other value,
        // including other negatives, is returned unchanged.
        return value == -1234567890 ? byteString.size() : value;
    }

    @Override
    public Object create(ComponentContainer componentContainer) {
        return AnalyticsConnectorRegistrar._lambda$getComponents$0(componentContainer);
    }
}
