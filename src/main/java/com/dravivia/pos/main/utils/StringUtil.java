package com.dravivia.pos.main.utils;

import com.google.gson.Gson;

import com.dravivia.common.android.common.utils.SafeUtil;

import java.math.BigDecimal;
import java.math.RoundingMode;

/** Text helpers for amounts and nullable strings. */
public class StringUtil {

    public static boolean isEmpty(String str) {
        return str == null || str.length() == 0;
    }

    public static boolean isNotEmpty(String str) {
        return !isEmpty(str);
    }

    /** "" for null, else the text itself. */
    public static String toSafeString(String text) {
        return text == null ? "" : text;
    }

    /** The value rounded half up to a whole number, e.g. 2.5 → "3". */
    public static String keepNoDecimal(double value) {
        return keep(value, 0);
    }

    /** The value rounded half up to two places, e.g. 75 → "75.00". */
    public static String keepTwoDecimal(BigDecimal value) {
        return value == null ? keepTwoDecimal(0d) : value.setScale(2, RoundingMode.HALF_UP).toPlainString();
    }

    public static String keepTwoDecimal(double value) {
        return keep(value, 2);
    }

    /** The value rounded half up to three places, e.g. 1.2345 → "1.235". */
    public static String keepThreeDecimal(double value) {
        return keep(value, 3);
    }

    /** The text as a number rounded to two places; text that is no number counts as 0. */
    public static String keepTwoDecimal(String value) {
        return keepTwoDecimal(SafeUtil.toDouble(value));
    }

    /** An 11-digit mainland mobile number: 1, then 3-9, then nine digits. */
    public static boolean isMobileNO(String phone) {
        return phone != null && phone.matches("1[3-9]\\d{9}");
    }

    /** 11 digits shown as "138 0000 0001"; anything else as it is ("" for null). */
    public static String formatPhoneNumber(String phone) {
        if (phone == null || phone.length() != 11) {
            return toSafeString(phone);
        }
        return phone.substring(0, 3) + " " + phone.substring(3, 7) + " " + phone.substring(7);
    }

    private static String keep(double value, int scale) {
        return BigDecimal.valueOf(value).setScale(scale, RoundingMode.HALF_UP).toPlainString();
    }

    /** The object as JSON on one line (for logs). */
    public static String formatJsonStringSingleLineMode(Object object) {
        return new Gson().toJson(object);
    }

    /** A decimal text rounded half up to two places, e.g. "0.456" → 0.46f. */
    public static float keepTwoDecimalFloat(String value) {
        return new BigDecimal(value).setScale(2, RoundingMode.HALF_UP).floatValue();
    }

    /** How many times {@code sub} occurs in {@code text}, without overlaps (0 for null or empty). */
    public static int countOccurrences(String text, String sub) {
        if (isEmpty(text) || isEmpty(sub)) {
            return 0;
        }
        int count = 0;
        for (int i = text.indexOf(sub); i >= 0; i = text.indexOf(sub, i + sub.length())) {
            count++;
        }
        return count;
    }
}
