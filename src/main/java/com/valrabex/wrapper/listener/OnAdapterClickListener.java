package com.valrabex.wrapper.listener;

import android.view.View;

/**
 * A click on a whole adapter row.
 */
public interface OnAdapterClickListener {
    /**
     * view is the row's root, and position is its index.
     */
    void onAdapterClick(View view, int position);
}
