package com.privania.user.utils;

import com.valrabex.wrapper.utils.NumberUtils;

import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * Money helpers; amounts are shown with two decimals.
 */
public class DoubleUtil {

    /**
     * 金额显示, 两位小数, 如 12.50
     */
    public static String decimalToString(double value) {
        // valueOf goes through the double's shortest text, so 2.675 gives "2.68"; NaN or infinity
        // throws NumberFormatException.
        return BigDecimal.valueOf(value).setScale(2, RoundingMode.HALF_UP).toPlainString();
    }

    public static String formatTwo(double value) {
        return decimalToString(value);
    }

    /**
     * 精确乘法
     */
    public static double mul(double a, double b) {
        return NumberUtils.multiply(a, b);
    }
}
