/*
 * Wraps Glide behind one shared loader. displayImage loads a URL into an ImageView, preLoadImage
 * fetches a bitmap for a callback, and displayCircleWithBorderImage crops to a circle with a
 * coloured ring. Requests started from a view follow the lifecycle of that view's host. The ring
 * comes from the CircleBorder transformation, whose equality and cache key let Glide reuse or
 * separate cached results by width and colour.
 */
package app.support.image;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.load.resource.bitmap.TransformationUtils;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;

import java.security.MessageDigest;

/** Image loading over Glide. */
public class ImageLoader {
    private static final ImageLoader LOADER = new ImageLoader();

    public static ImageLoader getLoader() {
        return LOADER;
    }

    public void displayImage(ImageView view, String url) {
        // Loading into the same view again replaces its earlier request.
        Glide.with(view).load(url).into(view);
    }

    /** loads the image into memory and hands the bitmap to the callback while the activity lives */
    public void preLoadImage(Activity activity, String url, ImageLoadCallback callback) {
        // as a Context, a FragmentActivity gets its own request manager, cleared when it is destroyed
        Glide.with((Context) activity).asBitmap().load(url).into(new CustomTarget<Bitmap>() {
            @Override
            public void onResourceReady(@NonNull Bitmap bitmap, @Nullable Transition<? super Bitmap> transition) {
                callback.onResourceReady(bitmap);
            }

            @Override
            public void onLoadFailed(@Nullable Drawable errorDrawable) {
                callback.onLoadFailed();
            }

            @Override
            public void onLoadCleared(@Nullable Drawable placeholder) {
            }
        });
    }

    public void displayCircleWithBorderImage(ImageView view, Uri uri, float borderWidth, int borderColor,
                                             int placeholderRes, int errorRes) {
        // borderWidth is in dp, for example 2 dp at density 3 gives a 6 px ring.
        float borderPx = borderWidth * view.getResources().getDisplayMetrics().density;
        Glide.with(view).load(uri).placeholder(placeholderRes).error(errorRes)
                .transform(new CircleBorder(borderPx, borderColor)).into(view);
    }

    /** a circle crop with a ring of the border colour around it */
    private static final class CircleBorder extends CircleCrop {
        private final float width;
        private final int color;

        CircleBorder(float width, int color) {
            this.width = width;
            this.color = color;
        }

        @Override
        protected Bitmap transform(@NonNull BitmapPool pool, @NonNull Bitmap toTransform, int outWidth, int outHeight) {
            Bitmap circle = TransformationUtils.circleCrop(pool, toTransform, outWidth, outHeight);
            Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(width);
            paint.setColor(color);
            // The stroke is centred on its path, so the radius is cut by half the width to keep
            // the ring inside. A 100 px circle with a 6 px ring is drawn at radius 47 and covers
            // 44 to 50.
            float r = Math.min(circle.getWidth(), circle.getHeight()) / 2f;
            new Canvas(circle).drawCircle(circle.getWidth() / 2f, circle.getHeight() / 2f, r - width / 2, paint);
            return circle;
        }

        @Override
        public boolean equals(Object o) {
            // Width and colour are part of equality, so cached results of two different borders
            // are never taken for each other.
            return o instanceof CircleBorder && ((CircleBorder) o).width == width && ((CircleBorder) o).color == color;
        }

        @Override
        public int hashCode() {
            return Float.hashCode(width) * 31 + color;
        }

        @Override
        public void updateDiskCacheKey(@NonNull MessageDigest digest) {
            // The disk cache key comes from the same values, for example width 6.0 and colour -1
            // give "CircleBorder6.0-1".
            digest.update(("CircleBorder" + width + color).getBytes());
        }
    }
}
