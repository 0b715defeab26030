// Plain stand-in for the UnionPay SDK, a payment service that is not rebuilt here: startPay() answers the calling
// activity's onActivityResult (request code 10) with pay_result "cancel"; only a test's own
// setPaidForTests(true) makes it answer "success", and then the tn is reported paid to the merchant's server.
package com.unionpay;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import java.lang.reflect.Method;

public class UPPayAssistEx {
    private static volatile boolean paidForTests;

    /** For tests only. */
    public static void setPaidForTests(boolean paid) {
        paidForTests = paid;
    }

    /**
     * Ignores mode, which the UnionPay SDK reads to choose its test or live environment.
     */
    public static int startPay(Context context, String spId, String sysProvider, String orderInfo, String mode) {
        final Activity activity = (Activity) context;
        if (paidForTests) standin.PaymentServers.paid(orderInfo);
        final Intent data = new Intent().putExtra("pay_result", paidForTests ? "success" : "cancel");
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                try {
                    Method m = Activity.class.getDeclaredMethod("onActivityResult", int.class, int.class, Intent.class);
                    m.setAccessible(true);
                    m.invoke(activity, 10, Activity.RESULT_OK, data);
                } catch (ReflectiveOperationException e) {
                    throw new IllegalStateException(e);
                }
            }
        });
        return 0;
    }
}
