/*
 * Static helpers for page counts, time formatting, joining text, checking mobile and email input,
 * and two-colour text. No method keeps state; each call builds its own formatter or builder.
 */
package com.privania.user.utils;

import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class CommonTools {

    /**
     * 总页数, 向上取整: 25 条每页 10 条为 3 页
     */
    public static int getTotalPage(int count, int pageSize) {
        // pageSize must be above 0, or the division throws. A count of 0 gives 0, 10 gives 1, and
        // 11 gives 2.
        return (count + pageSize - 1) / pageSize;
    }

    /**
     * Formats a millisecond time given as text; text that is no number gives "".
     */
    public static String getFormatTime(String pattern, String millis) {
        try {
            // A null millis also throws NumberFormatException in parseLong and so gives "", but a
            // bad pattern throws IllegalArgumentException, which is not caught.
            return new SimpleDateFormat(pattern, Locale.CHINA).format(new Date(Long.parseLong(millis)));
        } catch (NumberFormatException e) {
            return "";
        }
    }

    public static String getFormatTime(long millis) {
        return new SimpleDateFormat("yyyy.MM.dd", Locale.CHINA).format(new Date(millis));
    }

    /**
     * Joins the parts' texts; null parts add nothing.
     */
    public static String join(Object... parts) {
        StringBuilder sb = new StringBuilder();
        for (Object part : parts) {
            // With no parts, or only null ones, the result is "".
            if (part != null) sb.append(part);
        }
        return sb.toString();
    }

    /**
     * 手机号: 1 开头的 11 位数字
     */
    public static boolean matcherMobile(String mobile) {
        // matches needs the whole string to fit, so spaces or a leading + fail.
        return mobile != null && mobile.matches("1\\d{10}");
    }

    public static boolean isEmail(String email) {
        return email != null && email.matches("[\\w.+-]+@[\\w-]+(\\.[\\w-]+)+");
    }

    /**
     * text[0, splitIndex) in firstColor, the rest in secondColor.
     */
    public static SpannableStringBuilder setColorful(String text, int firstColor, int secondColor, int splitIndex) {
        SpannableStringBuilder builder = new SpannableStringBuilder(text);
        // splitIndex must not be negative. For "12.50": a splitIndex of 3 colours "12." first and
        // "50" second, and a splitIndex of 10 clamps to 5, so the second span is empty.
        int split = Math.min(splitIndex, text.length());
        builder.setSpan(new ForegroundColorSpan(firstColor), 0, split, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        builder.setSpan(new ForegroundColorSpan(secondColor), split, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return builder;
    }
}
