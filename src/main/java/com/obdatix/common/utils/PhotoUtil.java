/*
 * Builds the camera and gallery intents, starts them for a fragment's result, and makes the files
 * they write into. takePhoto creates the output file first and shares it through the FileProvider,
 * so the camera writes the image into that file. The caller must keep the returned file to read it
 * back. Crop output files live in the cache, and saveBitmapFile writes a bitmap as JPEG.
 */
package com.obdatix.common.utils;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/** Camera and gallery requests for a fragment, and the files they and the crop write. */
public class PhotoUtil {
    /** Opens the camera writing into a new file (shared through the FileProvider) and returns that file. */
    public static File takePhoto(Fragment fragment, int requestCode) {
        // The file has to exist as a path before the intent is built, because its content Uri is
        // handed to the camera.
        File file = newPhotoFile(fragment.requireContext());
        fragment.startActivityForResult(cameraIntent(fragment.requireContext(), file), requestCode);
        return file;
    }

    /** Opens the gallery; the picked image arrives as the result's data Uri, so no file is made here. */
    public static File takePhotoByLocal(Fragment fragment, int requestCode) {
        fragment.startActivityForResult(albumIntent(), requestCode);
        return null;
    }

    /** A new file for a photo in the app's pictures folder. */
    public static File newPhotoFile(Context context) {
        // getExternalFilesDir returns null when shared storage is unavailable, so the internal
        // files directory is used instead.
        File dir = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        if (dir == null) dir = context.getFilesDir();
        // If the directory already exists, mkdirs returns false and nothing changes, so the result
        // is not needed.
        dir.mkdirs();
        // The nanosecond stamp makes each call name a distinct file, for example
        // photo_123456789.jpg, so earlier photos are not overwritten.
        return new File(dir, "photo_" + System.nanoTime() + ".jpg");
    }

    /** The camera request writing into file, shared through the FileProvider. */
    public static Intent cameraIntent(Context context, File file) {
        // The authority must match a FileProvider declared as the package name plus
        // ".fileprovider", and the file must lie under one of that provider's paths. Otherwise
        // getUriForFile throws IllegalArgumentException.
        Uri uri = FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", file);
        return new Intent(MediaStore.ACTION_IMAGE_CAPTURE)
                .putExtra(MediaStore.EXTRA_OUTPUT, uri)
                .addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
    }

    /** The gallery request for one image. */
    public static Intent albumIntent() {
        // The picked image comes back as a content Uri in the result's data.
        return new Intent(Intent.ACTION_PICK).setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
    }

    /** A new empty file named name in the crop folder of the cache, for a crop to write into. */
    public static File getCropImageFile(Context context, String name) {
        // Crop files live under the cache's crop folder, which the system may clear.
        File dir = new File(context.getCacheDir(), "crop");
        dir.mkdirs();
        File file = new File(dir, name);
        try {
            // Any earlier file of the same name is removed, so the crop starts from an empty file.
            // If creation throws IOException, the error is only printed and the File is still
            // returned.
            if (file.exists()) file.delete();
            file.createNewFile();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return file;
    }

    /**
     * Overwrites file with a JPEG at quality 90. try-with-resources closes the stream even when
     * compress fails, and an IOException from opening the file goes to the caller.
     */
    public static void saveBitmapFile(Bitmap bitmap, File file) throws IOException {
        try (OutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
    }
}
