/*
 * Builds two 500 ms vertical slide animations measured in the view's own height: one moves a view
 * from its place down by one full height, the other brings it from one height below back into
 * place. Each call returns a new instance, so callers can start them on different views.
 */
package com.privania.user.utils;

import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;

/**
 * Description： 动画控件
 */
public class AnimationUtil {

    private static final String TAG = AnimationUtil.class.getSimpleName();

    /**
     * 创建移动到底部的动画效果
     *
     * @return TranslateAnimation
     */
    public static TranslateAnimation moveToViewBottom() {
        // X stays at 0; Y runs from 0 to 1.0 of the view's own height, moving it down by exactly
        // its height.
        TranslateAnimation mHiddenAction = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 1.0f);
        mHiddenAction.setDuration(500);
        return mHiddenAction;
    }

    /**
     * 创建移动到最初的坐标
     *
     * @return TranslateAnimation
     */
    public static TranslateAnimation moveToViewLocation() {
        // The reverse of moveToViewBottom: Y starts one view height below and ends at 0, its
        // laid-out position.
        TranslateAnimation mShowAction = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 1.0f, Animation.RELATIVE_TO_SELF, 0.0f);
        mShowAction.setDuration(500);
        return mShowAction;
    }
}
