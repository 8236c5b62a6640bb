package com.dravivia.pos.main.utils;

import java.math.BigDecimal;
import java.math.RoundingMode;

/** Text helpers for amounts and nullable strings. */
public class StringUtil {

    /** "" for null, else the text itself. */
    public static String toSafeString(String text) {
        return text == null ? "" : text;
    }

    /** The value rounded half up to a whole number, e.g. 2.5 → "3". */
    public static String keepNoDecimal(double value) {
        return keep(value, 0);
    }

    /** The value rounded half up to two places, e.g. 75 → "75.00". */
    public static String keepTwoDecimal(double value) {
        return keep(value, 2);
    }

    /** The value rounded half up to three places, e.g. 1.2345 → "1.235". */
    public static String keepThreeDecimal(double value) {
        return keep(value, 3);
    }

    private static String keep(double value, int scale) {
        return BigDecimal.valueOf(value).setScale(scale, RoundingMode.HALF_UP).toPlainString();
    }

    public static boolean isEmpty(String str) {
        return str == null || str.length() == 0;
    }

    public static boolean isNotEmpty(String str) {
        return !isEmpty(str);
    }
}
