/*
 * Collects invoice details for an order on a screen that switches between no invoice and an
 * electronic invoice. An electronic invoice has a personal or company title, and a company title
 * is either common or special VAT. initView fills the form from a passed InvoiceBean or sets
 * defaults, and two radio-group listeners keep mLookType and mInvoiceType in step with the checks,
 * calling setView on each change to show or hide rows. On confirm, onViewClicked settles those two
 * fields, submitData validates the form and copies it into mInvoice, and setRestltData either
 * returns mInvoice to the caller or posts it. showContentView handles the post reply by posting an
 * InvoiceEvent and closing.
 */
package com.privania.user.cart.view;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.IdRes;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.valrabex.wrapper.model.BaseVo;
import com.valrabex.wrapper.presenter.MvpBasePresenter;
import com.valrabex.wrapper.view.WrapperSwipeActivity;
import com.privania.user.R;
import com.privania.user.cart.adapter.DeliveryAdapter;
import com.privania.user.cart.event.InvoiceEvent;
import com.privania.user.cart.vo.InvoiceCateVo;
import com.privania.user.cart.vo.bean.InvoiceBean;
import com.privania.user.utils.CommonTools;
import com.privania.user.utils.ParamsMap;
import com.privania.user.widget.DeleteEditText;
import com.privania.user.widget.TitleView;
import com.orhanobut.dialogplus.DialogPlus;
import com.orhanobut.dialogplus.ViewHolder;

import org.greenrobot.eventbus.EventBus;

/**
 * 发票信息
 */
public class InvoiceActivity extends WrapperSwipeActivity<MvpBasePresenter> {
    /**
     * Values of mLookType, compared in setView and submitData to choose which company rows show
     * and which checks run.
     */
    public static final int LOOK_TYPE_SINGLE = 1;//个人
    public static final int LOOK_TYPE_COMPANY = 2;//公司

    /**
     * Values of mInvoiceType; they are only read together with a company title, both in setView
     * and in submitData.
     */
    public static final int INVOICE_TYPE_COMMON = 3;//普通发票
    public static final int INVOICE_TYPE_VAT = 4;//增值税发票

    @BindView(R.id.no_invoice_tv)
    TextView noInvoiceTv;
    @BindView(R.id.electronic_invoice_tv)
    TextView electronicInvoiceTv;
    @BindView(R.id.linear_email)
    LinearLayout linearEmail;
    @BindView(R.id.et_invoice_email)
    DeleteEditText etInvoiceEmail;
    @BindView(R.id.linear_invoice)
    LinearLayout linearInvoice;
    @BindView(R.id.tv_invoice_name)
    TextView tvInvoiceName;
    @BindView(R.id.look_tv)
    TextView lookTv;
    @BindView(R.id.personal_rt)
    RadioButton personalRt;
    @BindView(R.id.company_rt)
    RadioButton companyRt;
    @BindView(R.id.radio_group)
    RadioGroup radioGroup;
    @BindView(R.id.look_two_tv)
    TextView lookTwoTv;
    @BindView(R.id.common_invoice_rt)
    RadioButton commonInvoiceRt;
    @BindView(R.id.vat_invoice_rt)
    RadioButton vatInvoiceRt;
    @BindView(R.id.radio_invoice_group)
    RadioGroup radioInvoiceGroup;
    @BindView(R.id.company_name_tv)
    DeleteEditText companyNameTv;
    @BindView(R.id.company_no_tv)
    DeleteEditText companyNoTv;
    @BindView(R.id.company_address_tv)
    DeleteEditText companyAddressTv;
    @BindView(R.id.company_tel_tv)
    DeleteEditText companyTelTv;
    @BindView(R.id.company_bank_tv)
    DeleteEditText companyBankTv;
    @BindView(R.id.company_bank_no_tv)
    DeleteEditText companyBankNoTv;
    @BindView(R.id.linear_content)
    LinearLayout linearContent;

    /**
     * Order id from the first getIntent; 0 when absent, which setRestltData and showContentView
     * treat as the order-list or return-to-caller flow.
     */
    private int mOrderId;
    /**
     * Id list string from the second getIntent, null otherwise; when non-empty, loadData skips the
     * category request and setRestltData posts to the ads-order endpoint.
     */
    private String mOrderIdList;
    /**
     * Starts at 0, so setView() hides the company rows until a saved invoice, a radio listener or
     * confirm sets it.
     */
    private int mLookType;// 1 个人 2 公司
    private int mInvoiceType;// 3 普通发票 4 增值票
    /**
     * The saved invoice passed in, or a fresh bean; submitData writes the form into it, and this
     * object is what gets returned or posted.
     */
    private InvoiceBean mInvoice;

    private DeliveryAdapter mCateAdapter;
    /**
     * Built on the first showSelectCate call and reused on later calls.
     */
    private DialogPlus cateDialog;
    /**
     * Category reply from invoice/index/cate; stays null when mOrderIdList is set, because
     * loadData then sends no request.
     */
    private InvoiceCateVo mCateVo;

    @Override
    public int getViewLayout() {
        return R.layout.activity_invoice;
    }

    /**
     * For a single order, or with orderId 0 to hand the result back through setResult; a null
     * invoice makes initView start from a fresh bean.
     */
    public static Intent getIntent(Context context, int orderId, InvoiceBean invoice) {
        Intent intent = new Intent(context, InvoiceActivity.class);
        intent.putExtra("orderId", orderId);
        intent.putExtra("invoice", invoice);
        return intent;
    }

    /**
     * For a list of orders; no invoice is passed and mOrderId stays 0, so the form starts from
     * defaults and submits to the ads-order endpoint.
     */
    public static Intent getIntent(Context context, String orderIdList) {
        Intent intent = new Intent(context, InvoiceActivity.class);
        intent.putExtra("orderIdList", orderIdList);
        return intent;
    }

    @Override
    protected void initView(Bundle savedInstanceState, TitleView titleView, Intent intent) {
        titleView.setCenterText("发票信息");

        // Missing extras leave mOrderId at 0 and mOrderIdList and mInvoice null, since each
        // getIntent variant sets only some of them.
        mOrderId = intent.getIntExtra("orderId", 0);
        mOrderIdList = intent.getStringExtra("orderIdList");
        mInvoice = (InvoiceBean) intent.getSerializableExtra("invoice");
        // A passed invoice means editing: electronic mode is forced and every saved field is put
        // back into its input.
        if (mInvoice != null) {
            // performClick goes through onViewClicked, which calls setView() while mLookType and
            // mInvoiceType are still 0; they are set from the restored checks below.
            electronicInvoiceTv.performClick();
            etInvoiceEmail.setText(mInvoice.email);
            companyNameTv.setText(mInvoice.header);
            companyNoTv.setText(mInvoice.taxpayerNumber);
            companyAddressTv.setText(mInvoice.address);
            companyTelTv.setText(mInvoice.phone);
            companyBankTv.setText(mInvoice.bank);
            companyBankNoTv.setText(mInvoice.bankAccounts);
            // Maps the stored type back to the radios: empty gives personal and common,
            // VALUE_ADDED_TAX gives company and common, VALUE_ADDED_TAX_SPECIAL gives company and
            // VAT; any other string leaves the checks unchanged.
            if (TextUtils.isEmpty(mInvoice.type)) {
                personalRt.setChecked(true);
                commonInvoiceRt.setChecked(true);
            } else if (mInvoice.type.equals("VALUE_ADDED_TAX")) {
                companyRt.setChecked(true);
                commonInvoiceRt.setChecked(true);
            } else if (mInvoice.type.equals("VALUE_ADDED_TAX_SPECIAL")) {
                companyRt.setChecked(true);
                vatInvoiceRt.setChecked(true);
            }
            // Read from the radio state rather than the type string, so the fields fall back to
            // personal and common when neither company nor VAT is checked.
            mLookType = companyRt.isChecked() ? LOOK_TYPE_COMPANY : LOOK_TYPE_SINGLE;
            mInvoiceType = vatInvoiceRt.isChecked() ? INVOICE_TYPE_VAT : INVOICE_TYPE_COMMON;
            setView();

        } else {
            // A fresh bean lets submitData write into mInvoice without a null check; the
            // no-invoice click then hides every electronic row.
            mInvoice = new InvoiceBean();
            noInvoiceTv.performClick();
            personalRt.setChecked(true);
            commonInvoiceRt.setChecked(true);
        }
        // Listeners are attached after the initial setChecked calls, so those calls do not update
        // mLookType or mInvoiceType. Past a saved invoice, those two fields change only on a later
        // user change or on confirm.
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, @IdRes int checkedId) {
                // Each branch sets the field before setView so visibility follows the new choice;
                // for example, picking company with mInvoiceType already 4 shows the taxpayer
                // number and the four VAT rows at once.
                if (checkedId == R.id.personal_rt) {
                    mLookType = LOOK_TYPE_SINGLE;
                    setView();
                } else if (checkedId == R.id.company_rt) {
                    mLookType = LOOK_TYPE_COMPANY;
                    setView();
                }
            }
        });

        radioInvoiceGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, @IdRes int checkedId) {
                if (checkedId == R.id.common_invoice_rt) {
                    mInvoiceType = INVOICE_TYPE_COMMON;
                    setView();
                } else if (checkedId == R.id.vat_invoice_rt) {
                    mInvoiceType = INVOICE_TYPE_VAT;
                    setView();
                }
            }
        });
    }

    @Override
    protected void loadData(Bundle savedInstanceState, Intent intent) {
        // The category list is fetched only in the single-order and return-to-caller flows.
        if (TextUtils.isEmpty(mOrderIdList))
            presenter.getData("invoice/index/cate", InvoiceCateVo.class);
    }

    @Override
    public void showContentView(String url, BaseVo dataVo) {
        // Replies are told apart by URL: the category reply is only stored, and any other URL is
        // taken as the reply to the post from setRestltData.
        if(url.contains("invoice/index/cate")){
            mCateVo = (InvoiceCateVo) dataVo;
        }else{
            showToast("开票成功");
            // The event carries 1 when a single order id was set and 2 when mOrderId is 0, the
            // order-list flow.
            EventBus.getDefault().post(new InvoiceEvent(mOrderId == 0 ? 2 : 1));
            finish();
        }
    }

    @OnClick({R.id.no_invoice_tv, R.id.electronic_invoice_tv, R.id.linear_invoice, R.id.btn_confirm})
    public void onViewClicked(View view) {
        // The selected state of noInvoiceTv and electronicInvoiceTv acts as the mode flag that
        // setView and confirm read.
        switch (view.getId()) {
            // The two labels work as a pair: selecting one clears the other, and setView then
            // reapplies visibility.
            case R.id.no_invoice_tv:
                noInvoiceTv.setSelected(true);
                electronicInvoiceTv.setSelected(false);

                setView();
                break;
            case R.id.electronic_invoice_tv:
                noInvoiceTv.setSelected(false);
                electronicInvoiceTv.setSelected(true);

                setView();
                break;
            case R.id.btn_confirm:
                // In no-invoice mode, confirm closes without calling setResult or posting, so the
                // caller gets no result data.
                if (noInvoiceTv.isSelected()) {
                    finish();
                } else {
                    // Derives the title type from the radios at confirm time, covering the initial
                    // checks made before the listeners were attached.
                    if (personalRt.isChecked()) mLookType = LOOK_TYPE_SINGLE;
                    else if (companyRt.isChecked()) mLookType = LOOK_TYPE_COMPANY;

                    // The invoice type is refreshed only for company titles; for a personal title
                    // it keeps its last value, which submitData does not read.
                    if (companyRt.isChecked() && commonInvoiceRt.isChecked()) mInvoiceType = INVOICE_TYPE_COMMON;
                    else if (companyRt.isChecked() && vatInvoiceRt.isChecked()) mInvoiceType = INVOICE_TYPE_VAT;

                    submitData();
                }
                break;
        }
    }

    /**
     * Checks run in a fixed order and stop at the first failure with a toast, leaving the screen
     * open: email present, email format, title, then for a company the taxpayer number and, for
     * VAT, address, phone, bank and account. Email and title are written into mInvoice even when a
     * check fails.
     */
    private void submitData() {
        mInvoice.email = etInvoiceEmail.getText().toString();
        mInvoice.header = companyNameTv.getText().toString();
        if (TextUtils.isEmpty(mInvoice.email)) {
            showToast("发送发票邮箱不能为空");
        } else if (!CommonTools.isEmail(mInvoice.email)) {
            showToast("邮箱格式不正确");
        } else if (TextUtils.isEmpty(mInvoice.header)) {
            showToast("发票抬头不能为空");
        } else {
            // Every submitted invoice is sent with the electronic way.
            mInvoice.way = "ELECTRONIC";
            // Personal titles skip the company checks and drop the company details of a saved
            // invoice; an empty type means a personal title.
            if (mLookType == LOOK_TYPE_COMPANY) {//单位发票
                mInvoice.taxpayerNumber = companyNoTv.getText().toString();
                // In the common branch, address, phone, bank and account are not read from the
                // form, so values from a saved invoice stay in mInvoice and are sent along.
                if (mInvoiceType == INVOICE_TYPE_COMMON) {//普通发票
                    if (TextUtils.isEmpty(mInvoice.taxpayerNumber)) {
                        showToast("纳税人识别号不能为空");
                        return;
                    }
                } else {//专用发票
                    mInvoice.address = companyAddressTv.getText().toString();
                    mInvoice.phone = companyTelTv.getText().toString();
                    mInvoice.bank = companyBankTv.getText().toString();
                    mInvoice.bankAccounts = companyBankNoTv.getText().toString();
                    if (TextUtils.isEmpty(mInvoice.taxpayerNumber)) {
                        showToast("纳税人识别号不能为空");
                        return;
                    } else if (TextUtils.isEmpty(mInvoice.address)) {
                        showToast("公司地址不能为空");
                        return;
                    } else if (TextUtils.isEmpty(mInvoice.phone)) {
                        showToast("公司电话不能为空");
                        return;
                    } else if (TextUtils.isEmpty(mInvoice.bank)) {
                        showToast("开户银行不能为空");
                        return;
                    } else if (TextUtils.isEmpty(mInvoice.bankAccounts)) {
                        showToast("开户账号不能为空");
                        return;
                    }
                }
                // The same two strings that initView maps back to the radios, so an invoice
                // returned here restores the same choices when passed in again.
                mInvoice.type = (mInvoiceType == INVOICE_TYPE_COMMON ? "VALUE_ADDED_TAX" : "VALUE_ADDED_TAX_SPECIAL");
            } else {
                // The chained assignment nulls all six fields at once, so a personal invoice
                // carries only way, header and email.
                mInvoice.type = mInvoice.taxpayerNumber = mInvoice.address = mInvoice.phone = mInvoice.bank = mInvoice.bankAccounts = null;
            }
            setRestltData();
        }
    }

    /**
     * Chooses one of three outcomes: hand mInvoice back through setResult, post to
     * invoice/index/add for a single order, or post to invoice/index/addAdsOrderInvoice with the
     * id list.
     */
    private void setRestltData() {
        // With no order id and no ads order list, the invoice goes back to ConfirmOrderActivity
        // through setResult and nothing is posted.
        if (mOrderId == 0 && TextUtils.isEmpty(mOrderIdList)) {
            Intent data = new Intent(this, ConfirmOrderActivity.class);
            // Uses the same invoice key that initView reads, so this bean can be passed back in on
            // a later visit.
            data.putExtra("invoice", mInvoice);
            setResult(RESULT_OK, data);
            finish();
        } else {
            // The orderId parameter holds the id list string when mOrderId is 0 and the int id
            // otherwise; a successful reply reaches showContentView, which posts the event and
            // finishes.
            presenter.postData(mOrderId == 0 ? "invoice/index/addAdsOrderInvoice" : "invoice/index/add",
                    new ParamsMap()
                            .put("orderId", mOrderId == 0 ? mOrderIdList : mOrderId)
                            .put("way", mInvoice.way)
                            .put("type", mInvoice.type)
                            .put("header", mInvoice.header)
                            .put("taxpayerNumber", mInvoice.taxpayerNumber)
                            .put("address", mInvoice.address)
                            .put("phone", mInvoice.phone)
                            .put("bank", mInvoice.bank)
                            .put("bankAccounts", mInvoice.bankAccounts)
                            .put("email", mInvoice.email)
                            .get(), BaseVo.class);
        }
    }

    /**
     * Three levels of visibility: electronic mode controls the email row, title label, title
     * radios and content block; a company title controls the invoice-type group and taxpayer
     * number; company plus VAT controls address, phone, bank and account. For example, mLookType 2
     * with mInvoiceType 3 shows the taxpayer number but hides the four VAT rows.
     */
    private void setView() {
        linearEmail.setVisibility(electronicInvoiceTv.isSelected() ? View.VISIBLE : View.GONE);
        lookTv.setVisibility(electronicInvoiceTv.isSelected() ? View.VISIBLE : View.GONE);
        radioGroup.setVisibility(electronicInvoiceTv.isSelected() ? View.VISIBLE : View.GONE);
        linearContent.setVisibility(electronicInvoiceTv.isSelected() ? View.VISIBLE : View.GONE);
        lookTwoTv.setVisibility(mLookType == LOOK_TYPE_COMPANY ? View.VISIBLE : View.GONE);
        radioInvoiceGroup.setVisibility(mLookType == LOOK_TYPE_COMPANY ? View.VISIBLE : View.GONE);
        companyNoTv.setVisibility(mLookType == LOOK_TYPE_COMPANY ? View.VISIBLE : View.GONE);
        companyAddressTv.setVisibility(mInvoiceType == INVOICE_TYPE_VAT && mLookType == LOOK_TYPE_COMPANY ? View.VISIBLE : View.GONE);
        companyTelTv.setVisibility(mInvoiceType == INVOICE_TYPE_VAT && mLookType == LOOK_TYPE_COMPANY ? View.VISIBLE : View.GONE);
        companyBankTv.setVisibility(mInvoiceType == INVOICE_TYPE_VAT && mLookType == LOOK_TYPE_COMPANY ? View.VISIBLE : View.GONE);
        companyBankNoTv.setVisibility(mInvoiceType == INVOICE_TYPE_VAT && mLookType == LOOK_TYPE_COMPANY ? View.VISIBLE : View.GONE);
    }

    /**
     * Builds the category dialog once and fills it from mCateVo at build time, so mCateVo must be
     * set before the first call; later calls show the same dialog without refreshing its list.
     */
    private void showSelectCate() {
        if (cateDialog == null) {
            // Not cancelable, so the close icon wired below is what dismisses it.
            cateDialog = DialogPlus.newDialog(this)
                    .setCancelable(false)
                    .setContentHolder(new ViewHolder(R.layout.dialog_coupon_select))
                    .create();
            ButterKnife.findById(cateDialog.getHolderView(), R.id.close_dialog_iv).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    cateDialog.dismiss();
                }
            });
            TextView titleTv = ButterKnife.findById(cateDialog.getHolderView(), R.id.title_tv);
            RecyclerView recyclerView = ButterKnife.findById(cateDialog.getHolderView(), R.id.coupon_recycler_view);
            recyclerView.setLayoutManager(new LinearLayoutManager(this));
            mCateAdapter = new DeliveryAdapter();
            recyclerView.setAdapter(mCateAdapter);

            titleTv.setText("发票类目");
            // A null list leaves the adapter empty.
            if (mCateVo.list != null)
                mCateAdapter.setNewData(mCateVo.list);
            mCateAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                }
            });
        }
        cateDialog.show();
    }

}
