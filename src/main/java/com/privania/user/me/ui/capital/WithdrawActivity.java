/*
 * Lets the member withdraw either balance or bonus funds to a bank card. On load it asks the
 * server for the default card. If that succeeds, the card row is filled in. If it fails, the
 * add-card row is shown instead and the card list is fetched to learn whether any card is bound at
 * all. The chosen card can be changed through the card screen, whose result comes back to
 * onActivityResult. Submitting checks the amount, card and SMS code, then posts to one of two
 * withdrawal endpoints chosen by mType. Every server reply goes through showContentView or onError
 * and is routed by matching the request URL.
 */
package com.privania.user.me.ui.capital;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.util.ArrayMap;
import android.text.InputFilter;
import android.text.InputType;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.valrabex.wrapper.manager.ImageManager;
import com.valrabex.wrapper.model.BaseVo;
import com.valrabex.wrapper.network.ApiConfig;
import com.valrabex.wrapper.network.ResponseInfo;
import com.valrabex.wrapper.presenter.MvpBasePresenter;
import com.valrabex.wrapper.view.WrapperSwipeActivity;
import com.privania.user.R;
import com.privania.user.WrapperApplication;
import com.privania.user.basic.bean.event.MyCard;
import com.privania.user.cate.view.WebViewActivity;
import com.privania.user.me.bean.vo.BankDefaultVo;
import com.privania.user.me.bean.vo.BankListVo;
import com.privania.user.me.ui.authentication.AuthenticationActivity;
import com.privania.user.me.ui.capital.card.MyCardAcitivity;
import com.privania.user.utils.DoubleUtil;
import com.privania.user.widget.TitleView;

import java.io.Serializable;

import org.greenrobot.eventbus.EventBus;

public class WithdrawActivity extends WrapperSwipeActivity<MvpBasePresenter> implements View.OnClickListener {
    @BindView(R.id.tv_withdrawFeeRate)
    TextView mTvWithDrawFeeRate;

    /**
     * These are the values passed as type. Only THEBALANCEOF is ever compared, so any other type,
     * including the default 0, is handled as a bonus withdrawal for both the title and the
     * endpoint.
     */
    public static int THEBALANCEOF = 1;
    public static int BONUS = 2;

    @BindView(R.id.img_withdraw_band)
    ImageView imgWithdrawBand;
    @BindView(R.id.tv_withdraw_bank_card_name)
    TextView tvWithdrawBankCardName;
    @BindView(R.id.tv_withdraw_bank_card_type)
    TextView tvWithdrawBankCardType;
    @BindView(R.id.tv_bank_card_namber)
    TextView tvBankCardNamber;
    @BindView(R.id.rl_bank)
    RelativeLayout rlBank;
    @BindView(R.id.rl_add_bank)
    RelativeLayout rlAddBank;
    @BindView(R.id.et_roll_money)
    EditText et_roll_money;
    @BindView(R.id.tv_all_rollout)
    TextView tvAllRollout;
    @BindView(R.id.et_sms_code)
    EditText et_sms_code;
    @BindView(R.id.btn_submit)
    Button btnSubmit;
    @BindView(R.id.tv_money)
    TextView tv_money;
    @BindView(R.id.tv_mobile)
    TextView tv_mobile;
    private String mobile;

    /**
     * Stays 0 until a card is set by setBankDefaultData or by a card chosen in onActivityResult.
     * While it is 0, comfirmTransfer refuses to submit.
     */
    private int mBankId;
    private int mType;
    private double availableAmount;
    /**
     * Set only by the card-list reply, which is requested only after fetching the default card
     * fails. It decides whether tapping the add-bank row opens the card list or the web binding
     * page.
     */
    private boolean mHaveBankCard;
    private BankListVo.ListBean mBnckListBean;
    private String mWithdrawFeeRate;

    /**
     * availableAmount is the upper bound that comfirmTransfer enforces and the value the fill-all
     * button inserts. The rate is only displayed. The other overloads omit these extras, so
     * initView falls back to amount 0.0 and type 0.
     */
    public static Intent getIntent(Context context, double bonusAmount, int type, String withdrawFeeRate) {
        return new Intent(context, WithdrawActivity.class).putExtra("availableAmount", bonusAmount).putExtra("type", type).putExtra("withdrawFeeRate", withdrawFeeRate);
    }

    public static Intent getIntent(Context context, BankListVo.ListBean banck_list_bean) {
        return new Intent(context, WithdrawActivity.class).putExtra("banck_list_bean", banck_list_bean);
    }

    public static Intent getIntent(Context context) {
        return new Intent(context, WithdrawActivity.class);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Switches on resultCode, not requestCode: RESULT_CANCELED with data carries a chosen
        // card, RESULT_FIRST_USER (a card was deleted) reloads the default card from the server.
        switch (resultCode) {
            case RESULT_CANCELED:
                if (null != data) {
                    if (rlAddBank.getVisibility() == View.VISIBLE) {
                        rlAddBank.setVisibility(View.GONE);
                        rlBank.setVisibility(View.VISIBLE);
                    }
                    // Shows only the last four digits. For example, nono "6222001234567890" gives
                    // "****7890". This substring needs nono to have at least four characters.
                    mBnckListBean = (BankListVo.ListBean) data.getSerializableExtra("banck_list_bean");
                    ImageManager.load(this, imgWithdrawBand, mBnckListBean.icon, R.drawable.ic_placeholder_1);
                    tvWithdrawBankCardName.setText(mBnckListBean.bankName);
                    tvBankCardNamber.setText(String.format("****%s", mBnckListBean.nono.substring(mBnckListBean.nono.length() - 4, mBnckListBean.nono.length())));
                    mBankId = mBnckListBean.id;
                }

                break;
            case RESULT_FIRST_USER:
                getDefaultBanck();
                break;
        }


    }

    @Override
    public int getViewLayout() {
        return R.layout.activity_withdraw;
    }

    @Override
    protected void initView(Bundle savedInstanceState, TitleView titleView, Intent intent) {
        titleView.setCenterText("奖金转出")
                .setRightText("选择银行卡");
        mType = getIntent().getIntExtra("type", 0);
        mWithdrawFeeRate = getIntent().getStringExtra("withdrawFeeRate");
        // The rate string is shown with a percent sign appended, so a rate of "0.6" displays as
        // 0.6%.
        mTvWithDrawFeeRate.setText(String.format("会员提现手续费 %s", mWithdrawFeeRate+"%"));
        titleView.setCenterText(mType == THEBALANCEOF ? "余额转出" : "奖金转出");
        titleView.title_tv_right.setOnClickListener(this);
        // With no extra this is 0.0. Since comfirmTransfer rejects any amount above
        // availableAmount, every positive amount is then refused.
        availableAmount = getIntent().getDoubleExtra("availableAmount", 0.0d);
        tv_money.setText(DoubleUtil.decimalToString(availableAmount));
        mobile = WrapperApplication.getMember().mobile;
        tv_mobile.setText(mobile);

        //金额输入框
        et_roll_money.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);

        // In this filter, returning null keeps the typed text, returning "" drops it, and any
        // other string replaces it.
        et_roll_money.setFilters(new InputFilter[]{
                new InputFilter() {
                    @Override
                    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                        // A decimal point typed into an empty field becomes "0.", so the text
                        // never starts with a bare point.
                        if (source.equals(".") && dest.toString().length() == 0) {  //第一个字符不能为 .
                            return "0.";
                        }

                        if (dest.toString().contains(".")) {  //.后面最多两位小数
                            int index = dest.toString().indexOf(".");
                            // Counts the point plus the digits after it, e.g. "12.34" gives ".34"
                            // of length 3, so further input after the point is dropped; digits
                            // before the point can still be typed.
                            int mlength = dest.toString().substring(index).length();
                            // dstart > index limits the block to insertions after the point. With
                            // "12.34", a digit typed before the point is still allowed.
                            if (mlength == 3 && dstart > index) {
                                return "";
                            }
                        }

                        return null;
                    }
                }
        });
    }

    @Override
    protected void loadData(Bundle savedInstanceState, Intent intent) {
        // The whole screen flow starts from this request. Its reply decides between showing the
        // card row and showing the add-card row.
        getDefaultBanck();
    }

    private void getDefaultBanck() {
        presenter.getData("api/member_bank/getDefault", BankDefaultVo.class);

    }

    @Override
    public void showContentView(String url, BaseVo dataVo) {
        // Routing uses contains on the URL, so each branch matches any request whose path includes
        // that fragment.
        if(url.contains("api/member_bank/getDefault")){
            BankDefaultVo mBankDefaultVo= (BankDefaultVo) dataVo;
            setBankDefaultData(mBankDefaultVo);
        }else if(url.contains("api/common/sendMobileCode")){
            showToast("获取验证码成功!");
        }else if(url.contains("api/member_assets/withdrawBonus")){
            //奖金提现成功
            EventBus.getDefault().post(new MyCard());
            // After a bonus withdrawal the details screen opens on the bonus, after a balance
            // withdrawal on the spending; MyCard is posted first so listeners refresh.
            startActivity(SpendDetailsActivity.getIntent(mActivity, SpendDetailsActivity.TYPE_BOUNS));
            finish();
        }else if(url.contains("api/member_assets/withdrawAdd")){
            //余额提现成功
            EventBus.getDefault().post(new MyCard());
            startActivity(SpendDetailsActivity.getIntent(mActivity, SpendDetailsActivity.TYPE_SPEND));
            finish();
        }else if(url.contains("api/member_bank/index")){
            //判断有没有绑卡
            BankListVo mBankListVo= (BankListVo) dataVo;
            // A non-empty list means at least one card is bound. An empty list leaves the flag
            // false, which sends the add-bank tap to web binding.
            if(mBankListVo.list.size()!=0){
                mHaveBankCard=true;
            }
        }



    }

    public void setBankDefaultData(BankDefaultVo mBankDefaultVo) {
        ImageManager.load(this, imgWithdrawBand, mBankDefaultVo.icon, R.drawable.ic_placeholder_1);
        tvWithdrawBankCardName.setText(mBankDefaultVo.bankName);
        tvBankCardNamber.setText(String.format("****%s", mBankDefaultVo.nono.substring(mBankDefaultVo.nono.length() - 4, mBankDefaultVo.nono.length())));
        // Storing the id here is what lets comfirmTransfer get past its no-card check.
        mBankId = mBankDefaultVo.id;
    }

    @Override
    public void onError(ResponseInfo responseInfo) {
        // A failed default-card request is treated as having no default card. The add row replaces
        // the card row, and the card list is requested to see whether any card exists.
        if (responseInfo.getUrl().contains("api/member_bank/getDefault")) {
            rlAddBank.setVisibility(View.VISIBLE);
            rlBank.setVisibility(View.GONE);
            getMyCardData();
        }else if(responseInfo.getUrl().contains("api/member_assets/withdrawAdd")||responseInfo.getUrl().contains("api/member_assets/withdrawBonus")) {
            // Only withdrawal errors whose message says the card is not bound open the
            // authentication screen. All other errors take no action here.
            if(responseInfo.getMsg().contains("未绑定")||responseInfo.getMsg().contains("请先绑定")){
                startActivity(AuthenticationActivity.getIntent(mActivity));
            }
        }
    }

    private void getMyCardData() {
        presenter.getData("api/member_bank/index", BankListVo.class);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_tv_right:
                // Request code 0 is ignored on return, because onActivityResult switches on
                // resultCode.
                startActivityForResult(MyCardAcitivity.getIntent(this, true), 0);
                break;
        }
    }

    @OnClick({R.id.btn_submit, R.id.tv_get_code, R.id.rl_add_bank, R.id.tv_all_rollout})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_submit:
                // Empty text and a lone "." are checked first because Double.valueOf would throw
                // on them. Then anything below 100 is refused: "99.5" fails, while "100" and "0."
                // followed by digits are parsed normally.
                if (TextUtils.isEmpty(et_roll_money.getText().toString()) || ".".equals(et_roll_money.getText().toString())
                        || Double.valueOf(et_roll_money.getText().toString()) < 100) {
                    showToast("提现金额必须大于等于100");
                    return;
                }

                comfirmTransfer(et_roll_money.getText().toString(), et_sms_code.getText().toString());
                break;
            case R.id.tv_get_code:
                // Requests a code for the member's own mobile with t set to checkMobile. Unlike
                // the binding screen, this button starts no countdown.
                ArrayMap<String, Serializable> params = new ArrayMap<String, Serializable>();
                params.put("mobile", mobile);
                params.put("t", "checkMobile");
                presenter.getData("api/common/sendMobileCode", params, BaseVo.class);
                break;
            case R.id.rl_add_bank:
                // The flag is true only after the card-list reply reports a card. Otherwise this
                // tap opens the web binding page.
                if (mHaveBankCard) {
                    startActivityForResult(MyCardAcitivity.getIntent(this, true), 0);
                } else {
                //绑定流程 webView 银联
                    startActivity(WebViewActivity.getIntent(mActivity, ApiConfig.HOST+ApiConfig.API_BIND_BANK_WEB,"银联验证",false));
                }
                break;
            case R.id.tv_all_rollout:
                // Fills in the whole available amount, for example 250.5 becomes "250.5". The
                // submit checks still apply afterwards.
                et_roll_money.setText(String.valueOf(availableAmount));
                break;
        }
    }

    /*
    * 提现
    * */
    private void comfirmTransfer(String moneyTransfer, String sms_code) {
        // Checks run in order: card chosen, amount present, 0 < amount ≤ availableAmount, code
        // present, code at least 4 characters. For example, with 500 available, entering 600 stops
        // at the amount toast.
        if (mBankId == 0)
            showToast("请选择银行卡");
        else {
            String amount = moneyTransfer.trim();
            if (amount.equals("")) {
                showToast("请输入转出金额");
            } else {
                double money=Double.parseDouble(amount);
                if ((money <= 0)||(money > availableAmount)) {
                    showToast("输入金额不正确");
                } else {
                    if (sms_code.trim().equals("")) {
                        showToast("请输入验证码");
                    } else if (sms_code.length() < 4) {
                        showToast("请输入4位验证码");
                    } else {
                        ArrayMap<String, Serializable> params = new ArrayMap<>();
                        params.put("bank_id", mBankId);
                        params.put("amount", money);
                        params.put("code", sms_code);
                        // The amount is sent as a double. mType alone picks the balance endpoint
                        // or the bonus endpoint.
                        presenter.getData(mType == THEBALANCEOF ? "api/member_assets/withdrawAdd" : "api/member_assets/withdrawBonus", params, BaseVo.class);
                    }
                }
            }
        }
    }
}
