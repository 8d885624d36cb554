/*
 * Groups static helpers that convert between numbers, byte arrays and hex text, read platform
 * state (overlay, location, notification access, runtime permissions, active network, this app's
 * top activity), grant and persist access to content URIs, read a URI's name and size, and parse
 * attributes from discovered network services. Most helpers catch their exceptions, log them
 * through Logger.errorWithTrace, and return a default such as 0, false, null or an empty string,
 * so a caller cannot tell a failure from a real default result. The methods share no state except
 * appContext, which initialize fills. grantUriAccess grants access first, then persists it, then
 * probes whether the URI opens. The later short-named methods only delegate to the earlier ones.
 */
package unnamed;

import android.Manifest;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.UriPermission;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.net.nsd.NsdServiceInfo;
import android.os.Build;
import android.provider.Settings;

import androidx.core.app.NotificationManagerCompat;

import com.teltario.linktomyasus.sync.notification.NLService;
import com.teltario.linktomyasus.sync.ui.utils.Constants;

import java.io.File;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.List;
import java.util.Map;

public final class ByteUtil {
    /**
     * Set to 0 in the static block and used as the start index of the loops below.
     */
    public static final int ZERO;

    // Decodes these strings once at class load; the results are not kept.
    static {
        ZERO = 0;
        StringPool.get(1039577892895280390L);
        StringPool.get(1039577858535542022L);
        StringPool.get(1039577652377111814L);
        StringPool.get(1039577519233125638L);
        StringPool.get(1039577484873387270L);
        StringPool.get(1039577454808616198L);
    }

    /**
     * Writes the value least significant byte first (little-endian), the order bytesToLong reads,
     * so the two round-trip; 0x0102L gives [0x02, 0x01, 0, 0, 0, 0, 0, 0].
     */
    public static byte[] longToBytes(long bytes) {
        byte[] result = new byte[8];
        result[0] = (byte) bytes;
        result[1] = (byte) (bytes >> 8);
        result[2] = (byte) (bytes >> 16);
        result[3] = (byte) (bytes >> 24);
        result[4] = (byte) (bytes >> 32);
        result[5] = (byte) (bytes >> 40);
        result[6] = (byte) (bytes >> 48);
        result[7] = (byte) (bytes >> 56);

        return result;
    }

    /**
     * Copies into a new array so the input is untouched: element i goes to the mirror index, so
     * [1, 2, 3] becomes [3, 2, 1]. A null input throws on the length read, before the try, so that
     * exception reaches the caller.
     */
    public static byte[] reverseBytes(byte[] bytes) {
        byte[] reverse = new byte[bytes.length];

        try {
            for (int i = ZERO; i < reverse.length; i++) {
                reverse[reverse.length - 1 - i] = bytes[i];
            }
        } catch (Exception e) {
            Logger.errorWithTrace(StringPool.get(1039584107712957702L), StringPool.get(1039584073353219334L), e);
        }

        return reverse;
    }

    /**
     * Little-endian like longToBytes and the reverse of bytesToInt: 258 (0x0102) gives [2, 1, 0,
     * 0].
     */
    public static byte[] intToBytes(int bytes) {
        byte[] result = new byte[4];
        result[0] = (byte) bytes;
        result[1] = (byte) (bytes >> 8);
        result[2] = (byte) (bytes >> 16);
        result[3] = (byte) (bytes >> 24);

        return result;
    }

    /**
     * Reads only the first four bytes, little-endian, so [2, 1, 0, 0, 9] gives 258. Fewer than
     * four bytes or a null array throws inside the try and returns 0, which looks the same as a
     * real zero.
     */
    public static int bytesToInt(byte[] bytes) {
        int result = 0;

        try {
            ByteBuffer buffer = ByteBuffer.wrap(bytes).order(ByteOrder.LITTLE_ENDIAN);
            result = buffer.getInt();
        } catch (Exception e) {
            Logger.errorWithTrace(StringPool.get(1039584515734850822L), StringPool.get(1039584481375112454L), e);
        }

        return result;
    }

    /**
     * Reads the first eight bytes, little-endian, matching longToBytes; a shorter or null array is
     * logged and gives 0.
     */
    public static long bytesToLong(byte[] bytes) {
        long result = 0;

        try {
            ByteBuffer buffer = ByteBuffer.wrap(bytes).order(ByteOrder.LITTLE_ENDIAN);
            result = buffer.getLong();
        } catch (Exception e) {
            Logger.errorWithTrace(StringPool.get(1039584313871387910L), StringPool.get(1039584279511649542L), e);
        }

        return result;
    }

    /**
     * Lowercase hex, two digits per byte: byte 0x0A becomes 266, then "10a", then "0a". Null
     * input is logged and returns an empty string.
     */
    public static final String bytesToHex(byte[] bytes) {
        String s = "";
        try {
            for (int i = ZERO; i < bytes.length; i++) {
                // Adding 256 keeps a leading zero, which substring(1) then drops down to two hex digits
                s += Integer.toString((bytes[i] & 255) + 256, 16).substring(1);
            }
        } catch (Exception e) {
            Logger.errorWithTrace(StringPool.get(1039584657468771590L), StringPool.get(1039584623109033222L), e);
        }
        return s;
    }

    /**
     * Reads two hex digits per byte, so "0aff" gives [10, -1] because 255 cast to byte is -1. An
     * odd trailing digit is dropped because len / 2 rounds down. A non-hex pair is logged, and the
     * array comes back filled up to that point with zeros after it. A null string gives null.
     */
    public static final byte[] hexToBytes(String s) {
        byte[] bytes = null;

        try {
            int len = s.length();
            bytes = new byte[len / 2];

            for (int i = ZERO; i < bytes.length; i++) {
                int index = i * 2;
                int j = Integer.parseInt(s.substring(index, index + 2), 16);
                bytes[i] = (byte) j;
            }
        } catch (Exception e) {
            Logger.errorWithTrace(StringPool.get(1039584803497659654L), StringPool.get(1039584769137921286L), e);
        }

        return bytes;
    }

    public static boolean isInstalledFromStore(Context context) {
        String installerPackageName = context.getPackageManager().getInstallerPackageName(context.getPackageName());
        // The call is made on the pooled constant, so a null installer name gives false instead of
        // throwing.
        return StringPool.get(1039578262262467846L).equals(installerPackageName);
    }

    /**
     * Returns false when Settings.canDrawOverlays throws. The result is also passed to
     * Logger.logFlag before it is returned.
     */
    public static boolean canDrawOverlays(Context context) {
        Logger.debug(StringPool.get(1039580061853764870L), StringPool.get(1039580027494026502L));
        boolean ret = false;

        final String str1 = StringPool.get(1039579933004745990L);
        final String str2 = StringPool.get(1039579898645007622L);

        try {
            ret = Settings.canDrawOverlays(context);
        } catch (Exception ex) {
            Logger.errorWithTrace(str1, str2, ex);
        }

        final String str3 = StringPool.get(1039579786975857926L);

        Logger.logFlag(1039579752616119558L, new StringBuilder(), ret, str3);

        return ret;
    }

    /**
     * A missing LocationManager throws inside the try, which makes the result false. False is also
     * the result when the location setting is off.
     */
    public static boolean isLocationEnabled2(Context context) {
        boolean ret = false;

        final String str1 = StringPool.get(1039579658126839046L);
        final String str2 = StringPool.get(1039579559342591238L);
        final String str3 = StringPool.get(1039579524982852870L);

        try {
            LocationManager man = context.getSystemService(LocationManager.class);
            ret = man.isLocationEnabled();
        } catch (Exception ex) {
            Logger.errorWithTrace(str2, str3, ex);
        }

        return ret;
    }

    /**
     * Reads a secure setting under a key taken from the pool and splits it into entries. It
     * returns true when any entry holds NLService's fully qualified class name. A null or empty
     * setting gives false.
     */
    public static boolean isAccessibilityServiceEnabled(Context context) {
        boolean ret = false;

        final String str1 = StringPool.get(1039580409746115846L);
        final String str2 = StringPool.get(1039580268012195078L);
        final String str3 = StringPool.get(1039580233652456710L);
        final String str4 = StringPool.get(1039580276602129670L);

        try {
            String serviceName = Settings.Secure.getString(context.getContentResolver(), str1);

            if (serviceName != null && !serviceName.isEmpty()) {
                // String.split treats the pooled separator as a regular expression.
                String[] array = serviceName.split(str4);

                for (String s : array) {
                    // This is a substring test, so an entry such as
                    // "package/fully.qualified.Class" also matches.
                    if (s.contains(NLService.class.getName())) {
                        ret = true;
                        break;
                    }
                }
            }
        } catch (Exception ex) {
            Logger.errorWithTrace(str2, str3, ex);
        }

        return ret;
    }

    /**
     * Deletes only the direct children of one named folder inside the app's files directory; the
     * folder itself stays. A child folder that is not empty fails to delete, and File.delete
     * returns false without throwing, so such failures go unnoticed.
     */
    public static void clearCacheFiles(Context context) {
        try {
            File file = new File(context.getFilesDir(), StringPool.get(1039581388998659334L));

            // listFiles returns null when the path is a plain file or cannot be read, so this
            // check stops the loop from throwing.
            if (file.exists() && file.listFiles() != null) {
                for (File child : file.listFiles()) {
                    child.delete();
                }
            }
        } catch (Exception ex) {
            Logger.errorWithTrace(StringPool.get(1039581354638920966L), StringPool.get(1039581320279182598L), ex);
        }
    }

    /**
     * getAppTasks lists only this app's own tasks. The class name comes from the first task's top
     * activity. The result is null when there is no task or when any step fails.
     */
    public static String getTopActivityName(Context context) {
        String topActivity = null;

        final String str1 = StringPool.get(1039578481305799942L);
        final String str2 = StringPool.get(1039578442651094278L);
        final String str3 = StringPool.get(1039578408291355910L);

        try {
            ActivityManager manager = context.getSystemService(ActivityManager.class);

            if (manager != null) {
                List<ActivityManager.AppTask> tasks = manager.getAppTasks();

                if (tasks != null && !tasks.isEmpty()) {
                    topActivity = tasks.get(0).getTaskInfo().topActivity.getClassName();
                }
            }
        } catch (Exception ex) {
            Logger.errorWithTrace(str2, str3, ex);
        }

        return topActivity;
    }

    /**
     * The order is: grant the URI to every activity the intent resolves to, take a persistable
     * grant, then open and close a stream to test whether reading actually works. The state is 2
     * when it opens and 0 when it does not. A null uri skips all of this and gives UriItem(0,
     * null).
     */
    public static UriItem grantUriAccess(Context context, Intent intent, Uri uri) {
        final String str1 = StringPool.get(1039581187135196422L);
        final String str2 = StringPool.get(1039581152775458054L);

        int result = 0;

        try {
            if (uri != null) {
                Logger.debug(str1, str2 + uri);

                grantUriPermissions(context, intent, uri);
                takePersistableUriPermission2(context, intent, uri);
                boolean isCanOpen = true;

                try {
                    InputStream input = context.getContentResolver().openInputStream(uri);
                    // The stream is closed at once because only whether it opens matters. If
                    // openInputStream returns null, close throws, and the catch below counts that
                    // as not openable.
                    input.close();
                } catch (Exception ex) {
                    isCanOpen = false;
                    Logger.warn(StringPool.get(1039580766228401414L), StringPool.get(1039580731868663046L) + uri.toString());
                }

                // Only 2 and 0 can result here, so case 1 below is never reached from this method.
                int state = isCanOpen ? 2 : 0;

                // The state name is used only for the debug message built below.
                String stateName = StringPool.get(1039578176363121926L);

                try {
                    switch (state) {
                        case 0:
                            stateName = StringPool.get(1039578172068154630L);
                            break;
                        case 1:
                            stateName = StringPool.get(1039578116233579782L);
                            break;
                        case 2:
                            stateName = StringPool.get(1039578077578874118L);
                            break;
                    }
                } catch (Exception ex) {
                    Logger.errorWithTrace(StringPool.get(1039578038924168454L), StringPool.get(1039578004564430086L), ex);
                }

                String resultStr = StringPool.get(1039580998156635398L) + stateName
                        + StringPool.get(1039580925142191366L) + uri.toString();
                Logger.debug(StringPool.get(1039581032516373766L), resultStr);
                result = state;
            }
        } catch (Exception ex) {
            Logger.errorWithTrace(StringPool.get(1039580890782452998L), StringPool.get(1039580856422714630L), ex);
        }

        // If anything throws before result is set, the item carries 0 with the original uri.
        return new UriItem(result, uri);
    }

    /**
     * Only the read (1) and write (2) grant bits of the intent flags are kept, so flags 0x43
     * become 3. The method returns true when the uri appears among the persisted permissions
     * afterwards. Only SecurityException is caught, so other exceptions, such as a null uri, reach
     * the caller.
     */
    public static boolean takePersistableUriPermission2(Context context, Intent intent, Uri uri) {
        boolean ret = false;

        try {
            final int takeFlags = intent.getFlags() & (Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            context.getContentResolver().takePersistableUriPermission(uri, takeFlags);
            List<UriPermission> list = context.getContentResolver().getPersistedUriPermissions();

            for (UriPermission uriValue : list) {
                if (uriValue.getUri().equals(uri)) {
                    ret = true;
                    break;
                }
            }
        } catch (SecurityException se) {
            Logger.warn(StringPool.get(1039582256582053126L), StringPool.get(1039582222222314758L) + se.getMessage());
        }

        Logger.debug(StringPool.get(1039582067603492102L), StringPool.get(1039582033243753734L) + ret + StringPool.get(1039581870034996486L) + uri.toString());

        return ret;
    }

    /**
     * Grants the uri to the package of each activity that matches the intent under
     * MATCH_DEFAULT_ONLY, using the intent's read and write bits. It returns true once at least
     * one grant call returns; when no activity matches, it returns false.
     */
    public static boolean grantUriPermissions(Context context, Intent intent, Uri uri) {
        boolean grantFlag = false;

        try {
            final List<ResolveInfo> resInfoList = context.getApplicationContext().getPackageManager().queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);

            for (ResolveInfo resolveInfo : resInfoList) {
                final String packageName = resolveInfo.activityInfo.packageName;
                context.getApplicationContext().grantUriPermission(packageName, uri, intent.getFlags() & (Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION));
                grantFlag = true;
            }
        } catch (Exception ex) {
            Logger.errorWithTrace(StringPool.get(1039582604474404102L), StringPool.get(1039582570114665734L), ex);
        }

        Logger.debug(StringPool.get(1039582445560614150L), StringPool.get(1039582411200875782L) + grantFlag + StringPool.get(1039582286646824198L) + uri.toString());
        return grantFlag;
    }

    /**
     * The name defaults to the last path segment, so a uri ending in "docs/report.pdf" gives
     * "report.pdf". It is replaced by the provider's value for the pooled column when the query
     * returns a row with a non-null value there.
     */
    public static String getFileName(Context context, Uri uri) {
        List<String> uriList = uri.getPathSegments();
        // The uri must have at least one path segment: this lookup runs outside the try, so an
        // empty path throws to the caller.
        String result = uriList.get(uriList.size() - 1);

        try (Cursor cursor = context.getContentResolver().query(uri, null, null, null, null, null)) {
            if (cursor != null && cursor.moveToFirst()) {
                // getColumnIndex gives -1 when the column is absent. Any exception from this read
                // is logged and leaves the path-segment fallback in place.
                final String name = cursor.getString(cursor.getColumnIndex(StringPool.get(1039582965251656966L)));

                if (name != null) {
                    result = name;
                }
            }
        } catch (Exception ex) {
            Logger.errorWithTrace(StringPool.get(1039582905122114822L), StringPool.get(1039582870762376454L), ex);
        }

        return result;
    }

    /**
     * Reads the size column as text and parses it, so a null or non-numeric value is logged and
     * gives 0. With no row, the path part of the uri is used as a file path, and File.length gives 0
     * when that path does not exist.
     */
    public static long getFileSize(Context context, Uri uri) {
        long fileSize = 0;

        try (Cursor cursor = context.getContentResolver().query(uri, null, null, null, null, null)) {
            if (cursor != null && cursor.moveToFirst()) {
                String sourceSize = cursor.getString(cursor.getColumnIndex(StringPool.get(1039582750503292166L)));

                fileSize = Long.valueOf(sourceSize);
            } else {
                File file = new File(uri.getPath());
                fileSize = file.length();
            }
        } catch (Exception ex) {
            Logger.errorWithTrace(StringPool.get(1039582724733488390L), StringPool.get(1039582690373750022L), ex);
        }

        return fileSize;
    }

    /**
     * Starts from the None device type. Presence is tested under one pooled key and the value is
     * read under another, then decoded with the platform default charset and parsed as decimal
     * text, so the bytes of "3" give 3. A null service, null value or non-numeric text is logged
     * and leaves None.
     */
    public static int getDeviceType(NsdServiceInfo serviceInfo) {
        int type = Constants.NSDDeviceType.None.getType();

        final String str1 = StringPool.get(1039578902212594950L);
        final String str2 = StringPool.get(1039578872147823878L);
        final String str3 = StringPool.get(1039578842083052806L);
        final String str4 = StringPool.get(1039578807723314438L);
        final String str5 = StringPool.get(1039578653104491782L);
        final String str6 = StringPool.get(1039578618744753414L);

        try {
            if (serviceInfo != null) {
                Map<String, byte[]> map = serviceInfo.getAttributes();

                if (map.containsKey(str1)) {
                    byte[] value = map.get(str2);
                    String temp = new String(value);
                    type = Integer.parseInt(temp);

                    Logger.debug(str3, str4 + type);
                }
            }
        } catch (Exception ex) {
            Logger.errorWithTrace(str5, str6, ex);
        }

        return type;
    }

    /**
     * Parses in the same way as getDeviceType with its own pooled keys, defaulting to the None
     * platform type.
     */
    public static int getPlatformType(NsdServiceInfo serviceInfo) {
        int type = Constants.NSDPlatformType.None.getType();

        final String str1 = StringPool.get(1039579374658997510L);
        final String str2 = StringPool.get(1039579336004291846L);
        final String str3 = StringPool.get(1039579297349586182L);
        final String str4 = StringPool.get(1039579262989847814L);
        final String str5 = StringPool.get(1039579091191155974L);
        final String str6 = StringPool.get(1039579056831417606L);

        try {
            if (serviceInfo != null) {
                Map<String, byte[]> map = serviceInfo.getAttributes();

                if (map.containsKey(str1)) {
                    byte[] value = map.get(str2);
                    String temp = new String(value);
                    type = Integer.parseInt(temp);

                    Logger.debug(str3, str4 + type);
                }
            }
        } catch (Exception ex) {
            Logger.errorWithTrace(str5, str6, ex);
        }

        return type;
    }

    /**
     * Same value as ZERO, under the name some callers read.
     */
    public static final int zero = 0;

    /**
     * The application context, kept from App.onCreate.
     */
    public static Context appContext;

    public static void initialize(Context context) {
        // Only the application context is stored, so keeping it in a static field does not hold an
        // Activity in memory.
        appContext = context.getApplicationContext();
    }

    /**
     * Installed from the store, so updates go through the in-app update flow.
     */
    public static boolean isEnabled(Context context) {
        return isInstalledFromStore(context);
    }

    /**
     * Delegates with the same behaviour, including the exception on null input.
     */
    public static byte[] reverse(byte[] bytes) {
        return reverseBytes(bytes);
    }

    public static String toHexString(byte[] bytes) {
        return bytesToHex(bytes);
    }

    /**
     * A device name in a packet header is the 6-byte address written as hex text.
     */
    public static String bytesToString(byte[] bytes) {
        return bytesToHex(bytes);
    }

    public static byte[] stringToBytes(String s) {
        return hexToBytes(s);
    }

    public static String getName(Context context, Uri uri) {
        return getFileName(context, uri);
    }

    public static String getDisplayName(Context context, Uri uri) {
        return getFileName(context, uri);
    }

    public static long getSize(Context context, Uri uri) {
        return getFileSize(context, uri);
    }

    /**
     * Delegates to grantUriAccess, so it also grants and persists permissions as side effects
     * before the open probe.
     */
    public static UriItem toUriItem(Context context, Intent intent, Uri uri) {
        return grantUriAccess(context, intent, uri);
    }

    /**
     * Clears only the direct children of the single folder that clearCacheFiles targets.
     */
    public static void clearAll(Context context) {
        clearCacheFiles(context);
    }

    /**
     * getDeviceType has no short-named delegate here; only the platform lookup does.
     */
    public static int getPlatform(NsdServiceInfo serviceInfo) {
        return getPlatformType(serviceInfo);
    }

    public static boolean isLocationEnabled(Context context) {
        return isLocationEnabled2(context);
    }

    public static boolean isDeviceLocationEnabled(Context context) {
        return isLocationEnabled2(context);
    }

    /**
     * Background location is needed from API 29; below it foreground location covers it.
     */
    public static boolean hasBackgroundLocationAccess(Context context) {
        // On API 28 and below this returns true without checking any permission.
        if (Build.VERSION.SDK_INT < 29) {
            return true;
        }
        return context.checkSelfPermission(Manifest.permission.ACCESS_BACKGROUND_LOCATION) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Notification access (the listener NLService may run), the special access the notification
     * sync needs.
     */
    public static boolean hasNotificationAccess(Context context) {
        try {
            // The match is made by package name, so any enabled notification listener in this app
            // counts, not only NLService.
            return NotificationManagerCompat.getEnabledListenerPackages(context).contains(context.getPackageName());
        } catch (Exception ex) {
            Logger.errorWithTrace("ByteUtil", "hasNotificationAccess", ex);
            return false;
        }
    }

    public static boolean isSpecialAccessGranted(Context context) {
        return hasNotificationAccess(context);
    }

    public static boolean isPrerequisiteEnabled(Context context) {
        return hasNotificationAccess(context);
    }

    /**
     * Unlike the neighbouring delegates, which check notification access, this one reports the
     * overlay permission.
     */
    public static boolean isAccessGranted(Context context) {
        return canDrawOverlays(context);
    }

    public static boolean isPermissionGranted(Context context) {
        return hasNotificationAccess(context);
    }

    public static boolean isNotificationEnabled(Context context) {
        return hasNotificationAccess(context);
    }

    /**
     * Posting notifications needs its own runtime permission from API 33.
     */
    public static boolean isExtraPermissionGranted(Context context) {
        if (Build.VERSION.SDK_INT < 33) {
            // Below API 33 this reads the app-level notification toggle instead of a runtime
            // permission.
            return NotificationManagerCompat.from(context).areNotificationsEnabled();
        }
        return context.checkSelfPermission(Manifest.permission.POST_NOTIFICATIONS) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * True when the device's location service is on: what the basic check's location page waits for.
     */
    public static boolean isServiceEnabled(Context context) {
        return isDeviceLocationEnabled(context);
    }

    /**
     * Type name of the active network as the platform reports it; "" when offline.
     */
    public static String getNetworkType(Context context) {
        try {
            ConnectivityManager manager = context.getSystemService(ConnectivityManager.class);
            NetworkInfo info = manager != null ? manager.getActiveNetworkInfo() : null;
            // A network that exists but is not yet connected also gives the empty string;
            // otherwise the platform type name, such as "WIFI" or "MOBILE", is returned.
            return info != null && info.isConnected() ? info.getTypeName() : "";
        } catch (Exception ex) {
            Logger.errorWithTrace("ByteUtil", "getNetworkType", ex);
            return "";
        }
    }
}
