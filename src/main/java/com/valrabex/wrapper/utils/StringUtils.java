/*
 * Builds display strings: masking part of a phone number, and coloring a value with an HTML font
 * tag between a label and an optional unit.
 */
package com.valrabex.wrapper.utils;

import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;

import java.util.Locale;

public class StringUtils {

    /**
     * Always inserts exactly four asterisks whatever length is: ("13812345678", 3, 4) gives
     * "138****5678"; empty or too-short input comes back unchanged.
     */
    public static String formatPhoneNumber(String phoneNumber, int start, int length) {
        if (!TextUtils.isEmpty(phoneNumber) && phoneNumber.length() >= start + length) {
            StringBuilder stringBuilder = new StringBuilder(phoneNumber);
            stringBuilder.replace(start, start + length, "****");
            return stringBuilder.toString();
        }
        return phoneNumber;
    }

    /**
     * 获取值文字，如收益  XXX元
     */
    public static Spanned getValueText(String color, String label, String unitValue) {
        // color goes verbatim into the font attribute, e.g. "#FF0000", and label and unit are
        // parsed as HTML too.
        final String COLOR_FORMAT = "<font color=\"%s\">";
        String valueStartTag = String.format(Locale.CHINA, COLOR_FORMAT, color);
        return Html.fromHtml(label + valueStartTag + unitValue + "</font>");
    }

    /**
     * 获取值文字，如收益  XXX元
     */
    public static Spanned getValueText(String color, String label, String unitValue, String unit) {
        final String COLOR_FORMAT = "<font color=\"%s\">";
        String valueStartTag = String.format(Locale.CHINA, COLOR_FORMAT, color);
        return Html.fromHtml(label + valueStartTag + unitValue + "</font>" + unit);
    }
}
