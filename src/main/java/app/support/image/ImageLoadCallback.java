/*
 * onLoadFailed has an empty default, so an implementer may ignore failures.
 */
package app.support.image;

import android.graphics.Bitmap;

/** Result of ImageLoader.preLoadImage. */
public interface ImageLoadCallback {
    void onResourceReady(Bitmap bitmap);

    default void onLoadFailed() {
    }
}
