package com.dravivia.common.android.common.utils;

import org.joda.time.DateTime;
import org.joda.time.format.DateTimeFormat;
import org.joda.time.format.DateTimeFormatter;

/**
 * Joda 日期解析
 */
public class DateTimeUtilWithJoda {

    public static final DateTimeFormatter FORMATTER_YYYYMMDD = DateTimeFormat.forPattern("yyyy-MM-dd");

    /** Parses the date text, e.g. "2026-12-31", with the given format. */
    public static DateTime format(String text, DateTimeFormatter formatter) {
        return formatter.parseDateTime(text);
    }
}
