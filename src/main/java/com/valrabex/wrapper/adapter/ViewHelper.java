/*
 * Wraps one inflated root and looks up child views by id on every call, with no caching. Each
 * setter returns the helper so that calls chain. getView is generic, so the caller's target type
 * decides the cast, and a wrong type fails only where the result is used.
 */
package com.valrabex.wrapper.adapter;

import android.content.Context;
import android.support.annotation.DrawableRes;
import android.support.annotation.IdRes;
import android.view.View;

import com.valrabex.wrapper.manager.ImageManager;

/**
 * Looks up and fills the views of one inflated root, as an adapter holder does for a row.
 */
public class ViewHelper {
    private final View itemView;

    public ViewHelper(View itemView) {
        this.itemView = itemView;
    }

    public <T extends View> T getView(@IdRes int viewId) {
        // findViewById returns null for an id that is not under this root, so the setters below
        // would then throw NullPointerException.
        return itemView.findViewById(viewId);
    }

    public ViewHelper setOnClickListener(@IdRes int viewId, View.OnClickListener listener) {
        getView(viewId).setOnClickListener(listener);
        return this;
    }

    public ViewHelper setImageManager(Context context, @IdRes int viewId, String url, @DrawableRes int placeholder) {
        // The view under this id must be an ImageView, and the placeholder also stays when the
        // load fails.
        ImageManager.load(context, getView(viewId), url, placeholder);
        return this;
    }

    public ViewHelper setVisible(@IdRes int viewId, boolean visible) {
        getView(viewId).setVisibility(visible ? View.VISIBLE : View.GONE);
        return this;
    }
}
