package com.privania.user.me.ui.settings;

import android.app.Dialog;
import android.widget.TextView;

import com.privania.user.AppRun;
import com.privania.user.R;
import com.privania.user.WrapperApplication;
import com.privania.user.basic.MainActivity;
import com.privania.user.cate.view.SelectBranchActivity;
import com.privania.user.me.ui.account.CipherChangeActivity;
import com.privania.user.me.ui.account.LoginActivity;
import com.privania.user.me.ui.settings.addr.AddressActivity;
import com.privania.user.utils.PreferenceUtils;
import com.valrabex.wrapper.network.ApiConfig;

import backend.BackendServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import static com.privania.user.AppRun.click;
import static com.privania.user.AppRun.shows;
import static com.privania.user.AppRun.toasted;
import static com.privania.user.AppRun.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class SettingsActivityTest {
    private final AppRun run = new AppRun();
    private BackendServer server;

    @Before
    public void setUp() {
        server = BackendServer.start(0);
        ApiConfig.HOST = server.host();
        AppRun.grantPermissions();
    }

    @After
    public void tearDown() {
        run.close();
        server.stop();
    }

    @Test
    public void settingsOpenTheirScreensAndLogOut() throws Exception {
        MainActivity main = run.meTab();
        click(main.findViewById(R.id.iv_setitng));
        SettingsActivity settings = run.next(SettingsActivity.class);
        assertFalse(shows(settings, "退出登录"));
        click(settings.findViewById(R.id.tv_address));
        run.next(LoginActivity.class);
        click(settings.findViewById(R.id.tv_branch));
        run.next(SelectBranchActivity.class);

        run.login("13800138000", "123456");
        click(main.findViewById(R.id.iv_setitng));
        settings = run.next(SettingsActivity.class);
        assertTrue(shows(settings, "修改支付密码"));
        click(settings.findViewById(R.id.tv_address));
        run.next(AddressActivity.class);
        click(settings.findViewById(R.id.tv_cipher));
        run.next(CipherChangeActivity.class);
        click(settings.findViewById(R.id.tv_pay_password));
        run.next(UpdataPayPwasswordGetCodeActvity.class);
        click(settings.findViewById(R.id.btn_logout));
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertEquals("确定退出登录？", ((TextView) confirm.findViewById(R.id.alert_tv_content)).getText().toString());
        click(confirm.findViewById(R.id.alert_tv_confirm));
        SettingsActivity shown = settings;
        assertTrue(AppRun.await(shown::isFinishing));
        assertFalse(WrapperApplication.isLogin());
        assertFalse(PreferenceUtils.getPreference(AppRun.app(), "login_enable", true));
        assertTrue(main.findViewById(R.id.layout_unlogin).isShown());
        assertFalse(shows(main, "Hello，"));
    }

    @Test
    public void changesTheLoginPasswordFromSettingsAndIsLoggedOut() throws Exception {
        MainActivity main = run.meTab();
        run.login("13800138000", "123456");
        click(main.findViewById(R.id.iv_setitng));
        click(run.next(SettingsActivity.class).findViewById(R.id.tv_cipher));
        CipherChangeActivity change = run.next(CipherChangeActivity.class);
        click(change.findViewById(R.id.btn_confirm));
        assertTrue(toasted("请输入原登录密码"));
        type(change, R.id.et_old_cipher, "111111");
        click(change.findViewById(R.id.btn_confirm));
        assertTrue(toasted("请输入新密码"));
        type(change, R.id.et_new_cipher, "abc12");
        click(change.findViewById(R.id.btn_confirm));
        assertTrue(toasted("密码长度小于6位"));
        type(change, R.id.et_new_cipher, "abc123");
        click(change.findViewById(R.id.btn_confirm));
        assertTrue(toasted("请再次输入新密码"));
        type(change, R.id.et_retry_cipher, "abc124");
        click(change.findViewById(R.id.btn_confirm));
        assertTrue(toasted("两次输入的密码不匹配"));
        type(change, R.id.et_retry_cipher, "abc123");
        click(change.findViewById(R.id.btn_confirm));
        assertTrue(toasted("原登录密码错误"));
        type(change, R.id.et_old_cipher, "123456");
        click(change.findViewById(R.id.btn_confirm));
        assertTrue(toasted("修改成功，请重新登录"));
        run.next(LoginActivity.class);
        assertFalse(WrapperApplication.isLogin());
        assertTrue(AppRun.await(() -> main.findViewById(R.id.layout_unlogin).isShown()));
        run.login("13800138000", "abc123");
    }
}
