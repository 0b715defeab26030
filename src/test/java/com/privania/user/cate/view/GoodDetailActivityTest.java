/*
 * Exercises the two goods detail screens, GoodDetailActivity and GoodDetailTwoActivity, against
 * the test catalogue. It covers their text and tabs, the spec dialog that picks a SKU and a
 * quantity, buying now, favourites and the cart icon. Dialogs are read through
 * ShadowDialog.getLatestDialog and started screens through the application shadow's next started
 * intent, so each check reads what the click just before it left behind. Several tests log in
 * through run.login, and the failing-network test points ApiConfig.HOST at a local port where the
 * request fails.
 */
package com.privania.user.cate.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.privania.user.AppRun;
import com.privania.user.R;
import com.privania.user.basic.MainActivity;
import com.privania.user.cart.view.CartActivity;
import com.privania.user.cart.view.ConfirmOrderActivity;
import com.privania.user.cate.ServerTest;
import com.privania.user.me.ui.account.LoginActivity;
import com.valrabex.wrapper.network.ApiConfig;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class GoodDetailActivityTest extends ServerTest {

    /**
     * The goods tab holds price, sales, guarantees, review count and store hours. Tapping 详情 moves
     * the ViewPager to page 1, whose WebView receives the goods description as HTML data.
     */
    @Test
    public void showsTheGoodsItsTabsAndWhatEveryoneIsBuying() throws Exception {
        GoodDetailActivity detail = openGoods("哈密瓜", "新疆哈密瓜");
        for (String text : new String[]{"￥25.80", "已售120件", "正品保证", "当日下单次日达", "商品评论(15)",
                "鲜果时光(徐汇店)", "营业时间: 08:00-22:00", "营业中"}) {
            assertTrue(text, AppRun.shows(detail, text));
        }
        // A goods in stock keeps the sold-out marker hidden. The recommended goods opened at the
        // end of this test shows it.
        assertFalse(detail.findViewById(R.id.tv_sold_out).isShown());
        // The recommended list loads after the goods itself, so it is awaited rather than checked
        // at once.
        assertTrue(AppRun.await(() -> AppRun.shows(detail, "丹东草莓"))); // everyone is buying
        View root = detail.getWindow().getDecorView();
        ViewPager pages = detail.findViewById(R.id.mViewPager);
        tap(root, "详情");
        assertEquals(1, pages.getCurrentItem());
        WebView html = pages.findViewById(R.id.mWebView);
        // The HTML goes through loadDataWithBaseURL, which the WebView shadow records for this
        // check.
        assertTrue(shadowOf(html).getLastLoadDataWithBaseURL().data.contains("新疆哈密瓜，"));
        tap(root, "评价");
        assertTrue(AppRun.await(() -> AppRun.shows(detail, "配送很快，第二天就到了。")));
        RecyclerView reviews = pages.findViewById(R.id.mRecyclerView);
        // The review tab pages like the review screen, so the fifteen rows appear only after a
        // scroll to the end.
        scrollToEnd(reviews);
        assertTrue(AppRun.await(() -> count(reviews) == 15));

        tap(root, "商品");
        // A recommended goods opens the second detail screen, not another GoodDetailActivity.
        tap(root, "丹东草莓");
        GoodDetailTwoActivity other = run.next(GoodDetailTwoActivity.class);
        assertTrue(AppRun.await(() -> AppRun.shows(other, "￥39.90")));
        assertTrue(other.findViewById(R.id.tv_sold_out).isShown());
    }

    /**
     * The dialog walks the SKU table. 白色 小号 starts selected at ￥19.90, and switching to 灰色 gives a
     * sold-out pair that disables confirm. Then 大号 gives the ￥25.90 SKU, which can be bought.
     */
    @Test
    public void specValuesSelectTheSkuAndItsQuantityGoesToTheCart() throws Exception {
        GoodDetailActivity detail = openGoods("毛巾", "纯棉毛巾");
        AppRun.click(detail.findViewById(R.id.tv_add_car));
        Dialog spec = ShadowDialog.getLatestDialog();
        TextView price = spec.findViewById(R.id.spec_price_tv), confirm = spec.findViewById(R.id.confirm_tv),
                qty = spec.findViewById(R.id.good_num_et);
        View reduce = spec.findViewById(R.id.reduce_iv), increase = spec.findViewById(R.id.increase_iv);
        // 白色 小号 is preselected
        assertEquals("￥19.90", price.getText().toString());
        assertEquals("确定", confirm.getText().toString());
        tap(spec.getWindow().getDecorView(), "灰色");
        assertEquals("已售完", confirm.getText().toString());
        assertFalse(confirm.isEnabled());
        tap(spec.getWindow().getDecorView(), "大号");
        assertEquals("￥25.90", price.getText().toString());
        assertTrue(confirm.isEnabled());

        // At a quantity of one, reduce is disabled. Sixteen taps on increase stop at 15 (1 + 14,
        // the last two ignored) and disable increase, and thirteen taps back leave 15 − 13 = 2.
        assertFalse(reduce.isEnabled());
        for (int i = 0; i < 16; i++) AppRun.click(increase);
        assertEquals("15", qty.getText().toString());
        assertFalse(increase.isEnabled());
        for (int i = 0; i < 13; i++) AppRun.click(reduce);
        assertEquals("2", qty.getText().toString());
        // Confirm adds that quantity and closes the dialog, and the cart badge then shows the two
        // added.
        AppRun.click(confirm);
        assertTrue(toast("加入购物车成功"));
        assertFalse(spec.isShowing());
        TextView badge = detail.findViewById(R.id.tv_car_num);
        assertTrue(AppRun.await(() -> badge.getText().toString().equals("2")));
    }

    /**
     * Each screen opened with id 5024 must preselect the SKU whose values it shows. Tapping 小号
     * beside the preselected colour gives the sold-out pair, which proves the colour chosen was 灰色
     * and not the 白色 whose id sits in the key.
     */
    @Test
    public void bothDetailScreensPreselectTheShownSkusValuesAndHoldTheQuantity() throws Exception {
        // 灰色 大号 as the cart opens it: the id 5 of 白色 is part of its key 52_54, but not one of its values
        Activity[] screens = {run.launch(GoodDetailActivity.class, GoodDetailActivity.goIntent(AppRun.app(), "5024", 1, null, false)),
                run.launch(GoodDetailTwoActivity.class, GoodDetailTwoActivity.goIntent(AppRun.app(), "5024", 1, null, false))};
        for (Activity screen : screens) {
            assertTrue(AppRun.await(() -> AppRun.shows(screen, "已售150件")));
            AppRun.click(screen.findViewById(R.id.tv_add_car));
            Dialog spec = ShadowDialog.getLatestDialog();
            TextView confirm = spec.findViewById(R.id.confirm_tv), qty = spec.findViewById(R.id.good_num_et);
            tap(spec.getWindow().getDecorView(), "小号");
            assertEquals("已售完", confirm.getText().toString()); // 灰色 小号
            tap(spec.getWindow().getDecorView(), "大号");
            // an emptied quantity: the buttons start again from none, confirm asks for one, and a typed one is held to the stock (8)
            qty.setText("");
            // Reduce on an empty box leaves it empty, and increase counts up from zero to 1.
            AppRun.click(spec.findViewById(R.id.reduce_iv));
            AppRun.click(spec.findViewById(R.id.increase_iv));
            assertEquals("1", qty.getText().toString());
            qty.setText("");
            AppRun.click(confirm);
            assertTrue(toast("请输入购买数量"));
            // Nine is one more than the stock of 8, so confirm refuses with a toast and the dialog
            // stays open.
            qty.setText("9");
            AppRun.click(confirm);
            assertTrue(toast("剩余库存不足"));
            assertTrue(spec.isShowing());
            // Dismissed so that, on the next screen, the spec dialog is again the latest one
            // ShadowDialog returns.
            spec.dismiss();
        }
        // two spec groups and a single SKU
        GoodDetailTwoActivity kiwi = run.launch(GoodDetailTwoActivity.class, GoodDetailTwoActivity.goIntent(AppRun.app(), "102", 1, null, false));
        assertTrue(AppRun.await(() -> AppRun.shows(kiwi, "已售540件")));
        AppRun.click(kiwi.findViewById(R.id.tv_add_car));
        Dialog spec = ShadowDialog.getLatestDialog();
        // With a single SKU the dialog opens with it already chosen, showing its price and the 确定
        // text.
        assertEquals("￥59.90", ((TextView) spec.findViewById(R.id.spec_price_tv)).getText().toString());
        assertEquals("确定", ((TextView) spec.findViewById(R.id.confirm_tv)).getText().toString());
    }

    /**
     * The goods request fails, as the network toast shows, so nothing is loaded. The collection
     * and add-to-cart taps must then do nothing: the heart stays unselected and no spec dialog
     * opens.
     */
    @Test
    public void tapsBeforeTheGoodsAnswerOpenNothing() throws Exception {
        ApiConfig.HOST = "http://127.0.0.1:9/";
        Activity[] screens = {run.launch(GoodDetailActivity.class, GoodDetailActivity.goIntent(AppRun.app(), "101", 1, null, false)),
                run.launch(GoodDetailTwoActivity.class, GoodDetailTwoActivity.goIntent(AppRun.app(), "101", 1, null, false))};
        assertTrue(toast("网络连接失败，请检查网络"));
        for (Activity screen : screens) {
            AppRun.click(screen.findViewById(R.id.linear_collection));
            AppRun.click(screen.findViewById(R.id.tv_add_car));
            assertFalse(screen.findViewById(R.id.iv_collection).isSelected());
            // A dialog is expected here, but it must not be the spec dialog with its confirm
            // button.
            assertNull(ShadowDialog.getLatestDialog().findViewById(R.id.confirm_tv));
        }
    }

    /**
     * Buy now while logged out goes to the login screen first. After login, the same tap opens the
     * spec dialog, and 2.5kg at quantity 2 starts ConfirmOrderActivity with a one-item JSON list
     * of SKU id, chosen flag, quantity and seller.
     */
    @Test
    public void buyNowAsksForTheLoginThenConfirmsTheChosenSku() throws Exception {
        GoodDetailActivity detail = openGoods("车厘子", "智利车厘子");
        AppRun.click(detail.findViewById(R.id.tv_buy_now));
        run.next(LoginActivity.class);
        run.login("13800138000", "123456");

        AppRun.click(detail.findViewById(R.id.tv_buy_now));
        Dialog spec = ShadowDialog.getLatestDialog();
        assertEquals("￥99.00", ((TextView) spec.findViewById(R.id.spec_price_tv)).getText().toString());
        tap(spec.getWindow().getDecorView(), "2.5kg");
        assertEquals("￥228.00", ((TextView) spec.findViewById(R.id.spec_price_tv)).getText().toString());
        // One tap takes the quantity from 1 to the qty 2 expected in the JSON.
        AppRun.click(spec.findViewById(R.id.increase_iv));
        AppRun.click(spec.findViewById(R.id.confirm_tv));
        Intent confirm = shadowOf(AppRun.app()).getNextStartedActivity();
        assertEquals(ConfirmOrderActivity.class.getName(), confirm.getComponent().getClassName());
        assertEquals("[{\"id\":1012,\"isChoose\":1,\"qty\":2,\"sellerId\":1}]", confirm.getStringExtra("data"));
        assertEquals(1, confirm.getIntExtra("sellerId", 0));
        assertEquals("MALL_ORDER", confirm.getStringExtra("orderType"));
    }

    /**
     * Favouriting needs a login: logged out, the tap only toasts and the heart stays off. Logged
     * in, successive taps alternate between adding and removing.
     */
    @Test
    public void favouriteAndUnfavourite() throws Exception {
        GoodDetailActivity detail = openGoods("金果", "新西兰佳沛金果");
        View heart = detail.findViewById(R.id.iv_collection);
        AppRun.click(detail.findViewById(R.id.linear_collection));
        assertTrue(toast("请先登录"));
        assertFalse(heart.isSelected());

        run.login("13800138000", "123456");
        AppRun.click(detail.findViewById(R.id.linear_collection));
        assertTrue(toast("收藏成功"));
        assertTrue(heart.isSelected());
        AppRun.click(detail.findViewById(R.id.linear_collection));
        assertTrue(toast("取消收藏成功"));
        assertFalse(heart.isSelected());
    }

    /**
     * Goods opened from the main screen belong to a branch, and their cart icon returns to
     * MainActivity on page 3 of its pager. Goods opened through openGoods belong to seller 11 and
     * open CartActivity for that seller.
     */
    @Test
    public void cartIconOpensTheBranchCartTabOrTheStoresCart() throws Exception {
        MainActivity main = run.mainScreen();
        tap(main.getWindow().getDecorView(), "广式腊肠");
        GoodDetailActivity branchGoods = run.next(GoodDetailActivity.class);
        assertTrue(AppRun.await(() -> AppRun.shows(branchGoods, "已售260件")));
        AppRun.click(branchGoods.findViewById(R.id.rel_car));
        Intent back = shadowOf(AppRun.app()).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), back.getComponent().getClassName());
        assertEquals(3, ((ViewPager) main.findViewById(R.id.mViewPager)).getCurrentItem());

        GoodDetailActivity storeGoods = openGoods("山竹", "泰国山竹");
        AppRun.click(storeGoods.findViewById(R.id.rel_car));
        Intent cart = shadowOf(AppRun.app()).getNextStartedActivity();
        assertEquals(CartActivity.class.getName(), cart.getComponent().getClassName());
        assertEquals(11, cart.getIntExtra("sellerId", 0));
    }
}
