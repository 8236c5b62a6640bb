/*
 * Static emptiness checks shared by the utils: isEmpty handles null, text, collections and maps,
 * and isNotEmpty and isNotNull are its negation and a plain null test.
 */
package com.dravivia.common.android.common.utils;

import java.util.Collection;
import java.util.Map;

/**
 * 空值判断: null, 空白字符串, 空集合/Map 都算空
 */
public class ObjectUtil {

    public static boolean isEmpty(Object value) {
        if (value == null) {
            return true;
        }
        // Text is trimmed first, so "  " counts as empty while " a " does not.
        if (value instanceof CharSequence) {
            return value.toString().trim().length() == 0;
        }
        if (value instanceof Collection) {
            return ((Collection<?>) value).isEmpty();
        }
        if (value instanceof Map) {
            return ((Map<?, ?>) value).isEmpty();
        }
        // Any other type, arrays and numbers included, is never empty, even a zero-length array.
        return false;
    }

    public static boolean isNotEmpty(Object value) {
        return !isEmpty(value);
    }

    public static boolean isNotNull(Object value) {
        return value != null;
    }

    /** Null-safe equality. */
    public static boolean equals(Object a, Object b) {
        return a == null ? b == null : a.equals(b);
    }
}
