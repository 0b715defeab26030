/*
 * Static wrappers over android.util.Log that write debug, info and error messages under one fixed
 * tag.
 */
package com.valrabex.wrapper.utils;

import android.util.Log;

public class LogUtils {
    private static final String TAG = "wrapper";

    public static void d(String msg) {
        Log.d(TAG, msg);
    }

    public static void info(String msg) {
        Log.i(TAG, msg);
    }

    public static void e(String msg) {
        Log.e(TAG, msg);
    }
}
