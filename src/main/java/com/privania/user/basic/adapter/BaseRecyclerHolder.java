/*
 * Extends BaseQuickAdapter's BaseViewHolder with chainable setters. Image loading goes through
 * ImageManager, and the two text setters also change the text paint or the view's visibility.
 */
package com.privania.user.basic.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.support.annotation.DrawableRes;
import android.support.annotation.IdRes;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseViewHolder;
import com.valrabex.wrapper.manager.ImageManager;

/**
 * The app's row holder: BaseViewHolder plus network images and struck-through prices.
 */
public class BaseRecyclerHolder extends BaseViewHolder {

    public BaseRecyclerHolder(View view) {
        super(view);
    }

    public BaseRecyclerHolder setImageManager(Context context, @IdRes int viewId, String url) {
        ImageManager.load(context, getView(viewId), url);
        return this;
    }

    public BaseRecyclerHolder setImageManager(Context context, @IdRes int viewId, String url, @DrawableRes int placeholder) {
        // Resolves the id to its ImageView, then uses the view-based overload so both paths load
        // the same way.
        return setImageManager(context, getView(viewId), url, placeholder);
    }

    public BaseRecyclerHolder setImageManager(Context context, ImageView view, String url, @DrawableRes int placeholder) {
        ImageManager.load(context, view, url, placeholder);
        return this;
    }

    /**
     * Sets the text struck through, as for an old price.
     */
    public BaseRecyclerHolder setDeleteText(@IdRes int viewId, String text) {
        TextView view = getView(viewId);
        view.setText(text);
        // The strike flag is ORed into the existing flags, so flags such as anti-aliasing stay. It
        // is never cleared here, so it stays on the view when the holder is bound again.
        view.getPaint().setFlags(view.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        return this;
    }

    public BaseRecyclerHolder setVisibleText(@IdRes int viewId, String text) {
        TextView view = getView(viewId);
        view.setText(text);
        // This only ever makes the view visible. Hiding it again is up to the caller.
        view.setVisibility(View.VISIBLE);
        return this;
    }
}
