package com.dravivia.pos.main.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Locale;

/**
 * 时间文本格式转换
 */
public class TimeUtil {
    public static final String DEFAULT_FORMAT = "yyyy-MM-dd HH:mm:ss";
    /** Minutes only, e.g. "2026-12-16 18:00". */
    public static final SimpleDateFormat DEFAULT_FORMAT_03 = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault());

    /**
     * {@code time} read with {@code fromFormat} and written with {@code to}; a text that does not
     * parse is returned as it is.
     */
    public static String stringFormat(String time, String fromFormat, SimpleDateFormat to) {
        if (time == null || time.isEmpty()) {
            return time;
        }
        try {
            return to.format(new SimpleDateFormat(fromFormat, Locale.getDefault()).parse(time));
        } catch (ParseException e) {
            return time;
        }
    }

    /** A {@link #DEFAULT_FORMAT} time as epoch millis; -1 when it does not parse. */
    public static long string2Millis(String time) {
        try {
            return new SimpleDateFormat(DEFAULT_FORMAT, Locale.getDefault()).parse(time).getTime();
        } catch (ParseException | NullPointerException e) {
            return -1;
        }
    }

    public static String millis2String(long millis) {
        return millis2String(millis, new SimpleDateFormat(DEFAULT_FORMAT, Locale.getDefault()));
    }

    public static String millis2String(long millis, SimpleDateFormat format) {
        return format.format(new java.util.Date(millis));
    }

    /** Today moved by {@code dayOffset} days as "yyyy-MM-dd", e.g. -6 is six days ago. */
    public static String getDate(int dayOffset) {
        java.util.Calendar calendar = java.util.Calendar.getInstance();
        calendar.add(java.util.Calendar.DAY_OF_MONTH, dayOffset);
        return new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(calendar.getTime());
    }
}
