/*
 * Binds CouponActivity's views once its layout is inflated. The constructor looks up the two
 * indicators and the pager by id, stores them in the activity's fields, and wires the back image
 * to the activity's click method through a debouncing listener. unbind undoes these steps and may
 * run only once; a second call finds target null and throws.
 */
package com.privania.user.me.ui.coupon;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.privania.user.R;

import me.winds.widget.component.SolveViewPager;

import net.lucode.hackware.magicindicator.MagicIndicator;

public class CouponActivity_ViewBinding<T extends CouponActivity> implements Unbinder {
  protected T target;

  private View ivBackView;

  @UiThread
  public CouponActivity_ViewBinding(final T target, View source) {
    this.target = target;

    // findRequiredViewAsType fails with the given description when the id is missing from the
    // layout or has a different view type.
    target.mTitleIndicator = Utils.findRequiredViewAsType(source, R.id.mTitleIndicator, "field 'mTitleIndicator'", MagicIndicator.class);
    target.mIndicator = Utils.findRequiredViewAsType(source, R.id.mIndicator, "field 'mIndicator'", MagicIndicator.class);
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.mViewPager, "field 'mViewPager'", SolveViewPager.class);
    View view;
    view = Utils.findRequiredView(source, R.id.iv_back, "method 'click'");
    ivBackView = view;
    // The debouncing listener filters rapid repeated taps, so one quick double tap on back
    // triggers click once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target.mTitleIndicator = null;
    target.mIndicator = null;
    target.mViewPager = null;

    ivBackView.setOnClickListener(null);
    ivBackView = null;

    this.target = null;
  }
}
