/*
 * Shared base for paged order-list fragments. It binds the pull-to-refresh layout and list, builds
 * the order-list query for a page and set of filters, and repeats the activity base's cancel,
 * confirm-receipt and shipment-tracking helpers. Subclasses keep page and totalpage current, call
 * getList for each page, and hand shipping-order responses to handleDelivery.
 */
package com.privania.user.me.ui.order;

import android.support.v4.util.ArrayMap;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;

import butterknife.BindView;

import com.valrabex.wrapper.model.BaseVo;
import com.valrabex.wrapper.presenter.MvpBasePresenter;
import com.valrabex.wrapper.view.WrapperMvpFragment;
import com.privania.user.R;
import com.privania.user.basic.AlertTipsDialog;
import com.privania.user.me.bean.vo.DeliveryOrderVo;
import com.privania.user.me.bean.vo.OrderListVo;
import com.privania.user.utils.ParamsMap;

import java.io.Serializable;

import me.winds.widget.cluster.refresh.NestedRefreshLayout;

public abstract class BaseOrderFragement<M extends MvpBasePresenter> extends WrapperMvpFragment<M> {

    @BindView(R.id.mNestedRefreshLayout)
    protected NestedRefreshLayout mNestedRefreshLayout;
    @BindView(R.id.mRecyclerView)
    protected RecyclerView mRecyclerView;
    /**
     * Page most recently requested; subclasses advance it before each request and compare it with
     * totalpage to decide whether more can be loaded.
     */
    protected int page;
    /**
     * Page count taken from a first-page response; it stays 0 until one arrives.
     */
    protected int totalpage;

    /**
     * Each filter is added only when TextUtils.isEmpty is false, so a null or empty argument
     * leaves that key off the request instead of sending a blank value.
     */
    protected void getList(int page, String type, String paymentStatus, String groupBuyStatus, String evaluateStatus, String status) {
        ArrayMap<String, Serializable> params = new ArrayMap<>();
        params.put("isIncludeProduct", 1);
        params.put("page", page);
        // Ten rows per page; the divisor used when computing totalpage from the total count has to
        // match this, or paging stops early or asks for empty pages.
        params.put("pagesize", 10);
        if (!TextUtils.isEmpty(type)) {
            params.put("type", type);
        }
        if (!TextUtils.isEmpty(paymentStatus)) {
            params.put("paymentStatus", paymentStatus);
        }
        if (!TextUtils.isEmpty(groupBuyStatus)) {
            params.put("groupBuyStatus", groupBuyStatus);
        }
        if (!TextUtils.isEmpty(evaluateStatus)) {
            params.put("evaluateStatus", evaluateStatus);
        }
        if (!TextUtils.isEmpty(status)) {
            params.put("status", status);
        }
        presenter.getData("sales/order/getList", params, OrderListVo.class);
    }

    protected void getList(int page, String type, String paymentStatus, String groupBuyStatus, String evaluateStatus, String status, boolean isSalesMode) {
        new ParamsMap().put("isIncludeProduct", 1).put("page", page).put("pagesize", 10).putWithoutEmpty("type", type).putWithoutEmpty("paymentStatus",
                paymentStatus).putWithoutEmpty("groupBuyStatus", groupBuyStatus).putWithoutEmpty("evaluateStatus", evaluateStatus).
                putWithoutEmpty("status", status).putWithoutEmpty("isSalesMode", isSalesMode ? 1 : 0);
    }

    /**
     * Same flow as the activity version, using the fragment's host activity for the dialog; the
     * server action needs the order id, not the list position.
     */
    protected void showCancelDialog(int id) {
        new AlertTipsDialog(_mActivity).setContent("确定取消此笔订单？").showImage().setCancel("暂不", null)
                .setConfirm("确定", new AlertTipsDialog.OnAlertClickListener() {
                    @Override
                    public void onClick() {
                        presenter.postData("sales/order/cancel", new ParamsMap().put("id", id).get(), BaseVo.class);
                    }
                }).show();
    }

    protected void showConfirmDialog(int id) {
        new AlertTipsDialog(_mActivity).setContent("是否确认收货？").showImage().setCancel("取消", null)
                .setConfirm("确定", new AlertTipsDialog.OnAlertClickListener() {
                    @Override
                    public void onClick() {
                        presenter.postData("sales/order/confirmAccept", new ParamsMap().put("id", id).get(), BaseVo.class);
                    }
                }).show();
    }

    protected void getDeliveryList(String orderNo) {
        ParamsMap paramsMap = new ParamsMap().put("sourceOrderNos", orderNo);
        presenter.getData("carrier/shipping_order/getList", paramsMap.get(), DeliveryOrderVo.class);
    }

    protected void handleDelivery(BaseVo dataVo) {
        // As in the activity base, the cast assumes dataVo answers getDeliveryList, and a null or
        // empty list opens nothing.
        DeliveryOrderVo deliveryVo = (DeliveryOrderVo) dataVo;
        if (deliveryVo.list != null && deliveryVo.list.size() > 0) {
            DeliveryOrderVo.ListBean listBean = deliveryVo.list.get(0);
            DeliveryOrderVo.ListBean.FreightBean.ExpressBean express = listBean.freight.express;
            getDeliveryDetails(express.no, express.code);
        }
    }

    protected void getDeliveryDetails(String no, String code) {
        // code comes first in getIntent, reversing this method's parameter order.
        startActivity(TransInfoActivity.getIntent(_mActivity, code, no));
    }
}
