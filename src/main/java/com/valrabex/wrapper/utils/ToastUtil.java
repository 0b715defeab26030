/*
 * Deprecated toast helpers: each public method shows a short or long Toast, using the given
 * Context or UIUtils.getContext(), through one private method.
 */
package com.valrabex.wrapper.utils;

import android.content.Context;
import android.widget.Toast;

@Deprecated
public class ToastUtil {

    public static void showShort(Context context, String msg) {
        showToast(context, msg, Toast.LENGTH_SHORT);
    }

    public static void showLong(Context context, String msg) {
        showToast(context, msg, Toast.LENGTH_LONG);
    }

    public static void showShort(String msg) {
        showToast(UIUtils.getContext(), msg, Toast.LENGTH_SHORT);
    }

    public static void showLong(String msg) {
        showToast(UIUtils.getContext(), msg, Toast.LENGTH_LONG);
    }

    private static void showToast(Context context, String msg, int duration) {
        // makeText and show need a thread with a Looper, normally the main thread.
        Toast.makeText(context, msg, duration).show();
    }
}
