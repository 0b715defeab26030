package com.valrabex.wrapper.manager;

import android.content.Context;
import android.support.annotation.DrawableRes;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

/**
 * Loads network images into ImageViews through Glide.
 */
public class ImageManager {

    public static void load(Context context, ImageView view, String url) {
        Glide.with(context).load(url).into(view);
    }

    /**
     * The placeholder is shown while loading and stays when the load fails.
     */
    public static void load(Context context, ImageView view, String url, @DrawableRes int placeholder) {
        Glide.with(context).load(url).placeholder(placeholder).error(placeholder).into(view);
    }

    public static void load(Context context, String url, ImageView view) {
        load(context, view, url);
    }
}
