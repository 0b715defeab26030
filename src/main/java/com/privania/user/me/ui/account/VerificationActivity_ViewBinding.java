/*
 * Connects VerificationActivity's annotated fields to views in its layout and routes taps on
 * tv_retry and btn_confirm to its click method through debouncing listeners. The constructor does
 * all lookups at once. unbind reverses them by clearing the fields and listeners, and it may run
 * only once, because a second call finds target null and throws.
 */
package com.privania.user.me.ui.account;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.privania.user.R;

public class VerificationActivity_ViewBinding<T extends VerificationActivity> implements Unbinder {
  protected T target;

  /**
   * Held so unbind can detach the listener from the exact view it was set on.
   */
  private View view2131755466;

  private View view2131755183;

  @UiThread
  public VerificationActivity_ViewBinding(final T target, View source) {
    this.target = target;

    target.tv_mobile = Utils.findRequiredViewAsType(source, R.id.tv_mobile, "field 'tv_mobile'", TextView.class);
    target.et_code = Utils.findRequiredViewAsType(source, R.id.et_code, "field 'et_code'", EditText.class);
    View view;
    // findRequiredView fails when the id is absent, so every bound id must exist in the layout
    // returned by getViewLayout.
    view = Utils.findRequiredView(source, R.id.tv_retry, "field 'tv_retry' and method 'click'");
    target.tv_retry = Utils.castView(view, R.id.tv_retry, "field 'tv_retry'", TextView.class);
    view2131755466 = view;
    // Debouncing drops a rapid repeat tap, so a double tap does not send two requests.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_confirm, "field 'btn_confirm' and method 'click'");
    target.btn_confirm = Utils.castView(view, R.id.btn_confirm, "field 'btn_confirm'", Button.class);
    view2131755183 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Throws rather than ignoring a second call, so an unbind after the bindings are cleared shows
    // up at once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tv_mobile = null;
    target.et_code = null;
    target.tv_retry = null;
    target.btn_confirm = null;

    view2131755466.setOnClickListener(null);
    view2131755466 = null;
    view2131755183.setOnClickListener(null);
    view2131755183 = null;

    this.target = null;
  }
}
