/*
 * Tests the account flows: login with its validation order and a remembered login on the next
 * start, registration through an SMS code, password recovery, and the resend countdown on the
 * verification screen. clickFor clicks a view and expects a toast text, and type fills a field.
 * Each new screen is picked up with run.next in the order the flow started it. Registration and
 * recovery share VerificationActivity and CipherSetActivity. Both end by logging in with the
 * resulting password, which proves it was stored.
 */
package com.privania.user.me.ui.account;

import com.privania.user.AppRun;
import com.privania.user.AppTest;
import com.privania.user.R;
import com.privania.user.WrapperApplication;
import com.privania.user.basic.MainActivity;
import com.privania.user.cart.view.WebContentActivity;
import com.privania.user.utils.PreferenceUtils;
import com.valrabex.wrapper.network.ApiConfig;

import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import static com.privania.user.AppRun.click;
import static com.privania.user.AppRun.clickFor;
import static com.privania.user.AppRun.text;
import static com.privania.user.AppRun.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class LoginActivityTest extends AppTest {

    @Before
    public void setUp() {
        AppRun.grantPermissions();
    }

    @Test
    public void logsInFromTheMeTabAndSilentlyAgainOnTheNextStart() throws Exception {
        MainActivity main = run.meTab();
        click(main.findViewById(R.id.layout_unlogin));
        LoginActivity login = run.next(LoginActivity.class);
        // Each click stops at the first failing check: an empty account first, then an empty
        // password, then the server's wrong-password reply.
        clickFor(login.findViewById(R.id.btn_login), "请输入帐号");
        type(login, R.id.et_account, "13800138000");
        clickFor(login.findViewById(R.id.btn_login), "请输入密码");
        type(login, R.id.et_cipher, "654321");
        clickFor(login.findViewById(R.id.btn_login), "密码错误");
        assertFalse(WrapperApplication.isLogin());
        // a refused password is not kept for the next start
        assertEquals("", PreferenceUtils.getPreference(login, "password", ""));
        type(login, R.id.et_cipher, "123456");
        clickFor(login.findViewById(R.id.btn_login), "登录成功");
        // A successful login finishes the login screen.
        assertTrue(login.isFinishing());
        click(main.findViewById(R.id.nti_me));
        assertTrue(AppRun.await(() -> AppRun.shows(main, "Hello，张小明") && AppRun.shows(main, "￥520.00")));

        // After run.close the host is pointed at the test server again before the next start. The
        // restart shows the member without any login step.
        run.close();
        ApiConfig.HOST = server.host();
        MainActivity next = run.meTab();
        assertTrue(AppRun.await(() -> AppRun.shows(next, "Hello，张小明")));
    }

    @Test
    public void registersWithAnSmsCodeAndLogsInWithTheNewAccount() throws Exception {
        LoginActivity login = run.launch(LoginActivity.class);
        click(login.findViewById(R.id.btn_register));
        RegisterActivity register = run.next(RegisterActivity.class);
        click(register.findViewById(R.id.tv_agreement));
        assertTrue(AppRun.await(() -> shadowOf(AppRun.app()).peekNextStartedActivity() != null));
        // The agreement link opens a web content screen that shows the agreement title.
        assertTrue(AppRun.shows(run.next(WebContentActivity.class), "优选汇服务协议"));
        clickFor(register.findViewById(R.id.btn_confirm), "请输入手机号码");
        // Three numbers that must fail the format check: ten digits, eleven digits not starting
        // with 1, and one containing a dash. Each is followed by ShadowToast.reset, so the next
        // clickFor cannot be satisfied by the previous toast.
        for (String bad : new String[]{"1380013800", "23800138000", "138-0013800"}) {
            type(register, R.id.et_mobile, bad);
            clickFor(register.findViewById(R.id.btn_confirm), "请输入有效的手机号码");
            ShadowToast.reset();
        }
        type(register, R.id.et_mobile, "13800138000");
        // iv_check toggles the agreement. Unchecked, it blocks the request; checked again, the
        // number reaches the server, which refuses it as already registered.
        click(register.findViewById(R.id.iv_check));
        clickFor(register.findViewById(R.id.btn_confirm), "请同意优选汇服务协议");
        click(register.findViewById(R.id.iv_check));
        clickFor(register.findViewById(R.id.btn_confirm), "该手机号已注册");
        type(register, R.id.et_mobile, "15800158000");
        clickFor(register.findViewById(R.id.btn_confirm), "验证码已发送");

        VerificationActivity verification = run.next(VerificationActivity.class);
        // The verification screen shows the number masked, keeping its first three and last four
        // digits.
        assertTrue(AppRun.shows(verification, "您的手机号码 158****8000"));
        type(verification, R.id.et_code, "4321");
        clickFor(verification.findViewById(R.id.btn_confirm), "验证码错误");
        type(verification, R.id.et_code, "1234");
        clickFor(verification.findViewById(R.id.btn_confirm), "验证通过,请设置密码");

        CipherSetActivity set = run.next(CipherSetActivity.class);
        assertEquals("完成注册", text(set.findViewById(R.id.btn_confirm)));
        EditText cipher = set.findViewById(R.id.et_cipher);
        // An emoji, a surrogate pair, is inserted after the five characters, yet the field still
        // holds five. The length check for 6 to 16 characters therefore fails.
        cipher.setText("abc12");
        cipher.setSelection(5);
        cipher.getText().insert(5, "\uD83D\uDE00");
        assertEquals("abc12", text(cipher));
        clickFor(set.findViewById(R.id.btn_confirm), "请输入6-16位有效长度的密码");
        type(set, R.id.et_cipher, "abc123");
        clickFor(set.findViewById(R.id.btn_confirm), "注册成功，请登录");
        run.next(LoginActivity.class);
        run.login("15800158000", "abc123");
    }

    @Test
    public void findsThePasswordWithAnSmsCodeAndLogsInWithTheNewOne() throws Exception {
        LoginActivity login = run.launch(LoginActivity.class);
        click(login.findViewById(R.id.tv_forget));
        CipherFindActivity find = run.next(CipherFindActivity.class);
        clickFor(find.findViewById(R.id.btn_confirm), "请输入注册时的手机号码");
        type(find, R.id.et_mobile, "13300133000");
        clickFor(find.findViewById(R.id.btn_confirm), "该手机号未注册");
        type(find, R.id.et_mobile, "13900139000");
        clickFor(find.findViewById(R.id.btn_confirm), "验证码发送成功");
        VerificationActivity verification = run.next(VerificationActivity.class);
        // A two-digit code fails the local validity check before any server check.
        type(verification, R.id.et_code, "12");
        clickFor(verification.findViewById(R.id.btn_confirm), "请输入有效的验证码");
        type(verification, R.id.et_code, "1234");
        clickFor(verification.findViewById(R.id.btn_confirm), "验证通过，请输入新密码");
        CipherSetActivity set = run.next(CipherSetActivity.class);
        type(set, R.id.et_cipher, "xyz789");
        clickFor(set.findViewById(R.id.btn_confirm), "找回成功，请登录");
        run.login("13900139000", "xyz789");
    }

    @Test
    public void theCodeCanBeSentAgainOnlyAfterTheCountdown() throws Exception {
        // Opens the verification screen directly for the recovery flow, so its countdown starts
        // when it opens.
        VerificationActivity verification = run.open(VerificationActivity.class,
                VerificationActivity.getIntent(AppRun.app(), "13900139000", VerificationActivity.SIGN_FIND));
        TextView retry = verification.findViewById(R.id.tv_retry);
        // One second after opening, the label shows 59, so the countdown starts from 60.
        idleFor(1);
        assertEquals("重新发送(59)", retry.getText().toString());
        idleFor(30);
        // A click at 31 s leaves the label counting. After 31 more seconds (62 s in all) the label
        // is back to its initial text. No toast has appeared, so that click sent nothing.
        click(retry);
        assertTrue(retry.getText().toString().startsWith("重新发送("));
        idleFor(31);
        assertEquals("获取验证码", retry.getText().toString());
        assertNull(ShadowToast.getTextOfLatestToast());
        // Once the countdown has ended, a click sends the code and restarts the countdown, which
        // reads 59 one second later.
        clickFor(retry, "验证码发送成功");
        idleFor(1);
        assertEquals("重新发送(59)", retry.getText().toString());
    }

    /**
     * Advances the main looper's clock by whole seconds, running every task that falls due in that
     * span.
     */
    private static void idleFor(int seconds) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }
}
