/*
 * Holds the create-order response as getter/setter properties on top of BaseVo.
 */
package com.privania.user.cart.vo;

import com.valrabex.wrapper.model.BaseVo;

import java.util.List;

/**
 * 生成订单的结果: 订单号及尚需支付的金额
 */
public class CreateOrderVo extends BaseVo {

    private List<String> orderNos;
    /**
     * Kept as a double, so it should be formatted, e.g. with %.2f, before display.
     */
    private double unpayAmount;

    public List<String> getOrderNos() {
        return orderNos;
    }

    public void setOrderNos(List<String> orderNos) {
        this.orderNos = orderNos;
    }

    public double getUnpayAmount() {
        return unpayAmount;
    }

    public void setUnpayAmount(double unpayAmount) {
        this.unpayAmount = unpayAmount;
    }
}
