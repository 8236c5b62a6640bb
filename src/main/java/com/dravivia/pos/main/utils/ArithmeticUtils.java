package com.dravivia.pos.main.utils;

import java.math.BigDecimal;
import java.math.RoundingMode;

/** Decimal arithmetic on amounts without binary floating-point error. */
public class ArithmeticUtils {

    /** a × b rounded half up to {@code scale} places, e.g. mul(2.5, 2, 3) = 5.0. */
    public static double mul(double a, double b, int scale) {
        return BigDecimal.valueOf(a).multiply(BigDecimal.valueOf(b))
                .setScale(scale, RoundingMode.HALF_UP).doubleValue();
    }

    /** a + b without binary error, e.g. add(0.1, 0.2) = 0.3. */
    public static double add(double a, double b) {
        return BigDecimal.valueOf(a).add(BigDecimal.valueOf(b)).doubleValue();
    }

    /** a - b without binary error, e.g. sub(1.0, 0.9) = 0.1. */
    public static double sub(double a, double b) {
        return BigDecimal.valueOf(a).subtract(BigDecimal.valueOf(b)).doubleValue();
    }

    /** a × b of two decimal texts, rounded half up to {@code scale} places, e.g. mul("3.5", "2", 2) = "7.00". */
    public static String mul(String a, String b, int scale) {
        return new BigDecimal(a).multiply(new BigDecimal(b)).setScale(scale, RoundingMode.HALF_UP).toPlainString();
    }

    /** a - b rounded half up to {@code scale} places, e.g. sub(100, 89.555, 2) = 10.45. */
    public static double sub(double a, double b, int scale) {
        return BigDecimal.valueOf(a).subtract(BigDecimal.valueOf(b)).setScale(scale, RoundingMode.HALF_UP).doubleValue();
    }

    /** a × b without binary error, e.g. mul(1.1, 3) = 3.3. */
    public static double mul(double a, double b) {
        return BigDecimal.valueOf(a).multiply(BigDecimal.valueOf(b)).doubleValue();
    }

    /** a × b as text rounded to {@code scale} places. */
    public static String mul(String a, double b, int scale) {
        return mul(a, String.valueOf(b), scale);
    }

    /** a / b to 10 places, e.g. div(1, 3) = 0.3333333333. */
    public static double div(double a, double b) {
        return BigDecimal.valueOf(a).divide(BigDecimal.valueOf(b), 10, RoundingMode.HALF_UP).doubleValue();
    }

    /** Cut (not round) to {@code scale} places, e.g. roundDown(12.369, 1) = 12.3. */
    public static double roundDown(double a, int scale) {
        return BigDecimal.valueOf(a).setScale(scale, RoundingMode.DOWN).doubleValue();
    }

    /** a ÷ b rounded half up to {@code scale} places, e.g. div(40, 30, 2) = 1.33. */
    public static double div(double a, double b, int scale) {
        return BigDecimal.valueOf(a).divide(BigDecimal.valueOf(b), scale, RoundingMode.HALF_UP).doubleValue();
    }

    /** a - b of two number texts, rounded half up to {@code scale} places, e.g. ("10", "3.335", 2) → "6.67". */
    public static String sub(String a, String b, int scale) {
        return new BigDecimal(a).subtract(new BigDecimal(b)).setScale(scale, RoundingMode.HALF_UP).toPlainString();
    }
}
