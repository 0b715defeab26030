/*
 * Two tests of the ID verification form. The first logs in and starts a withdrawal. Its submit
 * opens the verification form instead of finishing, with a toast saying no ID card is bound. The
 * test fills the form and submits it, then presses submit again on the same withdraw activity,
 * which has stayed open underneath, and that withdrawal goes through to the statements. The second
 * test presses the form's submit with fields missing one at a time and checks that each toast
 * names the first missing item.
 */
package com.privania.user.me.ui.authentication;

import android.app.Activity;
import android.widget.EditText;

import com.privania.user.AppRun;
import com.privania.user.AppTest;
import com.privania.user.R;
import com.privania.user.me.ui.capital.MyBalanceActivity;
import com.privania.user.me.ui.capital.SpendDetailsActivity;
import com.privania.user.me.ui.capital.WithdrawActivity;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class AuthenticationActivityTest extends AppTest {

    @Before
    public void setUp() {
        AppRun.grantPermissions();
    }

    @Test
    public void unverifiedWithdrawalLeadsToTheIdFormWhoseSubmissionLetsItThrough() throws Exception {
        run.login("13800138000", "123456");
        final MyBalanceActivity balance = run.launch(MyBalanceActivity.class);
        // This account's balance reads 520.00, and seeing it means the balance reply has been
        // shown before the withdraw row is tapped.
        assertTrue(AppRun.await(() -> AppRun.shows(balance, "520.00")));
        AppRun.click(balance.findViewById(R.id.layout_withdraw));
        final WithdrawActivity withdraw = run.next(WithdrawActivity.class);
        assertTrue(AppRun.await(() -> AppRun.shows(withdraw, "****6789")));
        ((EditText) withdraw.findViewById(R.id.et_roll_money)).setText("150");
        AppRun.click(withdraw.findViewById(R.id.tv_get_code));
        // The code request must report success before the code is typed, or the submit below would
        // be checked against a code that was never sent.
        assertTrue(AppRun.await(() -> "获取验证码成功!".equals(ShadowToast.getTextOfLatestToast())));
        ((EditText) withdraw.findViewById(R.id.et_sms_code)).setText("1234");
        AppRun.click(withdraw.findViewById(R.id.btn_submit));
        // The submit does not finish the withdraw screen here; it starts another activity, and the
        // toast says no ID card is bound.
        assertTrue(AppRun.await(() -> shadowOf(AppRun.app()).peekNextStartedActivity() != null));
        assertTrue(ShadowToast.getTextOfLatestToast().contains("未绑定身份证"));

        // run.next takes that started activity as the verification form, whose heading reads ID
        // card information.
        AuthenticationActivity auth = run.next(AuthenticationActivity.class);
        assertTrue(AppRun.shows(auth, "身份证信息"));
        ((EditText) auth.findViewById(R.id.et_at_name)).setText("张小明");
        ((EditText) auth.findViewById(R.id.et_at_number)).setText("31010419900520123X");
        // Each photo button is followed by AppRun.pickPhoto on the form, front side first, then
        // the back side with a different argument.
        AppRun.click(auth.findViewById(R.id.btn_business_license));
        AppRun.pickPhoto(auth, 0x1565c0);
        AppRun.click(auth.findViewById(R.id.btn_business_the_reverse_side));
        AppRun.pickPhoto(auth, 0xef6c00);
        AppRun.click(auth.findViewById(R.id.btn_conmit));
        // A complete form finishes itself, shows a submitted toast and sets RESULT_OK.
        assertTrue(AppRun.await(auth::isFinishing));
        assertEquals("提交成功!", ShadowToast.getTextOfLatestToast());
        assertEquals(Activity.RESULT_OK, shadowOf(auth).getResultCode());

        // The withdraw activity still holds amount 150 and code 1234, so one more submit now
        // finishes it and opens the statements with -150.00.
        AppRun.click(withdraw.findViewById(R.id.btn_submit));
        assertTrue(AppRun.await(withdraw::isFinishing));
        final SpendDetailsActivity details = run.next(SpendDetailsActivity.class);
        assertTrue(AppRun.await(() -> AppRun.shows(details, "-150.00")));
    }

    @Test
    public void nameNumberFrontAndBackAreRequiredInTurn() throws Exception {
        // Launched directly with no login, because only the form's own checks run here.
        AuthenticationActivity auth = run.launch(AuthenticationActivity.class);
        EditText name = auth.findViewById(R.id.et_at_name), number = auth.findViewById(R.id.et_at_number);
        // The order of checks is name, ID number, front photo, then back photo; each submit names
        // only the first item missing.
        AppRun.click(auth.findViewById(R.id.btn_conmit));
        assertEquals("请输入姓名", ShadowToast.getTextOfLatestToast());
        name.setText("张小明");
        AppRun.click(auth.findViewById(R.id.btn_conmit));
        assertEquals("请输入身份证号码", ShadowToast.getTextOfLatestToast());
        number.setText("31010419900520123X");
        AppRun.click(auth.findViewById(R.id.btn_conmit));
        assertEquals("请上传身份证正面照", ShadowToast.getTextOfLatestToast());
        AppRun.click(auth.findViewById(R.id.btn_business_license));
        AppRun.pickPhoto(auth, 0x1565c0);
        AppRun.click(auth.findViewById(R.id.btn_conmit));
        assertEquals("请上传身份证背面照", ShadowToast.getTextOfLatestToast());
        // deleting the front photo asks for it again
        AppRun.click(auth.findViewById(R.id.img_delete_positive));
        // The back photo was never picked, so the front photo, being checked first, is the one
        // asked for again.
        AppRun.click(auth.findViewById(R.id.btn_conmit));
        assertEquals("请上传身份证正面照", ShadowToast.getTextOfLatestToast());
        // None of the failed submits closed the form.
        assertFalse(auth.isFinishing());
    }
}
