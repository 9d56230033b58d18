/*
 * Asks DBUtil for the stored token; a null context and an empty or missing token both count as
 * logged out.
 */
package app.platform.common.util;

import android.content.Context;
import android.text.TextUtils;

import com.obdatix.common.util.DBUtil;

/** Login state: logged in while a user token is stored. */
public class LoginUtils {
    public static boolean isLogout(Context context) {
        return context == null || TextUtils.isEmpty(DBUtil.getToken(context));
    }
}
