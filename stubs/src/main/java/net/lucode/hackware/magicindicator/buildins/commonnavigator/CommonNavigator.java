// Small replacement for MagicIndicator's CommonNavigator (not served): only the members this app calls.
// A row of adapter-made titles (equal widths in adjust mode, else wrap-width and horizontally scrollable) with
// the adapter's indicator drawn over them; remembers the selected index even before it is attached.
package net.lucode.hackware.magicindicator.buildins.commonnavigator;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import net.lucode.hackware.magicindicator.abs.IPagerNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.model.PositionData;

import java.util.ArrayList;
import java.util.List;

public class CommonNavigator extends FrameLayout implements IPagerNavigator {
    private CommonNavigatorAdapter mAdapter;
    private boolean mAdjustMode;
    private int mCurrentIndex;
    private int mScrollState = ViewPager.SCROLL_STATE_IDLE;
    private HorizontalScrollView mScrollView;
    private LinearLayout mTitleContainer;
    private IPagerIndicator mIndicator;

    public CommonNavigator(Context context) {
        super(context);
    }

    public void setAdjustMode(boolean adjustMode) {
        mAdjustMode = adjustMode;
    }

    /** Called before the navigator is attached. */
    public void setAdapter(CommonNavigatorAdapter adapter) {
        // Unlike MagicIndicator, setting an adapter does not rebuild titles that are already
        // shown; only init, reached by attaching or by notifyDataSetChanged, reads the adapter.
        mAdapter = adapter;
    }

    @Override
    public void onAttachToMagicIndicator() {
        init();
    }

    /** Called after the navigator is attached. */
    public void notifyDataSetChanged() {
        init();
    }

    private void init() {
        removeAllViews();
        Context context = getContext();
        mScrollView = new HorizontalScrollView(context);
        mScrollView.setHorizontalScrollBarEnabled(false);
        mScrollView.setFillViewport(mAdjustMode);
        FrameLayout inner = new FrameLayout(context);
        mTitleContainer = new LinearLayout(context);
        inner.addView(mTitleContainer, new LayoutParams(mAdjustMode ? LayoutParams.MATCH_PARENT : LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
        // The adapter is not checked for null here, whereas MagicIndicator builds no titles when
        // it has no adapter.
        int count = mAdapter.getCount();
        if (mCurrentIndex >= count) mCurrentIndex = Math.max(0, count - 1);
        for (int i = 0; i < count; i++) {
            LinearLayout.LayoutParams lp = mAdjustMode
                    ? new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1)
                    : new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
            mTitleContainer.addView((View) mAdapter.getTitleView(context, i), lp);
        }
        mIndicator = mAdapter.getIndicator(context);
        // under the titles, as in MagicIndicator: a bar-shaped indicator must not hide the selected title
        inner.addView((View) mIndicator, 0, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        mScrollView.addView(inner, new LayoutParams(mAdjustMode ? LayoutParams.MATCH_PARENT : LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
        addView(mScrollView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        applySelection();
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        List<PositionData> positions = new ArrayList<>();
        for (int i = 0; i < mTitleContainer.getChildCount(); i++) {
            // Each title must be a TextView here, and its content bounds come from its measured
            // text centred within its padding; MagicIndicator instead asks an
            // IMeasurablePagerTitleView for them and otherwise uses the title's own edges.
            TextView v = (TextView) mTitleContainer.getChildAt(i);
            PositionData p = new PositionData();
            p.mLeft = v.getLeft();
            p.mRight = v.getRight();
            int textWidth = (int) v.getPaint().measureText(v.getText().toString());
            int inner = v.getWidth() - v.getPaddingLeft() - v.getPaddingRight();
            p.mContentLeft = v.getLeft() + v.getPaddingLeft() + (inner - textWidth) / 2;
            p.mContentRight = p.mContentLeft + textWidth;
            positions.add(p);
        }
        mIndicator.onPositionDataProvide(positions);
        if (mScrollState == ViewPager.SCROLL_STATE_IDLE) mIndicator.onPageScrolled(mCurrentIndex, 0, 0);
        scrollToCurrent();
    }

    private void applySelection() {
        if (mTitleContainer == null) return;
        int count = mTitleContainer.getChildCount();
        for (int i = 0; i < count; i++) {
            IPagerTitleView title = (IPagerTitleView) mTitleContainer.getChildAt(i);
            if (i == mCurrentIndex) title.onSelected(i, count);
            else title.onDeselected(i, count);
        }
    }

    private void scrollToCurrent() {
        if (mAdjustMode || mScrollView == null || mCurrentIndex >= mTitleContainer.getChildCount()) return;
        View v = mTitleContainer.getChildAt(mCurrentIndex);
        mScrollView.smoothScrollTo(v.getLeft() + v.getWidth() / 2 - mScrollView.getWidth() / 2, 0);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        if (mIndicator != null) mIndicator.onPageScrolled(position, positionOffset, positionOffsetPixels);
        if (mTitleContainer == null || mScrollState == ViewPager.SCROLL_STATE_IDLE) return;
        int count = mTitleContainer.getChildCount();
        for (int i = 0; i < count; i++) {
            IPagerTitleView title = (IPagerTitleView) mTitleContainer.getChildAt(i);
            // The title at position always leaves and the next one always enters, with leftToRight
            // fixed at true, whereas MagicIndicator works out the scroll direction and passes it
            // on.
            if (i == position) title.onLeave(i, count, positionOffset, true);
            else if (i == position + 1) title.onEnter(i, count, positionOffset, true);
            else if (i == mCurrentIndex) title.onSelected(i, count);
            else title.onDeselected(i, count);
        }
    }

    @Override
    public void onPageSelected(int position) {
        mCurrentIndex = position;
        applySelection();
        if (mIndicator != null && mScrollState == ViewPager.SCROLL_STATE_IDLE) mIndicator.onPageScrolled(position, 0, 0);
        scrollToCurrent();
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        mScrollState = state;
    }
}
