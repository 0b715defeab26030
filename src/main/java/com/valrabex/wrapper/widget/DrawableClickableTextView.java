package com.valrabex.wrapper.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * A TextView whose compound drawables can be tapped; the listener gets the drawable's index in
 * getCompoundDrawables() order: 0 left, 1 top, 2 right, 3 bottom.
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
        int position = listener == null ? -1 : drawableAt(event.getX(), event.getY());
        if (position >= 0) {
            // The down is taken too, or the up that completes the tap would not arrive.
            if (event.getAction() == MotionEvent.ACTION_UP) {
                listener.onDrawableClick(position, this);
            }
            return true;
        }
        return super.onTouchEvent(event);
    }

    private int drawableAt(float x, float y) {
        Drawable[] d = getCompoundDrawables();
        if (d[0] != null && x <= getPaddingLeft() + d[0].getBounds().width()) {
            return 0;
        }
        if (d[2] != null && x >= getWidth() - getPaddingRight() - d[2].getBounds().width()) {
            return 2;
        }
        if (d[1] != null && y <= getPaddingTop() + d[1].getBounds().height()) {
            return 1;
        }
        if (d[3] != null && y >= getHeight() - getPaddingBottom() - d[3].getBounds().height()) {
            return 3;
        }
        return -1;
    }
}
