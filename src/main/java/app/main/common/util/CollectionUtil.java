/*
 * Treats a null collection the same as an empty one in both checks.
 */
package app.main.common.util;

import java.util.Collection;

/** Null-safe collection checks. */
public class CollectionUtil {
    public static boolean isEmpty(Collection<?> collection) {
        return collection == null || collection.isEmpty();
    }

    public static boolean isNotEmpty(Collection<?> collection) {
        return !isEmpty(collection);
    }
}
