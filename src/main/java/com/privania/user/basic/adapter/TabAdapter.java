/*
 * A FragmentPagerAdapter over a fragment list the caller supplies. The ViewPager calls getItem and
 * getCount to build pages and calls setPrimaryItem whenever the shown page settles. That last call
 * is recorded, so getCurrentFragment can return the visible fragment.
 */
package com.privania.user.basic.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.ViewGroup;

import com.valrabex.wrapper.view.WrapperMvpFragment;

import java.util.List;

/**
 * Pages a fixed list of fragments and remembers the one shown.
 */
public class TabAdapter extends FragmentPagerAdapter {
    /**
     * The list is held by reference, so the caller's later edits change what getCount reports.
     */
    private final List<WrapperMvpFragment> fragments;
    private WrapperMvpFragment currentFragment;

    public TabAdapter(FragmentManager fm, List<WrapperMvpFragment> fragments) {
        super(fm);
        this.fragments = fragments;
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        super.setPrimaryItem(container, position, object);
        // The cast holds because every page object comes from getItem, which returns items of this
        // list.
        currentFragment = (WrapperMvpFragment) object;
    }

    public WrapperMvpFragment getCurrentFragment() {
        // Returns null until the pager has set a primary item for the first time.
        return currentFragment;
    }
}
