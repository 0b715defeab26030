package com.privania.user.shop.decoration;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;

import com.privania.user.widget.RecycleDivider;

/**
 * A divider of one solid colour and a given thickness in pixels.
 */
public class RecycleViewDivider extends RecycleDivider {

    public RecycleViewDivider(Context context, int orientation, int dividerHeight, int dividerColor) {
        // A ColorDrawable has no intrinsic size, so the thickness is always passed, as
        // dividerHeight in either orientation.
        super(orientation, new ColorDrawable(dividerColor), dividerHeight);
    }
}
