/*
 * Looks up an installed app by a fixed package name and turns the first three dot-separated parts
 * of its version name into an immutable major/minor/patch value. Missing packages, empty names and
 * unparsable parts all yield null instead of throwing. Equality and hashing use all three numbers.
 */
package unnamed;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.NoSuchElementException;
import java.util.StringTokenizer;

public final class VersionTriple {
    public final int major;
    public final int minor;
    public final int patch;

    public VersionTriple(int major, int minor, int patch) {
        super();
        this.major = major;
        this.minor = minor;
        this.patch = patch;
    }

    @Nullable
    public static VersionTriple fromInstalledLine(@NonNull Context context) {
        PackageInfo packageInfo;
        try {
            packageInfo = context.getPackageManager().getPackageInfo("jp.naver.line.android", PackageManager.GET_META_DATA);
        }
        catch(PackageManager.NameNotFoundException ignored) {
            // The package is not installed.
            return null;
        }

        String versionName = packageInfo.versionName;
        if(TextUtils.isEmpty(versionName)) {
            return null;
        }

        StringTokenizer tokenizer = new StringTokenizer(versionName, ".");
        try {
            return new VersionTriple(Integer.parseInt(tokenizer.nextToken()), Integer.parseInt(tokenizer.nextToken()), Integer.parseInt(tokenizer.nextToken()));
        }
        catch(NullPointerException | NumberFormatException | NoSuchElementException e) {
            return null;
        }
    }

    @Override
    public final boolean equals(Object o) {
        if(this == o) {
            return true;
        }

        if(o == null || this.getClass() != o.getClass()) {
            return false;
        }

        VersionTriple other = (VersionTriple)o;
        if(this.major != other.major) {
            return false;
        }

        if(this.minor != other.minor) {
            return false;
        }

        return this.patch == other.patch ? true : false;
    }

    @Override
    public final int hashCode() {
        // For 1.2.3 this gives (1*31 + 2)*31 + 3 = 1026.
        return (this.major * 31 + this.minor) * 31 + this.patch;
    }
}
