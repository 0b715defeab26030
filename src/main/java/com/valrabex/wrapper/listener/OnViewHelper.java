package com.valrabex.wrapper.listener;

import com.valrabex.wrapper.adapter.ViewHelper;

/**
 * Called once a view inflated by getHelperView exists, with a helper around its root.
 */
public interface OnViewHelper {
    /**
     * Runs before getHelperView returns, while the view is still unattached.
     */
    void helper(ViewHelper holder);
}
