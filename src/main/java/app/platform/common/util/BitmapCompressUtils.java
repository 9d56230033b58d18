/*
 * Reads the image at a content Uri twice, first for its size and then for scaled pixels, and
 * JPEG-encodes the result at falling quality until it fits the byte limit.
 */
package app.platform.common.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/** Decodes a photo within a size and compresses it under a byte limit. */
public class BitmapCompressUtils {
    /** Scaled to fit maxWidth x maxHeight, then JPEG-compressed to at most maxKb kilobytes; null if it cannot be read. */
    public static Bitmap compressPhoto(Context context, Uri uri, int maxWidth, int maxHeight, int maxKb) throws IOException {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // This pass reads only the dimensions, so no pixels are allocated for the full-size image.
        options.inJustDecodeBounds = true;
        try (InputStream in = context.getContentResolver().openInputStream(uri)) {
            BitmapFactory.decodeStream(in, null, options);
        }
        options.inSampleSize = 1;
        // The factor doubles until both sides fit: a 4000x3000 photo with limits 1080x1920 goes 1,
        // 2, 4 and decodes near 1000x750.
        while (options.outWidth / options.inSampleSize > maxWidth || options.outHeight / options.inSampleSize > maxHeight) {
            options.inSampleSize *= 2;
        }
        options.inJustDecodeBounds = false;
        Bitmap bitmap;
        try (InputStream in = context.getContentResolver().openInputStream(uri)) {
            bitmap = BitmapFactory.decodeStream(in, null, options);
        }
        if (bitmap == null) {
            return null;
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        int quality = 90;
        bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
        // Quality falls 90, 80 and on down to 10, and stops there even if the result is still too
        // large; the limit applies to the encoded bytes, while the bitmap decoded from them keeps
        // the same pixel size.
        while (out.size() > maxKb * 1024 && quality > 10) {
            out.reset();
            quality -= 10;
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
        }
        Bitmap compressed = BitmapFactory.decodeByteArray(out.toByteArray(), 0, out.size());
        return compressed == null ? bitmap : compressed;
    }
}
