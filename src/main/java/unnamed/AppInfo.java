package unnamed;

import com.teltario.linktomyasus.zenanywhere.utils.GeneralUtility;

/**
 * One launcher app for the PC: json holds label and package, icon the PNG bytes. version is this
 * app's version name, reported to the PC in the device info.
 */
public final class AppInfo {
    public static String version = GeneralUtility.getAppVersionName();

    public String json = null;
    public byte[] icon = null;
}
