/*
 * Null-safe string checks: null counts as empty, and getNonNullString turns null into the empty
 * string.
 */
package app.platform.common.util;

/** Null-safe string helpers. */
public class StringUtils {
    public static boolean isEmpty(CharSequence text) {
        return text == null || text.length() == 0;
    }

    public static String getNonNullString(String text) {
        return text == null ? "" : text;
    }
}
