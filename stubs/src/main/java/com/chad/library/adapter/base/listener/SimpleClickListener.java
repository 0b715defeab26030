// Small replacement for BaseRecyclerViewAdapterHelper 2.x's SimpleClickListener (not served): only the members this app calls.
// Taps reach the row/child views; their click listeners (set by BaseQuickAdapter) call these methods on every
// SimpleClickListener added to the RecyclerView, so a real tap and a performClick() take the same path.
package com.chad.library.adapter.base.listener;

import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;

public abstract class SimpleClickListener implements RecyclerView.OnItemTouchListener {

    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
    }

    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
    }

    @Override
    public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
        // This stub never intercepts; the library detects taps here with a gesture detector.
        return false;
    }

    @Override
    public void onTouchEvent(RecyclerView rv, MotionEvent e) {
    }

    @Override
    public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
    }
}
