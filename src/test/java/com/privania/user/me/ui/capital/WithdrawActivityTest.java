/*
 * Tests the withdraw screen, opened from either the balance or the bonus screen. It covers
 * choosing another card through the card list and its result, the bonus amount and code checks
 * with the amount field's typing rules, and an account with no bonus and no bound card.
 * withdrawWithCode performs the shared ending: request an SMS code, type it, submit, and take the
 * statements screen that replaces the withdraw screen. Launching screens before a withdrawal lets
 * the tests check the updated totals on screens still open underneath.
 */
package com.privania.user.me.ui.capital;

import android.widget.EditText;
import android.widget.TextView;

import com.privania.user.AppRun;
import com.privania.user.AppTest;
import com.privania.user.R;
import com.privania.user.cate.view.WebViewActivity;
import com.privania.user.me.ui.capital.card.MyCardAcitivity;
import com.valrabex.wrapper.network.ApiConfig;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class WithdrawActivityTest extends AppTest {

    /** The amount, the code sent by SMS and the submit: the withdrawal's statements open in place of the screen. */
    private SpendDetailsActivity withdrawWithCode(WithdrawActivity withdraw, String amount) throws Exception {
        ((EditText) withdraw.findViewById(R.id.et_roll_money)).setText(amount);
        // The code request must succeed before the code field is filled and submitted.
        AppRun.click(withdraw.findViewById(R.id.tv_get_code));
        assertTrue(AppRun.await(() -> "获取验证码成功!".equals(ShadowToast.getTextOfLatestToast())));
        ((EditText) withdraw.findViewById(R.id.et_sms_code)).setText("1234");
        AppRun.click(withdraw.findViewById(R.id.btn_submit));
        // A successful withdrawal finishes the withdraw screen, and the started statements
        // activity is handed back to the caller.
        assertTrue(AppRun.await(withdraw::isFinishing));
        return run.next(SpendDetailsActivity.class);
    }

    @Test
    public void withdrawsBalanceToAnotherCardAndTheBalanceFollows() throws Exception {
        run.login("13600136000", "123456");
        final MyBalanceActivity balance = run.launch(MyBalanceActivity.class);
        assertTrue(AppRun.await(() -> AppRun.shows(balance, "1280.00")));
        AppRun.click(balance.findViewById(R.id.layout_withdraw));
        final WithdrawActivity withdraw = run.next(WithdrawActivity.class);
        assertTrue(AppRun.await(() -> AppRun.shows(withdraw, "****5678")));
        // The title marks a balance transfer-out, and the default card's bank and the 0.6% fee
        // text are shown.
        assertTrue(AppRun.shows(withdraw, "余额转出") && AppRun.shows(withdraw, "招商银行") && AppRun.shows(withdraw, "会员提现手续费 0.6%"));

        // another card, chosen on the card list
        AppRun.click(withdraw.findViewById(R.id.title_tv_right));
        // The for-result intent is taken now, so the card list's answer can be delivered to the
        // withdraw screen later.
        ShadowActivity.IntentForResult choose = shadowOf(withdraw).getNextStartedActivityForResult();
        final MyCardAcitivity cards = run.next(MyCardAcitivity.class);
        assertTrue(AppRun.await(() -> AppRun.shows(cards, "****9012")));
        // Position 1 is the second card. Outside manage mode, a tap chooses it and finishes the
        // list.
        AppRun.click(((android.support.v7.widget.RecyclerView) cards.findViewById(R.id.mRecyclerView)).findViewHolderForAdapterPosition(1).itemView);
        assertTrue(cards.isFinishing());
        // The list's result code and intent are passed to withdraw by hand, and the withdraw
        // screen then shows the chosen card.
        shadowOf(withdraw).receiveResult(choose.intent, shadowOf(cards).getResultCode(), shadowOf(cards).getResultIntent());
        assertTrue(AppRun.shows(withdraw, "中国建设银行") && AppRun.shows(withdraw, "****9012"));

        // 1280.00 - 300 = 980.00, shown on the balance screen, which is still open underneath.
        final SpendDetailsActivity details = withdrawWithCode(withdraw, "300");
        // The statement text names the chosen bank and the card's last four digits.
        assertTrue(AppRun.await(() -> AppRun.shows(details, "提现到中国建设银行(9012)")));
        assertTrue(AppRun.shows(details, "-300.00") && AppRun.shows(details, "消费明细"));
        assertTrue(AppRun.await(() -> AppRun.shows(balance, "980.00")));
    }

    @Test
    public void bonusAmountMustBeFrom100ToTheAvailableWithACodeThenGoesToTheBonusStatements() throws Exception {
        run.login("13600136000", "123456");
        final BonusActivity bonus = run.launch(BonusActivity.class);
        assertTrue(AppRun.await(() -> AppRun.shows(bonus, "356.00")));
        AppRun.click(bonus.findViewById(R.id.layout_rollout));
        final WithdrawActivity withdraw = run.next(WithdrawActivity.class);
        assertTrue(AppRun.await(() -> AppRun.shows(withdraw, "****5678")));
        assertTrue(AppRun.shows(withdraw, "奖金转出"));
        EditText amount = withdraw.findViewById(R.id.et_roll_money), code = withdraw.findViewById(R.id.et_sms_code);
        // Each row is amount, code and expected toast. An empty amount and 99.99 fall below 100,
        // 356.01 exceeds the 356.00 available, 150 with no code asks for a code, and a three-digit
        // code asks for four digits. The amount is checked before the code.
        String[][] cases = {{"", "", "提现金额必须大于等于100"}, {"99.99", "", "提现金额必须大于等于100"},
                {"356.01", "", "输入金额不正确"}, {"150", "", "请输入验证码"}, {"150", "123", "请输入4位验证码"}};
        for (String[] c : cases) {
            amount.setText(c[0]);
            code.setText(c[1]);
            AppRun.click(withdraw.findViewById(R.id.btn_submit));
            assertEquals(c[0] + "/" + c[1], c[2], ShadowToast.getTextOfLatestToast());
        }
        assertFalse(withdraw.isFinishing());
        // typing: a first "." becomes "0.", and nothing follows a second decimal
        amount.setText("");
        // append acts as typing, so the field's rewrite applies: a lone "." becomes "0.".
        amount.append(".");
        assertEquals("0.", amount.getText().toString());
        // Removing the "0" leaves "."; submit then reports the amount as under 100.
        amount.getText().delete(0, 1);
        AppRun.click(withdraw.findViewById(R.id.btn_submit));
        assertEquals("提现金额必须大于等于100", ShadowToast.getTextOfLatestToast());
        amount.setText("12.34");
        // A third decimal is refused, leaving 12.34.
        amount.append("5");
        assertEquals("12.34", amount.getText().toString());
        // Withdraw-all fills the available bonus, shown as 356.0.
        AppRun.click(withdraw.findViewById(R.id.tv_all_rollout));
        assertEquals("356.0", amount.getText().toString());

        // 356.00 - 150 = 206.00, shown on the bonus screen, which is still open underneath.
        final SpendDetailsActivity details = withdrawWithCode(withdraw, "150");
        assertTrue(AppRun.await(() -> AppRun.shows(details, "-150.00")));
        assertTrue(AppRun.shows(details, "奖金明细"));
        assertTrue(AppRun.await(() -> AppRun.shows(bonus, "206.00")));
    }

    @Test
    public void withoutBonusOrCardTheMemberIsToldAndSentToBindOne() throws Exception {
        run.login("13900139000", "abc123");
        // the bonus that could not be loaded offers nothing to withdraw
        ApiConfig.HOST = "http://127.0.0.1:9/";
        BonusActivity offline = run.launch(BonusActivity.class);
        assertTrue(AppRun.await(AppRun::answered));
        AppRun.click(offline.findViewById(R.id.layout_rollout));
        // A bonus that was not loaded opens no withdraw screen.
        assertNull(shadowOf(AppRun.app()).getNextStartedActivity());
        // The host is set back to the test server for the rest of the test.
        ApiConfig.HOST = server.host();
        final BonusActivity bonus = run.launch(BonusActivity.class);
        // This account's bonus total is exactly 0.00.
        assertTrue(AppRun.await(() -> ((TextView) bonus.findViewById(R.id.tv_total)).getText().toString().equals("0.00")));
        AppRun.click(bonus.findViewById(R.id.layout_rollout));
        // A zero bonus gives a toast that there is nothing to transfer, and no screen opens.
        assertEquals("您当前没有奖金可转出", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(AppRun.app()).getNextStartedActivity());

        final MyBalanceActivity balance = run.launch(MyBalanceActivity.class);
        // loaded once its loading dialog is gone: a tap before that has no amount to hand on
        assertTrue(AppRun.await(() -> !ShadowDialog.getLatestDialog().isShowing()));
        AppRun.click(balance.findViewById(R.id.layout_withdraw));
        final WithdrawActivity withdraw = run.next(WithdrawActivity.class);
        // With no card bound, the card area offers adding a card.
        assertTrue(AppRun.await(() -> AppRun.shows(withdraw, "+ 添加银行卡")));
        ((EditText) withdraw.findViewById(R.id.et_roll_money)).setText("150");
        AppRun.click(withdraw.findViewById(R.id.btn_submit));
        // An amount without a card asks for a card to be chosen.
        assertEquals("请选择银行卡", ShadowToast.getTextOfLatestToast());
        AppRun.click(withdraw.findViewById(R.id.rl_add_bank));
        WebViewActivity web = run.next(WebViewActivity.class);
        // Adding a card opens the web view at host + customer/bank/auth with the bank verification
        // title.
        assertEquals(server.host() + "customer/bank/auth", shadowOf((android.webkit.WebView) web.findViewById(R.id.mWebView)).getLastLoadedUrl());
        assertTrue(AppRun.shows(web, "银联验证"));
    }
}
