package app.platform.common.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import androidx.core.content.FileProvider;

import com.obdatix.common.utils.PhotoUtil;

import java.io.File;

/** Camera and album requests started on an activity, and the image files they use. */
public class PhotoUtils {
    /** Starts the camera writing into a new image file and returns that file. */
    public static File takePhoto(Activity activity, int requestCode) {
        File file = getImageFile(activity);
        Uri uri = FileProvider.getUriForFile(activity, activity.getPackageName() + ".fileprovider", file);
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE).putExtra(MediaStore.EXTRA_OUTPUT, uri)
                .addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        activity.startActivityForResult(intent, requestCode);
        return file;
    }

    /** Starts the album; the picked image comes back as the result's data, so no file is made. */
    public static File takePhotoByLocal(Activity activity, int requestCode) {
        Intent intent = new Intent(Intent.ACTION_PICK);
        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
        activity.startActivityForResult(intent, requestCode);
        return null;
    }

    public static File getImageFile(Context context) {
        File dir = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        if (dir == null) {
            dir = context.getFilesDir();
        }
        dir.mkdirs();
        return new File(dir, "IMG_" + System.nanoTime() + ".jpg");
    }

    public static boolean saveBitmapFile(Bitmap bitmap, File file) {
        try {
            PhotoUtil.saveBitmapFile(bitmap, file);
            return true;
        } catch (Exception e) {
            return false;
        }
    }
}
