/*
 * Passes the object straight to JsonHelper.GsonString and returns its JSON string.
 */
package app.platform.common.util;

import app.gson.helper.util.JsonHelper;

/** The JSON string helper under the web container's name. */
public class GsonUtils {
    public static String GsonString(Object object) {
        return JsonHelper.GsonString(object);
    }
}
