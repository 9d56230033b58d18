/*
 * Parses JSON into an object or a typed list through one shared Gson instance.
 */
package app.main.common.util;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.List;

/** Gson parsing helpers. */
public class JsonUtil {
    private static final Gson GSON = new Gson();

    public static <T> T GsonToBean(String json, Class<T> type) {
        return GSON.fromJson(json, type);
    }

    public static <T> List<T> parseString2List(String json, Class<T> type) {
        // The parameterized type makes Gson build elements of type rather than generic maps.
        return GSON.fromJson(json, TypeToken.getParameterized(List.class, type).getType());
    }
}
