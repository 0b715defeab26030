/*
 * Drives the coupon screen for a logged-in account and checks three things: which cash coupons and
 * coupons each state tab lists, that the expired coupon list loads more items once scrolled to its
 * end, and that a cash coupon spent on an order moves from the unused list to the used one. Tabs
 * are switched through tapTab, which clicks the matching text in an indicator and then runs frames
 * before anything is read. Texts are checked through onScreen, wrapped in AppRun.await wherever
 * the data arrives from a load.
 */
package com.privania.user.me.ui.coupon;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.privania.user.AppRun;
import com.privania.user.AppTest;
import com.privania.user.R;
import com.privania.user.cart.view.ConfirmOrderActivity;
import com.privania.user.cart.view.ConfirmOrderActivityTest;
import com.privania.user.cart.view.PayActivity;

import org.junit.Before;
import org.junit.Test;

import static com.privania.user.cart.view.ConfirmOrderActivityTest.confirm;
import static com.privania.user.cart.view.ConfirmOrderActivityTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class CouponActivityTest extends AppTest {

    @Before
    public void setUp() throws Exception {
        // Runs before each test, so every launch below starts with this account already logged in.
        run.login("13800138000", "123456");
    }

    /** Taps the tab of this title in the indicator, then lets the frames go by that move the pager to its page. */
    private static void tapTab(CouponActivity coupons, int indicator, String title) {
        // getTouchables collects each touchable descendant of the indicator, and only a TextView
        // whose whole text equals the title is clicked.
        for (View tab : coupons.findViewById(indicator).getTouchables()) {
            if (tab instanceof TextView && ((TextView) tab).getText().toString().equals(title)) AppRun.click(tab);
        }
        AppRun.frames(coupons.getWindow().getDecorView());
    }

    private static boolean onScreen(CouponActivity coupons, String text) {
        // Answers at once, so callers wrap it in AppRun.await when the text depends on a load that
        // may still be running.
        return AppRun.texts(coupons).contains(text);
    }

    @Test
    public void cashCouponsAndCouponsByState() throws Exception {
        final CouponActivity coupons = run.launch(CouponActivity.class);
        // The first tab lists unused cash coupons: the 20 and 10 yuan ones show, while the 5 yuan
        // one, which belongs under the used tab, must not.
        assertTrue(AppRun.await(() -> onScreen(coupons, "20元现金券")));
        assertTrue(onScreen(coupons, "10元现金券"));
        assertFalse(onScreen(coupons, "5元现金券"));
        // Switching the state indicator to the used tab swaps the list, so the 5 yuan coupon
        // appears and the 20 yuan one is gone.
        tapTab(coupons, R.id.mIndicator, "已使用");
        assertTrue(AppRun.await(() -> onScreen(coupons, "5元现金券")));
        assertFalse(onScreen(coupons, "20元现金券"));

        // The title indicator switches from cash coupons to ordinary coupons, whose rows also
        // carry the condition and shop name checked next.
        tapTab(coupons, R.id.mTitleIndicator, "优惠券");
        assertTrue(AppRun.await(() -> onScreen(coupons, "满100减10元")));
        assertTrue(onScreen(coupons, "生鲜满59减5元") && onScreen(coupons, "鲜果时光"));
        // In the expired tab only the expired coupon shows, and the still valid one is absent.
        tapTab(coupons, R.id.mIndicator, "已失效");
        assertTrue(AppRun.await(() -> onScreen(coupons, "满200减30元")));
        assertFalse(onScreen(coupons, "满100减10元"));
    }

    @Test
    public void theNextPageOfCouponsFollowsWhereTheListWasScrolled() throws Exception {
        final CouponActivity coupons = run.launch(CouponActivity.class);
        tapTab(coupons, R.id.mTitleIndicator, "优惠券");
        // Both tabs are switched before any wait, so the await below passes only once the expired
        // coupons have loaded.
        tapTab(coupons, R.id.mIndicator, "已失效");
        assertTrue(AppRun.await(() -> onScreen(coupons, "满200减30元")));
        View row = AppRun.find(coupons, "满200减30元");
        while (!(row instanceof RecyclerView)) row = (View) row.getParent();
        RecyclerView list = (RecyclerView) row;
        // Scrolling to the end is what makes the list request the next page of expired coupons.
        scrollToEnd(list);
        assertTrue(AppRun.await(() -> onScreen(coupons, "满1000减150元")));
        // A first visible position above 0 shows the list stayed where it was scrolled after the
        // new items arrived, instead of jumping back to the top.
        assertTrue(((GridLayoutManager) list.getLayoutManager()).findFirstVisibleItemPosition() > 0);
    }

    @Test
    public void aCashCouponUsedInAnOrderMovesToUsedAndIsNoLongerOffered() throws Exception {
        AppRun.grantPermissions();
        final ConfirmOrderActivity order = confirm(run, 1, ConfirmOrderActivityTest.CART);
        // Before any coupon is spent, two cash coupons can be used on this cart.
        assertEquals("可用2张", text(order, R.id.tv_cash));
        AppRun.click(order.findViewById(R.id.linear_cash));
        // Choosing the 10 yuan coupon lowers the payable total, and the await waits for that
        // recalculation to reach ￥200.50.
        ConfirmOrderActivityTest.tapRow(order, "10元现金券");
        assertTrue(AppRun.await(() -> text(order, R.id.tv_order_real).equals("￥200.50")));
        AppRun.click(order.findViewById(R.id.bt_go_pay));
        // Reaching the pay screen means the order was placed, so confirming the same cart again
        // offers one cash coupon instead of two.
        ConfirmOrderActivityTest.awaitNext(run, PayActivity.class);
        assertEquals("可用1张", text(confirm(run, 1, ConfirmOrderActivityTest.CART), R.id.tv_cash));

        final CouponActivity coupons = run.launch(CouponActivity.class);
        // The coupon list now reflects the spent coupon: the 10 yuan one has left the unused tab
        // and sits beside the 5 yuan one under used.
        assertTrue(AppRun.await(() -> onScreen(coupons, "20元现金券")));
        assertFalse(onScreen(coupons, "10元现金券"));
        tapTab(coupons, R.id.mIndicator, "已使用");
        assertTrue(AppRun.await(() -> onScreen(coupons, "10元现金券")));
        assertTrue(onScreen(coupons, "5元现金券"));
    }
}
