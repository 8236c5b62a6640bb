/*
 * Adds two decimal amounts given as text and returns the exact sum as a BigDecimal. A null or
 * empty string counts as zero. Any other text is trimmed and parsed as a decimal number.
 */
package com.dravivia.printer.universal.util;

import android.text.TextUtils;

import java.math.BigDecimal;

/**
 * 金额计算
 */
public class ArithmeticUtils {

    /**
     * 两个金额字符串相加，空值按0计算
     */
    public static BigDecimal add(String v1, String v2) {
        // The sum's scale is the larger of the two inputs' scales: add("1.5", "2.25") gives 3.75,
        // and add(null, "1.50") gives 1.50, because BigDecimal.ZERO has scale 0.
        return toDecimal(v1).add(toDecimal(v2));
    }

    private static BigDecimal toDecimal(String value) {
        // TextUtils.isEmpty is true for both null and "", which gives zero. A string made only of
        // spaces is not empty, but after trim it becomes "" and new BigDecimal throws
        // NumberFormatException. Text such as "1,000" or "¥5" throws in the same way.
        return TextUtils.isEmpty(value) ? BigDecimal.ZERO : new BigDecimal(value.trim());
    }
}
