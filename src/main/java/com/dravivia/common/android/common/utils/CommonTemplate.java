/*
 * Formats an API failure for logs by joining title, code and message with ### separators.
 */
package com.dravivia.common.android.common.utils;

/**
 * 日志文本模板
 */
public class CommonTemplate {

    /** e.g. "查询失败 ### errorCode = 500 ### errorMsg = busy" */
    public static String formatApiRequestErrorMessage(String title, int errorCode, String errorMsg) {
        // A null errorMsg appears as the text "null".
        return title + " ### errorCode = " + errorCode + " ### errorMsg = " + errorMsg;
    }
}
