/*
 * Binds the five title-bar views of a TitleView to its fields, and clears them again on unbind.
 * The constructor looks up each id in the source view and casts it to the field's type. unbind
 * nulls those fields and drops the target.
 */
package com.privania.user.widget;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.privania.user.R;

public class TitleView_ViewBinding<T extends TitleView> implements Unbinder {
  protected T target;

  @UiThread
  public TitleView_ViewBinding(T target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing or the view has another type, and the
    // quoted text names the field in that error.
    target.title_tv_left = Utils.findRequiredViewAsType(source, R.id.title_tv_left, "field 'title_tv_left'", TextView.class);
    target.title_tv_right = Utils.findRequiredViewAsType(source, R.id.title_tv_right, "field 'title_tv_right'", TextView.class);
    target.title_tv_center = Utils.findRequiredViewAsType(source, R.id.title_tv_center, "field 'title_tv_center'", TextView.class);
    target.title_iv_left = Utils.findRequiredViewAsType(source, R.id.title_iv_left, "field 'title_iv_left'", ImageView.class);
    target.title_iv_right = Utils.findRequiredViewAsType(source, R.id.title_iv_right, "field 'title_iv_right'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind finds target null and throws, so each binding can be cleared only once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.title_tv_left = null;
    target.title_tv_right = null;
    target.title_tv_center = null;
    target.title_iv_left = null;
    target.title_iv_right = null;

    this.target = null;
  }
}
