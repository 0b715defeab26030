/*
 * Converts loosely typed values to int, double, long or boolean, and returns the caller's default
 * on null, empty or unparsable input. Each parser passes an already matching boxed type straight
 * through and otherwise parses toString(). The arithmetic helpers route doubles through
 * BigDecimal. No state is shared.
 */
package com.valrabex.wrapper.utils;

import android.text.TextUtils;

import java.math.BigDecimal;
import java.math.MathContext;

public class NumberUtils {
    public static int parseInt(Object o, int defaultValue) {
        if (o != null) {
            // Only an exact Integer passes through; a Double 5.0 becomes "5.0", fails the
            // digits-only check and yields the default.
            if (o instanceof Integer) {
                return (Integer) o;
            } else {
                String str = o.toString();
                // isDigitsOnly rejects signs and decimal points, so "-5" gives the default;
                // "3000000000" fails parseInt, then Double.valueOf(...).intValue() clamps it to
                // Integer.MAX_VALUE.
                if (!TextUtils.isEmpty(str) && TextUtils.isDigitsOnly(str)) {
                    try {
                        return Integer.parseInt(str);
                    } catch (Exception e) {
                        try {
                            return Double.valueOf(str).intValue();
                        } catch (Exception e1) {

                        }
                    }
                }
            }
        }
        return defaultValue;
    }

    public static double parseDouble(Object o, double defaultValue) {
        if (o != null) {
            if (o instanceof Double) {
                return (Double) o;
            } else {
                String str = o.toString();
                if (!TextUtils.isEmpty(str)) {
                    try {
                        // parseDouble trims whitespace and accepts forms such as "1e3" and "NaN";
                        // anything else falls to the default.
                        return Double.parseDouble(str);
                    } catch (Exception e) {
                    }
                }
            }
        }
        return defaultValue;
    }

    /**
     * Returns a boxed Long that is never null; unlike parseInt there is no digits-only check, so
     * "-5" parses while "5.0" yields the default.
     */
    public static Long parseLong(Object o, long defaultValue) {
        if (o == null) {
            return defaultValue;
        } else if (o instanceof Long) {
            return (Long) o;
        } else {
            String str = o.toString();
            if (TextUtils.isEmpty(str)) {
                return defaultValue;
            }
            try {
                return Long.parseLong(str);
            } catch (Exception e) {
            }
            return defaultValue;
        }
    }

    public static boolean parseBool(Object o, boolean defaultValue) {
        if (o != null) {
            if (o instanceof Boolean) {
                return (Boolean) o;
            } else {
                String str = o.toString();
                if (!TextUtils.isEmpty(str)) {
                    try {
                        // parseBoolean never throws and is true only for "true" in any case, so a
                        // non-empty string like "1" gives false, not the default.
                        return Boolean.parseBoolean(str);
                    } catch (Exception e) {
                    }
                }
            }
        }
        return defaultValue;
    }

    /**
     * 提供(相对)精确的加法运算，解决精度缺失问题
     *
     * @param valueA 被加数
     * @param valueB 加数
     * @return 两个参数的和
     */
    public static double add(double valueA, double valueB) {
        // valueOf goes through Double.toString, so add(0.1, 0.2) returns 0.3 instead of
        // 0.30000000000000004.
        BigDecimal b1 = BigDecimal.valueOf(valueA);
        BigDecimal b2 = BigDecimal.valueOf(valueB);
        return b1.add(b2).doubleValue();
    }

    /**
     * 提供(相对)精确的减法运算，解决精度缺失问题
     */
    public static double sub(double valueA, double valueB) {
        BigDecimal b1 = BigDecimal.valueOf(valueA);
        BigDecimal b2 = BigDecimal.valueOf(valueB);
        return b1.subtract(b2).doubleValue();
    }

    /**
     * 提供(相对)精确的乘法运算，解决精度缺失问题
     */
    public static double multiply(double valueA, double valueB) {
        BigDecimal b1 = BigDecimal.valueOf(valueA);
        BigDecimal b2 = BigDecimal.valueOf(valueB);
        return b1.multiply(b2).doubleValue();
    }

    /**
     * 提供(相对)精确的除法运算，解决精度缺失问题
     */
    public static double div(double valueA, double valueB) {
        // A zero divisor makes BigDecimal.divide throw ArithmeticException instead of giving
        // infinity as plain double division would.
        BigDecimal b1 = BigDecimal.valueOf(valueA);
        BigDecimal b2 = BigDecimal.valueOf(valueB);
        // bounded precision so non-terminating quotients such as 1/3 do not throw
        return b1.divide(b2, MathContext.DECIMAL64).doubleValue();
    }
}
