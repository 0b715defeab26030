package com.valrabex.wrapper.view;

import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import com.valrabex.wrapper.presenter.MvpBasePresenter;

/**
 * A screen that a drag from the left edge closes: the window follows the finger, and a release
 * past a third of the width goes back (onBackPressedSupport), anything shorter springs back.
 */
public abstract class WrapperSwipeActivity<P extends MvpBasePresenter> extends WrapperMvpActivity<P> {

    private float downX;
    private boolean fromEdge, dragging;

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        View window = getWindow().getDecorView();
        // Worked out before the switch, so on ACTION_DOWN it still uses the previous downX; that
        // case does not read it.
        float dx = ev.getX() - downX;
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                // The edge zone is 20 dp. At hdpi (density 1.5) that is 30 px.
                fromEdge = downX < 20 * getResources().getDisplayMetrics().density;
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                // Only a rightward move past the touch slop starts the drag, so a plain tap near
                // the edge still reaches the views.
                if (fromEdge && !dragging && dx > ViewConfiguration.get(this).getScaledTouchSlop()) {
                    dragging = true;
                    // The views under the finger lose the gesture from here on.
                    MotionEvent cancel = MotionEvent.obtain(ev);
                    cancel.setAction(MotionEvent.ACTION_CANCEL);
                    super.dispatchTouchEvent(cancel);
                    cancel.recycle();
                }
                if (dragging) {
                    // Clamped at 0, so moving back left of the start never shifts the window left.
                    window.setTranslationX(Math.max(0, dx));
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (dragging) {
                    dragging = false;
                    window.setTranslationX(0);
                    // Integer division: on a 1080 px wide window the release must pass 360 px. A
                    // CANCEL never goes back.
                    if (ev.getActionMasked() == MotionEvent.ACTION_UP && dx > window.getWidth() / 3) {
                        onBackPressedSupport();
                    }
                    // The up is consumed, so the children, which already got the cancel, see no
                    // further event.
                    return true;
                }
                break;
            default:
                break;
        }
        return super.dispatchTouchEvent(ev);
    }
}
