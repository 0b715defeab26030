/*
 * Starts an Alipay payment as soon as the object is built and reports the result only through
 * EventBus. The constructor hands the signed order string to an AsyncTask. Its background step
 * calls the Alipay SDK and reduces the raw result to its resultStatus code with parseStatus. Its
 * main-thread step posts a PayEvent marked success or error.
 */
package com.valrabex.wrapper.payment.alipay;

import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;

import com.alipay.sdk.app.PayTask;
import com.valrabex.wrapper.utils.LogUtils;
import com.privania.user.basic.bean.event.PayEvent;

import org.greenrobot.eventbus.EventBus;

public class AliPayUtil{
    private final Context context;

    /**
     * The caller gets no handle to the task, so the outcome can only be observed by subscribing to
     * PayEvent.
     */
    public AliPayUtil(Context context, String signParams) {
        this.context = context;
        DoPaymentTask paymentTask = new DoPaymentTask();
        paymentTask.execute(signParams);
    }

    private class DoPaymentTask extends AsyncTask<String, Void, String> {

        @Override
        protected String doInBackground(String... params) {
            //调用支付宝接口支付
            PayTask alipay = new PayTask((Activity) context);
            // PayTask.pay blocks until the user leaves the Alipay screen, which is why it runs in
            // doInBackground; the constructor's context must be an Activity or the cast above
            // throws.
            String result = alipay.pay(params[0]);
            return parseStatus(result);
        }

        @Override
        protected void onPostExecute(String resultStatus) {
            LogUtils.e("bj===============支付宝返回码"+resultStatus);

            // Callers learn the outcome only through this EventBus event: success for status
            // "9000", an error for anything else.
            PayEvent event = new PayEvent(PayEvent.TYPE_ALI_PAY);
            if (resultStatus.equals("9000")) {
                event.payResult = PayEvent.TYPE_SUCCESS;
            } else {
                event.payResult = PayEvent.TYPE_ERROR;
            }
            EventBus.getDefault().post(event);
        }
    }

    /**
     * Cuts out the text between "resultStatus={" and "};memo"; for example
     * "resultStatus={9000};memo={}" gives start 0+14=14 and end 18, so the result is "9000".
     */
    public static String parseStatus(String result) {
        String end = "};memo";
        String status = result;
        int start = status.indexOf("resultStatus={");
        int length = "resultStatus={".length();
        try {
            // If the marker is missing, start becomes 13 (-1 plus the marker length of 14), so
            // the substring starts at a wrong offset.
            start = start + length;
            if (end != null) {
                int index = result.indexOf(end);
                status = result.substring(start, index);
            } else {
                status = result.substring(start);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // If substring throws (e.g. "};memo" absent, so index is -1), status is still the whole
        // input, which never equals "9000".
        return status;
    }
}
