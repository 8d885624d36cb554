/*
 * Gets font data onto disk or into memory. A raw resource or any input stream is copied into a
 * file, such as the empty one createTempFontFile makes in the app cache, and a content URI can be
 * mapped read-only into a ByteBuffer. The helpers report failure by returning false or null
 * instead of throwing, and closeQuietly is the shared cleanup for the streams they open.
 */
package unnamed;

import android.content.ContentResolver;
import android.content.Context;
import android.content.res.Resources;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.os.StrictMode;

import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;
import androidx.annotation.RestrictTo;

import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.nio.channels.FileChannel;

@RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
public final class FontFileUtil {

    /**
     * The result is whatever writeStreamToFile returns, and the resource stream is closed even if
     * copying throws.
     */
    public static boolean loadFromResource(File file, Resources resources, int id) {
        InputStream in = null;
        try {
            in = resources.openRawResource(id);
            return writeStreamToFile(file, in);
        } finally {
            closeQuietly(in);
        }
    }

    public static boolean writeStreamToFile(File file, InputStream is) {
        // Disk writes are allowed for this thread only during the copy; the finally block restores
        // the earlier policy, so the relaxed policy does not outlast this call.
        StrictMode.ThreadPolicy previousPolicy = StrictMode.allowThreadDiskWrites();
        FileOutputStream fos = null;
        try {
            // The false flag truncates: an existing file is overwritten, not appended to.
            fos = new FileOutputStream(file, false);
            byte[] buffer = new byte[1024];
            int length;
            // Copies in 1024-byte chunks until read returns -1. The input stream is left open, so
            // the caller must close it.
            while ((length = is.read(buffer)) != -1) {
                fos.write(buffer, 0, length);
            }
            return true;
        } catch (IOException e) {
            e.getMessage();
            return false;
        } finally {
            closeQuietly(fos);
            StrictMode.setThreadPolicy(previousPolicy);
        }
    }

    @Nullable
    public static File createTempFontFile(Context context) {
        File cacheDir = context.getCacheDir();
        if (cacheDir == null) {
            return null;
        }
        // The process and thread ids keep names apart between concurrent callers, e.g. pid 1234
        // and tid 5678 give ".font1234-5678-0", ".font1234-5678-1" and so on.
        String prefix = ".font" + android.os.Process.myPid() + "-" + android.os.Process.myTid() + "-";
        // Tries suffixes 0 to 99. createNewFile returns false when the name already exists, and
        // then the next suffix is tried. After 100 taken names or I/O errors the method returns
        // null.
        for (int i = 0; i < 100; i++) {
            File file = new File(cacheDir, prefix + i);
            try {
                if (file.createNewFile()) {
                    return file;
                }
            } catch (IOException ignore) {
            }
        }
        return null;
    }

    @Nullable
    @RequiresApi
    public static ByteBuffer mapFileBuffer(Context context, Uri uri) {
        ContentResolver resolver = context.getContentResolver();
        // try-with-resources closes the descriptor and the stream, but a mapped buffer stays
        // usable after its channel is closed.
        try (ParcelFileDescriptor pfd = resolver.openFileDescriptor(uri, "r", null)) {
            if (pfd == null) return null;

            try (FileInputStream fis = new FileInputStream(pfd.getFileDescriptor())) {
                FileChannel channel = fis.getChannel();
                long size = channel.size();

                return channel.map(FileChannel.MapMode.READ_ONLY, 0, size);
            }
        } catch (IOException e) {
            return null;
        }
    }

    /**
     * A null argument is a no-op, and an IOException from close is swallowed.
     */
    public static void closeQuietly(Closeable c) {
        if (c != null) {
            try {
                c.close();
            } catch (IOException ignore) {
            }
        }
    }
}
