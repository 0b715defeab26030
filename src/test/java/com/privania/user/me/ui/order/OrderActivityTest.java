/*
 * Walks the order list tabs as a logged-in user and checks that each action moves orders between
 * them. Paying opens the pay screen, cancelling and confirming receipt empty their tabs, tracking
 * opens the courier page, and a received order joins the to-review tab. A second account exercises
 * paging: ten orders load first, one more arrives after scrolling to the end, then the end-of-data
 * footer shows, and a pull to refresh reloads the first ten. The last test reads each row of the
 * all tab into a sorted map, so the state, count, amount and buttons of orders 1001 to 1006
 * compare in one assertion.
 */
package com.privania.user.me.ui.order;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.privania.user.AppRun;
import com.privania.user.R;
import com.privania.user.basic.MainActivity;
import com.privania.user.cart.view.PayActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class OrderActivityTest extends OrderScreens {

    @Test
    public void ordersByStatusFollowEachAction() throws Exception {
        run.login("13800138000", "123456");
        // meTab opens the main screen on its me tab, whose unpaid shortcut leads into the order
        // list.
        MainActivity main = run.meTab();
        AppRun.click(main.findViewById(R.id.layout_order_unpay));
        OrderActivity orders = run.next(OrderActivity.class);
        assertTrue(AppRun.await(() -> tabShows(orders, "立即支付")));
        assertTrue(tabShows(orders, "全麦手撕面包"));

        tap(tab(orders).getView(), "立即支付");
        // The pay intent is read from Robolectric's record of started activities instead of
        // running the pay screen.
        Intent pay = started();
        assertEquals(PayActivity.class.getName(), pay.getComponent().getClassName());
        assertTrue(pay.getStringExtra("orderNo").endsWith("1001"));

        tap(tab(orders).getView(), "取消订单");
        // Declining must leave the order in place, and settle lets pending work run so that a
        // removal, had one happened, would be visible.
        answer("确定取消此笔订单？", "暂不");
        AppRun.settle(300);
        assertTrue(tabShows(orders, "立即支付"));
        tap(tab(orders).getView(), "取消订单");
        answer("确定取消此笔订单？", "确定");
        // Confirming cancels the only unpaid order, which leaves the empty-list message.
        assertTrue(AppRun.await(() -> tabShows(orders, "抱歉，没有订单记录")));

        tap(orders.getWindow().getDecorView(), "待签收");
        assertTrue(AppRun.await(() -> tabShows(orders, "确认收货")));
        tap(tab(orders).getView(), "查看物流");
        // The tracking activity starts only after a delay, so the wait peeks for it before
        // run.next takes it.
        assertTrue(AppRun.await(() -> shadowOf(AppRun.app()).peekNextStartedActivity() != null));
        TransInfoActivity trans = run.next(TransInfoActivity.class);
        // The tracking page URL carries the courier code and the tracking number of the shipped
        // order as query parameters.
        assertTrue(shadowOf((WebView) trans.findViewById(R.id.wv_trans)).getLastLoadedUrl()
                .endsWith("index_all.html?type=SF&postid=SF1234567890123"));
        // Finishing the tracking screen returns to the order list for the next step.
        trans.finish();

        tap(tab(orders).getView(), "确认收货");
        answer("是否确认收货？", "确定");
        assertTrue(AppRun.await(() -> tabShows(orders, "抱歉，没有订单记录")));

        // The tab title is found anywhere in the window, which switches the pager to the to-review
        // tab.
        tap(orders.getWindow().getDecorView(), "待评价");
        // the received order joins the one that waited for its review
        assertTrue(AppRun.await(() -> tab(orders).adapter.getData().size() == 2));
        tap(tab(orders).getView(), "去评价");
        assertEquals(OrderCommentActivity.class.getName(), started().getComponent().getClassName());
    }

    @Test
    public void ordersPageAsTheListScrollsAndRefreshOnPull() throws Exception {
        run.login("13900139000", "abc123");
        OrderActivity orders = run.launch(OrderActivity.class, OrderActivity.getIntent(AppRun.app(), 0));
        // This account has more orders than fit in one page, so the first load stops at 10.
        assertTrue(AppRun.await(() -> tab(orders).adapter.getData().size() == 10));
        RecyclerView list = tab(orders).getView().findViewById(R.id.mRecyclerView);
        // Scrolling to the last item loads the next page, and the count going from 10 to 11 means
        // page two holds one order.
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        assertTrue(AppRun.await(() -> tab(orders).adapter.getData().size() == 11));
        // A second scroll to the end finds no more orders, so the footer message shows.
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        assertTrue(AppRun.await(() -> tabShows(orders, "没有更多数据")));
        list.scrollToPosition(0);
        // The pull is made only after the list is back at the top and the scroll has settled.
        AppRun.settle(200);
        AppRun.pullDown(tab(orders).getView().findViewById(R.id.mNestedRefreshLayout));
        // Refresh replaces the list with the first page, so the 11 orders drop back to 10.
        assertTrue(AppRun.await(() -> tab(orders).adapter.getData().size() == 10));
    }

    @Test
    public void eachOrderStateShowsItsButtons() throws Exception {
        run.login("13800138000", "123456");
        OrderActivity orders = run.launch(OrderActivity.class, OrderActivity.getIntent(AppRun.app(), 0));
        assertTrue(AppRun.await(() -> tab(orders).adapter.getData().size() == 6));
        RecyclerView list = tab(orders).getView().findViewById(R.id.mRecyclerView);
        // A TreeMap keeps its keys sorted, so the comparison does not depend on the order in which
        // the list shows the rows.
        Map<String, List<String>> shown = new TreeMap<>();
        for (int i = 0; i < 6; i++) {
            // row scrolls each position into view first, so rows below the screen are bound before
            // they are read.
            View row = row(list, i);
            List<String> buttons = new ArrayList<>();
            ViewGroup fun = row.findViewById(R.id.layout_fun);
            // Button texts are collected only while the action bar is shown, so a hidden bar
            // yields an empty list.
            for (int b = 0; fun.isShown() && b < fun.getChildCount(); b++) buttons.add(((TextView) fun.getChildAt(b)).getText().toString());
            // The backspace characters in the amount text are stripped so the key can be compared
            // with plain literals.
            String amount = ((TextView) row.findViewById(R.id.tv_amount)).getText().toString().replace("\b", "");
            // The key keeps the last four digits of the order number, then the state and the
            // amount, so an order ending in 1003 that awaits receipt becomes "1003 待收货
            // 共3件商品合计支付:￥130.80".
            shown.put(((TextView) row.findViewById(R.id.tv_no)).getText().toString().replaceAll(".*(\\d{4})$", "$1 ")
                    + ((TextView) row.findViewById(R.id.tv_state)).getText() + " " + amount, buttons);
        }
        Map<String, List<String>> expected = new TreeMap<>();
        expected.put("1001 待支付 共2件商品待支付:￥47.80", Arrays.asList("取消订单", "立即支付"));
        // Several states, including one of the two completed orders, map to an empty list of
        // buttons.
        expected.put("1002 待发货 共2件商品合计支付:￥168.00", Arrays.asList());
        expected.put("1003 待收货 共3件商品合计支付:￥130.80", Arrays.asList("查看物流", "确认收货"));
        expected.put("1004 已完成 共4件商品合计支付:￥105.40", Arrays.asList("查看物流", "去评价"));
        expected.put("1005 已完成 共1件商品合计支付:￥25.80", Arrays.asList());
        expected.put("1006 已取消 共1件商品合计支付:￥47.80", Arrays.asList());
        assertEquals(expected, shown);
    }
}
