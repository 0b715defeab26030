// Small replacement for MagicIndicator's ColorTransitionPagerTitleView (not served): only the members this app calls.
// Blends between the normal and selected colours while the highlight moves.
package net.lucode.hackware.magicindicator.buildins.commonnavigator.titles;

import android.content.Context;

/**
 * The inherited onSelected and onDeselected set colours here; MagicIndicator's version leaves both
 * empty.
 */
public class ColorTransitionPagerTitleView extends SimplePagerTitleView {

    public ColorTransitionPagerTitleView(Context context) {
        super(context);
    }

    @Override
    public void onLeave(int index, int totalCount, float leavePercent, boolean leftToRight) {
        setTextColor(blend(leavePercent, mSelectedColor, mNormalColor));
    }

    @Override
    public void onEnter(int index, int totalCount, float enterPercent, boolean leftToRight) {
        setTextColor(blend(enterPercent, mNormalColor, mSelectedColor));
    }

    private static int blend(float f, int from, int to) {
        int c = 0;
        for (int shift = 0; shift < 32; shift += 8) {
            int a = (from >>> shift) & 0xff, b = (to >>> shift) & 0xff;
            c |= ((int) (a + (b - a) * f) & 0xff) << shift;
        }
        return c;
    }
}
