/*
 * Turns any object into JSON through one shared Gson instance that is reused across calls.
 */
package app.gson.helper.util;

import com.google.gson.Gson;

/** Gson serialising helper. */
public class JsonHelper {
    private static final Gson GSON = new Gson();

    public static String GsonString(Object object) {
        return GSON.toJson(object);
    }
}
