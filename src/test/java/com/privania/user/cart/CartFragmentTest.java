/*
 * Tests the cart as the main screen's tab and as one store's CartActivity. Before the app starts,
 * setUp posts a cart to the server's sales/shoppingCart/sync endpoint. The tab test follows one
 * session through choosing, counting, checkout with and without login, deleting in edit mode,
 * emptying and refilling from the home tab. The store tests check quantity bounds, out-of-stock
 * lines, the all-choice toggle and that a recreated store cart holds a single cart view.
 */
package com.privania.user.cart;

import android.app.Dialog;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.privania.user.AppRun;
import com.privania.user.AppTest;
import com.privania.user.R;
import com.privania.user.basic.MainActivity;
import com.privania.user.basic.SplashActivity;
import com.privania.user.cart.view.CartActivity;
import com.privania.user.cart.view.ConfirmOrderActivity;
import com.privania.user.me.ui.account.LoginActivity;
import com.privania.user.utils.PreferenceUtils;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class CartFragmentTest extends AppTest {

    @Before
    public void setUp() throws Exception {
        AppRun.grantPermissions();
        // With hasFirst stored, SplashActivity skips the guide and goes straight to MainActivity.
        PreferenceUtils.putPreference(AppRun.app(), "hasFirst", true);
        // the cart kept on the server from an earlier visit: two lines of the Guangzhou branch (3), three of Shanghai (1)
        HttpURLConnection c = (HttpURLConnection) new URL(server.host() + "sales/shoppingCart/sync").openConnection();
        // Turning on output makes the connection send the URL-encoded JSON as a POST body, in the
        // single form field named data.
        c.setDoOutput(true);
        try (OutputStream out = c.getOutputStream()) {
            out.write(("data=" + URLEncoder.encode("{\"goodsList\":[{\"id\":131,\"sellerId\":3,\"qty\":2,\"isChoose\":1},"
                    + "{\"id\":132,\"sellerId\":3,\"qty\":1,\"isChoose\":0},{\"id\":1012,\"sellerId\":1,\"qty\":5,\"isChoose\":1},"
                    + "{\"id\":102,\"sellerId\":1,\"qty\":1,\"isChoose\":0},{\"id\":104,\"sellerId\":1,\"qty\":1,\"isChoose\":0}]}", "UTF-8")).getBytes());
        }
        // Reading the response code completes the request, and the assertion fails the test before
        // any screen opens if the seed was not accepted.
        assertEquals(200, c.getResponseCode());
    }

    /**
     * Searches only the rows currently laid out as children of the list and matches tv_good_name
     * exactly, so a line scrolled out of view also throws.
     */
    private static View row(RecyclerView list, String name) {
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            TextView tv = row.findViewById(R.id.tv_good_name);
            if (tv != null && tv.getText().toString().equals(name)) return row;
        }
        throw new AssertionError("no cart line " + name);
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    @Test
    public void cartTabSelectsCountsChecksOutAndDeletes() throws Exception {
        run.launch(SplashActivity.class);
        final MainActivity main = run.next(MainActivity.class);
        run.runServices();
        assertTrue(AppRun.await(() -> AppRun.shows(main, "广式腊肠")));
        AppRun.click(main.findViewById(R.id.nti_cart));
        View cart = null;
        // If the fragment manager holds several CartFragments, the last one in its list is the one
        // used.
        for (Fragment f : main.getSupportFragmentManager().getFragments()) if (f instanceof CartFragment) cart = f.getView();
        final View tab = cart;
        final RecyclerView list = tab.findViewById(R.id.recyclerView);
        assertTrue(AppRun.await(() -> list.getChildCount() == 2));
        // only the branch's lines; 广式腊肠 58.00 x2 chosen
        assertEquals("2", text(row(list, "广式腊肠"), R.id.et_good_num));
        // Only the chosen line counts: 2 × 58.00 = 116.00.
        assertTrue(text(tab, R.id.sum_amount_tv).endsWith("￥116.00"));

        AppRun.click(row(list, "增城荔枝").findViewById(R.id.iv_select));
        // Choosing the second line adds 155.90 − 116.00 = 39.90. With both lines chosen, the
        // all-choice icon turns selected.
        assertTrue(AppRun.await(() -> text(tab, R.id.sum_amount_tv).endsWith("￥155.90")));
        assertTrue(tab.findViewById(R.id.iv_all).isSelected());
        assertTrue(AppRun.await(AppRun::answered)); // the cart the choice sent is answered before the next change
        AppRun.click(row(list, "广式腊肠").findViewById(R.id.iv_increase));
        assertTrue(AppRun.await(() -> text(row(list, "广式腊肠"), R.id.et_good_num).equals("3")));
        // A third unit adds 58.00: 155.90 + 58.00 = 213.90.
        assertTrue(text(tab, R.id.sum_amount_tv).endsWith("￥213.90"));

        // logged out, checking out opens the login; logged in, the order confirmation
        AppRun.click(tab.findViewById(R.id.settlement_tv));
        run.next(LoginActivity.class);
        run.login("13800138000", "123456");
        AppRun.click(tab.findViewById(R.id.settlement_tv));
        run.next(ConfirmOrderActivity.class);

        // edit mode deletes the chosen lines once confirmed
        AppRun.click(row(list, "广式腊肠").findViewById(R.id.iv_select));
        // After unchoosing, only the second line is still chosen, so edit mode labels the button
        // with a delete count of 1.
        AppRun.settle(300);
        AppRun.click(tab.findViewById(R.id.editor_tv));
        assertEquals("删除(1)", text(tab, R.id.settlement_tv));
        AppRun.click(tab.findViewById(R.id.settlement_tv));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("确定删除该商品吗？", ((TextView) dialog.findViewById(R.id.alert_tv_content)).getText().toString());
        AppRun.click(dialog.findViewById(R.id.alert_tv_confirm));
        assertTrue(AppRun.await(() -> list.getChildCount() == 1));
        row(list, "广式腊肠");

        // once empty, the cart offers to go shopping: back to the home tab
        AppRun.click(tab.findViewById(R.id.iv_all));
        // With the remaining line chosen through the all-choice icon, confirming the delete
        // removes it and the empty-cart view appears.
        AppRun.click(tab.findViewById(R.id.settlement_tv));
        AppRun.click(dialog.findViewById(R.id.alert_tv_confirm));
        assertTrue(AppRun.await(() -> AppRun.shows(main, "购物车还是空的")));
        AppRun.click(tab.findViewById(R.id.go_browse));
        assertEquals(0, ((ViewPager) main.findViewById(R.id.mViewPager)).getCurrentItem());

        // a good added there: the cart shows it with its sum, out of the edit mode it was emptied in
        View card = AppRun.find(main, "徐闻菠萝");
        while (card.findViewById(R.id.iv_add_cart) == null) card = (View) card.getParent();
        // The loop above climbs from the name's view to the nearest ancestor that holds an
        // add-to-cart button; clickFor is given the text of the success toast.
        AppRun.clickFor(card.findViewById(R.id.iv_add_cart), "加入购物车成功");
        AppRun.click(main.findViewById(R.id.nti_cart));
        // Uses AppRun.withText rather than row, so the wait does not throw while the new line has
        // not been laid out yet.
        assertTrue(AppRun.await(() -> AppRun.withText(list, "徐闻菠萝") != null));
        assertEquals("编辑", text(tab, R.id.editor_tv));
        assertTrue(tab.findViewById(R.id.sum_amount_tv).isShown());
    }

    @Test
    public void storeCartKeepsQuantitiesWithinOneAndTheStockAndNeedsAChoice() throws Exception {
        // Opened for seller 1, so only the three Shanghai lines of the seed are listed. NEW_TASK
        // is required because the start comes from the application context, not from an activity.
        AppRun.app().startActivity(CartActivity.goIntent(AppRun.app(), 1, "优选汇上海分公司", false).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        final CartActivity store = run.next(CartActivity.class);
        final RecyclerView list = store.findViewById(R.id.recyclerView);
        assertTrue(AppRun.await(() -> list.getChildCount() == 3));
        assertEquals("优选汇上海分公司购物车", text(store.getWindow().getDecorView(), R.id.title_tv));
        // 1012 at its stock of 5, 102 at 1: neither goes past its bound
        AppRun.click(row(list, "智利车厘子").findViewById(R.id.iv_increase));
        AppRun.click(row(list, "新西兰佳沛金果").findViewById(R.id.iv_reduce));
        // Settles so both taps are handled before the quantities and button states are read.
        AppRun.settle(300);
        assertEquals("5", text(row(list, "智利车厘子"), R.id.et_good_num));
        assertFalse(row(list, "智利车厘子").findViewById(R.id.iv_increase).isEnabled());
        assertEquals("1", text(row(list, "新西兰佳沛金果"), R.id.et_good_num));
        assertFalse(row(list, "新西兰佳沛金果").findViewById(R.id.iv_reduce).isEnabled());
        // 104 is out of stock: marked, and not counted in the sum
        assertTrue(row(list, "烟台红富士苹果").findViewById(R.id.tv_state).isShown());
        // Choosing all sums only the lines with stock, 1012 at 5 and 102 at 1, to 1199.90; the
        // out-of-stock 104 adds nothing.
        AppRun.click(store.findViewById(R.id.iv_all));
        assertTrue(text(store.getWindow().getDecorView(), R.id.sum_amount_tv).endsWith("￥1199.90"));
        // A second tap clears every choice, so checkout has nothing chosen and only shows a toast.
        AppRun.click(store.findViewById(R.id.iv_all));
        AppRun.click(store.findViewById(R.id.settlement_tv));
        assertEquals("请选择商品", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void storeCartTurnedShowsOneCart() throws Exception {
        // The launched store cart goes through run.recreate, and fl_cart must then hold a single
        // child rather than one cart per creation.
        CartActivity store = run.recreate(run.launch(CartActivity.class, CartActivity.goIntent(AppRun.app(), 1, "优选汇上海分公司", false)));
        assertEquals(1, ((ViewGroup) store.findViewById(R.id.fl_cart)).getChildCount());
    }
}
