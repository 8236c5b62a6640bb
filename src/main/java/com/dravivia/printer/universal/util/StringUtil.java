/*
 * Returns the given string unchanged, or an empty string in place of null.
 */
package com.dravivia.printer.universal.util;

/**
 * 字符串工具
 */
public class StringUtil {

    /**
     * null转为空字符串
     */
    public static String toSafeString(String str) {
        return str == null ? "" : str;
    }
}
