/*
 * Downloads the avatar image on a new thread, decodes it into a Bitmap and posts it to the view on
 * the main thread. The last decoded bitmap and its URL are kept in static fields, so a later call
 * with the same URL sets the image at once with no network access.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import com.teltario.linktomyasus.zenanywhere.utils.Logger;
import com.teltario.linktomyasus.zenanywhere.utils.UserInfo;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/** Shows the signed-in account's picture (UserInfo.avatarUrl) in the view; without one the view keeps its default. */
public final class AvatarLoader {
    /**
     * Only one image is cached; a download from a different URL replaces it once it succeeds.
     */
    private static Bitmap cached;
    private static String cachedUrl;

    private AvatarLoader() {
    }

    public static void load(final ImageView view) {
        final String url = UserInfo.avatarUrl;
        if (view == null || url == null || url.isEmpty()) {
            return;
        }
        if (url.equals(cachedUrl) && cached != null) {
            view.setImageBitmap(cached);
            return;
        }
        // Each call that misses the cache starts its own thread, so repeated calls before the
        // first one finishes each download the image.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
                    // Connect and read may each take up to 15 seconds. A timeout or other failure
                    // is caught below, logged, and leaves the view unchanged.
                    connection.setConnectTimeout(15000);
                    connection.setReadTimeout(15000);
                    final Bitmap bitmap;
                    try (InputStream in = connection.getInputStream()) {
                        bitmap = BitmapFactory.decodeStream(in);
                    }
                    // decodeStream returns null for data it cannot decode, and then nothing is
                    // cached or shown.
                    if (bitmap == null) {
                        return;
                    }
                    cached = bitmap;
                    cachedUrl = url;
                    // Views may only be changed on the main thread, so the bitmap is handed there.
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            view.setImageBitmap(bitmap);
                        }
                    });
                } catch (Exception e) {
                    Logger.logException("AvatarLoader", "avatar load failed", e);
                }
            }
        }).start();
    }
}
