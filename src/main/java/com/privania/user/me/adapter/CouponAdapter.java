package com.privania.user.me.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.valrabex.wrapper.view.WrapperMvpFragment;

import java.util.List;

/**
 * Pages fragments whose whole list can be swapped: after setList the pager drops the old
 * fragments and shows the new ones.
 */
public class CouponAdapter extends FragmentStatePagerAdapter {
    private List<WrapperMvpFragment> fragments;

    public CouponAdapter(FragmentManager fm, List<WrapperMvpFragment> fragments) {
        super(fm);
        this.fragments = fragments;
    }

    /**
     * The list is kept by reference, not copied. Call this again rather than changing the old list
     * in place.
     */
    public void setList(List<WrapperMvpFragment> fragments) {
        this.fragments = fragments;
        notifyDataSetChanged();
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    /**
     * POSITION_NONE makes the pager rebuild every page on notifyDataSetChanged(). Without it,
     * setList would keep showing the old fragments.
     */
    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }
}
