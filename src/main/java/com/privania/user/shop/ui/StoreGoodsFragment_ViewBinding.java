/*
 * Assigns StoreGoodsFragment's recycler view and refresh layout from its inflated layout, and
 * clears both in unbind so the fragment drops the old views. Binding fails with
 * IllegalStateException if either ID is missing or belongs to a view of another class.
 */
package com.privania.user.shop.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.privania.user.R;

import me.winds.widget.cluster.refresh.NestedRefreshLayout;

public class StoreGoodsFragment_ViewBinding<T extends StoreGoodsFragment> implements Unbinder {
  protected T target;

  @UiThread
  public StoreGoodsFragment_ViewBinding(T target, View source) {
    this.target = target;

    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.mRecyclerView, "field 'recyclerView'", RecyclerView.class);
    target.mNestedRefreshLayout = Utils.findRequiredViewAsType(source, R.id.mNestedRefreshLayout, "field 'mNestedRefreshLayout'", NestedRefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // unbind may run only once per binding; a second call throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.recyclerView = null;
    target.mNestedRefreshLayout = null;

    this.target = null;
  }
}
