/*
 * Runs the payment screen against the server and three payment SDKs, each of which has a test
 * switch that makes it answer paid or not paid. tearDown turns all three switches off after every
 * test. The order helper confirms a cart order, opens its payment screen while the server is held
 * and returns that screen once its amount arrives. paymentStatus asks the server directly for the
 * order's payment state. The tests check that cancelled answers leave the order unpaid and the
 * screen open, while paid answers open the result screen or, for a recharge, close the payment
 * screen.
 */
package com.privania.user.cart.view;

import android.widget.EditText;

import com.alibaba.fastjson.JSON;
import com.alipay.sdk.app.PayTask;
import com.privania.user.AppRun;
import com.privania.user.AppTest;
import com.privania.user.R;
import com.privania.user.basic.MainActivity;
import com.privania.user.me.ui.capital.RechargeActivity;
import com.privania.user.me.ui.order.OrderActivity;
import com.privania.user.wxapi.WXPayEntryActivity;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.unionpay.UPPayAssistEx;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import static com.privania.user.cart.view.ConfirmOrderActivityTest.awaitNext;
import static com.privania.user.cart.view.ConfirmOrderActivityTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class PayActivityTest extends AppTest {

    @Before
    public void setUp() throws Exception {
        // Every payment here belongs to this signed-in account.
        run.login("13800138000", "123456");
    }

    @After
    public void tearDown() {
        // The switches are set through static calls, so without this reset a paid setting would
        // carry into the next test.
        PayTask.setPaidForTests(false);
        WXAPIFactory.setPaidForTests(false);
        UPPayAssistEx.setPaidForTests(false);
    }

    /** An order of the cart's choice, confirmed for pick-up: its payment screen, where a tap on pay before its payment is made does nothing. */
    private PayActivity order() throws Exception {
        ConfirmOrderActivity confirm = ConfirmOrderActivityTest.confirm(run, 1, ConfirmOrderActivityTest.CART);
        AppRun.click(confirm.findViewById(R.id.bt_go_pay));
        // Waits until the payment screen's start is recorded without taking it, so run.next can
        // take it inside the lock.
        assertTrue(AppRun.await(() -> shadowOf(AppRun.app()).peekNextStartedActivity() != null));
        final PayActivity pay;
        synchronized (server) { // the stand-in answers nothing while this holds it, as on a slow network
            pay = run.next(PayActivity.class);
            AppRun.click(pay.findViewById(R.id.btn_pay));
            // A tap on pay before the order details arrive starts nothing.
            assertNull(shadowOf(AppRun.app()).getNextStartedActivity());
        }
        // The amount showing means the requests held back by the lock have now been answered.
        assertTrue(AppRun.await(() -> text(pay, R.id.tv_amount).equals("￥210.50")));
        return pay;
    }

    /** What the stand-in server holds as the order's payment state. */
    private String paymentStatus(PayActivity pay) throws Exception {
        // Reads the order's info over plain HTTP from outside the app, using the order number the
        // payment screen was started with.
        try (InputStream in = new URL(server.host() + "sales/order/getInfo?orderNo=" + pay.getIntent().getStringExtra("orderNo")).openStream()) {
            // The state sits at data.paymentStatus in the JSON reply, for example UNPAY after the
            // cancels and SUCCESS after a paid answer.
            return JSON.parseObject(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getJSONObject("data").getString("paymentStatus");
        }
    }

    @Test
    public void unpaidAnswersKeepTheOrderUnpaidAndAPaidOneOpensTheResult() throws Exception {
        final PayActivity pay = order();
        // WeChat, the default, answers cancelled through its entry screen
        AppRun.click(pay.findViewById(R.id.btn_pay));
        // WeChat's answer arrives through its entry activity, which shows the cancel toast.
        awaitNext(run, WXPayEntryActivity.class);
        assertEquals("支付取消", ShadowToast.getTextOfLatestToast());
        // UnionPay's cancel comes back to the payment screen itself; its toast text has a space at
        // each end.
        AppRun.click(pay.findViewById(R.id.linear_union));
        AppRun.click(pay.findViewById(R.id.btn_pay));
        assertTrue(AppRun.await(() -> " 您已取消了本次订单的支付！ ".equals(ShadowToast.getTextOfLatestToast())));
        assertFalse(pay.isFinishing());
        // After both cancels the server still holds the order unpaid.
        assertEquals("UNPAY", paymentStatus(pay));

        // From here Alipay answers paid.
        PayTask.setPaidForTests(true);
        AppRun.click(pay.findViewById(R.id.linear_alipay));
        AppRun.click(pay.findViewById(R.id.btn_pay));
        final PayResultActivity result = awaitNext(run, PayResultActivity.class);
        // The server's state is polled because it can still change after the result screen has
        // opened.
        assertTrue(AppRun.await(() -> "SUCCESS".equals(paymentStatus(pay))));
        // the result lists hot goods and leads to the orders or home
        assertTrue(AppRun.await(() -> AppRun.shows(result, "特仑苏纯牛奶")));
        AppRun.click(result.findViewById(R.id.left_tv));
        // left_tv leads to the order list and right_tv to the home screen.
        assertEquals(OrderActivity.class.getName(), shadowOf(AppRun.app()).getNextStartedActivity().getComponent().getClassName());
        AppRun.click(result.findViewById(R.id.right_tv));
        assertEquals(MainActivity.class.getName(), shadowOf(AppRun.app()).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void paidAnswerOfWeChatClosesARechargeAndOfUnionPayOpensTheResult() throws Exception {
        // Set before the recharge starts, so that WeChat answers it as paid.
        WXAPIFactory.setPaidForTests(true);
        RechargeActivity recharge = run.launch(RechargeActivity.class);
        ((EditText) recharge.findViewById(R.id.et_num)).setText("50");
        AppRun.click(recharge.findViewById(R.id.btn_confirm_recharge));
        final PayActivity rechargePay = awaitNext(run, PayActivity.class);
        // The 50 typed on the recharge screen shows as ￥50.00 on the payment screen.
        assertTrue(AppRun.await(() -> text(rechargePay, R.id.tv_amount).equals("￥50.00")));
        AppRun.click(rechargePay.findViewById(R.id.btn_pay));
        awaitNext(run, WXPayEntryActivity.class);
        assertEquals("支付成功", ShadowToast.getTextOfLatestToast());
        // A paid recharge closes the payment screen and starts nothing else, while a paid order
        // opens the result screen.
        assertTrue(AppRun.await(rechargePay::isFinishing));
        assertNull(shadowOf(AppRun.app()).getNextStartedActivity());

        final PayActivity pay = order();
        // UnionPay now answers paid; its success toast also has a space at each end.
        UPPayAssistEx.setPaidForTests(true);
        AppRun.click(pay.findViewById(R.id.linear_union));
        AppRun.click(pay.findViewById(R.id.btn_pay));
        awaitNext(run, PayResultActivity.class);
        assertEquals(" 支付成功！ ", ShadowToast.getTextOfLatestToast());
        assertTrue(AppRun.await(() -> "SUCCESS".equals(paymentStatus(pay))));
    }
}
