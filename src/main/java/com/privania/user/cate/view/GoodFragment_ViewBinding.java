/*
 * Connects GoodFragment's annotated fields and click methods to the views of a given layout root,
 * and releases them again. The constructor looks up each required view by id and casts it to the
 * field's type. It also attaches debouncing click listeners that call onAdsClick and onViewClick
 * on the target. unbind clears the fields and the listeners, and it may be called only once per
 * binding.
 */
package com.privania.user.cate.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.NestedScrollView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bigkoo.convenientbanner.ConvenientBanner;
import com.privania.user.R;
import com.privania.user.widget.UniversalWebView;

import me.winds.widget.component.StarBar;

public class GoodFragment_ViewBinding<T extends GoodFragment> implements Unbinder {
  protected T target;

  /**
   * Kept so that unbind can detach the ad image's click listener.
   */
  private View view2131755447;

  /**
   * Kept so that unbind can detach the comment row's click listener; this view has no field on the
   * target.
   */
  private View view2131755600;

  @UiThread
  public GoodFragment_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.myScrollView = Utils.findRequiredViewAsType(source, R.id.my_scrollview, "field 'myScrollView'", NestedScrollView.class);
    target.mConvenientBanner = Utils.findRequiredViewAsType(source, R.id.mConvenientBanner, "field 'mConvenientBanner'", ConvenientBanner.class);
    target.tvGoodName = Utils.findRequiredViewAsType(source, R.id.tv_good_name, "field 'tvGoodName'", TextView.class);
    target.tvGoodPoint = Utils.findRequiredViewAsType(source, R.id.tv_good_point, "field 'tvGoodPoint'", TextView.class);
    target.tvGoodPrice = Utils.findRequiredViewAsType(source, R.id.tv_good_price, "field 'tvGoodPrice'", TextView.class);
    target.tvGoodSales = Utils.findRequiredViewAsType(source, R.id.tv_good_sales, "field 'tvGoodSales'", TextView.class);
    target.tvCommentNum = Utils.findRequiredViewAsType(source, R.id.tv_comment_num, "field 'tvCommentNum'", TextView.class);
    target.goodCommentScore = Utils.findRequiredViewAsType(source, R.id.good_comment_score, "field 'goodCommentScore'", StarBar.class);
    target.goodWebView = Utils.findRequiredViewAsType(source, R.id.good_webView, "field 'goodWebView'", UniversalWebView.class);
    target.tvOne = Utils.findRequiredViewAsType(source, R.id.tv_one, "field 'tvOne'", TextView.class);
    target.tvTwo = Utils.findRequiredViewAsType(source, R.id.tv_two, "field 'tvTwo'", TextView.class);
    target.tvThree = Utils.findRequiredViewAsType(source, R.id.tv_three, "field 'tvThree'", TextView.class);
    target.tvFour = Utils.findRequiredViewAsType(source, R.id.tv_four, "field 'tvFour'", TextView.class);
    target.ivSecurity = Utils.findRequiredViewAsType(source, R.id.iv_security, "field 'ivSecurity'", ImageView.class);
    target.frameStore = Utils.findRequiredViewAsType(source, R.id.frame_store, "field 'frameStore'", FrameLayout.class);
    target.ivStore = Utils.findRequiredViewAsType(source, R.id.iv_store, "field 'ivStore'", ImageView.class);
    target.tvState = Utils.findRequiredViewAsType(source, R.id.tv_state, "field 'tvState'", TextView.class);
    target.tvStoreName = Utils.findRequiredViewAsType(source, R.id.tv_store_name, "field 'tvStoreName'", TextView.class);
    target.tvStoreTime = Utils.findRequiredViewAsType(source, R.id.tv_store_time, "field 'tvStoreTime'", TextView.class);
    target.linearLike = Utils.findRequiredViewAsType(source, R.id.linear_like, "field 'linearLike'", LinearLayout.class);
    // The ad image is looked up once as a plain View, then cast for the field and reused for the
    // click listener.
    view = Utils.findRequiredView(source, R.id.iv_ads, "field 'ivAds' and method 'onAdsClick'");
    target.ivAds = Utils.castView(view, R.id.iv_ads, "field 'ivAds'", ImageView.class);
    view2131755447 = view;
    // DebouncingOnClickListener drops a second click that comes right after the first, so a double
    // tap starts only one activity.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onAdsClick();
      }
    });
    // The comment row is bound only for its click, so the target gets no field for it.
    view = Utils.findRequiredView(source, R.id.linear_comment, "method 'onViewClick'");
    view2131755600 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick();
      }
    });
  }

  /**
   * Subclasses that override this must call super, or these fields and listeners stay attached.
   */
  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A null target means unbind already ran, so a second call fails here instead of dereferencing
    // the cleared views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.myScrollView = null;
    target.mConvenientBanner = null;
    target.tvGoodName = null;
    target.tvGoodPoint = null;
    target.tvGoodPrice = null;
    target.tvGoodSales = null;
    target.tvCommentNum = null;
    target.goodCommentScore = null;
    target.goodWebView = null;
    target.tvOne = null;
    target.tvTwo = null;
    target.tvThree = null;
    target.tvFour = null;
    target.ivSecurity = null;
    target.frameStore = null;
    target.ivStore = null;
    target.tvState = null;
    target.tvStoreName = null;
    target.tvStoreTime = null;
    target.linearLike = null;
    target.ivAds = null;

    // Removing the listeners drops their references to the target, so the views no longer hold on
    // to the fragment.
    view2131755447.setOnClickListener(null);
    view2131755447 = null;
    view2131755600.setOnClickListener(null);
    view2131755600 = null;

    // Clearing target last is what makes the next unbind call throw.
    this.target = null;
  }
}
