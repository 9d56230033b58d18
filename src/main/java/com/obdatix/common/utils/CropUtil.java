/*
 * Starts a uCrop crop from a source Uri into a file Uri. The crop result comes back to the
 * fragment's onActivityResult under requestCode.
 */
package com.obdatix.common.utils;

import android.net.Uri;

import androidx.fragment.app.Fragment;

import com.yalantis.ucrop.UCrop;

import java.io.File;

public class CropUtil {
    /** Starts a crop of source into output for the fragment's result: square unless freeStyle, at most 500x500. */
    public static void cropImageFragment(Fragment fragment, Uri source, File output, int requestCode, boolean freeStyle) {
        UCrop crop = UCrop.of(source, Uri.fromFile(output)).withMaxResultSize(500, 500);
        if (!freeStyle) crop.withAspectRatio(1, 1);
        // requireContext throws when the fragment is not attached, so call this only while the
        // fragment is added.
        crop.start(fragment.requireContext(), fragment, requestCode);
    }
}
