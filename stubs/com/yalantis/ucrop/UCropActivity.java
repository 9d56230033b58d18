/*
 * Stand-in for UCrop's crop screen: it crops the input image around its centre to the asked
 * aspect ratio, scales it down to the maximum size, writes it to the output file Uri as JPEG and
 * returns RESULT_OK (or RESULT_CANCELED when the input cannot be read). It shows no UI.
 */
package com.yalantis.ucrop;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;

import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

public class UCropActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Uri in = getIntent().getParcelableExtra(UCrop.EXTRA_INPUT_URI);
        Uri out = getIntent().getParcelableExtra(UCrop.EXTRA_OUTPUT_URI);
        // On a read failure this stub answers RESULT_CANCELED with no error extra, whereas UCrop's
        // own screen answers UCrop.RESULT_ERROR carrying the throwable.
        int result = RESULT_CANCELED;
        try (InputStream input = getContentResolver().openInputStream(in)) {
            Bitmap bitmap = BitmapFactory.decodeStream(input);
            if (bitmap != null) {
                try (OutputStream output = new FileOutputStream(out.getPath())) {
                    crop(bitmap).compress(Bitmap.CompressFormat.JPEG, 90, output);
                    result = RESULT_OK;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Only the output Uri goes back; UCrop's real screen also returns the crop aspect ratio,
        // image width, height and offsets.
        setResult(result, new android.content.Intent().putExtra(UCrop.EXTRA_OUTPUT_URI, out));
        finish();
    }

    private Bitmap crop(Bitmap src) {
        int w = src.getWidth(), h = src.getHeight();
        float ax = getIntent().getFloatExtra(UCrop.EXTRA_ASPECT_X, 0), ay = getIntent().getFloatExtra(UCrop.EXTRA_ASPECT_Y, 0);
        if (ax > 0 && ay > 0) {
            if (w * ay > h * ax) w = Math.round(h * ax / ay); else h = Math.round(w * ay / ax);
        }
        Bitmap cut = Bitmap.createBitmap(src, (src.getWidth() - w) / 2, (src.getHeight() - h) / 2, w, h);
        int maxX = getIntent().getIntExtra(UCrop.EXTRA_MAX_X, 0), maxY = getIntent().getIntExtra(UCrop.EXTRA_MAX_Y, 0);
        if (maxX <= 0 || maxY <= 0 || (w <= maxX && h <= maxY)) return cut;
        float scale = Math.min((float) maxX / w, (float) maxY / h);
        return Bitmap.createScaledBitmap(cut, Math.max(1, Math.round(w * scale)), Math.max(1, Math.round(h * scale)), true);
    }
}
