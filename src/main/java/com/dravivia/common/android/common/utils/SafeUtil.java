package com.dravivia.common.android.common.utils;

/**
 * 安全的类型转换: 空值或无法解析时返回0
 */
public class SafeUtil {

    public static long toLong(Object value) {
        if (value instanceof Number) {
            return ((Number) value).longValue();
        }
        try {
            return value == null ? 0L : (long) Double.parseDouble(value.toString().trim());
        } catch (NumberFormatException e) {
            return 0L;
        }
    }

    public static double toDouble(Object value) {
        if (value instanceof Number) {
            return ((Number) value).doubleValue();
        }
        try {
            return value == null ? 0D : Double.parseDouble(value.toString().trim());
        } catch (NumberFormatException e) {
            return 0D;
        }
    }

    public static int toInt(Object value) {
        return (int) toLong(value);
    }

    /** The text as a boxed long, null when it is no number (e.g. "12" gives 12, "" gives null). */
    public static Long toBLong(String value) {
        try {
            return value == null ? null : Long.valueOf(value.trim());
        } catch (NumberFormatException e) {
            return null;
        }
    }

    /** The text as a boxed int, null when it is no number. */
    public static Integer toInteger(String value) {
        try {
            return value == null ? null : Integer.valueOf(value.trim());
        } catch (NumberFormatException e) {
            return null;
        }
    }

    /** "" for null, else the value's text. */
    public static String toString(Object value) {
        return value == null ? "" : value.toString();
    }
}
