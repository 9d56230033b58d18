/*
 * Permission helpers for the web container: the check delegates to SystemPermissionUtil, and the
 * request goes to ActivityCompat.
 */
package app.platform.common.util;

import android.app.Activity;
import android.content.Context;

import androidx.core.app.ActivityCompat;

import com.obdatix.common.util.SystemPermissionUtil;

/** The web container's name for the plain runtime-permission check, and the request. */
public class SystemPermissionUtils {
    public static boolean checkSystemPermissionStatus(Context context, String permission) {
        return SystemPermissionUtil.checkSystemPermissionStatus(context, permission);
    }

    public static void requestSystemPermission(Activity activity, int requestCode, String[] permissions) {
        // ActivityCompat takes the permissions before the code; the result comes back to the
        // activity's onRequestPermissionsResult with this requestCode.
        ActivityCompat.requestPermissions(activity, permissions, requestCode);
    }
}
