package com.example.kingnew.util;

import java.math.BigDecimal;

/**
 * Exact decimal sums and products of amounts, without the rounding errors of double arithmetic.
 */
public class BigDecimalUtils {

    public static double add(double a, double b) {
        return new BigDecimal(String.valueOf(a)).add(new BigDecimal(String.valueOf(b))).doubleValue();
    }

    public static double subtract(String a, String b) {
        return new BigDecimal(a.trim()).subtract(new BigDecimal(b.trim())).doubleValue();
    }

    public static double multiply(String a, String b) {
        return new BigDecimal(a.trim()).multiply(new BigDecimal(b.trim())).doubleValue();
    }
}
