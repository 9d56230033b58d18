/*
 * Wraps PhotoUtil's camera and album intents and file helpers for callers that start them with a
 * request code and read the result in onActivityResult.
 */
package app.platform.common.util;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;

import com.obdatix.common.utils.PhotoUtil;

import java.io.File;

/** Camera and album requests started on an activity, and the image files they use. */
public class PhotoUtils {
    /** Starts the camera writing into a new image file and returns that file. */
    public static File takePhoto(Activity activity, int requestCode) {
        File file = getImageFile(activity);
        // The caller must keep the returned file: it is where the photo is read from when the
        // result with this request code comes back.
        activity.startActivityForResult(PhotoUtil.cameraIntent(activity, file), requestCode);
        return file;
    }

    /** Starts the album; the picked image comes back as the result's data, so no file is made. */
    public static File takePhotoByLocal(Activity activity, int requestCode) {
        activity.startActivityForResult(PhotoUtil.albumIntent(), requestCode);
        return null;
    }

    public static File getImageFile(Context context) {
        return PhotoUtil.newPhotoFile(context);
    }

    public static boolean saveBitmapFile(Bitmap bitmap, File file) {
        // Any exception from the save is turned into false.
        try {
            PhotoUtil.saveBitmapFile(bitmap, file);
            return true;
        } catch (Exception e) {
            return false;
        }
    }
}
