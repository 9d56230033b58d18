/*
 * Trims, then parses; null, non-numeric or out-of-range input gives the default, while " 42 "
 * gives 42.
 */
package com.app.base.util;

/** Number parsing with a default. */
public class NumberUtil {
    public static int parseInt(String value, int defaultValue) {
        try {
            return Integer.parseInt(value.trim());
        } catch (Exception e) {
            return defaultValue;
        }
    }
}
