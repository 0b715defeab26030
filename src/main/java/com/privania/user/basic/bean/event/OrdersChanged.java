/*
 * Turns one integer sign into exactly one true flag among pay, cancel, receipt, avaluate and
 * refund, using the SIGN_ constants 1 to 5. Any other value, such as 0, leaves every flag false.
 * Because the flags are separate fields, a receiver checks the one it needs.
 */
package com.privania.user.basic.bean.event;

/**
 * 单一订单状态变更
 */
public class OrdersChanged {
    public static final int SIGN_PAY = 2;
    public static final int SIGN_CANCEL = 1;
    public static final int SIGN_RECEIPT = 3;
    public static final int SIGN_AVALUATE = 4;
    public static final int SIGN_REFUND = 5;
    public boolean pay;
    public boolean receipt;
    public boolean cancel;
    public boolean avaluate;
    public boolean refund;

    public OrdersChanged(int sign) {
        if (sign == SIGN_PAY) {
            pay = true;
        } else if (sign == SIGN_RECEIPT) {
            receipt = true;
        } else if(sign == SIGN_CANCEL){
            cancel = true;
        } else if(sign == SIGN_AVALUATE){
            avaluate = true;
        } else if(sign == SIGN_REFUND){
            refund = true;
        }
    }
}
