package com.dravivia.pos.main.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Locale;

/**
 * 时间文本格式转换
 */
public class TimeUtil {
    public static final String DEFAULT_FORMAT = "yyyy-MM-dd HH:mm:ss";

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
}
