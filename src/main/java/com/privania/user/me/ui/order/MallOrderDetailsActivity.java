/*
 * Loads one mall order by id through the presenter. showContentView dispatches each response by
 * URL: the detail fills the screen in setData, cancel and confirm-receipt results are re-posted as
 * OrdersChanged, and a shipping list goes to handleDelivery. Action buttons call helpers inherited
 * from BaseOrderActivity or open other screens. The OrdersChanged subscriber calls refresh, so an
 * action here or elsewhere ends with the order reloaded. detailsVo stays null until the first
 * detail response, and every click handler reads it.
 */
package com.privania.user.me.ui.order;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.valrabex.wrapper.model.BaseVo;
import com.valrabex.wrapper.presenter.MvpBasePresenter;
import com.privania.user.R;
import com.privania.user.basic.bean.event.OrdersChanged;
import com.privania.user.cart.view.PayActivity;
import com.privania.user.me.adapter.MallOrderDetailsAdapter;
import com.privania.user.me.bean.vo.OrderDetailsVo;
import com.privania.user.me.ui.refund.ApplyRefundActivity;
import com.privania.user.utils.CommonTools;
import com.privania.user.utils.ParamsMap;
import com.privania.user.widget.TitleView;
import com.privania.user.widget.WrapperLinearLayoutManager;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 订单详情 of a mall order: state, consignee, products (each paid product can go to after-sales),
 * amounts, and the actions its operate flags allow, the same as on the order list.
 */
public class MallOrderDetailsActivity extends BaseOrderActivity<MvpBasePresenter> {

    @BindView(R.id.tv_state)
    TextView tvState;
    @BindView(R.id.tv_consignee)
    TextView tvConsignee;
    @BindView(R.id.mRecyclerView)
    RecyclerView mRecyclerView;
    @BindView(R.id.tv_amount)
    TextView tvAmount;
    @BindView(R.id.layout_fun)
    View layoutFun;
    @BindView(R.id.btn_cancel)
    View btnCancel;
    @BindView(R.id.btn_pay)
    View btnPay;
    @BindView(R.id.btn_trans)
    View btnTrans;
    @BindView(R.id.btn_confirm)
    View btnConfirm;
    @BindView(R.id.btn_comment)
    View btnComment;

    private MallOrderDetailsAdapter adapter;
    /**
     * 0 when the id extra is missing. That 0 is then requested as the order id.
     */
    private int id;
    /**
     * Null until getInfo returns. The action buttons stay hidden until then, so their handlers
     * only run once it is set.
     */
    private OrderDetailsVo detailsVo;

    public static Intent getIntent(Context context, int id) {
        return new Intent(context, MallOrderDetailsActivity.class).putExtra("id", id);
    }

    @Override
    public int getViewLayout() {
        return R.layout.activity_mall_order_details;
    }

    @Override
    protected void initView(Bundle savedInstanceState, TitleView titleView, Intent intent) {
        titleView.setCenterText("订单详情");
        id = intent.getIntExtra("id", 0);
        adapter = new MallOrderDetailsAdapter();
        mRecyclerView.setLayoutManager(new WrapperLinearLayoutManager(this));
        mRecyclerView.setNestedScrollingEnabled(false);
        mRecyclerView.setAdapter(adapter);
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter baseQuickAdapter, View view, int position) {
                if (view.getId() == R.id.tv_apply_refund) {
                    // Passes the tapped product row, the order number and the after-sales type
                    // string as given.
                    startActivity(ApplyRefundActivity.getIntent(mActivity, adapter.getItem(position), detailsVo.no, "BARTER_SALES_BACK_MONEY"));
                }
            }
        });
        // Hidden until setData decides, so no action can be tapped before detailsVo exists.
        layoutFun.setVisibility(View.GONE);
    }

    @Override
    protected void loadData(Bundle savedInstanceState, Intent intent) {
        refresh();
    }

    /**
     * The single load path, used both at start and after every OrdersChanged event.
     */
    private void refresh() {
        presenter.getData("sales/order/getInfo", new ParamsMap().put("id", id).get(), OrderDetailsVo.class);
    }

    @Override
    public void showContentView(String url, BaseVo dataVo) {
        if (url.contains("sales/order/getInfo")) {
            detailsVo = (OrderDetailsVo) dataVo;
            setData();
        } else if (url.contains("sales/order/cancel")) {
            // This event comes back to this activity's own subscriber, which reloads the order
            // with its new state.
            EventBus.getDefault().post(new OrdersChanged(OrdersChanged.SIGN_CANCEL));
        } else if (url.contains("sales/order/confirmAccept")) {
            EventBus.getDefault().post(new OrdersChanged(OrdersChanged.SIGN_RECEIPT));
        } else if (url.contains("carrier/shipping_order/getList")) {
            // This is the response to getDeliveryList from the trans button.
            handleDelivery(dataVo);
        }
    }

    private void setData() {
        tvState.setText(detailsVo.statusName);
        // A missing freight or consignee gives null here, which the next line treats as pickup.
        OrderDetailsVo.FreightBean.ConsigneeBean consignee = detailsVo.freight == null ? null : detailsVo.freight.consignee;
        // If isPickup is 1 or there is no consignee, only the pickup line with the seller's name
        // is shown. Otherwise two lines show the consignee's name and mobile, then the joined
        // region and address.
        String receiver = detailsVo.isPickup == 1 || consignee == null ? String.format("到店自提：%1$s", detailsVo.seller.name)
                : String.format("收货人：%1$s  %2$s\n收货地址：%3$s", consignee.name, consignee.mobile, CommonTools.join(consignee.regionName, consignee.address));
        tvConsignee.setText(String.format("%1$s\n订单编号：%2$s\n下单时间：%3$s", receiver, detailsVo.no,
                CommonTools.getFormatTime(detailsVo.createTime * 1000L)));
        adapter.setNewData(detailsVo.productList);
        // after-sales for paid orders that are not cancelled
        adapter.setShowable(detailsVo.payment != null && "SUCCESS".equals(detailsVo.payment.status) && !"CANCEL".equals(detailsVo.status));
        OrderDetailsVo.OperateBean operate = detailsVo.operate;
        // Freight counts as 0 when freight or its express part is missing.
        double freight = detailsVo.freight == null || detailsVo.freight.express == null ? 0 : detailsVo.freight.express.price;
        // A missing prePay counts both deductions as 0.
        double wallet = detailsVo.prePay == null ? 0 : detailsVo.prePay.totalWalletAmount;
        double commission = detailsVo.prePay == null ? 0 : detailsVo.prePay.totalCommissionAmount;
        // %3$d requires discountAmount to be an integral type. When the order can be paid, the
        // total line is needAmount minus both deductions, e.g. 100.00 − 30.00 − 20.00 shows 待支付
        // ￥50.00. Otherwise needAmount is shown as is under 合计支付.
        tvAmount.setText(String.format("商品金额：￥%1$.2f\n运费：￥%2$.2f\n优惠：-￥%3$d\n余额抵扣：-￥%4$.2f\n奖金抵扣：-￥%5$.2f\n%6$s：￥%7$.2f",
                detailsVo.productListTotal.totalPrice, freight, detailsVo.discountAmount, wallet, commission,
                operate.isCanPay ? "待支付" : "合计支付",
                operate.isCanPay ? detailsVo.payment.needAmount - wallet - commission : detailsVo.payment.needAmount));
        btnCancel.setVisibility(operate.isCanCancel ? View.VISIBLE : View.GONE);
        btnPay.setVisibility(operate.isCanPay ? View.VISIBLE : View.GONE);
        btnTrans.setVisibility(operate.isCanSeeFreight ? View.VISIBLE : View.GONE);
        btnConfirm.setVisibility(operate.isCanConfirmAccept ? View.VISIBLE : View.GONE);
        btnComment.setVisibility(operate.isCanEvaluate ? View.VISIBLE : View.GONE);
        // The bar appears only when at least one of the five buttons is visible.
        layoutFun.setVisibility(operate.isCanCancel || operate.isCanPay || operate.isCanSeeFreight
                || operate.isCanConfirmAccept || operate.isCanEvaluate ? View.VISIBLE : View.GONE);
    }

    @OnClick({R.id.btn_cancel, R.id.btn_pay, R.id.btn_trans, R.id.btn_confirm, R.id.btn_comment})
    void click(View view) {
        switch (view.getId()) {
            case R.id.btn_cancel:
                showCancelDialog(detailsVo.id);
                break;
            case R.id.btn_pay:
                // PayActivity gets the seller id, the order type and the order number.
                startActivity(PayActivity.goIntent(mActivity, detailsVo.seller.id, detailsVo.type, detailsVo.no));
                break;
            case R.id.btn_trans:
                // The shipping list returns through showContentView to handleDelivery.
                getDeliveryList(detailsVo.no);
                break;
            case R.id.btn_confirm:
                showConfirmDialog(detailsVo.id);
                break;
            case R.id.btn_comment:
                startActivity(OrderCommentActivity.getIntent(mActivity, detailsVo.id));
                break;
        }
    }

    /**
     * Cancel, pay, receipt, rating and after-sales here or anywhere else change this order.
     */
    @Subscribe
    public void ordersChanged(OrdersChanged ordersChanged) {
        // Reloading refreshes the state, amounts and buttons from the server rather than patching
        // them locally.
        refresh();
    }
}
