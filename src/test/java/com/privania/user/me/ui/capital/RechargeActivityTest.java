/*
 * Tests the recharge screen. A valid amount finishes the screen and opens the payment screen with
 * the amount shown to two decimals. The amount field rewrites what is typed, and an empty amount
 * only shows a prompt and opens nothing.
 */
package com.privania.user.me.ui.capital;

import android.widget.EditText;

import com.privania.user.AppRun;
import com.privania.user.AppTest;
import com.privania.user.R;
import com.privania.user.cart.view.PayActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class RechargeActivityTest extends AppTest {

    @Test
    public void rechargeOrderGoesToThePaymentScreen() throws Exception {
        run.login("13600136000", "123456");
        final MyBalanceActivity balance = run.launch(MyBalanceActivity.class);
        AppRun.click(balance.findViewById(R.id.layout_recharge));
        RechargeActivity recharge = run.next(RechargeActivity.class);
        // The recharge form shows the logged-in account's holder name.
        assertTrue(AppRun.shows(recharge, "赵敏"));
        ((EditText) recharge.findViewById(R.id.et_num)).setText("200.5");
        AppRun.click(recharge.findViewById(R.id.btn_confirm_recharge));
        assertTrue(AppRun.await(recharge::isFinishing));
        final PayActivity pay = run.next(PayActivity.class);
        // 200.5 as typed reaches the payment screen formatted as ￥200.50.
        assertTrue(AppRun.await(() -> AppRun.shows(pay, "￥200.50")));
        assertTrue(AppRun.shows(pay, "在线支付"));
    }

    @Test
    public void amountKeepsTwoDecimalsAndMustBeGiven() throws Exception {
        RechargeActivity recharge = run.launch(RechargeActivity.class);
        EditText amount = recharge.findViewById(R.id.et_num);
        // Each pair is typed text and the text the field keeps: a third decimal is cut, "00"
        // collapses to "0", a lone "." is dropped, and a whole number is kept. The typed text is
        // the failure message.
        String[][] typed = {{"12.345", "12.34"}, {"00", "0"}, {".", ""}, {"100", "100"}};
        for (String[] t : typed) {
            amount.setText(t[0]);
            assertEquals(t[0], t[1], amount.getText().toString());
        }
        amount.setText("");
        AppRun.click(recharge.findViewById(R.id.btn_confirm_recharge));
        assertEquals("请输入充值金额", ShadowToast.getTextOfLatestToast());
        // Time passes after the click, so a late finish or launch would be caught by the checks
        // below.
        AppRun.settle(300);
        assertFalse(recharge.isFinishing());
        // getNextStartedActivity returns null when no intent was started since the last one taken.
        assertNull(shadowOf(AppRun.app()).getNextStartedActivity());
    }
}
