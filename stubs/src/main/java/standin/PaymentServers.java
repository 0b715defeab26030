// Plain stand-in for the payment providers' servers (Alipay, WeChat Pay, UnionPay), which are not rebuilt here:
// when a payment stand-in answers paid, this tells the merchant's server so, as a provider's server does. The
// merchant's notify address is the system property "payment.notify" (the backend stand-in sets it when it starts);
// without it nobody is told.
package standin;

import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

public class PaymentServers {
    private PaymentServers() {
    }

    /** Reports the trade (the reference the merchant's server handed to the payment SDK) as paid. */
    public static void paid(final String tradeNo) {
        final String notify = System.getProperty("payment.notify");
        if (notify == null) return;
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // Provider servers post signed notices and retry; this sends one unsigned GET.
                    HttpURLConnection c = (HttpURLConnection) new URL(notify + "?tradeNo=" + URLEncoder.encode(tradeNo, "UTF-8")).openConnection();
                    c.getResponseCode();
                    c.disconnect();
                } catch (java.io.IOException e) {
                    throw new IllegalStateException(e);
                }
            }
        }).start();
    }
}
