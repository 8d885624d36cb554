package com.teltario.linktomyasus.zenanywhere.utils;

import android.Manifest;
import android.app.Activity;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.OpenableColumns;
import android.provider.Settings;
import android.security.keystore.KeyGenParameterSpec;
import android.security.keystore.KeyProperties;
import android.util.Base64;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.app.NotificationManagerCompat;

import com.teltario.syncv2.R;
import com.teltario.linktomyasus.sync.blegattmanager.SearchServiceInfo;
import com.teltario.linktomyasus.sync.common.FileTransferSessionInfo;
import com.teltario.linktomyasus.sync.transfer.NSDTransferTask;
import com.teltario.linktomyasus.sync.ui.App;
import com.teltario.linktomyasus.sync.ui.activity.ShareViewModel;
import com.teltario.linktomyasus.zenanywhere.manager.UdtManager;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.security.KeyFactory;
import java.security.KeyPairGenerator;
import java.security.KeyStore;
import java.security.MessageDigest;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.SecureRandom;
import java.security.spec.X509EncodedKeySpec;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;
import java.util.regex.Pattern;

import javax.crypto.Cipher;
import javax.crypto.spec.GCMParameterSpec;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import unnamed.BundleHandler;
import unnamed.LogConfig;
import unnamed.NsdTransferManager;
import unnamed.PermissionUtils;
import unnamed.ThirdPartyLoginManager;

/**
 * Shared helpers of the remote-access code and the screens around it: text placeholders, sizes,
 * regions, network and device info, permissions and settings screens, the byte framing and the
 * ciphers of the relay/P2P channels, and the bundles that start a nearby file transfer.
 */
public final class GeneralUtility {
    private static final String TAG = "GeneralUtility";
    private static final String PREFS = "general_utility";
    private static final String POLICY_PREFS = "ppCheckboxResult";
    private static final String ANDROID_KEYSTORE = "AndroidKeyStore";
    private static final Pattern PHONE = Pattern.compile("^\\+?[0-9]{6,15}$");
    private static final Pattern CN_PHONE = Pattern.compile("^(\\+?86)?1[3-9][0-9]{9}$");
    private static final Pattern BIND_CODE = Pattern.compile("^[0-9A-Za-z]{6}$");
    private static final String[] EU_COUNTRIES = {"AT", "BE", "BG", "HR", "CY", "CZ", "DK", "EE", "FI", "FR", "DE", "GR",
            "HU", "IE", "IT", "LV", "LT", "LU", "MT", "NL", "PL", "PT", "RO", "SK", "SI", "ES", "SE", "IS", "LI", "NO"};
    private static Configuration savedConfiguration;

    /** The states a cloud (bind-code) transfer can be in; {@code type} is what travels in the session. */
    public enum CloudTransferStatus {
        available(0),
        noTurnOnBt(1),
        noLocationPermission(2),
        noRelay(3),
        transferSenderExceed(4),
        uploadUpperLimit(5),
        gettingBindCode(6),
        getBindCodeFailed(7);

        public final int type;

        CloudTransferStatus(int type) {
            this.type = type;
        }
    }

    private GeneralUtility() {
    }

    // ---- text ---------------------------------------------------------------------------------

    /** Replaces each token with the value at the same index. */
    public static String replaceTokens(String text, String[] tokens, String[] values) {
        if (text == null || tokens == null || values == null) {
            return text;
        }
        String result = text;
        for (int i = 0; i < tokens.length && i < values.length; i++) {
            if (tokens[i] != null && values[i] != null) {
                result = result.replace(tokens[i], values[i]);
            }
        }
        return result;
    }

    public static String replacePlaceholders(String text, String[] tokens, String[] values) {
        return replaceTokens(text, tokens, values);
    }

    public static String replaceTags(String text, String[] tokens, String[] values) {
        return replaceTokens(text, tokens, values);
    }

    public static String replaceStrings(String text, String[] tokens, String[] values) {
        return replaceTokens(text, tokens, values);
    }

    public static String formatMessage(String text, String[] tokens, String[] values) {
        return replaceTokens(text, tokens, values);
    }

    /** The "code sent to ..." line shown under the verification code field. */
    public static String buildCodeSentMessage(String phoneNumber) {
        return App.appContext.getString(R.string.verification_code_sent, phoneNumber);
    }

    public static String getCodeSentMessage(String phoneNumber) {
        return buildCodeSentMessage(phoneNumber);
    }

    /** Human readable size: B, KB, MB, GB, TB with one decimal. */
    public static String formatSize(double bytes) {
        String[] units = {"B", "KB", "MB", "GB", "TB"};
        double value = bytes < 0 ? 0 : bytes;
        int unit = 0;
        while (value >= 1024 && unit < units.length - 1) {
            value /= 1024;
            unit++;
        }
        return unit == 0 ? String.format(Locale.US, "%d %s", (long) value, units[0])
                : String.format(Locale.US, "%.1f %s", value, units[unit]);
    }

    public static String formatFileSize(double bytes) {
        return formatSize(bytes);
    }

    /** Lower-case hex of the bytes (digests, keys). */
    public static String bytesToString(byte[] bytes) {
        StringBuilder sb = new StringBuilder(bytes.length * 2);
        for (byte b : bytes) {
            sb.append(String.format(Locale.US, "%02x", b & 0xff));
        }
        return sb.toString();
    }

    /** The key under which a discovered device is listed; the same device from BLE (1) or NSD (2) gets the same key. */
    public static String buildServiceKey(int source, int deviceType, String serviceName) {
        return serviceName == null ? "" : serviceName.toUpperCase(Locale.ROOT);
    }

    // ---- validation -----------------------------------------------------------------------------

    public static boolean isValidPhoneNumber(String number) {
        return number != null && PHONE.matcher(number.replace(" ", "").replace("-", "")).matches();
    }

    public static boolean isValidChinaPhoneNumber(String number) {
        return number != null && CN_PHONE.matcher(number.replace(" ", "").replace("-", "")).matches();
    }

    public static boolean isValidCnPhoneNumber(String number) {
        return isValidChinaPhoneNumber(number);
    }

    public static boolean isValidBindCode(String code) {
        return code != null && BIND_CODE.matcher(code).matches();
    }

    public static boolean isValidCode(String code) {
        return isValidBindCode(code);
    }

    /** True when the name is empty, only dots, or holds a character no file system takes. */
    public static boolean isInvalidFileName(String name) {
        if (name == null || name.trim().isEmpty() || name.matches("^\\.+$")) {
            return true;
        }
        for (char c : name.toCharArray()) {
            if (c < 0x20 || "\\/:*?\"<>|".indexOf(c) >= 0) {
                return true;
            }
        }
        return false;
    }

    // ---- region ---------------------------------------------------------------------------------

    public static String getCurrentRegion() {
        String country = UserInfo.countryCode;
        if (country == null || country.isEmpty()) {
            country = Locale.getDefault().getCountry();
        }
        return country == null ? "" : country.toUpperCase(Locale.ROOT);
    }

    /** The region list may hold several codes separated by commas or spaces. */
    public static boolean isRegionMatch(String current, String regions) {
        if (current == null || regions == null) {
            return false;
        }
        for (String r : regions.split("[,;\\s]+")) {
            if (r.equalsIgnoreCase(current) || r.equalsIgnoreCase("ALL")) {
                return true;
            }
        }
        return false;
    }

    public static boolean isChinaRegion() {
        return "CN".equals(getCurrentRegion()) || ThirdPartyLoginManager.isCnAccount();
    }

    public static boolean isEuRegion() {
        return Arrays.asList(EU_COUNTRIES).contains(getCurrentRegion());
    }

    // ---- network ----------------------------------------------------------------------------------

    public static boolean isNetworkConnected(Context context) {
        try {
            ConnectivityManager cm = context.getSystemService(ConnectivityManager.class);
            if (cm == null) {
                return false;
            }
            NetworkCapabilities caps = cm.getNetworkCapabilities(cm.getActiveNetwork());
            return caps != null && caps.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
        } catch (Exception e) {
            Logger.logException(TAG, "isNetworkConnected failed", e);
            return false;
        }
    }

    /**
     * The remote-access relay's base address, ending in "/": the preference RELAY_PREFS/KEY_RELAY_URL, else the
     * system property PROPERTY_RELAY_URL, else this machine.
     */
    public static final String RELAY_PREFS = "relay_server";
    public static final String KEY_RELAY_URL = "base_url";
    public static final String PROPERTY_RELAY_URL = "relay.base.url";

    public static String getRelayBaseUrl(Context context) {
        String url = context.getSharedPreferences(RELAY_PREFS, Context.MODE_PRIVATE).getString(KEY_RELAY_URL, null);
        if (url == null || url.isEmpty()) {
            url = System.getProperty(PROPERTY_RELAY_URL, "https://localhost:8093/");
        }
        return url.endsWith("/") ? url : url + "/";
    }

    public static boolean isNetworkAvailable(Context context) {
        return isNetworkConnected(context);
    }

    public static boolean hasNetworkConnection(Context context) {
        return isNetworkConnected(context);
    }

    // ---- device / app info ---------------------------------------------------------------------------

    public static String getDeviceId() {
        return getDeviceId(App.appContext);
    }

    public static String getDeviceId(Context context) {
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return id == null ? "" : id;
    }

    public static String getDeviceName(Context context) {
        String name = null;
        try {
            name = Settings.Global.getString(context.getContentResolver(), Settings.Global.DEVICE_NAME);
        } catch (Exception e) {
            Logger.logException(TAG, "getDeviceName failed", e);
        }
        return name == null || name.isEmpty() ? Build.MODEL : name;
    }

    /** Maker and model, as sent to the account server. */
    public static String getDeviceInfo() {
        return Build.MANUFACTURER + " " + Build.MODEL;
    }

    public static String getClientId() {
        return getDeviceId();
    }

    public static String getClientId(Context context) {
        return getDeviceId(context);
    }

    public static String getAppVersionName() {
        try {
            PackageInfo info = App.appContext.getPackageManager().getPackageInfo(App.appContext.getPackageName(), 0);
            if (info.versionName != null) {
                return info.versionName;
            }
        } catch (Exception e) {
            Logger.logException(TAG, "getAppVersionName failed", e);
        }
        return UserInfo.appVersionName;
    }

    public static String getClientVersion() {
        return getAppVersionName();
    }

    public static String getOsVersion() {
        return Build.VERSION.RELEASE;
    }

    /** The first install date, yyyy-MM-dd in UTC. */
    public static String getInstallDate(Context context) {
        long time = System.currentTimeMillis();
        try {
            time = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).firstInstallTime;
        } catch (Exception e) {
            Logger.logException(TAG, "getInstallDate failed", e);
        }
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        return format.format(new Date(time));
    }

    /** The SQLCipher pass phrase: a digest of this device's id and the package, never stored. */
    public static String getDatabaseKey(Context context) {
        try {
            MessageDigest digest = MessageDigest.getInstance("SHA-256");
            return bytesToString(digest.digest((getDeviceId(context) + context.getPackageName()).getBytes(StandardCharsets.UTF_8)));
        } catch (Exception e) {
            Logger.logException(TAG, "getDatabaseKey failed", e);
            return getDeviceId(context);
        }
    }

    public static boolean isBackground() {
        return !App.inForeground;
    }

    public static boolean isSignedIn() {
        return UserInfo.isSignedIn || (UserInfo.mProxyUser != null && !UserInfo.mProxyUser.isEmpty());
    }

    // ---- privacy policy -------------------------------------------------------------------------------

    /** The answer PrivacyPolicyActivity saved for the signed-in user. */
    public static boolean isPolicyAgreed(Context context) {
        if (UserInfo.mProxyUser == null || UserInfo.mProxyUser.isEmpty()) {
            return false;
        }
        return context.getSharedPreferences(POLICY_PREFS, Context.MODE_PRIVATE).getBoolean(UserInfo.mProxyUser, false);
    }

    public static boolean isPrivacyPolicyAccepted(Context context) {
        return isPolicyAgreed(context);
    }

    public static boolean hasAcceptedPrivacyPolicy(Context context) {
        return isPolicyAgreed(context);
    }

    // ---- prompts ---------------------------------------------------------------------------------------

    /** Rating goes through the Play store, which is not offered in China. */
    public static boolean isRatingSupported() {
        return !isChinaRegion();
    }

    /** A rating may be asked for where the store is offered; the callers add the time rules. */
    public static boolean shouldShowRateDialog() {
        return isRatingSupported();
    }

    /** The reminder may be shown while the user has not turned it off. */
    public static boolean shouldShowPrompt() {
        return App.appContext.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getBoolean("prompt_enabled", true);
    }

    /** A dialog answer sent to the transparent dialog host: it closes once the answer is handled. */
    public static void onDialogAction(Activity activity) {
        if (activity != null && !activity.isFinishing()) {
            activity.finish();
        }
    }

    public static void showToast(Context context, String text) {
        Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
    }

    // ---- permissions, settings screens ------------------------------------------------------------------

    /** True when the storage permissions are held; else asks for them under requestCode. */
    public static boolean checkPermission(Activity activity, int requestCode) {
        String[] permissions = PermissionUtils.storagePermissions;
        if (permissions == null || PermissionUtils.hasAllPermissions(activity, permissions)) {
            return true;
        }
        ActivityCompat.requestPermissions(activity, permissions, requestCode);
        return false;
    }

    /** Asks for the permissions the nearby link needs; the result comes back under requestCode. */
    public static void startPermissionRequest(Activity activity, int requestCode) {
        String[] location = PermissionUtils.locationPermissions == null ? new String[0] : PermissionUtils.locationPermissions;
        String[] bluetooth = PermissionUtils.bluetoothPermissions == null ? new String[0] : PermissionUtils.bluetoothPermissions;
        String[] all = Arrays.copyOf(location, location.length + bluetooth.length);
        System.arraycopy(bluetooth, 0, all, location.length, bluetooth.length);
        if (all.length == 0) {
            all = new String[]{Manifest.permission.ACCESS_FINE_LOCATION};
        }
        ActivityCompat.requestPermissions(activity, all, requestCode);
    }

    public static void launchWithRequestCode(Activity activity, int requestCode) {
        startPermissionRequest(activity, requestCode);
    }

    public static void startForResult(Activity activity, int requestCode) {
        startPermissionRequest(activity, requestCode);
    }

    public static void startAccountPage(Activity activity, int requestCode) {
        startPermissionRequest(activity, requestCode);
    }

    public static void openAppDetails(Context context) {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.fromParts("package", context.getPackageName(), null));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    public static void openAppSettings(Context context) {
        openAppDetails(context);
    }

    /** Opens this app's store page, in the store app when there is one. */
    public static void openAppUpdate(Context context) {
        String pkg = context.getPackageName();
        try {
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + pkg))
                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        } catch (ActivityNotFoundException e) {
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + pkg))
                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        }
    }

    public static boolean isNotificationEnabled(Context context) {
        return NotificationManagerCompat.from(context).areNotificationsEnabled();
    }

    public static boolean isNotificationListenerEnabled(Context context) {
        return NotificationManagerCompat.getEnabledListenerPackages(context).contains(context.getPackageName());
    }

    /** Whether the do-not-disturb access is still to be granted. */
    public static boolean isDndPermissionRequired(Context context) {
        NotificationManager nm = context.getSystemService(NotificationManager.class);
        return nm == null || !nm.isNotificationPolicyAccessGranted();
    }

    public static int getPendingIntentFlags() {
        return PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE;
    }

    /**
     * The RDP session may change the resource density; views of the floating menu are loaded with
     * the display's real density (restore == false) and the session's configuration is put back
     * afterwards (restore == true).
     */
    public static void applyDisplayDensity(Context context, boolean restore, int densityDpi, int smallestScreenWidthDp) {
        if (context == null || densityDpi == 0) {
            return;
        }
        Resources res = context.getResources();
        if (!restore) {
            savedConfiguration = new Configuration(res.getConfiguration());
            Configuration config = new Configuration(res.getConfiguration());
            config.densityDpi = densityDpi;
            config.smallestScreenWidthDp = smallestScreenWidthDp;
            res.updateConfiguration(config, res.getDisplayMetrics());
        } else if (savedConfiguration != null) {
            res.updateConfiguration(savedConfiguration, res.getDisplayMetrics());
            savedConfiguration = null;
        }
    }

    // ---- dates, files -----------------------------------------------------------------------------------

    public static boolean isSameDay(long time) {
        Calendar then = Calendar.getInstance();
        then.setTimeInMillis(time);
        Calendar now = Calendar.getInstance();
        return then.get(Calendar.YEAR) == now.get(Calendar.YEAR) && then.get(Calendar.DAY_OF_YEAR) == now.get(Calendar.DAY_OF_YEAR);
    }

    /** {Near,Remote,Crash}_yyyyMMdd.log in the app's log directory (LogConfig), which is created. */
    public static String getLogFilePath(long timeStamp, int logType) {
        String type = "Near";
        for (UserInfo.logType t : UserInfo.logType.values()) {
            if (t.getNumericType() == logType) {
                type = t.name();
            }
        }
        return new File(LogConfig.dir(), type + "_" + new SimpleDateFormat("yyyyMMdd", Locale.US).format(new Date(timeStamp)) + ".log").getPath();
    }

    /** Where files received from the PC are saved. */
    public static String getFileRoot(Context context) {
        File dir = context.getExternalFilesDir(null);
        if (dir == null) {
            dir = context.getFilesDir();
        }
        return dir.getPath();
    }

    /** A local path for the uri; content that has no path of its own is copied into the cache. */
    public static String getFilePath(Context context, Uri uri) {
        if (uri == null) {
            return "";
        }
        if ("file".equals(uri.getScheme())) {
            return uri.getPath() == null ? "" : uri.getPath();
        }
        try {
            String name = "file";
            try (Cursor cursor = context.getContentResolver().query(uri, null, null, null, null)) {
                if (cursor != null && cursor.moveToFirst()) {
                    int data = cursor.getColumnIndex("_data");
                    if (data >= 0 && cursor.getString(data) != null && new File(cursor.getString(data)).exists()) {
                        return cursor.getString(data);
                    }
                    int display = cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME);
                    if (display >= 0 && cursor.getString(display) != null) {
                        name = cursor.getString(display);
                    }
                }
            }
            File dir = new File(context.getCacheDir(), "picked");
            dir.mkdirs();
            File out = new File(dir, name);
            try (InputStream in = context.getContentResolver().openInputStream(uri);
                 OutputStream os = new FileOutputStream(out)) {
                if (in == null) {
                    return "";
                }
                byte[] buffer = new byte[8192];
                int n;
                while ((n = in.read(buffer)) > 0) {
                    os.write(buffer, 0, n);
                }
            }
            return out.getPath();
        } catch (Exception e) {
            Logger.logException(TAG, "getFilePath failed", e);
            return "";
        }
    }

    public static long getFileSize(Context context, Uri uri) {
        if ("file".equals(uri.getScheme())) {
            return new File(uri.getPath()).length();
        }
        try (Cursor cursor = context.getContentResolver().query(uri, new String[]{OpenableColumns.SIZE}, null, null, null)) {
            if (cursor != null && cursor.moveToFirst() && !cursor.isNull(0)) {
                return cursor.getLong(0);
            }
        } catch (Exception e) {
            Logger.logException(TAG, "getFileSize failed", e);
        }
        return 0L;
    }

    /** name, or "name (1).ext", "name (2).ext" ... when the folder already holds it. */
    public static String getUniqueFileName(String dir, String name) {
        if (!new File(dir, name).exists()) {
            return name;
        }
        int dot = name.lastIndexOf('.');
        String base = dot > 0 ? name.substring(0, dot) : name;
        String ext = dot > 0 ? name.substring(dot) : "";
        int i = 1;
        String candidate;
        do {
            candidate = base + " (" + i++ + ")" + ext;
        } while (new File(dir, candidate).exists());
        return candidate;
    }

    public static String getAvailableFileName(String dir, String name) {
        return getUniqueFileName(dir, name);
    }

    /** MD5 of the file as hex, "" when it can't be read. */
    public static String getFileChecksum(String path) {
        try (InputStream in = new FileInputStream(path)) {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) > 0) {
                digest.update(buffer, 0, n);
            }
            return bytesToString(digest.digest());
        } catch (Exception e) {
            Logger.logException(TAG, "getFileChecksum failed", e);
            return "";
        }
    }

    // ---- bytes ------------------------------------------------------------------------------------------

    /** Big-endian, size bytes. */
    public static byte[] numberToBytes(long value, int size) {
        byte[] out = new byte[size];
        for (int i = size - 1; i >= 0; i--) {
            out[i] = (byte) (value & 0xff);
            value >>>= 8;
        }
        return out;
    }

    /** Big-endian, unsigned. */
    public static long bytesToNumber(byte[] bytes) {
        long value = 0;
        for (byte b : bytes) {
            value = (value << 8) | (b & 0xff);
        }
        return value;
    }

    public static long bytesToLong(byte[] bytes) {
        return bytesToNumber(bytes);
    }

    public static byte[] concat(byte[] first, byte[] second) {
        if (first == null) {
            return second == null ? new byte[0] : second.clone();
        }
        if (second == null) {
            return first.clone();
        }
        byte[] out = Arrays.copyOf(first, first.length + second.length);
        System.arraycopy(second, 0, out, first.length, second.length);
        return out;
    }

    public static byte[] concatBytes(byte[] first, byte[] second) {
        return concat(first, second);
    }

    // ---- ciphers ----------------------------------------------------------------------------------------

    /**
     * The relay and P2P records: AES-256-GCM with the SHA-256 of the session key, a random 12-byte
     * nonce in front of the cipher text.
     */
    public static byte[] encrypt(byte[] sessionKey, byte[] data, int length) throws Exception {
        byte[] nonce = new byte[12];
        new SecureRandom().nextBytes(nonce);
        Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
        cipher.init(Cipher.ENCRYPT_MODE, sessionSecret(sessionKey), new GCMParameterSpec(128, nonce));
        return concat(nonce, cipher.doFinal(data, 0, length));
    }

    public static byte[] decrypt(byte[] sessionKey, byte[] record) throws Exception {
        Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
        cipher.init(Cipher.DECRYPT_MODE, sessionSecret(sessionKey), new GCMParameterSpec(128, record, 0, 12));
        return cipher.doFinal(record, 12, record.length - 12);
    }

    public static byte[] pack(byte[] sessionKey, byte[] data, int length) throws Exception {
        return encrypt(sessionKey, data, length);
    }

    public static byte[] unpack(byte[] sessionKey, byte[] frame) throws Exception {
        return decrypt(sessionKey, frame);
    }

    private static SecretKeySpec sessionSecret(byte[] sessionKey) throws Exception {
        byte[] key = sessionKey == null ? new byte[0] : sessionKey;
        return new SecretKeySpec(MessageDigest.getInstance("SHA-256").digest(key), "AES");
    }

    /** The nearby link's packets: AES-256-CBC, key = the first 32 bytes, IV = the next 16. */
    public static byte[] aesDecrypt(byte[] aesKey, byte[] data) {
        try {
            Cipher cipher = Cipher.getInstance(NSDTransferTask.PACKET_CIPHER);
            cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(Arrays.copyOfRange(aesKey, 0, 32), "AES"),
                    new IvParameterSpec(Arrays.copyOfRange(aesKey, 32, 48)));
            return cipher.doFinal(data);
        } catch (Exception e) {
            Logger.logException("GeneralUtility", "aesDecrypt", e);
            return null;
        }
    }

    /** RSA (PKCS#1 v1.5) with the peer's Base64 X.509 public key. */
    public static byte[] rsaEncrypt(String publicKeyBase64, byte[] data) throws Exception {
        PublicKey key = KeyFactory.getInstance("RSA").generatePublic(new X509EncodedKeySpec(Base64.decode(publicKeyBase64, Base64.DEFAULT)));
        Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
        cipher.init(Cipher.ENCRYPT_MODE, key);
        return cipher.doFinal(data);
    }

    public static byte[] rsaDecrypt(PrivateKey key, String dataBase64) throws Exception {
        Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
        cipher.init(Cipher.DECRYPT_MODE, key);
        return cipher.doFinal(Base64.decode(dataBase64, Base64.DEFAULT));
    }

    /** The Android key store holding an RSA key pair under alias, made on first use. */
    public static KeyStore getKeyStore(String alias) throws Exception {
        KeyStore keyStore = KeyStore.getInstance(ANDROID_KEYSTORE);
        keyStore.load(null);
        if (!keyStore.containsAlias(alias)) {
            KeyPairGenerator generator = KeyPairGenerator.getInstance(KeyProperties.KEY_ALGORITHM_RSA, ANDROID_KEYSTORE);
            generator.initialize(new KeyGenParameterSpec.Builder(alias, KeyProperties.PURPOSE_ENCRYPT | KeyProperties.PURPOSE_DECRYPT)
                    .setKeySize(2048)
                    .setEncryptionPaddings(KeyProperties.ENCRYPTION_PADDING_RSA_PKCS1)
                    .build());
            generator.generateKeyPair();
        }
        return keyStore;
    }

    // ---- P2P (UDT) verification ------------------------------------------------------------------------------

    /**
     * Connects the UDT socket to the peer's public address the relay handed out
     * (UserInfo.targetPublicIp/targetPublicPort) and sends the verification record: 1 byte type,
     * 2 bytes id length, the id; the peer answers one byte, 0 = accepted. Returns the socket on
     * success, -1 otherwise.
     */
    public static int verifyP2pConnection(int type, String deviceId, int udtSocket) {
        try {
            if (deviceId == null || UserInfo.targetPublicIp == null || UserInfo.targetPublicIp.isEmpty()) {
                Logger.logWarning(TAG, "verifyP2P no peer address for " + deviceId);
                return -1;
            }
            UdtManager udt = UdtManager.instance;
            if (udt.connect(udtSocket, UserInfo.targetPublicIp, UserInfo.targetPublicPort) < 0) {
                return -1;
            }
            byte[] id = deviceId.getBytes(StandardCharsets.UTF_8);
            byte[] record = concat(concat(numberToBytes(type, 1), numberToBytes(id.length, 2)), id);
            if (udt.send(udtSocket, record, record.length, 0) != record.length) {
                return -1;
            }
            byte[] answer = new byte[1];
            if (udt.recv2(udtSocket, answer, 0, 1, 0) != 1 || answer[0] != 0) {
                return -1;
            }
            return udtSocket;
        } catch (Exception e) {
            Logger.logException(TAG, "verifyP2P failed", e);
            return -1;
        }
    }

    public static int verifyP2p(int type, String deviceId, int udtSocket) {
        return verifyP2pConnection(type, deviceId, udtSocket);
    }

    public static int verifyP2P(int type, String deviceId, int udtSocket) {
        return verifyP2pConnection(type, deviceId, udtSocket);
    }

    public static int connectP2P(int type, String deviceId, int udtSocket) {
        return verifyP2pConnection(type, deviceId, udtSocket);
    }

    // ---- nearby transfer bundles ------------------------------------------------------------------------------

    /** The data bundle NSDIntroductionTask reads: the session JSON, shared-cam mode and bind-code flag. */
    public static Bundle buildFileTransferBundle(FileTransferSessionInfo session, int fileTransferMode, boolean isBindCodeByUser) {
        Bundle bundle = new Bundle();
        bundle.putString("FileTransferSessionInfo", FileTransferSessionInfo.getJsonString(session));
        bundle.putInt("SharedCamFileTransferMode", fileTransferMode);
        bundle.putBoolean("isBindCodeByUser", isBindCodeByUser);
        return bundle;
    }

    public static Bundle buildTransferInfo(FileTransferSessionInfo session, int fileTransferMode, boolean isBindCodeByUser) {
        return buildFileTransferBundle(session, fileTransferMode, isBindCodeByUser);
    }

    /** The data bundle of a text share as BundleHandler reads it: the share command with the text (hostId) to send. */
    public static Bundle buildHostBundle(String hostId, String requestType, int cloudTransferStatus) {
        Bundle share = new Bundle();
        share.putString(BundleHandler.KEY_SHARE_URL, hostId);
        Bundle bundle = new Bundle();
        bundle.putInt(BundleHandler.KEY_SHARE_COMMAND, 1);
        bundle.putBundle(BundleHandler.KEY_SHARE, share);
        bundle.putString("RequestType", requestType);
        bundle.putInt("CloudTransferStatus", cloudTransferStatus);
        return bundle;
    }

    /** Connects to the device found over NSD and hands it the session to send. */
    public static void startTransfer(ShareViewModel shareViewModel, SearchServiceInfo target, FileTransferSessionInfo session, int fileTransferMode) {
        connectNsd(target, "FileTransfer", buildFileTransferBundle(session, fileTransferMode, false));
    }

    public static void sendFilesToDevice(ShareViewModel shareViewModel, SearchServiceInfo target, FileTransferSessionInfo session, int fileTransferMode) {
        startTransfer(shareViewModel, target, session, fileTransferMode);
    }

    public static void sendHostInfo(ShareViewModel shareViewModel, SearchServiceInfo target, String hostId) {
        connectNsd(target, "TextSharing", buildHostBundle(hostId, "HostInfo", CloudTransferStatus.available.type));
    }

    private static void connectNsd(SearchServiceInfo target, String nsdType, Bundle dataBundle) {
        if (target == null || target.nsdServiceInfo == null) {
            Logger.logWarning(TAG, "connectNsd without a resolved service");
            return;
        }
        Bundle bundle = new Bundle();
        bundle.putString("NsdType", nsdType);
        bundle.putParcelable("TargetNsdServiceInfo", target.nsdServiceInfo);
        bundle.putBundle("DataBundle", dataBundle);
        NsdTransferManager.getInstance(App.appContext).connectNsdServerSocket(bundle);
    }

    // ---- account / sync state -------------------------------------------------------------------------------

    public static boolean isSyncConnected(Context context) {
        return UserInfo.isSyncConnected;
    }

    /** Drops the relay link of the previous account. */
    public static void disconnectSync(Context context) {
        UserInfo.isSyncConnected = false;
        UserInfo.isConnected = false;
        UserInfo.isOnline = false;
    }

    /** Forgets the remote state kept for the previous account. */
    public static void clearSyncData(Context context) {
        UserInfo.transferTasks.clear();
        UserInfo.p2pConnections.clear();
        UserInfo.pendingRequests.clear();
        UserInfo.devicesById.clear();
        UserInfo.devicesByName.clear();
        UserInfo.proxyHost = null;
    }

    /** Marks the account signed in and fills the device fields of UserInfo (called after a sign-in). */
    public static void updateUserInfo(Context context) {
        UserInfo.isSignedIn = true;
        UserInfo.deviceId = getDeviceId(context);
        UserInfo.deviceName = getDeviceName(context);
        UserInfo.modelName = Build.MODEL;
        UserInfo.deviceModel = getRelayBaseUrl(context);
        UserInfo.proxyHost = Uri.parse(UserInfo.deviceModel).getAuthority();
        UserInfo.osVersion = getOsVersion();
        UserInfo.appVersion = getAppVersionName();
        UserInfo.languageCode = Locale.getDefault().getLanguage();
        if (UserInfo.countryCode == null || UserInfo.countryCode.isEmpty()) {
            UserInfo.countryCode = Locale.getDefault().getCountry();
        }
        UserInfo.fileRoot = getFileRoot(context);
    }
}
