// Small replacement for SmartRefreshLayout 1.0.x's SmartRefreshLayout (not served): only the members this app calls.
// Hosts one scrolling child: a pull down at its top calls onRefresh, a pull up at its end (or a RecyclerView
// scrolled to its end) calls onLoadmore while load-more is enabled and not finished.
package com.scwang.smartrefresh.layout;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadmoreListener;

public class SmartRefreshLayout extends FrameLayout implements RefreshLayout {
    private OnRefreshLoadmoreListener mListener;
    private boolean mEnableLoadmore = true;
    private boolean mLoadmoreFinished;
    private boolean mLoading;
    private boolean mRefreshing;
    private float mDownY;
    private float mPull;
    private final int mTouchSlop;
    private final int mTrigger;

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        mTrigger = (int) (60 * getResources().getDisplayMetrics().density);
    }

    @Override
    public void onViewAdded(View child) {
        super.onViewAdded(child);
        if (child instanceof RecyclerView) {
            ((RecyclerView) child).addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    if (dy > 0 && !recyclerView.canScrollVertically(1)) startLoadmore();
                }
            });
        }
    }

    public SmartRefreshLayout setOnRefreshLoadmoreListener(OnRefreshLoadmoreListener listener) {
        mListener = listener;
        return this;
    }

    public SmartRefreshLayout setEnableLoadmore(boolean enable) {
        mEnableLoadmore = enable;
        return this;
    }

    public SmartRefreshLayout setLoadmoreFinished(boolean finished) {
        mLoadmoreFinished = finished;
        if (finished) mLoading = false;
        return this;
    }

    public boolean isLoading() {
        return mLoading;
    }

    public SmartRefreshLayout finishLoadmore() {
        mLoading = false;
        return this;
    }

    public SmartRefreshLayout finishRefresh(boolean success) {
        // The success argument is ignored in this stub; in the library it decides whether the
        // header shows a successful or a failed finish before it closes.
        mRefreshing = false;
        content().animate().translationY(0).setDuration(200).start();
        return this;
    }

    /** The scrolling child of the layout file. */
    private View content() {
        return getChildAt(0);
    }

    private void startLoadmore() {
        if (mListener == null || !mEnableLoadmore || mLoadmoreFinished || mLoading || mRefreshing) return;
        mLoading = true;
        mListener.onLoadmore(this);
    }

    private void startRefresh() {
        mRefreshing = true;
        if (mListener != null) mListener.onRefresh(this);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (mRefreshing) return false;
        View content = content();
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownY = ev.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = ev.getY() - mDownY;
                return dy > mTouchSlop && !content.canScrollVertically(-1)
                        || dy < -mTouchSlop && !content.canScrollVertically(1);
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (mRefreshing) return false;
        View content = content();
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownY = ev.getY();
                return true;
            case MotionEvent.ACTION_MOVE:
                mPull = ev.getY() - mDownY;
                // No header or footer view is drawn here: the pull only shifts the first child by
                // half the finger's travel, at most twice the 60 dp trigger, while the library
                // shows a header or footer during the pull.
                content.setTranslationY(Math.max(-2 * mTrigger, Math.min(2 * mTrigger, mPull / 2)));
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                boolean down = mPull / 2 >= mTrigger, up = -mPull / 2 >= mTrigger;
                content.animate().translationY(down ? mTrigger : 0).setDuration(200).start();
                if (ev.getActionMasked() == MotionEvent.ACTION_UP) {
                    if (down) startRefresh();
                    else if (up) startLoadmore();
                }
                mPull = 0;
                return true;
        }
        return super.onTouchEvent(ev);
    }
}
