/*
 * Extends the ConvenientBanner carousel so a registered listener hears about horizontal drags
 * while they happen. dispatchTouchEvent stores the raw screen position on ACTION_DOWN. On each
 * ACTION_MOVE it compares the current position with that start point and calls the listener when
 * horizontal travel exceeds vertical travel. Every event is then passed on to the superclass, so
 * the banner's own paging still runs.
 */
package com.privania.user.widget;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.bigkoo.convenientbanner.ConvenientBanner;

public class SolveConvenientBanner<T> extends ConvenientBanner<T> {

    /**
     * The ACTION_DOWN coordinates stay set for the whole gesture, so every move is measured from
     * where the press began.
     */
    int startY;
    int endY;
    int startX;
    int endX;

    OnScrollListener listener;

    public SolveConvenientBanner(Context context) {
        super(context);
    }

    public SolveConvenientBanner(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public SolveConvenientBanner(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public SolveConvenientBanner(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }


    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Example: a press at (100, 300) moving to (40, 310) gives |−60| > |10|, so onScroll
        // receives toLeft true, toRight false and distance 60.
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                startY = (int) ev.getRawY();
                startX = (int) ev.getRawX();
                break;
            case MotionEvent.ACTION_MOVE:
                int endY = (int) ev.getRawY();
                int endX = (int) ev.getRawX();

                // 仅在水平滑动距离大于垂直距离时回调
                if (Math.abs(endX - startX) > Math.abs(endY - startY)) {
                    if (listener != null) {
                        listener.onScroll(getCurrentItem(), endX < startX, endX > startX, Math.abs(endX - startX));
                    }
                }

        }
        // The listener cannot consume the touch, because the superclass result is always what gets
        // returned.
        return super.dispatchTouchEvent(ev);
    }

    public void setOnScrollListener(OnScrollListener listener) {
        this.listener = listener;
    }

    public interface OnScrollListener {
        void onScroll(int currentIndex, boolean toLeft, boolean toRight, int distance);
    }

}
