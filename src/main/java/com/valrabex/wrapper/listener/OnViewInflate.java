package com.valrabex.wrapper.listener;

import android.view.View;

/**
 * Called once a view inflated by getInflateView exists, before it is handed back.
 */
public interface OnViewInflate {
    /**
     * The view is unattached, with layout params taken from a FrameLayout.
     */
    void afterInflate(View view);
}
