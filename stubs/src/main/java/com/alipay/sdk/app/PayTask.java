// Plain stand-in for the Alipay SDK, a payment service that is not rebuilt here: pay() answers that the user
// cancelled (resultStatus 6001); only a test's own setPaidForTests(true) makes it answer paid (9000), and then
// the trade (out_trade_no of the order info) is reported paid to the merchant's server.
package com.alipay.sdk.app;

import android.app.Activity;

public class PayTask {
    private static volatile boolean paidForTests;

    /**
     * The activity is ignored and nothing is shown, unlike the real PayTask.
     */
    public PayTask(Activity activity) {
    }

    /** For tests only. */
    public static void setPaidForTests(boolean paid) {
        paidForTests = paid;
    }

    public String pay(String orderInfo) {
        if (paidForTests) standin.PaymentServers.paid(orderInfo.replaceFirst(".*\"out_trade_no\":\"([^\"]*)\".*", "$1"));
        return paidForTests ? "resultStatus={9000};memo={};result={" + orderInfo + "}"
                : "resultStatus={6001};memo={用户中途取消};result={}";
    }
}
