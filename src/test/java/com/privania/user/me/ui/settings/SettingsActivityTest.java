/*
 * Drives the settings screens end to end through the shared AppRun helper and the `run` object
 * from AppTest. Each test starts from the me tab or a login, taps views by id, takes each newly
 * started screen with run.next, and checks texts, dialogs, toasts and the stored login state.
 * State carries across screens within a test: the MainActivity returned by meTab is checked again
 * after the screens opened from it have closed, and SettingsActivity stays usable while the
 * screens it starts are taken in turn. The tests cover where each settings entry leads before and
 * after login, logging out, changing the login password, editing the profile and avatar, setting
 * the pay password that order confirmation asks for, and browsing the help centre.
 */
package com.privania.user.me.ui.settings;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.widget.RadioButton;

import java.awt.image.BufferedImage;
import java.io.File;

import javax.imageio.ImageIO;

import com.privania.user.AppRun;
import com.privania.user.AppTest;
import com.privania.user.R;
import com.privania.user.WrapperApplication;
import com.privania.user.basic.MainActivity;
import com.privania.user.cart.view.ConfirmOrderActivity;
import com.privania.user.cart.view.WebContentActivity;
import com.privania.user.cate.view.SelectBranchActivity;
import com.privania.user.me.ui.account.CipherChangeActivity;
import com.privania.user.me.ui.account.LoginActivity;
import com.privania.user.me.ui.settings.addr.AddressActivity;
import com.privania.user.utils.PreferenceUtils;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import static com.privania.user.AppRun.click;
import static com.privania.user.AppRun.clickFor;
import static com.privania.user.AppRun.shows;
import static com.privania.user.AppRun.text;
import static com.privania.user.AppRun.toasted;
import static com.privania.user.AppRun.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class SettingsActivityTest extends AppTest {

    @Before
    public void setUp() {
        // Runs before every test, so each flow starts with the app's permissions already granted.
        AppRun.grantPermissions();
    }

    @Test
    public void settingsOpenTheirScreensAndLogOut() throws Exception {
        MainActivity main = run.meTab();
        click(main.findViewById(R.id.iv_setitng));
        SettingsActivity settings = run.next(SettingsActivity.class);
        // Logged out, settings shows no logout entry ("退出登录"), and the two entries differ: the
        // address entry sends the user to login, while the branch entry opens branch selection
        // directly.
        assertFalse(shows(settings, "退出登录"));
        click(settings.findViewById(R.id.tv_address));
        run.next(LoginActivity.class);
        click(settings.findViewById(R.id.tv_branch));
        run.next(SelectBranchActivity.class);

        // After login, the same icon opens a new SettingsActivity for the member, which shows the
        // pay-password entry, and its address entry now opens the address book.
        run.login("13800138000", "123456");
        click(main.findViewById(R.id.iv_setitng));
        SettingsActivity member = run.next(SettingsActivity.class);
        assertTrue(shows(member, "修改支付密码"));
        click(member.findViewById(R.id.tv_address));
        run.next(AddressActivity.class);
        click(member.findViewById(R.id.tv_cipher));
        run.next(CipherChangeActivity.class);
        click(member.findViewById(R.id.tv_pay_password));
        // Opened from settings, the pay-password screen is titled for a change ("修改支付密码"); the
        // order flow in a later test opens the same class titled for setting one.
        assertTrue(shows(run.next(UpdataPayPwasswordGetCodeActvity.class), "修改支付密码"));
        click(member.findViewById(R.id.btn_logout));
        // The logout button asks for confirmation first; the dialog is taken as ShadowDialog's
        // latest, so it must be the last dialog shown.
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertEquals("确定退出登录？", text(confirm.findViewById(R.id.alert_tv_content)));
        click(confirm.findViewById(R.id.alert_tv_confirm));
        // Confirming finishes settings and clears the login in three places: the app flag, the
        // "login_enable" preference (read with default true, so it must have been written false),
        // and the me tab, which shows its logged-out layout and no "Hello，" greeting.
        assertTrue(AppRun.await(member::isFinishing));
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
        // Each clickFor taps confirm with one more field filled in, walking the checks in the
        // screen's order: old password missing, new password missing, "abc12" too short at 5
        // characters, repeat missing, "abc124" not matching "abc123".
        clickFor(change.findViewById(R.id.btn_confirm), "请输入原登录密码");
        type(change, R.id.et_old_cipher, "111111");
        clickFor(change.findViewById(R.id.btn_confirm), "请输入新密码");
        type(change, R.id.et_new_cipher, "abc12");
        clickFor(change.findViewById(R.id.btn_confirm), "密码长度小于6位");
        type(change, R.id.et_new_cipher, "abc123");
        clickFor(change.findViewById(R.id.btn_confirm), "请再次输入新密码");
        type(change, R.id.et_retry_cipher, "abc124");
        clickFor(change.findViewById(R.id.btn_confirm), "两次输入的密码不匹配");
        type(change, R.id.et_retry_cipher, "abc123");
        // The wrong old password "111111" is reported only after every local check passes, so the
        // server check comes last.
        clickFor(change.findViewById(R.id.btn_confirm), "原登录密码错误");
        type(change, R.id.et_old_cipher, "123456");
        clickFor(change.findViewById(R.id.btn_confirm), "修改成功，请重新登录");
        // A successful change logs the member out and opens login; logging in again with "abc123"
        // shows that the new password took effect.
        run.next(LoginActivity.class);
        assertFalse(WrapperApplication.isLogin());
        assertTrue(AppRun.await(() -> main.findViewById(R.id.layout_unlogin).isShown()));
        run.login("13800138000", "abc123");
    }

    @Test
    public void editsTheProfileAndPicksAnAvatar() throws Exception {
        MainActivity main = run.meTab();
        run.login("13800138000", "123456");
        click(main.findViewById(R.id.iv_header));
        UserInfoActivity info = run.next(UserInfoActivity.class);
        // The profile fields fill in only once the member's data has loaded, so the phone line is
        // awaited before the name, birthday and gender are read.
        assertTrue(AppRun.await(() -> shows(info, "手机号码：13800138000")));
        assertEquals("张小明", text(info.findViewById(R.id.et_name)));
        assertEquals("1990-05-20", text(info.findViewById(R.id.tv_birthday)));
        assertTrue(((RadioButton) info.findViewById(R.id.rb_man)).isChecked());

        // The header opens a photo dialog; choosing the album starts an ACTION_PICK for a result,
        // which the test answers with a real 64×64 PNG written to the cache dir, so the screen
        // gets a decodable image.
        click(info.findViewById(R.id.layout_header));
        click(ShadowDialog.getLatestDialog().findViewById(R.id.photo_tv_album));
        Intent pick = shadowOf(info).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        File photo = new File(info.getCacheDir(), "photo.png");
        ImageIO.write(new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB), "png", photo);
        shadowOf(info).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        // The avatar is uploaded and saved at once, before the save button is pressed: a "保存成功"
        // toast, and the member's avatar path ends in "/upload/1".
        assertTrue(toasted("保存成功"));
        assertTrue(AppRun.await(() -> WrapperApplication.getMember().avatar.endsWith("/upload/1")));

        // A name of a single space counts as empty and is refused with "请输入用户名".
        type(info, R.id.et_name, " ");
        clickFor(info.findViewById(R.id.btn_save), "请输入用户名");
        type(info, R.id.et_name, "张大明");
        click(info.findViewById(R.id.rb_woman));
        type(info, R.id.et_notes, "爱生活");
        click(info.findViewById(R.id.btn_save));
        // Saving closes the screen and updates the me tab's greeting; reopening the profile reads
        // the notes and the gender back, so they were stored and not just kept by the closed
        // screen.
        assertTrue(AppRun.await(info::isFinishing));
        assertTrue(AppRun.await(() -> shows(main, "Hello，张大明")));
        click(main.findViewById(R.id.iv_header));
        UserInfoActivity again = run.next(UserInfoActivity.class);
        assertTrue(AppRun.await(() -> "爱生活".equals(text(again.findViewById(R.id.et_notes)))));
        assertTrue(((RadioButton) again.findViewById(R.id.rb_woman)).isChecked());
    }

    @Test
    public void setsThePayPasswordThatTheOrderConfirmationThenAsksFor() throws Exception {
        // Uses a second member, 13500135000, who has no pay password yet; the order intent carries
        // one chosen item, id 101 of seller 1, as JSON.
        run.login("13500135000", "123456");
        ConfirmOrderActivity order = run.open(ConfirmOrderActivity.class, ConfirmOrderActivity.goIntent(AppRun.app(), 1,
                "MALL_ORDER", "[{\"id\":101,\"sellerId\":1,\"qty\":1,\"isChoose\":1}]", false));
        assertTrue(AppRun.await(() -> shows(order, "智利车厘子")));
        // With wallet payment chosen, paying asks the member to set a pay password first, and
        // confirming that prompt opens the set screen.
        click(order.findViewById(R.id.iv_wallet));
        click(order.findViewById(R.id.bt_go_pay));
        Dialog ask = ShadowDialog.getLatestDialog();
        assertEquals("请设置支付密码", text(ask.findViewById(R.id.alert_tv_content)));
        click(ask.findViewById(R.id.alert_tv_confirm));

        UpdataPayPwasswordGetCodeActvity pay = run.next(UpdataPayPwasswordGetCodeActvity.class);
        assertTrue(shows(pay, "设置支付密码"));
        // The phone shows its middle four digits starred: 13500135000 becomes 135****5000.
        assertTrue(shows(pay, "验证码将发送至 135****5000"));
        clickFor(pay.findViewById(R.id.btn_confirm), "请输入验证码");
        clickFor(pay.findViewById(R.id.tv_get_code), "验证码已发送");
        // Requesting a code disables the get-code button.
        assertFalse(pay.findViewById(R.id.tv_get_code).isEnabled());
        type(pay, R.id.et_code, "1234");
        type(pay, R.id.et_password, "12345a");
        // "12345a" has six characters but is refused because it is not all digits; the order of
        // checks here is code present, six digits, match, then the server's check of the code
        // ("4321" is wrong).
        clickFor(pay.findViewById(R.id.btn_confirm), "请输入6位数字支付密码");
        type(pay, R.id.et_password, "246810");
        type(pay, R.id.et_repassword, "246811");
        clickFor(pay.findViewById(R.id.btn_confirm), "两次输入的密码不匹配");
        type(pay, R.id.et_repassword, "246810");
        type(pay, R.id.et_code, "4321");
        clickFor(pay.findViewById(R.id.btn_confirm), "验证码错误");
        type(pay, R.id.et_code, "1234");
        clickFor(pay.findViewById(R.id.btn_confirm), "支付密码设置成功");
        assertTrue(pay.isFinishing());

        // Back on the order, paying now opens the pay-password entry dialog instead of the set
        // prompt.
        click(order.findViewById(R.id.bt_go_pay));
        assertTrue(ShadowDialog.getLatestDialog().findViewById(R.id.pay_password).isShown());

        // the code is used up: a change needs a new one
        UpdataPayPwasswordGetCodeActvity again = run.launch(UpdataPayPwasswordGetCodeActvity.class, pay.getIntent());
        // Launched with pay's own intent, so the new screen opens in the same mode; the new
        // passwords "135790" are typed into both fields before the old code is tried.
        for (int id : new int[]{R.id.et_password, R.id.et_repassword}) type(again, id, "135790");
        type(again, R.id.et_code, "1234");
        clickFor(again.findViewById(R.id.btn_confirm), "验证码错误");
    }

    @Test
    public void helpCentreListsCategoriesTheirArticlesAndOpensOne() throws Exception {
        MainActivity main = run.meTab();
        click(main.findViewById(R.id.layout_help));
        HelpCenterActivity help = run.next(HelpCenterActivity.class);
        assertTrue(AppRun.await(() -> shows(help, "购物指南") && shows(help, "账户与资金")));
        RecyclerView list = help.findViewById(R.id.mRecyclerView);
        // Tapping the first category shows its articles in the same list, next to the category
        // names, while another category's article ("如何申请售后") stays hidden; the category is still
        // row 0, so row 1 is its first article.
        click(list.getChildAt(0));
        assertTrue(AppRun.await(() -> shows(help, "配送时间与运费")));
        assertTrue(shows(help, "如何下单") && shows(help, "购物指南"));
        assertFalse(shows(help, "如何申请售后"));
        click(list.getChildAt(1));
        // The article's start is awaited rather than checked at once, so it comes some time after
        // the tap; it opens WebContentActivity showing the article title.
        assertTrue(AppRun.await(() -> shadowOf(AppRun.app()).peekNextStartedActivity() != null));
        assertTrue(shows(run.next(WebContentActivity.class), "配送时间与运费"));
        // Back returns from the articles to the full category list, with another category ("售后服务")
        // and the screen title shown.
        help.onBackPressed();
        assertTrue(AppRun.await(() -> shows(help, "售后服务") && shows(help, "帮助中心")));
    }
}
