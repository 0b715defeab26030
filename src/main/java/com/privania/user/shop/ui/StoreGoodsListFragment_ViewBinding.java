/*
 * Assigns StoreGoodsListFragment's tab indicator and pager from its inflated layout, throwing
 * IllegalStateException if either is missing or of another class. unbind clears both so the
 * fragment lets go of the old views.
 */
package com.privania.user.shop.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.privania.user.R;

import me.winds.widget.component.SolveViewPager;

import net.lucode.hackware.magicindicator.MagicIndicator;

public class StoreGoodsListFragment_ViewBinding<T extends StoreGoodsListFragment> implements Unbinder {
  protected T target;

  @UiThread
  public StoreGoodsListFragment_ViewBinding(T target, View source) {
    this.target = target;

    target.mIndicator = Utils.findRequiredViewAsType(source, R.id.mIndicator, "field 'mIndicator'", MagicIndicator.class);
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.mViewPager, "field 'mViewPager'", SolveViewPager.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind on the same binding throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mIndicator = null;
    target.mViewPager = null;

    this.target = null;
  }
}
