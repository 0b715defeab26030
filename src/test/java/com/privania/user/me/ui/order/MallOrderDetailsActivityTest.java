/*
 * Opens order details from the order list and checks what each order state shows. An unpaid order
 * shows its address, item, amount breakdown, and pay and cancel actions. A completed order shows
 * tracking, review and an after-sales entry for each item. openFirst waits for the shown tab to
 * load before tapping its first row, then waits again until the details report a state, so every
 * assertion after it reads loaded data. Cancelling from the details also empties the list tab
 * behind them.
 */
package com.privania.user.me.ui.order;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.privania.user.AppRun;
import com.privania.user.R;
import com.privania.user.cart.view.PayActivity;
import com.privania.user.me.ui.refund.ApplyRefundActivity;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class MallOrderDetailsActivityTest extends OrderScreens {

    static String text(MallOrderDetailsActivity details, int id) {
        return ((TextView) details.findViewById(id)).getText().toString();
    }

    /** Opens the details of the first order that the shown tab lists. */
    MallOrderDetailsActivity openFirst(OrderActivity orders) throws Exception {
        // Clicking before the adapter has data would find no first row to tap.
        assertTrue(AppRun.await(() -> tab(orders).adapter.getData().size() > 0));
        // getChildAt counts the rows laid out on screen, so child 0 is the topmost visible order.
        AppRun.click(((RecyclerView) tab(orders).getView().findViewById(R.id.mRecyclerView)).getChildAt(0));
        MallOrderDetailsActivity details = run.next(MallOrderDetailsActivity.class);
        // tv_state stays empty until the details have loaded, so a non-empty state marks the
        // screen as ready.
        assertTrue(AppRun.await(() -> !text(details, R.id.tv_state).isEmpty()));
        return details;
    }

    @Test
    public void detailsShowTheOrderWithItsActionsAndAfterSales() throws Exception {
        run.login("13800138000", "123456");
        // Index 1 opens the list on the tab whose first order is the unpaid one checked below.
        OrderActivity orders = run.launch(OrderActivity.class, OrderActivity.getIntent(AppRun.app(), 1));
        MallOrderDetailsActivity details = openFirst(orders);
        assertEquals("待支付", text(details, R.id.tv_state));
        assertTrue(text(details, R.id.tv_consignee).startsWith("收货人：张小明  13800138000\n收货地址：上海市徐汇区漕溪北路398号5栋1201室\n订单编号：MO"));
        assertTrue(AppRun.shows(details, "全麦手撕面包"));
        assertTrue(AppRun.shows(details, "数量：2"));
        // The payable sum adds freight to the goods: 39.80 + 8.00 = 47.80, with every deduction at
        // zero.
        assertEquals("商品金额：￥39.80\n运费：￥8.00\n优惠：-￥0\n余额抵扣：-￥0.00\n奖金抵扣：-￥0.00\n待支付：￥47.80", text(details, R.id.tv_amount));
        // not paid yet: no after-sales, and only cancel and pay
        assertFalse(AppRun.shows(details, "申请售后"));
        assertTrue(details.findViewById(R.id.btn_pay).isShown());
        assertFalse(details.findViewById(R.id.btn_trans).isShown() || details.findViewById(R.id.btn_confirm).isShown()
                || details.findViewById(R.id.btn_comment).isShown());

        AppRun.click(details.findViewById(R.id.btn_pay));
        // started pops the next intent Robolectric recorded, so each button check consumes exactly
        // the intent its own click produced.
        Intent pay = started();
        assertEquals(PayActivity.class.getName(), pay.getComponent().getClassName());
        // The pay screen receives the number of this unpaid order, which ends in 1001.
        assertTrue(pay.getStringExtra("orderNo").endsWith("1001"));

        AppRun.click(details.findViewById(R.id.btn_cancel));
        answer("确定取消此条订单？", "确定");
        // Once the dialog is confirmed, the state turns to cancelled, the action bar hides, and
        // the unpaid tab behind the details is left empty.
        assertTrue(AppRun.await(() -> "已取消".equals(text(details, R.id.tv_state))));
        assertFalse(details.findViewById(R.id.layout_fun).isShown());
        assertTrue(AppRun.await(() -> tabShows(orders, "抱歉，没有订单记录")));

        // a received order: after-sales for what is not returned yet (one kiwi pack of one is)
        tap(orders.getWindow().getDecorView(), "待评价");
        MallOrderDetailsActivity received = openFirst(orders);
        assertEquals("已完成", text(received, R.id.tv_state));
        AppRun.click(received.findViewById(R.id.btn_trans));
        // The logistics activity is awaited with a peek, which leaves the intent in place for
        // started to take.
        assertTrue(AppRun.await(() -> shadowOf(AppRun.app()).peekNextStartedActivity() != null));
        Intent trans = started();
        assertEquals(TransInfoActivity.class.getName(), trans.getComponent().getClassName());
        // The courier code and the tracking number travel as two extras, joined here with a space.
        assertEquals("ZTO ZT7531902468", trans.getStringExtra("code") + " " + trans.getStringExtra("no"));
        AppRun.click(received.findViewById(R.id.btn_comment));
        assertEquals(OrderCommentActivity.class.getName(), started().getComponent().getClassName());
        RecyclerView products = received.findViewById(R.id.mRecyclerView);
        // There are two product rows: the first hides its refund entry and the second still offers
        // one.
        assertEquals(2, products.getChildCount());
        assertFalse(products.getChildAt(0).findViewById(R.id.tv_apply_refund).isShown());
        View apply = products.getChildAt(1).findViewById(R.id.tv_apply_refund);
        assertTrue(apply.isShown());
        AppRun.click(apply);
        ApplyRefundActivity refund = run.next(ApplyRefundActivity.class);
        assertTrue(AppRun.shows(refund, "李锦记生抽"));
        // The refund screen starts at the full bought quantity of that line, 3.
        assertEquals("3", ((TextView) refund.findViewById(R.id.tv_num)).getText().toString());
    }
}
