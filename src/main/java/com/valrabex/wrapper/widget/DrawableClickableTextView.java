package com.valrabex.wrapper.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * A TextView whose right compound drawable can be tapped; the listener gets its index in
 * getCompoundDrawables() order, 2.
 */
public class DrawableClickableTextView extends AppCompatTextView {

    public interface DrawableClickListener {
        void onDrawableClick(int position, DrawableClickableTextView view);
    }

    private DrawableClickListener listener;

    public DrawableClickableTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setDrawableClickListener(DrawableClickListener listener) {
        this.listener = listener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // getCompoundDrawables is ordered left, top, right, bottom, so 2 is the right one.
        Drawable right = getCompoundDrawables()[2];
        // The zone runs from the drawable's left edge to the view's right end, padding included.
        // With width 600, padding 20 and a 48 px drawable, x must be at least 532.
        if (listener != null && right != null
                && event.getX() >= getWidth() - getPaddingRight() - right.getBounds().width()) {
            // The down is taken too, or the up that completes the tap would not arrive.
            if (event.getAction() == MotionEvent.ACTION_UP) {
                listener.onDrawableClick(2, this);
            }
            // Every event in the zone is consumed, so the TextView's own handling never runs
            // there.
            return true;
        }
        return super.onTouchEvent(event);
    }
}
