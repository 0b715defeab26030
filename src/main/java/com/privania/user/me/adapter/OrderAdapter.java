package com.privania.user.me.adapter;

import android.support.v4.app.FragmentManager;

import com.valrabex.wrapper.view.WrapperMvpFragment;
import com.privania.user.basic.adapter.TabAdapter;

import java.util.List;

/**
 * The order-state tabs of the mall and ad order lists.
 */
public class OrderAdapter extends TabAdapter {

    /**
     * Only forwards to TabAdapter. All paging behaviour comes from there.
     */
    public OrderAdapter(FragmentManager fm, List<WrapperMvpFragment> fragments) {
        super(fm, fragments);
    }
}
