/*
 * Connects a StoreGoodsCategoryFragmet instance to the views of its inflated layout, using
 * ButterKnife's lookup helpers. The constructor finds each required view under source, casts it to
 * the declared widget type and stores it in the target's fields. Nine clickable views also get a
 * debouncing click listener that forwards to target.onViewClicked, so one handler method serves
 * them all and must tell them apart by the view passed in. Those nine views are kept in private
 * fields because unbind needs them to detach the listeners. unbind must run at most once per
 * binding, and afterwards the target holds no view references.
 */
package com.privania.user.shop.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.privania.user.R;

import me.winds.widget.cluster.refresh.NestedRefreshLayout;

public class StoreGoodsCategoryFragmet_ViewBinding<T extends StoreGoodsCategoryFragmet> implements Unbinder {
  /**
   * The bound fragment, nulled by unbind; that null is also how a second unbind call is detected.
   */
  protected T target;

  /**
   * Each of these private view fields holds one view that got a click listener, so unbind can
   * remove it; nothing else here reads them.
   */
  private View view2131755661;

  private View view2131755662;

  private View view2131755665;

  private View view2131755669;

  private View view2131755671;

  private View view2131755672;

  private View view2131755318;

  private View view2131755319;

  private View view2131755321;

  /**
   * Must run on the main thread, since it touches views and listeners. A missing view ID, or a
   * view of the wrong class, makes the lookup throw IllegalStateException with the quoted field or
   * method text in the message, so the layout must contain every ID used here.
   */
  @UiThread
  public StoreGoodsCategoryFragmet_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.mRlvCategory = Utils.findRequiredViewAsType(source, R.id.rlv_category, "field 'mRlvCategory'", RecyclerView.class);
    // A view that is both a field and a click source is looked up once as a plain View, then cast
    // for the field, and the same reference is kept for unbind.
    view = Utils.findRequiredView(source, R.id.img_show_style, "field 'mImgShowStyle' and method 'onViewClicked'");
    target.mImgShowStyle = Utils.castView(view, R.id.img_show_style, "field 'mImgShowStyle'", ImageView.class);
    view2131755661 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mTvCategory = Utils.findRequiredViewAsType(source, R.id.tv_category, "field 'mTvCategory'", TextView.class);
    target.mImgCategory = Utils.findRequiredViewAsType(source, R.id.img_category, "field 'mImgCategory'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.ll_category, "field 'mLlCategory' and method 'onViewClicked'");
    target.mLlCategory = Utils.castView(view, R.id.ll_category, "field 'mLlCategory'", LinearLayout.class);
    view2131755662 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mTvScreening = Utils.findRequiredViewAsType(source, R.id.tv_screening, "field 'mTvScreening'", TextView.class);
    target.mImgScreening = Utils.findRequiredViewAsType(source, R.id.img_screening, "field 'mImgScreening'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.ll_screening, "field 'mLlScreening' and method 'onViewClicked'");
    target.mLlScreening = Utils.castView(view, R.id.ll_screening, "field 'mLlScreening'", LinearLayout.class);
    view2131755665 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mRlvStoreGoodsList = Utils.findRequiredViewAsType(source, R.id.rlv_store_goods_list, "field 'mRlvStoreGoodsList'", RecyclerView.class);
    target.mNestedRefreshLayout = Utils.findRequiredViewAsType(source, R.id.mNestedRefreshLayout, "field 'mNestedRefreshLayout'", NestedRefreshLayout.class);
    view = Utils.findRequiredView(source, R.id.rl_category, "field 'mRlCategory' and method 'onViewClicked'");
    target.mRlCategory = Utils.castView(view, R.id.rl_category, "field 'mRlCategory'", RelativeLayout.class);
    view2131755669 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mRlvStoreCategoryList = Utils.findRequiredViewAsType(source, R.id.rlv_store_category_list, "field 'mRlvStoreCategoryList'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.rl_screening, "field 'mRlScreening' and method 'onViewClicked'");
    target.mRlScreening = Utils.castView(view, R.id.rl_screening, "field 'mRlScreening'", RelativeLayout.class);
    view2131755671 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.priceTv = Utils.findRequiredViewAsType(source, R.id.price_tv, "field 'priceTv'", TextView.class);
    target.salesTv = Utils.findRequiredViewAsType(source, R.id.sales_tv, "field 'salesTv'", TextView.class);
    target.tvShopCarNumber = Utils.findRequiredViewAsType(source, R.id.tv_shop_car_number, "field 'tvShopCarNumber'", TextView.class);
    view = Utils.findRequiredView(source, R.id.rl_car_number, "field 'mRlCarNumber' and method 'onViewClicked'");
    target.mRlCarNumber = Utils.castView(view, R.id.rl_car_number, "field 'mRlCarNumber'", RelativeLayout.class);
    view2131755672 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // These three views only receive clicks; the target has no field for them, so only the
    // listener reference is stored.
    view = Utils.findRequiredView(source, R.id.default_tv, "method 'onViewClicked'");
    view2131755318 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.price_rel, "method 'onViewClicked'");
    view2131755319 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.sales_rel, "method 'onViewClicked'");
    view2131755321 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  /**
   * Clears every field the constructor set and detaches all nine listeners, so the fragment no
   * longer holds the old view tree after its view is destroyed. Subclasses overriding it must call
   * super.
   */
  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second call fails here, because the first call cleared the target reference at its end.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mRlvCategory = null;
    target.mImgShowStyle = null;
    target.mTvCategory = null;
    target.mImgCategory = null;
    target.mLlCategory = null;
    target.mTvScreening = null;
    target.mImgScreening = null;
    target.mLlScreening = null;
    target.mRlvStoreGoodsList = null;
    target.mNestedRefreshLayout = null;
    target.mRlCategory = null;
    target.mRlvStoreCategoryList = null;
    target.mRlScreening = null;
    target.priceTv = null;
    target.salesTv = null;
    target.tvShopCarNumber = null;
    target.mRlCarNumber = null;

    // Listeners are removed before the references are dropped; each listener captures target, so
    // leaving them attached would keep the fragment reachable from its old views.
    view2131755661.setOnClickListener(null);
    view2131755661 = null;
    view2131755662.setOnClickListener(null);
    view2131755662 = null;
    view2131755665.setOnClickListener(null);
    view2131755665 = null;
    view2131755669.setOnClickListener(null);
    view2131755669 = null;
    view2131755671.setOnClickListener(null);
    view2131755671 = null;
    view2131755672.setOnClickListener(null);
    view2131755672 = null;
    view2131755318.setOnClickListener(null);
    view2131755318 = null;
    view2131755319.setOnClickListener(null);
    view2131755319 = null;
    view2131755321.setOnClickListener(null);
    view2131755321 = null;

    // Cleared last, so the guard above trips only after an unbind that ran to the end.
    this.target = null;
  }
}
