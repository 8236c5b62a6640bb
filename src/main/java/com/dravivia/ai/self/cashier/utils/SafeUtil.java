/*
 * Turns possibly null values into defaults: null becomes "", 0 or 0.0, and text that does not
 * parse as a number also becomes 0.0.
 */
package com.dravivia.ai.self.cashier.utils;

public class SafeUtil {
    public static String toString(Object value) {
        return value == null ? "" : String.valueOf(value);
    }

    public static long toLong(Long value) {
        return value == null ? 0L : value;
    }

    public static double toDouble(String value) {
        try {
            // trim lets input such as " 1.5 " parse as 1.5.
            return value == null ? 0d : Double.parseDouble(value.trim());
        } catch (NumberFormatException e) {
            return 0d;
        }
    }
}
