/*
 * Holds no data; only a public no-argument constructor is declared.
 */
package com.privania.user.basic.bean.event;

/**
 * 退款变更
 */
public class RefundChanged {

    public RefundChanged() {
    }
}
