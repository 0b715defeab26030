/*
 * Ties InvoiceActivity's annotated fields and click handler to the views of an inflated layout,
 * and undoes that link. The constructor looks up each view by id and casts it into the target's
 * field. For the four clickable ids (the two mode labels, the invoice row and confirm), it also
 * keeps the view and sets a listener that forwards to onViewClicked. unbind nulls every field,
 * removes those four listeners and clears target, and a second call throws.
 */
package com.privania.user.cart.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.privania.user.R;
import com.privania.user.widget.DeleteEditText;

/**
 * Generic over T so the same binding code serves InvoiceActivity and any subclass of it.
 */
public class InvoiceActivity_ViewBinding<T extends InvoiceActivity> implements Unbinder {
  /**
   * Set to null by unbind, which is how a repeated unbind is detected.
   */
  protected T target;

  /**
   * Kept so unbind can remove the listener from the no-invoice label.
   */
  private View view2131755328;

  /**
   * Kept so unbind can remove the listener from the electronic-invoice label.
   */
  private View view2131755329;

  /**
   * Kept so unbind can remove the listener from the invoice row.
   */
  private View view2131755283;

  /**
   * Kept so unbind can remove the listener from the confirm button.
   */
  private View view2131755183;

  @UiThread
  public InvoiceActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.no_invoice_tv, "field 'noInvoiceTv' and method 'onViewClicked'");
    target.noInvoiceTv = Utils.castView(view, R.id.no_invoice_tv, "field 'noInvoiceTv'", TextView.class);
    view2131755328 = view;
    // The debouncing listener drops a rapid repeat click, so a double tap does not run
    // onViewClicked twice, for example submitting twice from confirm.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.electronic_invoice_tv, "field 'electronicInvoiceTv' and method 'onViewClicked'");
    target.electronicInvoiceTv = Utils.castView(view, R.id.electronic_invoice_tv, "field 'electronicInvoiceTv'", TextView.class);
    view2131755329 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Views with no click handling are looked up and cast in one step.
    target.linearEmail = Utils.findRequiredViewAsType(source, R.id.linear_email, "field 'linearEmail'", LinearLayout.class);
    target.etInvoiceEmail = Utils.findRequiredViewAsType(source, R.id.et_invoice_email, "field 'etInvoiceEmail'", DeleteEditText.class);
    view = Utils.findRequiredView(source, R.id.linear_invoice, "field 'linearInvoice' and method 'onViewClicked'");
    target.linearInvoice = Utils.castView(view, R.id.linear_invoice, "field 'linearInvoice'", LinearLayout.class);
    view2131755283 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvInvoiceName = Utils.findRequiredViewAsType(source, R.id.tv_invoice_name, "field 'tvInvoiceName'", TextView.class);
    target.lookTv = Utils.findRequiredViewAsType(source, R.id.look_tv, "field 'lookTv'", TextView.class);
    target.personalRt = Utils.findRequiredViewAsType(source, R.id.personal_rt, "field 'personalRt'", RadioButton.class);
    target.companyRt = Utils.findRequiredViewAsType(source, R.id.company_rt, "field 'companyRt'", RadioButton.class);
    target.radioGroup = Utils.findRequiredViewAsType(source, R.id.radio_group, "field 'radioGroup'", RadioGroup.class);
    target.lookTwoTv = Utils.findRequiredViewAsType(source, R.id.look_two_tv, "field 'lookTwoTv'", TextView.class);
    target.commonInvoiceRt = Utils.findRequiredViewAsType(source, R.id.common_invoice_rt, "field 'commonInvoiceRt'", RadioButton.class);
    target.vatInvoiceRt = Utils.findRequiredViewAsType(source, R.id.vat_invoice_rt, "field 'vatInvoiceRt'", RadioButton.class);
    target.radioInvoiceGroup = Utils.findRequiredViewAsType(source, R.id.radio_invoice_group, "field 'radioInvoiceGroup'", RadioGroup.class);
    target.companyNameTv = Utils.findRequiredViewAsType(source, R.id.company_name_tv, "field 'companyNameTv'", DeleteEditText.class);
    target.companyNoTv = Utils.findRequiredViewAsType(source, R.id.company_no_tv, "field 'companyNoTv'", DeleteEditText.class);
    target.companyAddressTv = Utils.findRequiredViewAsType(source, R.id.company_address_tv, "field 'companyAddressTv'", DeleteEditText.class);
    target.companyTelTv = Utils.findRequiredViewAsType(source, R.id.company_tel_tv, "field 'companyTelTv'", DeleteEditText.class);
    target.companyBankTv = Utils.findRequiredViewAsType(source, R.id.company_bank_tv, "field 'companyBankTv'", DeleteEditText.class);
    target.companyBankNoTv = Utils.findRequiredViewAsType(source, R.id.company_bank_no_tv, "field 'companyBankNoTv'", DeleteEditText.class);
    target.linearContent = Utils.findRequiredViewAsType(source, R.id.linear_content, "field 'linearContent'", LinearLayout.class);
    // Confirm has no field on the target, so only its view is kept, for unbinding.
    view = Utils.findRequiredView(source, R.id.btn_confirm, "method 'onViewClicked'");
    view2131755183 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // The local copy lets the null check and the clearing below work on one reference.
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // The activity must not use these fields after unbind, since they are all null from here on.
    target.noInvoiceTv = null;
    target.electronicInvoiceTv = null;
    target.linearEmail = null;
    target.etInvoiceEmail = null;
    target.linearInvoice = null;
    target.tvInvoiceName = null;
    target.lookTv = null;
    target.personalRt = null;
    target.companyRt = null;
    target.radioGroup = null;
    target.lookTwoTv = null;
    target.commonInvoiceRt = null;
    target.vatInvoiceRt = null;
    target.radioInvoiceGroup = null;
    target.companyNameTv = null;
    target.companyNoTv = null;
    target.companyAddressTv = null;
    target.companyTelTv = null;
    target.companyBankTv = null;
    target.companyBankNoTv = null;
    target.linearContent = null;

    // Removing the listeners drops the link from each view to the target held by its anonymous
    // listener.
    view2131755328.setOnClickListener(null);
    view2131755328 = null;
    view2131755329.setOnClickListener(null);
    view2131755329 = null;
    view2131755283.setOnClickListener(null);
    view2131755283 = null;
    view2131755183.setOnClickListener(null);
    view2131755183 = null;

    // Cleared last, so a second unbind reaches the exception above.
    this.target = null;
  }
}
