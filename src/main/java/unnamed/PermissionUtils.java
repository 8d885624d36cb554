package unnamed;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.provider.Settings;

import androidx.annotation.NonNull;

import com.teltario.linktomyasus.sync.ui.App;
import com.teltario.linktomyasus.sync.ui.activity.SyncActivity;
import com.teltario.linktomyasus.sync.ui.activity.permissions.PermissionManagerActivity;
import com.teltario.linktomyasus.zenanywhere.ui.CommonDialog;
import com.teltario.linktomyasus.zenanywhere.ui.DialogCallback;
import com.teltario.linktomyasus.zenanywhere.utils.GeneralUtility;
import com.teltario.syncv2.R;

/**
 * Static permission checks and prompts. Each check logs its result, and most catch any exception
 * and then report false.
 */
public final class PermissionUtils {
    /**
     * These arrays are filled once, in the static block at the end of the class.
     */
    public static String[] bluetoothPermissions;
    public static String[] locationPermissions;
    public static String[] mediaPermissions;
    public static String[] notificationPermissions;
    public static String[] storagePermissions;

    /**
     * Permission groups asked for by the permission screens; set in the static block at the end.
     */
    public static String[] LOCATION_PERMISSIONS;
    public static String[] STORAGE_PERMISSIONS;
    public static String[] NEARBY_PERMISSIONS;
    public static String[] REQUIRED_PERMISSIONS;
    public static final String[] CAMERA_PERMISSIONS = { Manifest.permission.CAMERA };
    public static final String[] MICROPHONE_PERMISSIONS = { Manifest.permission.RECORD_AUDIO };
    /** The permission screen's source for notification access, as checkAndRequestPermission opens it. */
    public static final String FROM_NOTIFICATION = StringDecoder.decode(1039365962029026566L);
    /** The dialog after a permanent denial, as CommonDialog and its buttons read its type. */
    public static final String TYPE_PERMISSION_DENIED = StringDecoder.decode(1039363363573812486L);

    /**
     * Request code of the last permission request made for a remote feature.
     */
    public static int requestCode = 0;

    /**
     * Returns whether special access is granted. If it is not, opens PermissionManagerActivity and
     * still returns false.
     */
    public static boolean checkAndRequestPermission(final Context context) {
        Logger.debug(StringDecoder.decode(1039366318511312134L), StringDecoder.decode(1039366241201900806L) + "true");
        final boolean b = ByteUtil.isSpecialAccessGranted(context);
        if (!b) {
            final Intent intent = new Intent(context, PermissionManagerActivity.class);
            intent.putExtra(SyncActivity.EXTRA_PERMISSION_FROM, FROM_NOTIFICATION);
            // NEW_TASK is needed because context need not be an activity.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
        return b;
    }

    /**
     * Returns true only if all four permissions are granted. When one is missing and b is true, it
     * prompts: the activity in the foreground, a notification otherwise.
     */
    public static boolean checkPermissionsAndPrompt(final Context context, final boolean b) {
        Logger.debug(StringDecoder.decode(1039372949940817158L), StringDecoder.decode(1039372872631405830L) + b);
        boolean b2 = false;
        try {
            boolean b3 = true;
            for (final String s : new String[] { Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE }) {
                // Only -1 counts as missing here, while hasAllPermissions treats every value other
                // than 0 as missing.
                if (SelfPermissionChecker.check(context, s) == -1) {
                    b3 = false;
                    break;
                }
            }
            if (!b3 && b) {
                if (App.inForeground) {
                    final Intent intent = new Intent(context, PermissionManagerActivity.class);
                    intent.putExtra(SyncActivity.EXTRA_PERMISSION_FROM, "RunSettingAccessStoragePermissionFlow");
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent);
                }
                else {
                    showPermissionDialog(context, String.format(context.getString(R.string.sync_15_34_40), BtSyncService.connectedDeviceName), context.getString(R.string.sync_17_35_01), "RunSettingAccessStoragePermissionFlow");
                }
            }
            // An exception leaves the result false, even if the prompt has already run.
            b2 = b3;
        }
        catch (Exception ex) {
            Logger.errorWithTrace(StringDecoder.decode(1039371549781478662L), StringDecoder.decode(1039371472472067334L), ex);
        }
        final String tag = StringDecoder.decode(1039371304968342790L);
        Logger.logResult(1039371227658931462L, new StringBuilder(), b2, tag);
        return b2;
    }

    /**
     * b asks for a prompt when the check fails. Prompting works as in checkPermissionsAndPrompt.
     */
    public static boolean checkWriteSettingsPermission(final Context context, final boolean b) {
        Logger.debug(StringDecoder.decode(1039369788844887302L), StringDecoder.decode(1039369711535475974L) + b);
        boolean b2 = false;
        try {
            final ActivityResultHolder appHelper = App.appHelper;
            // True only when the stored result is -1 (Activity.RESULT_OK) with data, overlays may
            // be drawn and system settings may be written.
            if (appHelper != null && appHelper.data != null && appHelper.resultCode == Activity.RESULT_OK && ByteUtil.canDrawOverlays(context) && Settings.System.canWrite(context)) {
                b2 = true;
            }
            if (!b2 && b) {
                if (App.inForeground) {
                    final Intent intent = new Intent(context, PermissionManagerActivity.class);
                    intent.putExtra(SyncActivity.EXTRA_PERMISSION_FROM, "RunSettingScreenMirroringPermissionFlow");
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent);
                }
                else {
                    showPermissionDialog(context, String.format(context.getString(R.string.sync_15_34_54), BtSyncService.connectedDeviceName), context.getString(R.string.sync_17_35_02), "RunSettingScreenMirroringPermissionFlow");
                }
            }
        }
        catch (Exception ex) {
            Logger.errorWithTrace(StringDecoder.decode(1039369071585348870L), StringDecoder.decode(1039368994275937542L), ex);
        }
        final String tag = StringDecoder.decode(1039368818182278406L);
        Logger.logResult(1039368740872867078L, new StringBuilder(), b2, tag);
        return b2;
    }

    public static void openWriteSettingsScreen(final Context context) {
        Logger.debug(StringDecoder.decode(1039368551894306054L), StringDecoder.decode(1039368474584894726L));
        try {
            // The screen opens only up to API 28; on newer releases nothing starts. The logged
            // result is always false.
            if (Build.VERSION.SDK_INT <= 28) {
                final int zero = ByteUtil.zero;
                final Intent intent = new Intent(StringDecoder.decode(1039368350030843142L));
                intent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            }
        }
        catch (Exception ex) {
            Logger.errorWithTrace(StringDecoder.decode(1039368178232151302L), StringDecoder.decode(1039368100922739974L), ex);
        }
        final String tag = StringDecoder.decode(1039367933419015430L);
        Logger.logResult(1039367856109604102L, new StringBuilder(), false, tag);
    }

    public static boolean hasBluetoothPermission(final Context context) {
        // Below API 31 Bluetooth is treated as granted without checking.
        return Build.VERSION.SDK_INT < 31 || hasAllPermissions(context, PermissionUtils.bluetoothPermissions);
    }

    /**
     * True only if all three permissions are granted. A -1 result or an exception gives false.
     */
    public static boolean hasCorePermissions(final Context context) {
        Logger.debug(StringDecoder.decode(1039367675720977670L), StringDecoder.decode(1039367598411566342L) + false);
        boolean b = false;
        try {
            final String[] array = { StringDecoder.decode(1039367379368234246L), StringDecoder.decode(1039367237634313478L), StringDecoder.decode(1039367117375229190L) };
            final int n = array.length;
            int n2 = 0;
            while (true) {
                if (n2 >= n) {
                    b = true;
                    break;
                }
                if (SelfPermissionChecker.check(context, array[n2]) == -1) {
                    break;
                }
                ++n2;
            }
        }
        catch (Exception ex) {
            Logger.errorWithTrace(StringDecoder.decode(1039366778072812806L), StringDecoder.decode(1039366700763401478L), ex);
        }
        final String tag = StringDecoder.decode(1039366554734513414L);
        Logger.logResult(1039366477425102086L, new StringBuilder(), b, tag);
        return b;
    }

    /**
     * Needs every location permission plus background location access. Background access is
     * checked only after the list passes, and an exception counts as not granted.
     */
    public static boolean hasLocationPermission(final Context context) {
        Logger.debug(StringDecoder.decode(1039364849632496902L), StringDecoder.decode(1039364772323085574L));
        boolean b = false;
        boolean hasAllPermissions;
        try {
            hasAllPermissions = hasAllPermissions(context, PermissionUtils.locationPermissions);
        }
        catch (Exception ex) {
            Logger.errorWithTrace(StringDecoder.decode(1039364669243870470L), StringDecoder.decode(1039364591934459142L), ex);
            hasAllPermissions = false;
        }
        final String tag = StringDecoder.decode(1039364450200538374L);
        Logger.logResult(1039364372891127046L, new StringBuilder(), hasAllPermissions, tag);
        if (hasAllPermissions) {
            b = ByteUtil.hasBackgroundLocationAccess(context);
        }
        return b;
    }

    /**
     * True only if all four permissions are granted and system settings may be written.
     */
    public static boolean hasPermissionsAndWriteSettings(final Context context) {
        Logger.debug(StringDecoder.decode(1039371047270305030L), StringDecoder.decode(1039370969960893702L));
        boolean b = false;
        try {
            final String[] array = { StringDecoder.decode(1039370862586711302L), StringDecoder.decode(1039370686493052166L), StringDecoder.decode(1039370506104425734L), StringDecoder.decode(1039370394435276038L) };
            boolean b2 = true;
            for (int n = 0; n < 4; ++n) {
                if (SelfPermissionChecker.check(context, array[n]) == -1) {
                    b2 = false;
                    break;
                }
            }
            if (b2) {
                b = Settings.System.canWrite(context);
            }
        }
        catch (Exception ex) {
            Logger.errorWithTrace(StringDecoder.decode(1039370256996322566L), StringDecoder.decode(1039370179686911238L), ex);
        }
        final String tag = StringDecoder.decode(1039370029363055878L);
        Logger.logResult(1039369952053644550L, new StringBuilder(), b, tag);
        return b;
    }

    /**
     * Any result other than 0 counts as missing. An empty array returns true.
     */
    public static boolean hasAllPermissions(@NonNull final Context context, final String[] array) {
        for (int n = 0; n < array.length; ++n) {
            if (SelfPermissionChecker.check(context, array[n]) != 0) {
                return false;
            }
        }
        return true;
    }

    /**
     * Returns a bit set: 0x1, 0x2, 0x4, 0x8, 0x10 and 0x40; 0x20 is never set. With everything
     * granted the result is 0x5F (95). An exception keeps the bits set so far.
     */
    public static int getPermissionFlags(final Context context) {
        Logger.debug(StringDecoder.decode(1039374706582441222L), StringDecoder.decode(1039374629273029894L));
        int n = 0;
        try {
            if (SelfPermissionChecker.check(context, Manifest.permission.ACCESS_FINE_LOCATION) == 0 && SelfPermissionChecker.check(context, Manifest.permission.ACCESS_COARSE_LOCATION) == 0) {
                n = 1;
            }
            // Below API 29 bit 0x2 is set without checking.
            if (Build.VERSION.SDK_INT < 29 || ByteUtil.hasBackgroundLocationAccess(context)) {
                n |= 0x2;
            }
            if (ByteUtil.isSpecialAccessGranted(context)) {
                n |= 0x4;
            }
            if (SelfPermissionChecker.check(context, Manifest.permission.READ_EXTERNAL_STORAGE) == 0 && SelfPermissionChecker.check(context, Manifest.permission.WRITE_EXTERNAL_STORAGE) == 0) {
                n |= 0x8;
            }
            final ActivityResultHolder appHelper = App.appHelper;
            if (appHelper != null && appHelper.data != null && appHelper.resultCode == Activity.RESULT_OK && ByteUtil.canDrawOverlays(context) && Settings.System.canWrite(context)) {
                n |= 0x10;
            }
            final int zero = ByteUtil.zero;
            if (SelfPermissionChecker.check(context, Manifest.permission.BLUETOOTH_SCAN) == 0 && SelfPermissionChecker.check(context, Manifest.permission.BLUETOOTH_ADVERTISE) == 0
                    && SelfPermissionChecker.check(context, Manifest.permission.BLUETOOTH_CONNECT) == 0) {
                n |= 0x40;
            }
        }
        catch (Exception ex) {
            Logger.errorWithTrace(StringDecoder.decode(1039373400912383238L), StringDecoder.decode(1039373323602971910L), ex);
        }
        Logger.debug(StringDecoder.decode(1039373177574083846L), StringDecoder.decode(1039373100264672518L) + n);
        return n;
    }

    /**
     * s3 goes into the tap intent as an extra; s and s2 go to the notification.
     */
    public static void showPermissionDialog(final Context context, final String s, final String s2, final String s3) {
        final Intent intent = new Intent(context, PermissionManagerActivity.class);
        intent.putExtra(SyncActivity.EXTRA_PERMISSION_FROM, s3);
        NotificationUtil.showNotification(context, 753951, s, s2, intent);
    }

    /**
     * n picks the text and icon for values 1 to 5. Any other value leaves the description null and
     * the icon 0.
     */
    public static CommonDialog createPermissionDialog(@NonNull final Activity activity, final int n, final DialogCallback dialogCallback) {
        Logger.debug(StringDecoder.decode(1039363608386948358L), StringDecoder.decode(1039363531077537030L) + n);
        String s = null;
        int n2 = 0;
        switch (n) {
            case 1: {
                s = activity.getString(R.string.sync_17_40_02);
                n2 = R.drawable.asus_thumbnail_location;
                break;
            }
            case 2: {
                s = activity.getString(R.string.sync_17_35_04);
                n2 = R.drawable.asus_thumbnail_file;
                break;
            }
            case 3: {
                s = activity.getString(R.string.sync_15_34_86);
                n2 = R.drawable.asus_thumbnail_camera;
                break;
            }
            case 4: {
                s = activity.getString(R.string.sync_18_44_11);
                n2 = R.drawable.linktomyasus_thumbnail_mic;
                break;
            }
            case 5: {
                s = activity.getString(R.string.sync_15_61_3);
                n2 = R.drawable.linktomyasus_thumbnail_bluetooth;
                break;
            }
        }
        final CommonDialog.Params params = new CommonDialog.Params();
        params.type = TYPE_PERMISSION_DENIED;
        // The title token is replaced with one of two strings, depending on isCnAccount.
        params.title = GeneralUtility.replaceTokens(activity.getString(R.string.sync_15_62_3), new String[] { StringDecoder.decode(1039363286264401158L) }, new String[] { activity.getString(ThirdPartyLoginManager.isCnAccount() ? R.string.sync_15_57_18 : R.string.sync_15_57_17) });
        params.description = s;
        params.negativeText = activity.getString(R.string.anywhere_15_27_112);
        params.positiveText = activity.getString(R.string.sync_15_20_15);
        params.iconResource = n2;
        params.payload = dialogCallback;
        return new CommonDialog(activity, params);
    }

    static {
        StringDecoder.decode(1039363178890218758L);
        PermissionUtils.locationPermissions = new String[] { Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION };
        PermissionUtils.storagePermissions = new String[] { Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE };
        PermissionUtils.notificationPermissions = new String[] { Manifest.permission.POST_NOTIFICATIONS };
        PermissionUtils.mediaPermissions = new String[] { StringDecoder.decode(1039362281242053894L) };
        PermissionUtils.bluetoothPermissions = new String[] { Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_ADVERTISE, Manifest.permission.BLUETOOTH_CONNECT };
    }

    static {
        LOCATION_PERMISSIONS = locationPermissions;
        STORAGE_PERMISSIONS = storagePermissions;
        NEARBY_PERMISSIONS = bluetoothPermissions;
        // The basic check needs location, and from API 31 the nearby-devices permissions as well.
        if (Build.VERSION.SDK_INT >= 31) {
            REQUIRED_PERMISSIONS = new String[locationPermissions.length + bluetoothPermissions.length];
            System.arraycopy(locationPermissions, 0, REQUIRED_PERMISSIONS, 0, locationPermissions.length);
            System.arraycopy(bluetoothPermissions, 0, REQUIRED_PERMISSIONS, locationPermissions.length, bluetoothPermissions.length);
        } else {
            REQUIRED_PERMISSIONS = locationPermissions;
        }
    }

    public static boolean hasPermissions(final Context context, final String[] permissions) {
        return hasAllPermissions(context, permissions);
    }

    public static boolean hasPermissions(final Context context) {
        return hasAllPermissions(context, REQUIRED_PERMISSIONS);
    }

    public static boolean hasRequiredPermissions(final Context context) {
        return hasAllPermissions(context, REQUIRED_PERMISSIONS);
    }

    public static boolean hasCameraPermission(final Context context) {
        return hasAllPermissions(context, CAMERA_PERMISSIONS);
    }

    public static boolean isCameraAccessible(final Context context) {
        return hasCameraPermission(context);
    }

    public static boolean hasSharedCamPermission(final Context context) {
        return hasAllPermissions(context, CAMERA_PERMISSIONS) && hasAllPermissions(context, MICROPHONE_PERMISSIONS);
    }

    public static boolean isStorageAccessible(final Context context) {
        return hasAllPermissions(context, STORAGE_PERMISSIONS);
    }

    /**
     * Storage permission; when it is missing and prompt is set, the permission screen opens while
     * the app is in the foreground.
     */
    public static boolean hasStoragePermission(final Context context, final boolean prompt) {
        final boolean granted = isStorageAccessible(context);
        Logger.debug("PermissionUtils", "hasStoragePermission " + granted + " prompt " + prompt);
        if (!granted && prompt && App.inForeground) {
            final Intent intent = new Intent(context, PermissionManagerActivity.class);
            intent.putExtra(SyncActivity.EXTRA_PERMISSION_FROM, "RunSettingAccessStoragePermissionFlow");
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
        return granted;
    }

    /**
     * The remote features (codes 1101 to 1106) read and write files, so they need storage.
     */
    public static boolean hasPermission(final Context context, final int code) {
        requestCode = code;
        return isStorageAccessible(context);
    }

    public static boolean hasScreenMirrorPermission(final Context context, final boolean prompt) {
        return checkWriteSettingsPermission(context, prompt);
    }

    public static boolean isLocationAccessible(final Context context, final boolean prompt) {
        return hasAllPermissions(context, LOCATION_PERMISSIONS) && ByteUtil.isLocationEnabled(context);
    }

    public static boolean isPermissionGranted(final Context context) {
        return ByteUtil.isPermissionGranted(context);
    }

    public static boolean checkPermission(final Context context) {
        return checkAndRequestPermission(context);
    }

    public static boolean checkPermission(final Context context, final boolean prompt) {
        return checkPermissionsAndPrompt(context, prompt);
    }

    public static boolean checkAndRequest(final Context context, final boolean prompt) {
        return checkPermissionsAndPrompt(context, prompt);
    }

    public static boolean checkPermissionState(final Context context) {
        return checkAndRequestPermission(context);
    }

    public static CommonDialog showPermissionDialog(@NonNull final Activity activity, final int n, final DialogCallback dialogCallback) {
        return createPermissionDialog(activity, n, dialogCallback);
    }

    public static boolean isConnected(final Context context) {
        return !ByteUtil.getNetworkType(context).isEmpty();
    }

    /**
     * Empty names and names with a character that file systems refuse are invalid.
     */
    public static boolean isInvalidFileName(final String fileName) {
        if (fileName == null || fileName.trim().isEmpty()) {
            return true;
        }
        for (final char c : new char[] { '\\', '/', ':', '*', '?', '"', '<', '>', '|' }) {
            if (fileName.indexOf(c) >= 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * File path behind a uri: the path of a file uri, or the data column of a content uri; null
     * when there is none.
     */
    public static String getRealPath(final Context context, final Uri uri) {
        if (uri == null) {
            return null;
        }
        if (android.content.ContentResolver.SCHEME_FILE.equals(uri.getScheme())) {
            return uri.getPath();
        }
        try (Cursor cursor = context.getContentResolver().query(uri, new String[] { MediaStore.MediaColumns.DATA }, null, null, null)) {
            if (cursor != null && cursor.moveToFirst()) {
                final int index = cursor.getColumnIndex(MediaStore.MediaColumns.DATA);
                if (index >= 0) {
                    return cursor.getString(index);
                }
            }
        } catch (Exception ex) {
            Logger.errorWithTrace("PermissionUtils", "getRealPath", ex);
        }
        return null;
    }
}
