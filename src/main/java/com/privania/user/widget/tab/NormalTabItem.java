/*
 * Concrete tab that adds nothing to BaseTabItem, which reads its icon and label.
 */
package com.privania.user.widget.tab;

import android.content.Context;
import android.util.AttributeSet;

/**
 * An ordinary bottom-bar tab.
 */
public class NormalTabItem extends BaseTabItem {

    public NormalTabItem(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
