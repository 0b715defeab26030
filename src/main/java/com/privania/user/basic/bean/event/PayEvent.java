/*
 * Describes a payment by channel and outcome. The type and result codes share the values 1 and 2,
 * so payType 1 means TYPE_ALI_PAY while payResult 1 means TYPE_SUCCESS. The one-argument
 * constructor leaves both result fields at 0.
 */
package com.privania.user.basic.bean.event;

public class PayEvent {
    public static final int TYPE_ALI_PAY = 1;
    public static final int TYPE_WE_CHAT_PAY = 2;
    public static final int TYPE_SUCCESS = 1;
    public static final int TYPE_ERROR = 2;
    public int payType;
    public int payResult;
    public int payResultMsg;

    public PayEvent(int payType) {
        this.payType = payType;
    }

    public PayEvent(int payType, int payResult, int payResultMsg) {
        this.payType = payType;
        this.payResult = payResult;
        this.payResultMsg = payResultMsg;
    }
}
