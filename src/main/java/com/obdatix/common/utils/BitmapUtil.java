/*
 * Loads a photo in two passes: a bounds-only read picks a power-of-two sample size, then a real
 * decode follows with an exact scale down to fit the box.
 */
package com.obdatix.common.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.FileInputStream;
import java.io.IOException;

public class BitmapUtil {
    /** Decodes the image at path scaled down (never up) to fit within maxWidth x maxHeight; null if unreadable. */
    public static Bitmap compressPhoto2(String path, int maxWidth, int maxHeight) throws IOException {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        decode(path, options);
        // An unreadable header leaves the sizes unset, so null is returned before any pixels are
        // loaded.
        if (options.outWidth <= 0 || options.outHeight <= 0) return null;
        int sample = 1;
        // Doubles the sample while halving again keeps both sides at or above the box; e.g.
        // 4000x3000 into 1000x1000 gives sample 2, decoding to 2000x1500.
        while (options.outWidth / (sample * 2) >= maxWidth && options.outHeight / (sample * 2) >= maxHeight) {
            sample *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        Bitmap bitmap = decode(path, options);
        if (bitmap == null) return null;
        // Continuing the example, scale is min(0.5, 0.667) = 0.5, giving 1000x750; a scale of 1 or
        // more returns the decoded bitmap unchanged.
        float scale = Math.min((float) maxWidth / bitmap.getWidth(), (float) maxHeight / bitmap.getHeight());
        if (scale >= 1f) return bitmap;
        // Math.max keeps each side at least 1 pixel for very thin images.
        return Bitmap.createScaledBitmap(bitmap, Math.max(1, Math.round(bitmap.getWidth() * scale)),
                Math.max(1, Math.round(bitmap.getHeight() * scale)), true);
    }

    private static Bitmap decode(String path, BitmapFactory.Options options) throws IOException {
        // A missing file throws from the stream constructor instead of giving null.
        try (FileInputStream in = new FileInputStream(path)) {
            return BitmapFactory.decodeStream(in, null, options);
        }
    }
}
