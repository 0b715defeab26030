/*
 * Tab that enlarges the inherited icon after BaseTabItem has inflated and filled the shared tab
 * layout.
 */
package com.privania.user.widget.tab;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;

import com.privania.user.R;

/**
 * The raised centre tab, with a larger icon.
 */
public class SpecialTabItem extends BaseTabItem {

    public SpecialTabItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        ViewGroup.LayoutParams params = findViewById(R.id.tab_iv_icon).getLayoutParams();
        // 32 dp converted to pixels; at a density of 3.0 the icon becomes 96 by 96 px.
        params.width = params.height = (int) (32 * getResources().getDisplayMetrics().density);
    }
}
