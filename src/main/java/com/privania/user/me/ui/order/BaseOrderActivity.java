/*
 * Shared base for order screens. It offers cancel and confirm-receipt dialogs that post the order
 * id through the presenter, plus a two-step shipment lookup. getDeliveryList requests the shipping
 * orders for an order number, and handleDelivery takes that response and opens the tracking screen
 * for the first shipment. Responses arrive through the presenter, so the subclass decides when
 * handleDelivery runs.
 */
package com.privania.user.me.ui.order;

import com.valrabex.wrapper.model.BaseVo;
import com.valrabex.wrapper.presenter.MvpBasePresenter;
import com.valrabex.wrapper.view.WrapperSwipeActivity;
import com.privania.user.basic.AlertTipsDialog;
import com.privania.user.me.bean.vo.DeliveryOrderVo;
import com.privania.user.utils.ParamsMap;

public abstract class BaseOrderActivity<M extends MvpBasePresenter> extends WrapperSwipeActivity<M> {

    protected void showCancelDialog(int id) {
        new AlertTipsDialog(mActivity).setContent("确定取消此条订单？").showImage().setCancel("暂不", null)
                .setConfirm("确定", new AlertTipsDialog.OnAlertClickListener() {
                    @Override
                    public void onClick() {
                        // The dialog only sends the request, and any change to the shown list
                        // depends on how the presenter's result is handled.
                        presenter.postData("sales/order/cancel", new ParamsMap().put("id", id).get(), BaseVo.class);
                    }
                }).show();
    }

    protected void showConfirmDialog(int id) {
        new AlertTipsDialog(mActivity).setContent("是否确认收货？").showImage().setCancel("取消", null)
                .setConfirm("确定", new AlertTipsDialog.OnAlertClickListener() {
                    @Override
                    public void onClick() {
                        presenter.postData("sales/order/confirmAccept", new ParamsMap().put("id", id).get(), BaseVo.class);
                    }
                }).show();
    }

    /**
     * This only starts the request; nothing opens until the response is passed to handleDelivery.
     */
    protected void getDeliveryList(String orderNo) {
        ParamsMap paramsMap = new ParamsMap().put("sourceOrderNos", orderNo);
        presenter.getData("carrier/shipping_order/getList", paramsMap.get(), DeliveryOrderVo.class);
    }

    protected void handleDelivery(BaseVo dataVo) {
        // The cast relies on dataVo being the DeliveryOrderVo answer to getDeliveryList.
        DeliveryOrderVo deliveryVo = (DeliveryOrderVo) dataVo;
        // With a null or empty list nothing happens and no screen opens; when several shipping
        // orders exist only the first is used.
        if (deliveryVo.list != null && deliveryVo.list.size() > 0) {
            DeliveryOrderVo.ListBean listBean = deliveryVo.list.get(0);
            DeliveryOrderVo.ListBean.FreightBean.ExpressBean express = listBean.freight.express;
            getDeliveryDetails(express.no, express.code);
        }
    }

    protected void getDeliveryDetails(String no, String code) {
        // getIntent takes code before no, the reverse of this method's parameter order.
        startActivity(TransInfoActivity.getIntent(mActivity, code, no));
    }


}
