package com.privania.user.widget.tab;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.privania.user.R;

/**
 * A bottom-bar tab: icon and label from the layout's android:src and android:text, a selected
 * look (both follow the selected state), a red dot and a number badge.
 */
public abstract class BaseTabItem extends FrameLayout {
    // obtainStyledAttributes wants the attributes in ascending id order.
    private static final int[] ATTRS = {android.R.attr.src, android.R.attr.text};

    private final View dot;
    private final TextView badge;

    protected BaseTabItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.view_tab_item, this);
        dot = findViewById(R.id.tab_v_dot);
        badge = findViewById(R.id.tab_tv_badge);
        // Index 0 is src and 1 is text, following the order of ATTRS.
        TypedArray a = context.obtainStyledAttributes(attrs, ATTRS);
        Drawable icon = a.getDrawable(0);
        // Without android:src the icon from the tab layout stays.
        if (icon != null) {
            ((ImageView) findViewById(R.id.tab_iv_icon)).setImageDrawable(icon);
        }
        ((TextView) findViewById(R.id.tab_tv_text)).setText(a.getText(1));
        // The TypedArray is recycled only after both reads.
        a.recycle();
    }

    public void setItemSelected(boolean selected) {
        // setSelected reaches the child views, so the icon's and label's state lists switch too.
        setSelected(selected);
    }

    public void setDot(boolean show) {
        dot.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    public void setMessage(int count) {
        // Counts above 99 show "99+"; 0 still shows the badge, and only dismiss hides it.
        badge.setText(count > 99 ? "99+" : String.valueOf(count));
        badge.setVisibility(View.VISIBLE);
    }

    /**
     * Hides the dot and the badge.
     */
    public void dismiss() {
        dot.setVisibility(View.GONE);
        badge.setVisibility(View.GONE);
    }
}
