// Small replacement for MagicIndicator's FragmentContainerHelper (not served): only the members this app calls.
// Moves the indicator that the MagicIndicator holds at call time to the selected index, animated.
package net.lucode.hackware.magicindicator;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.support.v4.view.ViewPager;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Interpolator;

public class FragmentContainerHelper {
    private final MagicIndicator mIndicator;
    private ValueAnimator mAnimator;
    private int mLastSelectedIndex;
    private int mDuration = 150;
    private Interpolator mInterpolator = new AccelerateDecelerateInterpolator();

    public FragmentContainerHelper(MagicIndicator indicator) {
        mIndicator = indicator;
    }

    public void setDuration(int duration) {
        mDuration = duration;
    }

    public void setInterpolator(Interpolator interpolator) {
        mInterpolator = interpolator;
    }

    public void handlePageSelected(final int selectedIndex) {
        int from = mLastSelectedIndex;
        mLastSelectedIndex = selectedIndex;
        if (mAnimator != null) mAnimator.cancel();
        mIndicator.onPageScrollStateChanged(ViewPager.SCROLL_STATE_SETTLING);
        if (from != selectedIndex) {
            mAnimator = ValueAnimator.ofFloat(from, selectedIndex);
            mAnimator.setDuration(mDuration);
            mAnimator.setInterpolator(mInterpolator);
            mAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    float p = (Float) animation.getAnimatedValue();
                    int position = (int) Math.floor(p);
                    mIndicator.onPageScrolled(position, p - position, 0);
                }
            });
            mAnimator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    mIndicator.onPageScrollStateChanged(ViewPager.SCROLL_STATE_IDLE);
                    mIndicator.onPageScrolled(selectedIndex, 0, 0);
                }
            });
            mAnimator.start();
        }
        // after start(): the animator's first frame must not undo the selection
        mIndicator.onPageSelected(selectedIndex);
        // When the index is unchanged, this stub still dispatches the selection and resets the
        // indicator at once, whereas MagicIndicator's helper returns without dispatching anything.
        if (from == selectedIndex) {
            mIndicator.onPageScrollStateChanged(ViewPager.SCROLL_STATE_IDLE);
            mIndicator.onPageScrolled(selectedIndex, 0, 0);
        }
    }
}
