package com.privania.user.me.ui.coupon;

import android.view.View;
import android.widget.TextView;

import com.privania.user.AppRun;
import com.privania.user.AppTest;
import com.privania.user.R;

import org.junit.Before;
import org.junit.Test;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class CouponActivityTest extends AppTest {

    @Before
    public void setUp() throws Exception {
        run.login("13800138000", "123456");
    }

    /** Taps the tab of this title in the indicator, then lets the frames go by that move the pager to its page. */
    private static void tapTab(CouponActivity coupons, int indicator, String title) {
        for (View tab : coupons.findViewById(indicator).getTouchables()) {
            if (tab instanceof TextView && ((TextView) tab).getText().toString().equals(title)) AppRun.click(tab);
        }
        AppRun.frames(coupons.getWindow().getDecorView());
    }

    private static boolean onScreen(CouponActivity coupons, String text) {
        return AppRun.texts(coupons).contains(text);
    }

    @Test
    public void cashCouponsAndCouponsByState() throws Exception {
        final CouponActivity coupons = run.launch(CouponActivity.class);
        assertTrue(AppRun.await(() -> onScreen(coupons, "20元现金券")));
        assertTrue(onScreen(coupons, "10元现金券"));
        assertFalse(onScreen(coupons, "5元现金券"));
        tapTab(coupons, R.id.mIndicator, "已使用");
        assertTrue(AppRun.await(() -> onScreen(coupons, "5元现金券")));
        assertFalse(onScreen(coupons, "20元现金券"));

        tapTab(coupons, R.id.mTitleIndicator, "优惠券");
        assertTrue(AppRun.await(() -> onScreen(coupons, "满100减10元")));
        assertTrue(onScreen(coupons, "生鲜满59减5元") && onScreen(coupons, "鲜果时光"));
        tapTab(coupons, R.id.mIndicator, "已失效");
        assertTrue(AppRun.await(() -> onScreen(coupons, "满200减30元")));
        assertFalse(onScreen(coupons, "满100减10元"));
    }
}
