/*
 * Delivers a finished image load to its callback. The constructor stores the request, error,
 * success flag and bitmap, and run() bundles them into one ImageResult for the callback's a
 * method.
 */
package unnamed;

import android.graphics.Bitmap;

import com.facebook.internal.ImageRequest;

public final class ImageResultRunnable implements Runnable {
    public final ImageRequest request;
    public final Exception error;
    public final boolean succeeded;
    public final Bitmap bitmap;
    public final ImageRequest.Callback callback;

    public ImageResultRunnable(ImageRequest request, Exception error, boolean succeeded, Bitmap bitmap, ImageRequest.Callback callback) {
        this.request = request;
        this.error = error;
        this.succeeded = succeeded;
        this.bitmap = bitmap;
        this.callback = callback;
    }

    @Override
    public final void run() {
        ImageRequest request = this.request;
        Exception exception = this.error;
        boolean succeeded = this.succeeded;
        Bitmap bitmap = this.bitmap;
        ImageRequest.Callback callback = this.callback;
        // The request must be non-null, or this fails with "$request" before the callback is
        // reached; the callback itself is not checked.
        Preconditions.checkNotNull(request, "$request");
        callback.a(new ImageResult(request, exception, succeeded, bitmap));
    }

}
