/*
 * Reads and writes a single private SharedPreferences file through static helpers. Every accessor
 * opens that file through prefs, and the defaults are false for booleans and 0 for ints and longs.
 * Each put uses its own editor with apply, so the new value is visible to later reads in the same
 * process at once, while the disk write finishes in the background.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

import com.teltario.linktomyasus.sync.communicate.Preference;

/**
 * Typed access to the app's settings file; each Preference.PrefKey is stored under its name.
 * Strings default to "" so callers can test length() without a null check.
 */
public class PrefStore {
    /**
     * Every accessor opens the file through prefs, so changing this name points them all at a
     * different file, which starts out empty.
     */
    public static final String PREFS_NAME = "PrefSetting";

    public static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    public static String getString(Context context, Preference.PrefKey key) {
        return getString(context, key, "");
    }

    /**
     * Passing null as defaultValue makes an unset key come back as null, unlike the two-argument
     * form.
     */
    public static String getString(Context context, Preference.PrefKey key, String defaultValue) {
        return prefs(context).getString(key.name(), defaultValue);
    }

    public static void putString(Context context, Preference.PrefKey key, String value) {
        prefs(context).edit().putString(key.name(), value).apply();
    }

    public static boolean getBoolean(Context context, Preference.PrefKey key) {
        return prefs(context).getBoolean(key.name(), false);
    }

    public static void putBoolean(Context context, Preference.PrefKey key, boolean value) {
        prefs(context).edit().putBoolean(key.name(), value).apply();
    }

    public static int getInt(Context context, Preference.PrefKey key) {
        return prefs(context).getInt(key.name(), 0);
    }

    public static void putInt(Context context, Preference.PrefKey key, int value) {
        prefs(context).edit().putInt(key.name(), value).apply();
    }

    public static long getLong(Context context, Preference.PrefKey key) {
        return prefs(context).getLong(key.name(), 0L);
    }

    public static void putLong(Context context, Preference.PrefKey key, long value) {
        prefs(context).edit().putLong(key.name(), value).apply();
    }
}
