/*
 * String checks and rounding to two decimals; unlike ObjectUtil.isEmpty, isEmpty here does not
 * trim, so "  " is not empty.
 */
package com.dravivia.common.android.common.utils;

import java.math.RoundingMode;
import java.math.BigDecimal;

/**
 * 字符串工具
 */
public class StringUtil {

    public static boolean isEmpty(String str) {
        return str == null || str.length() == 0;
    }

    public static boolean isNotEmpty(String str) {
        return !isEmpty(str);
    }

    public static boolean equals(String a, String b) {
        return a == null ? b == null : a.equals(b);
    }

    /** Two decimals, e.g. 12.5 -> "12.50". */
    public static String keepTwoDecimal(double value) {
        // BigDecimal.valueOf goes through the double's shortest decimal text, so 2.345 rounds
        // HALF_UP to "2.35".
        return BigDecimal.valueOf(value).setScale(2, RoundingMode.HALF_UP).toPlainString();
    }

    /** At most two decimals, trailing zeros dropped, e.g. 12.50 -> "12.5", 12.0 -> "12". */
    public static String keepTwoDecimalUnForcePoint(double value) {
        BigDecimal d = BigDecimal.valueOf(value).setScale(2, RoundingMode.HALF_UP).stripTrailingZeros();
        // stripTrailingZeros turns 100.00 into 1E+2 with scale -2, and setScale(0) brings it back
        // to "100".
        return d.scale() < 0 ? d.setScale(0).toPlainString() : d.toPlainString();
    }
}
