/*
 * Runs online payment for one order in two server steps. loadData asks the createPay endpoint
 * chosen by mOrderType for a PayInfoVo, whose amount is shown and whose paymentId is kept. The pay
 * button then posts that paymentId with the selected method's payCode to the matching pay
 * endpoint. showContentView hands the signed reply to the WeChat, Alipay or UnionPay helper.
 * Success arrives as a PayEvent or through onActivityResult, and both lead to paySuccess, which
 * notifies other screens and closes this one.
 */
package com.privania.user.cart.view;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.util.ArrayMap;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.valrabex.wrapper.model.BaseVo;
import com.valrabex.wrapper.payment.alipay.AliPayUtil;
import com.valrabex.wrapper.payment.weixin.WXPayUtil;
import com.valrabex.wrapper.presenter.MvpBasePresenter;
import com.valrabex.wrapper.view.WrapperSwipeActivity;
import com.privania.user.R;
import com.privania.user.basic.bean.event.OrdersChanged;
import com.privania.user.basic.bean.event.PayEvent;
import com.privania.user.basic.bean.event.RechargeEvent;
import com.privania.user.cart.vo.AliPayVo;
import com.privania.user.cart.vo.PayInfoVo;
import com.privania.user.cart.vo.UnionPayVo;
import com.privania.user.cart.vo.WxPayVo;
import com.privania.user.utils.DoubleUtil;
import com.privania.user.widget.TitleView;
import com.unionpay.UPPayAssistEx;

import java.io.Serializable;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class PayActivity extends WrapperSwipeActivity<MvpBasePresenter> {
    @BindView(R.id.tv_amount)
    TextView tvAmount;
    @BindView(R.id.iv_wechat)
    ImageView ivWechat;
    @BindView(R.id.iv_alipay)
    ImageView ivAlipay;
    @BindView(R.id.iv_union)
    ImageView ivUnion;

    /**
     * Set to -1 when the intent has no sellerId; it is only passed on to PayResultActivity.
     */
    private int mSellerId;
    private String mOrderType, mOrderNo;

    private PayInfoVo payInfoVo;

    /**
     * 1 for WeChat, 2 for Alipay and 3 for UnionPay; it changes together with the three selection
     * icons and starts at 1 in initView.
     */
    private int mPayType;
    /**
     * Shared by both steps: it holds orderNos for createPay, then goPay clears it so the pay
     * request carries only paymentId and payCode.
     */
    private ArrayMap<String, Serializable> mParams;

    /**
     * Set by goPay; showContentView matches reply urls against the same three pay paths.
     */
    private String mLoadUrl;

    public static Intent goIntent(Context context,
                                  int sellerId,
                                  String orderType,
                                  String orderNo) {
        Intent intent = new Intent(context, PayActivity.class);
        intent.putExtra("sellerId", sellerId);
        intent.putExtra("orderType", orderType);
        intent.putExtra("orderNo", orderNo);
        return intent;
    }

    @Override
    public int getViewLayout() {
        return R.layout.activity_pay;
    }

    @Override
    protected void initView(Bundle savedInstanceState, TitleView titleView, Intent intent) {
        titleView.setCenterText("在线支付");
        ivWechat.setSelected(true);
        mPayType = 1;
        mSellerId = intent.getIntExtra("sellerId", -1);
        mOrderType = intent.getStringExtra("orderType");
        mOrderNo = intent.getStringExtra("orderNo");
    }

    @Override
    protected void loadData(Bundle savedInstanceState, Intent intent) {
        mParams = new ArrayMap<>();
        mParams.put("orderNos", mOrderNo);
        // mOrderType must be non-null here; "MALL_RECHARGE" and "ADS_ORDER" get their own
        // endpoints and any other type uses the regular order endpoint.
        if (mOrderType.equals("MALL_RECHARGE")) {
            presenter.getData("sales/recharge_payment/createPay", mParams, PayInfoVo.class);
        } else if (mOrderType.equals("ADS_ORDER")) {
            presenter.getData("sales/ads_payment/createPay", mParams, PayInfoVo.class);
        } else {
            presenter.getData("sales/order_payment/createPay", mParams, PayInfoVo.class);
        }
    }

    @Override
    public void showContentView(String url, BaseVo dataVo) {
        // Checked by type first, so a createPay reply is recognised whichever endpoint produced
        // it.
        if (dataVo instanceof PayInfoVo) {
            payInfoVo = (PayInfoVo) dataVo;
            tvAmount.setText(String.format("￥%s", DoubleUtil.decimalToString(payInfoVo.amount)));
        } else if (url.contains("sales/order_payment/pay") ||
                url.contains("sales/recharge_payment/pay") ||
                url.contains("sales/ads_payment/pay")) {
            if (dataVo instanceof AliPayVo) {
                AliPayVo aliPayVo = (AliPayVo) dataVo;
                new AliPayUtil(this, aliPayVo.signParams);
            } else if (dataVo instanceof WxPayVo) {
                WxPayVo wxPayVo = (WxPayVo) dataVo;
                new WXPayUtil(this, wxPayVo.getSignParams());
            } else if (dataVo instanceof UnionPayVo) {
                UnionPayVo unionPayVo = (UnionPayVo) dataVo;
                String serverMode = "01";
                // Starts the UnionPay plugin with the tn from the signed params; its outcome
                // returns through onActivityResult as a pay_result extra.
                UPPayAssistEx.startPay(this, null, null, unionPayVo.signParams.tn, serverMode);
            } else {
                // A pay reply matching none of the three SDK types is treated as already paid.
                paySuccess();
            }
        }
    }

    @OnClick({R.id.linear_wechat, R.id.linear_alipay, R.id.linear_union, R.id.btn_pay})
    public void onViewClicked(View view) {
        // The three method rows keep exactly one icon selected and record the matching mPayType;
        // only btn_pay sends a request.
        switch (view.getId()) {
            case R.id.linear_wechat:
                ivWechat.setSelected(true);
                ivAlipay.setSelected(false);
                ivUnion.setSelected(false);
                mPayType = 1;
                break;
            case R.id.linear_alipay:
                ivWechat.setSelected(false);
                ivAlipay.setSelected(true);
                ivUnion.setSelected(false);
                mPayType = 2;
                break;
            case R.id.linear_union:
                ivWechat.setSelected(false);
                ivAlipay.setSelected(false);
                ivUnion.setSelected(true);
                mPayType = 3;
                break;
            case R.id.btn_pay:
                goPay(mPayType);
                break;
            default:
                break;
        }
    }

    private void goPay(int payType) {
        // paymentId comes from the createPay reply: a tap before it has arrived is not taken.
        if (payInfoVo == null) return;
        // Drops orderNos left from the createPay request.
        mParams.clear();
        mParams.put("paymentId", payInfoVo.paymentId);
        // Uses the same routing as loadData, so the pay step goes to the endpoint family that
        // created the payment.
        if (mOrderType.equals("MALL_RECHARGE")) {
            mLoadUrl = "sales/recharge_payment/pay";
        } else if (mOrderType.equals("ADS_ORDER")) {
            mLoadUrl = "sales/ads_payment/pay";
        } else {
            mLoadUrl = "sales/order_payment/pay";
        }
        // Any mPayType other than 1 or 2 falls through to UnionPay.
        if (payType == 1) {
            mParams.put("payCode", "WXPAYSDK");
            presenter.postData(mLoadUrl, mParams, WxPayVo.class);
        } else if (payType == 2) {
            mParams.put("payCode", "ALIPAYSDK");
            presenter.postData(mLoadUrl, mParams, AliPayVo.class);
        } else {
            mParams.put("payCode", "UNIONPAYSDK");
            presenter.postData(mLoadUrl, mParams, UnionPayVo.class);
        }
    }

    /**
     * Delivered on the main thread, so paySuccess can start an activity and finish this one
     * directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(PayEvent event) {
        if (event.payResult == PayEvent.TYPE_SUCCESS) {
            paySuccess();
        }
    }

    private void paySuccess() {
        // Posted for every order type; recharge orders also post RechargeEvent and close without
        // the result screen.
        EventBus.getDefault().post(new OrdersChanged(OrdersChanged.SIGN_PAY));
        if (mOrderType.equals("MALL_RECHARGE")) {
            EventBus.getDefault().post(new RechargeEvent());
            finish();
        } else {
            startActivity(PayResultActivity.goIntent(this, mSellerId, mOrderNo, mOrderType, true));
            finish();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A null result intent is ignored. "success" counts as paid, "fail" and "cancel" only show
        // a toast, and any other value does nothing.
        if (data == null) return;
        String payResult = data.getExtras().getString("pay_result");
        if (payResult.equalsIgnoreCase("success")) {
            showToast(" 支付成功！ ");
            paySuccess();
        } else if (payResult.equalsIgnoreCase("fail")) {
            showToast(" 支付失败！ ");
        } else if (payResult.equalsIgnoreCase("cancel")) {
            showToast(" 您已取消了本次订单的支付！ ");
        }
    }
}
