/*
 * Item decoration for linear lists: getItemOffsets reserves size pixels after every item, and
 * onDraw paints the drawable into that gap. Any orientation other than VERTICAL is treated as
 * horizontal. The size comes from the caller, or, when -1 is passed, from the drawable's intrinsic
 * height for vertical lists and width for horizontal ones.
 */
package com.privania.user.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.annotation.DrawableRes;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Draws a divider after each item: below it in a vertical list, to its right in a horizontal
 * one. The drawable's intrinsic size is the divider's thickness.
 */
public class RecycleDivider extends RecyclerView.ItemDecoration {
    private final int orientation;
    private final Drawable divider;
    private final int size;

    public RecycleDivider(Context context, int orientation, @DrawableRes int drawableRes) {
        // Passes -1 so the thickness comes from the drawable itself.
        this(orientation, ContextCompat.getDrawable(context, drawableRes), -1);
    }

    /**
     * @param size thickness in pixels, or -1 for the drawable's own
     */
    protected RecycleDivider(int orientation, Drawable divider, int size) {
        this.orientation = orientation;
        this.divider = divider;
        // Zero counts as a given size and leaves no gap; any negative value falls back to the
        // drawable's own size.
        if (size >= 0) {
            this.size = size;
        } else {
            this.size = orientation == LinearLayoutManager.VERTICAL ? divider.getIntrinsicHeight() : divider.getIntrinsicWidth();
        }
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        if (orientation == LinearLayoutManager.VERTICAL) {
            // Applied to every item, including the last, so a gap also follows the final row.
            outRect.set(0, 0, 0, size);
        } else {
            outRect.set(0, 0, size, 0);
        }
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        // Only the children currently laid out on screen are visited, and the decoration draws
        // beneath the items.
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            if (orientation == LinearLayoutManager.VERTICAL) {
                // The divider starts below the child's bottom margin: with a bottom of 100, a
                // margin of 8 and a size of 2, it covers 108 to 110 and spans the parent's width
                // minus its padding.
                int top = child.getBottom() + params.bottomMargin;
                divider.setBounds(parent.getPaddingLeft(), top, parent.getWidth() - parent.getPaddingRight(), top + size);
            } else {
                int left = child.getRight() + params.rightMargin;
                divider.setBounds(left, parent.getPaddingTop(), left + size, parent.getHeight() - parent.getPaddingBottom());
            }
            // A single drawable is reused, so its bounds must be set again before each draw.
            divider.draw(c);
        }
    }
}
