// Small replacement for AutoLayout's AutoUtils (not served): scales design pixels (a 720 x 1280 design) to the screen.
package me.winds.widget.autolayout.utils;

import android.content.res.Resources;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

public class AutoUtils {
    /**
     * Fixed here, unlike the AutoLayout library, which reads the design width and height from
     * manifest meta-data.
     */
    private static final int DESIGN_WIDTH = 720;
    private static final int DESIGN_HEIGHT = 1280;
    private static final int TAG_SCALED = 0x7e000001;

    private AutoUtils() {
    }

    public static int getPercentWidthSize(int designPx) {
        DisplayMetrics dm = Resources.getSystem().getDisplayMetrics();
        return (int) ((long) designPx * dm.widthPixels / DESIGN_WIDTH);
    }

    public static int getPercentHeightSize(int designPx) {
        DisplayMetrics dm = Resources.getSystem().getDisplayMetrics();
        return (int) ((long) designPx * dm.heightPixels / DESIGN_HEIGHT);
    }

    /** Scales size, margins, padding and text size of a view once (they are read as design pixels). */
    public static void auto(View view) {
        if (view == null || view.getTag(TAG_SCALED) != null) return;
        view.setTag(TAG_SCALED, Boolean.TRUE);
        scaleSize(view);
        ViewGroup.LayoutParams lp = view.getLayoutParams();
        if (lp instanceof ViewGroup.MarginLayoutParams) {
            ViewGroup.MarginLayoutParams mp = (ViewGroup.MarginLayoutParams) lp;
            mp.setMargins(getPercentWidthSize(mp.leftMargin), getPercentHeightSize(mp.topMargin),
                    getPercentWidthSize(mp.rightMargin), getPercentHeightSize(mp.bottomMargin));
        }
        view.setPadding(getPercentWidthSize(view.getPaddingLeft()), getPercentHeightSize(view.getPaddingTop()),
                getPercentWidthSize(view.getPaddingRight()), getPercentHeightSize(view.getPaddingBottom()));
        autoTextSize(view);
        if (lp != null) view.setLayoutParams(lp);
    }

    public static void autoSize(View view) {
        if (view == null) return;
        scaleSize(view);
        if (view.getLayoutParams() != null) view.setLayoutParams(view.getLayoutParams());
    }

    public static void autoTextSize(View view) {
        if (view instanceof TextView) {
            TextView tv = (TextView) view;
            tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, getPercentHeightSize((int) tv.getTextSize()));
        }
    }

    private static void scaleSize(View view) {
        ViewGroup.LayoutParams lp = view.getLayoutParams();
        if (lp == null) return;
        if (lp.width > 0) lp.width = getPercentWidthSize(lp.width);
        if (lp.height > 0) lp.height = getPercentHeightSize(lp.height);
    }
}
