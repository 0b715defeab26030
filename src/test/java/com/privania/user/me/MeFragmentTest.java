/*
 * Tests the me tab, first logged out and then logged in. While logged out, every entry that needs
 * an account opens the login screen, while help and settings open their own screens. After login
 * the tab shows the member's greeting, avatar, order counts, wallet, coupons and bonus, and each
 * entry opens its own screen. assertOpens clicks a view in the main activity and compares the next
 * started intent's class name with the expected screen. started() pops that intent and fails if
 * the click started nothing.
 */
package com.privania.user.me;

import android.content.Intent;
import android.widget.ImageView;

import com.privania.user.AppRun;
import com.privania.user.AppTest;
import com.privania.user.R;
import com.privania.user.basic.MainActivity;
import com.privania.user.cart.view.InvoiceCenterActivity;
import com.privania.user.me.ui.CollectActivity;
import com.privania.user.me.ui.MessageActivity;
import com.privania.user.me.ui.PayCloseAttentionStoresActivity;
import com.privania.user.me.ui.account.LoginActivity;
import com.privania.user.me.ui.ads.AdsOrderActivity;
import com.privania.user.me.ui.capital.BonusActivity;
import com.privania.user.me.ui.capital.MyBalanceActivity;
import com.privania.user.me.ui.capital.card.MyCardAcitivity;
import com.privania.user.me.ui.coupon.CouponActivity;
import com.privania.user.me.ui.order.OrderActivity;
import com.privania.user.me.ui.refund.RefundActivity;
import com.privania.user.me.ui.settings.HelpCenterActivity;
import com.privania.user.me.ui.settings.SettingsActivity;
import com.privania.user.me.ui.settings.UserInfoActivity;
import com.privania.user.me.ui.settings.addr.AddressActivity;

import org.junit.Before;
import org.junit.Test;

import static com.privania.user.AppRun.click;
import static com.privania.user.AppRun.shows;
import static com.privania.user.AppRun.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class MeFragmentTest extends AppTest {

    @Before
    public void setUp() {
        AppRun.grantPermissions();
    }

    @Test
    public void showsTheMemberAndOpensEveryEntry() throws Exception {
        MainActivity main = run.meTab();
        // While logged out, the wallet reads a zero amount.
        assertEquals("￥0.00", text(main.findViewById(R.id.tv_wallet_num)));
        // While logged out, these four entries open LoginActivity instead of their own screens.
        for (int id : new int[]{R.id.layout_wallet, R.id.layout_delivery_address, R.id.tv_order_more, R.id.layout_contact_service}) {
            assertOpens(main, id, LoginActivity.class);
        }
        assertOpens(main, R.id.layout_help, HelpCenterActivity.class);
        assertOpens(main, R.id.iv_setitng, SettingsActivity.class);

        // After the login the tab is selected again, and the await also covers the avatar
        // drawable, which is set after the view exists.
        run.login("13800138000", "123456");
        click(main.findViewById(R.id.nti_me));
        assertTrue(AppRun.await(() -> shows(main, "Hello，张小明") && ((ImageView) main.findViewById(R.id.iv_header)).getDrawable() != null));
        assertEquals("1", text(main.findViewById(R.id.tv_order_unpay_num)));
        assertEquals("1", text(main.findViewById(R.id.tv_order_wait_receipt_num)));
        assertEquals("2", text(main.findViewById(R.id.tv_order_refund_num)));
        assertEquals("￥520.00", text(main.findViewById(R.id.tv_wallet_num)));
        assertEquals("2张未使用", text(main.findViewById(R.id.tv_cash_num)));
        assertEquals("￥88.50", text(main.findViewById(R.id.tv_bonus_num)));

        click(main.findViewById(R.id.ll_member));
        // The member card masks the middle four digits of the phone number, keeping the first
        // three and the last four. The expected text ends with a space.
        assertEquals("普通会员:138****8000 ", text(main.findViewById(R.id.tv_moneber_number)));
        assertEquals("￥88.50", text(main.findViewById(R.id.tv_account)));
        assertTrue(AppRun.await(() -> ((ImageView) main.findViewById(R.id.img_member_number)).getDrawable() != null));
        assertOpens(main, R.id.ll_purse, MyBalanceActivity.class);
        // Going by the assertion, btn_home_page opens OrderActivity, not a home page.
        click(main.findViewById(R.id.btn_home_page));
        assertEquals(OrderActivity.class.getName(), started().getComponent().getClassName());

        // Pairs of view id and expected screen, read two at a time by the loop below. By these
        // pairs, layout_apply_cooperate opens the followed-stores screen and layout_feedback opens
        // the ad orders.
        Object[] entries = {R.id.iv_header, UserInfoActivity.class, R.id.layout_delivery_address, AddressActivity.class,
                R.id.iv_prompt, MessageActivity.class, R.id.layout_order_wait_delivery, OrderActivity.class,
                R.id.layout_order_refund, RefundActivity.class, R.id.layout_voucher, CouponActivity.class,
                R.id.layout_bonus, BonusActivity.class, R.id.layout_collect, CollectActivity.class,
                R.id.layout_apply_cooperate, PayCloseAttentionStoresActivity.class, R.id.layout_bind_card, MyCardAcitivity.class,
                R.id.layout_feedback, AdsOrderActivity.class, R.id.layout_invoice_center, InvoiceCenterActivity.class};
        for (int i = 0; i < entries.length; i += 2) assertOpens(main, (Integer) entries[i], (Class<?>) entries[i + 1]);

        // With a member logged in, contact service now starts an ACTION_DIAL intent whose data is
        // a tel: URI, instead of the login screen it opened earlier.
        click(main.findViewById(R.id.layout_contact_service));
        Intent dial = started();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:400-820-8820", dial.getDataString());
    }

    /**
     * Pops the next started activity. A click that started nothing fails here, at assertNotNull,
     * rather than with a NullPointerException in the caller.
     */
    private static Intent started() {
        Intent intent = shadowOf(AppRun.app()).getNextStartedActivity();
        assertNotNull(intent);
        return intent;
    }

    /**
     * The class name must match exactly, so a subclass of the expected screen would fail the
     * check.
     */
    private static void assertOpens(MainActivity main, int id, Class<?> screen) {
        click(main.findViewById(id));
        assertEquals(screen.getName(), started().getComponent().getClassName());
    }
}
