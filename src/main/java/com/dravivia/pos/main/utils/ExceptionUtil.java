/*
 * Writes an exception with its stack trace to the error log.
 */
package com.dravivia.pos.main.utils;

import com.orhanobut.logger.Logger;

/**
 * 异常信息写入日志
 */
public class ExceptionUtil {

    public static void printExceptionMessage(Exception e) {
        // String.valueOf logs a null message as the text "null".
        Logger.e(e, String.valueOf(e.getMessage()));
    }
}
