/*
 * Payment info response: amount and walletAmount are doubles, the ids are ints, and the order and
 * trade numbers are strings.
 */
package com.privania.user.cart.vo;

import com.valrabex.wrapper.model.BaseVo;

public class PayInfoVo extends BaseVo {

    public double amount;
    public int orderId;
    public String orderNo;
    public int paymentId;
    public String tradeNo;
    public double walletAmount;
}
