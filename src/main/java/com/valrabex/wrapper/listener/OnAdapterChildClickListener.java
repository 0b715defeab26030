package com.valrabex.wrapper.listener;

import android.view.View;

/**
 * A click on a view inside an adapter row; the view's id tells which one.
 */
public interface OnAdapterChildClickListener {
    /**
     * position is the index of the row that holds the clicked view.
     */
    void onAdapterChildClick(View view, int position);
}
