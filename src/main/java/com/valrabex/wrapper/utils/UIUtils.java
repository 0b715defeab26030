package com.valrabex.wrapper.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.ColorRes;
import android.support.annotation.LayoutRes;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;

import com.valrabex.wrapper.MainApplication;

/**
 * Helpers on the application context, for code that has no Context of its own.
 */
public class UIUtils {

    public static Context getContext() {
        // This is null until MainApplication.onCreate has run, e.g. during a ContentProvider's
        // onCreate.
        return MainApplication.getInstance();
    }

    public static int getColor(@ColorRes int id) {
        return ContextCompat.getColor(getContext(), id);
    }

    public static View inflate(@LayoutRes int id) {
        // With no parent, the root's layout_ attributes are dropped.
        return LayoutInflater.from(getContext()).inflate(id, null);
    }

    /**
     * Runs r on the main thread after the current message.
     */
    public static boolean post(Runnable r) {
        return new Handler(Looper.getMainLooper()).post(r);
    }
}
