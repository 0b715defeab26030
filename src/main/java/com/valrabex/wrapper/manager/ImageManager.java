package com.valrabex.wrapper.manager;

import android.content.Context;
import android.support.annotation.DrawableRes;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

/**
 * Loads network images into ImageViews through Glide, without its cross-fade: the
 * SelectableRoundedImageView of several screens can't take the fade's TransitionDrawable.
 */
public class ImageManager {

    public static void load(Context context, ImageView view, String url) {
        // Glide.with(context) ties the load to that context's lifecycle, so the load is cleared
        // when that screen is destroyed.
        Glide.with(context).load(url).dontAnimate().into(view);
    }

    /**
     * The placeholder is shown while loading and stays when the load fails.
     */
    public static void load(Context context, ImageView view, String url, @DrawableRes int placeholder) {
        Glide.with(context).load(url).placeholder(placeholder).error(placeholder).dontAnimate().into(view);
    }

    /**
     * Same as load(context, view, url), with the arguments in another order.
     */
    public static void load(Context context, String url, ImageView view) {
        load(context, view, url);
    }
}
