package com.dravivia.common.android.common.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * 日期工具, 日期文本为 yyyy-MM-dd
 */
public class DateTimeUtil {
    private static final String DATE_FORMAT = "yyyy-MM-dd";

    /** Today plus {@code years} years, e.g. 2 on 2024-03-01 gives "2026-03-01". */
    public static String getDistanceYearDate(int years) {
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.YEAR, years);
        return new SimpleDateFormat(DATE_FORMAT, Locale.getDefault()).format(calendar.getTime());
    }

    public static String getTodayString() {
        return new SimpleDateFormat(DATE_FORMAT, Locale.getDefault()).format(new Date());
    }

    /** The date of a yyyy-MM-dd text (a longer text is read by its leading date), null if none. */
    public static Date strToDate(String text) {
        try {
            return text == null ? null : new SimpleDateFormat(DATE_FORMAT, Locale.getDefault()).parse(text.trim());
        } catch (ParseException e) {
            return null;
        }
    }

    /** True when {@code date} is after {@code other}; false if either is null. */
    public static boolean moreThan(Date date, Date other) {
        return date != null && other != null && date.after(other);
    }
}
