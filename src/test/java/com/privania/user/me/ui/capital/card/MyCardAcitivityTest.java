package com.privania.user.me.ui.capital.card;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;

import com.privania.user.AppRun;
import com.privania.user.AppTest;
import com.privania.user.R;
import com.privania.user.cate.view.WebViewActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class MyCardAcitivityTest extends AppTest {
    /**
     * Null unless openBindForm ran, hence the null check in tearDown.
     */
    private ActivityController<BindCardActivity> bindController;

    @Before
    public void setUp() throws Exception {
        AppRun.grantPermissions();
        run.login("13800138000", "123456");
    }

    @After
    public void tearDown() {
        if (bindController != null) bindController.pause().stop().destroy();
    }

    /**
     * Clicks the item view of the row at the given adapter position in the screen's RecyclerView.
     */
    static void tapRow(Activity screen, int position) {
        AppRun.click(((RecyclerView) screen.findViewById(R.id.mRecyclerView)).findViewHolderForAdapterPosition(position).itemView);
    }

    /** The card list, then the UnionPay page's verified card handed on to the bind form, as its form submit navigates. */
    BindCardActivity openBindForm(MyCardAcitivity cards, String card) throws Exception {
        AppRun.click(cards.findViewById(R.id.title_tv_right));
        WebViewActivity web = run.next(WebViewActivity.class);
        WebView page = web.findViewById(R.id.mWebView);
        assertEquals(server.host() + "customer/bank/auth", shadowOf(page).getLastLoadedUrl());
        assertTrue(AppRun.shows(web, "银联验证"));
        // Calling the web view client with a URL that carries card and mobile query parameters
        // acts as the page's own navigation. The client then finishes the web screen and starts
        // the bind form.
        shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, server.host() + "customer/bank/auth?card=" + card + "&mobile=13800138000");
        assertTrue(web.isFinishing());
        Intent intent = shadowOf(AppRun.app()).getNextStartedActivity();
        assertEquals(BindCardActivity.class.getName(), intent.getComponent().getClassName());
        // Built through a controller, not run.next, so the branch can later be delivered with
        // newIntent.
        bindController = Robolectric.buildActivity(BindCardActivity.class, intent).setup();
        return bindController.get();
    }

    @Test
    public void leavingManageModeClearsTheMarkAndATapChoosesTheCardAgain() throws Exception {
        // Opened with getIntent(app, true).
        final MyCardAcitivity cards = run.launch(MyCardAcitivity.class, MyCardAcitivity.getIntent(AppRun.app(), true));
        assertTrue(AppRun.await(() -> AppRun.shows(cards, "****6789")));
        View manage = cards.findViewById(R.id.title_tv_right), button = cards.findViewById(R.id.btn_add_mybanck);
        // marked, 完成, 管理 again: nothing is marked to delete
        AppRun.click(manage);
        tapRow(cards, 0);
        AppRun.click(manage);
        AppRun.click(manage);
        AppRun.click(button);
        assertEquals("请选择要删除的银行卡", ShadowToast.getTextOfLatestToast());
        // a pull to refresh leaves manage mode
        AppRun.pullDown(cards.findViewById(R.id.mNestedRefreshLayout));
        // After a refresh, the button reads add-card again and the title reads manage again.
        assertTrue(AppRun.await(() -> AppRun.shows(cards, "添加新银行卡")));
        assertTrue(AppRun.shows(cards, "管理") && AppRun.shows(cards, "****6789"));
        // after manage mode a tap chooses the card
        AppRun.click(manage);
        AppRun.click(manage);
        // Manage mode is entered and left, then a tap chooses the card and finishes the list.
        tapRow(cards, 0);
        assertTrue(cards.isFinishing());
    }

    @Test
    public void deletesACardThenBindsOneThroughBankProvinceCityAndBranch() throws Exception {
        final MyCardAcitivity cards = run.launch(MyCardAcitivity.class);
        assertTrue(AppRun.await(() -> AppRun.shows(cards, "****6789")));
        // manage, mark the card, delete it
        AppRun.click(cards.findViewById(R.id.title_tv_right));
        assertTrue(AppRun.shows(cards, "完成") && AppRun.shows(cards, "删除"));
        tapRow(cards, 0);
        AppRun.click(cards.findViewById(R.id.btn_add_mybanck));
        // Deleting the only card leaves the empty-list text.
        assertTrue(AppRun.await(() -> AppRun.shows(cards, "暂无添加银行卡记录")));
        assertFalse(AppRun.shows(cards, "****6789"));

        final BindCardActivity bind = openBindForm(cards, "6228480012345678");
        // The mobile number from the page's URL appears on the form.
        assertTrue(AppRun.shows(bind, "13800138000"));
        AppRun.click(bind.findViewById(R.id.ll_choose_bank));
        ShadowActivity.IntentForResult chooseBank = shadowOf(bind).getNextStartedActivityForResult();
        final ChooseBankActivity banks = run.next(ChooseBankActivity.class);
        assertTrue(AppRun.await(() -> AppRun.shows(banks, "中国建设银行")));
        // Row 1 is the chosen bank; its result is passed to the form by hand.
        tapRow(banks, 1);
        shadowOf(bind).receiveResult(chooseBank.intent, shadowOf(banks).getResultCode(), shadowOf(banks).getResultIntent());
        assertTrue(AppRun.shows(bind, "中国建设银行"));

        AppRun.click(bind.findViewById(R.id.ll_choose_branch));
        final ChooseProvinceActivity provinces = run.next(ChooseProvinceActivity.class);
        assertTrue(AppRun.await(() -> AppRun.shows(provinces, "广东省")));
        // Row 2 of the provinces and row 1 of the cities lead to the branch list for that city.
        tapRow(provinces, 2);
        final ChooseCityActivity cities = run.next(ChooseCityActivity.class);
        assertTrue(AppRun.await(() -> AppRun.shows(cities, "深圳市")));
        assertTrue(AppRun.shows(cities, "广州市") && !AppRun.shows(cities, "上海市"));
        tapRow(cities, 1);
        final ChooseBranchActivity branches = run.next(ChooseBranchActivity.class);
        assertTrue(AppRun.await(() -> AppRun.shows(branches, "中国建设银行深圳市分行营业部")));
        ((EditText) branches.findViewById(R.id.et_search)).setText("南山");
        // The search text filters the branch list until the head-office branch is gone and row 0
        // is a matching branch.
        assertTrue(AppRun.await(() -> !AppRun.shows(branches, "分行营业部")));
        tapRow(branches, 0);
        // the bind form is singleTask: the system hands the branch to the open form
        Intent branch = shadowOf(AppRun.app()).getNextStartedActivity();
        // The launch mode is read from the package manager, so the test relies on the form being
        // declared singleTask.
        ActivityInfo info = AppRun.app().getPackageManager().getActivityInfo(branch.getComponent(), 0);
        assertEquals(ActivityInfo.LAUNCH_SINGLE_TASK, info.launchMode);
        bindController.newIntent(branch);
        assertTrue(AppRun.shows(bind, "中国建设银行深圳市南山区支行"));

        ((EditText) bind.findViewById(R.id.tv_bank_user_name)).setText("张小明");
        ((EditText) bind.findViewById(R.id.tv_card_id)).setText("6228480012345678");
        AppRun.click(bind.findViewById(R.id.ll_bnd_user));
        AppRun.pickPhoto(bind, 0x2e7d32);
        // With the verified card number typed, the code request succeeds.
        AppRun.click(bind.findViewById(R.id.tv_get_code));
        assertTrue(AppRun.await(() -> "发送验证成功".equals(ShadowToast.getTextOfLatestToast())));
        ((EditText) bind.findViewById(R.id.tv_bind_mobile_code)).setText("1234");
        AppRun.click(bind.findViewById(R.id.btn_submit));
        assertTrue(AppRun.await(bind::isFinishing));
        assertEquals("绑定银行卡成功", ShadowToast.getTextOfLatestToast());
        // The card list, still open, reloads and shows the new card ending 5678 with its bank.
        assertTrue(AppRun.await(() -> AppRun.shows(cards, "****5678")));
        assertTrue(AppRun.shows(cards, "中国建设银行") && AppRun.shows(cards, "管理") && AppRun.shows(cards, "添加新银行卡"));
    }
}
