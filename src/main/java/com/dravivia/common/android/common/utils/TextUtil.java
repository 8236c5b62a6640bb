/*
 * Null or zero-length text is empty; whitespace-only text is not.
 */
package com.dravivia.common.android.common.utils;

/**
 * 文本工具
 */
public class TextUtil {

    public static final String Tag = "TextUtil";

    public static boolean isEmpty(CharSequence text) {
        return text == null || text.length() == 0;
    }
}
