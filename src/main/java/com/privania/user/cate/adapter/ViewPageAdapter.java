/*
 * Adds no behaviour to TabAdapter, so paging and current-fragment tracking come from it unchanged.
 */
package com.privania.user.cate.adapter;

import android.support.v4.app.FragmentManager;

import com.valrabex.wrapper.view.WrapperMvpFragment;
import com.privania.user.basic.adapter.TabAdapter;

import java.util.List;

/**
 * The product page's tabs: goods, details, reviews.
 */
public class ViewPageAdapter extends TabAdapter {

    public ViewPageAdapter(FragmentManager fm, List<WrapperMvpFragment> fragments) {
        super(fm, fragments);
    }
}
