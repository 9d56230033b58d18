/*
 * Reads one extra and coerces it by the default's type; a null bundle or a missing key gives the
 * default.
 */
package app.platform.router.core.api.util;

import android.os.Bundle;

/** Reads a route extra with a default, tolerant of its type ("false" for a boolean, a number for a string). */
public class BundleParser {
    @SuppressWarnings("unchecked")
    public static <T> T parse(Bundle bundle, String key, T defaultValue) {
        Object value = bundle == null ? null : bundle.get(key);
        if (value == null) {
            return defaultValue;
        }
        if (defaultValue instanceof Boolean && value instanceof String) {
            return (T) Boolean.valueOf((String) value);
        }
        // A null default returns the raw value uncast.
        if (defaultValue == null || defaultValue.getClass().isInstance(value)) {
            return (T) value;
        }
        // For example, 5 with default "" gives "5", but 5 with default 0L gives 0L.
        return defaultValue instanceof String ? (T) String.valueOf(value) : defaultValue;
    }
}
