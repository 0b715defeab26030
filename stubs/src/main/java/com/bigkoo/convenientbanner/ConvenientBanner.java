// Small replacement for ConvenientBanner's ConvenientBanner (not served): only the members this app calls.
// A ViewPager whose pages come from the holder creator (a fresh Holder per page), looping or not, with auto
// turning, page dots, item clicks and a page change listener; positions given out are indices into the data.
package com.bigkoo.convenientbanner;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bigkoo.convenientbanner.holder.CBViewHolderCreator;
import com.bigkoo.convenientbanner.holder.Holder;
import com.bigkoo.convenientbanner.listener.OnItemClickListener;

import java.util.ArrayList;
import java.util.List;

public class ConvenientBanner<T> extends FrameLayout {
    private static final int LOOP_ROUNDS = 300;

    private ViewPager mPager;
    private LinearLayout mDots;
    private List<T> mDatas = new ArrayList<>();
    private CBViewHolderCreator mCreator;
    private boolean mCanLoop = true;
    private boolean mTurning;
    private long mTurningTime;
    private int[] mIndicatorRes;
    private OnItemClickListener mOnItemClickListener;
    private ViewPager.OnPageChangeListener mOnPageChangeListener;

    private final Runnable mTurn = new Runnable() {
        @Override
        public void run() {
            int n = mDatas.size();
            // With fewer than two pages this task returns without posting itself again, so turning
            // stays idle until startTurning, a touch release or a reattach posts it anew, even if
            // setPages later adds pages; the library's task moves on and reposts whatever the page
            // count.
            if (!mTurning || n < 2) return;
            int next = mPager.getCurrentItem() + 1;
            boolean wrap = next >= mPager.getAdapter().getCount();
            if (wrap) next = n * (LOOP_ROUNDS / 2);
            mPager.setCurrentItem(next, !wrap);
            postDelayed(this, mTurningTime);
        }
    };

    public ConvenientBanner(Context context) {
        super(context);
        init(context);
    }

    public ConvenientBanner(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public ConvenientBanner(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    public ConvenientBanner(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context);
    }

    private void init(Context context) {
        mPager = new ViewPager(context);
        addView(mPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        mDots = new LinearLayout(context);
        LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        lp.bottomMargin = dip(10);
        addView(mDots, lp);
        mPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                if (mOnPageChangeListener != null) mOnPageChangeListener.onPageScrolled(real(position), positionOffset, positionOffsetPixels);
            }

            @Override
            public void onPageSelected(int position) {
                updateDots();
                if (mOnPageChangeListener != null) mOnPageChangeListener.onPageSelected(real(position));
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                if (mOnPageChangeListener != null) mOnPageChangeListener.onPageScrollStateChanged(state);
            }
        });
    }

    public ConvenientBanner<T> setPages(CBViewHolderCreator holderCreator, List<T> datas) {
        mCreator = holderCreator;
        mDatas = datas == null ? new ArrayList<T>() : datas;
        mPager.setAdapter(new PageAdapter());
        mPager.setCurrentItem(looping() ? mDatas.size() * (LOOP_ROUNDS / 2) : 0, false);
        buildDots();
        return this;
    }

    /** Called before setPages. */
    public void setCanLoop(boolean canLoop) {
        // The library's setCanLoop also updates the pager when pages are already set, but here the
        // flag is only read by looping(), so it reaches the pager only through setPages.
        mCanLoop = canLoop;
    }

    public ConvenientBanner<T> setPageIndicator(int[] pageIndicatorIds) {
        mIndicatorRes = pageIndicatorIds;
        buildDots();
        return this;
    }

    public ConvenientBanner<T> setOnItemClickListener(OnItemClickListener onItemClickListener) {
        mOnItemClickListener = onItemClickListener;
        return this;
    }

    public ConvenientBanner<T> setOnPageChangeListener(ViewPager.OnPageChangeListener onPageChangeListener) {
        mOnPageChangeListener = onPageChangeListener;
        return this;
    }

    public ConvenientBanner<T> startTurning(long autoTurningTime) {
        mTurningTime = autoTurningTime;
        mTurning = true;
        removeCallbacks(mTurn);
        postDelayed(mTurn, autoTurningTime);
        return this;
    }

    public void stopTurning() {
        mTurning = false;
        removeCallbacks(mTurn);
    }

    /** Index into the data given to setPages, -1 when there are no pages. */
    public int getCurrentItem() {
        return mDatas.isEmpty() ? -1 : real(mPager.getCurrentItem());
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        int action = ev.getActionMasked();
        if (mTurning && action == MotionEvent.ACTION_DOWN) removeCallbacks(mTurn);
        if (mTurning && (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL)) {
            removeCallbacks(mTurn);
            postDelayed(mTurn, mTurningTime);
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (mTurning) {
            removeCallbacks(mTurn);
            postDelayed(mTurn, mTurningTime);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        removeCallbacks(mTurn);
        super.onDetachedFromWindow();
    }

    private boolean looping() {
        return mCanLoop && mDatas.size() > 1;
    }

    private int real(int position) {
        return mDatas.isEmpty() ? 0 : position % mDatas.size();
    }

    private void buildDots() {
        mDots.removeAllViews();
        if (mIndicatorRes == null) return;
        for (int i = 0; i < mDatas.size(); i++) {
            ImageView dot = new ImageView(getContext());
            dot.setPadding(dip(5), 0, dip(5), 0);
            mDots.addView(dot);
        }
        updateDots();
    }

    private void updateDots() {
        if (mIndicatorRes == null) return;
        int current = getCurrentItem();
        for (int i = 0; i < mDots.getChildCount(); i++) {
            ((ImageView) mDots.getChildAt(i)).setImageResource(mIndicatorRes[i == current ? 1 : 0]);
        }
    }

    private int dip(int dp) {
        return (int) (dp * getResources().getDisplayMetrics().density + 0.5f);
    }

    private class PageAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            return looping() ? mDatas.size() * LOOP_ROUNDS : mDatas.size();
        }

        @SuppressWarnings("unchecked")
        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            final int real = real(position);
            Holder<T> holder = mCreator.createHolder();
            View view = holder.createView(container.getContext());
            holder.UpdateUI(container.getContext(), real, mDatas.get(real));
            view.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mOnItemClickListener != null) mOnItemClickListener.onItemClick(real);
                }
            });
            container.addView(view);
            return view;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }
    }
}
