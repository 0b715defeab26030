/*
 * Tests the ad orders screen, which holds AdsOrderFragment tabs keyed by type: 0 for all, 1 for
 * under review, 2 for rejected and 3 for showing. All tests run as the one member logged in by
 * setUp. tab() finds the fragment of a type and waits for its first page. open() taps a tab title
 * in the indicator and then calls tab(). row() scrolls to a product by its index in the adapter
 * data and returns the row view. products() lists the adapter's product names in order. The tests
 * cover paging, each state's label and button, cancelling behind a confirm dialog, and re-editing
 * a rejected ad, including the reload of the other tabs.
 */
package com.privania.user.me.ui.ads;

import android.app.Dialog;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.privania.user.AppRun;
import com.privania.user.AppTest;
import com.privania.user.R;
import com.privania.user.basic.MainActivity;
import com.privania.user.cart.view.PayActivity;
import com.privania.user.cate.view.AdsUploadActivity;
import com.privania.user.cate.view.GoodDetailActivity;
import com.privania.user.me.bean.vo.AdsListVo;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** 王芳's 11 ad orders, newest first: 三元鲜牛奶 (paid, under review), 稻香村糕点礼盒 (rejected), 立顿红茶 (unpaid), ... 竹纤维湿巾 (showing). */
public class AdsOrderActivityTest extends AppTest {

    @Before
    public void setUp() throws Exception {
        AppRun.grantPermissions();
        // The login runs before every test, so every test sees this member's orders.
        run.login("13700137000", "123456");
    }

    @Test
    public void listsTheAdOrdersInPagesAndPayOpensThePayment() throws Exception {
        MainActivity main = run.mainScreen();
        AppRun.click(main.findViewById(R.id.nti_me));
        AppRun.click(main.findViewById(R.id.layout_feedback));
        final AdsOrderFragment all = tab(run.next(AdsOrderActivity.class), 0);
        // The first page holds 10 orders, and the scroll to the end appends the 11th.
        assertEquals(10, all.adapter.getData().size());
        assertTrue(AppRun.scrollToEnd(all.mRecyclerView, () -> AppRun.withText(all.mRecyclerView, "竹纤维湿巾") != null
                && AppRun.withText(all.mRecyclerView, "没有更多数据") != null));
        assertEquals(11, all.adapter.getData().size());

        // On an unpaid order the tv_cancel view is the pay button. It opens PayActivity with
        // orderType ADS_ORDER.
        AppRun.click(row(all, "立顿红茶").findViewById(R.id.tv_cancel));
        assertEquals("ADS_ORDER", run.next(PayActivity.class).getIntent().getStringExtra("orderType"));
    }

    /** Cancelling asks first; the order, voided, leaves the under-review tab it was cancelled in and shows so in the all tab. */
    @Test
    public void cancellingAsksFirstThenVoidsTheOrder() throws Exception {
        AdsOrderActivity screen = run.launch(AdsOrderActivity.class);
        AdsOrderFragment all = tab(screen, 0);
        final AdsOrderFragment reviewing = open(screen, "审核中", 1);
        View cancel = row(reviewing, "三元鲜牛奶").findViewById(R.id.tv_cancel);
        AppRun.click(cancel);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("确定取消此条订单？", ((TextView) dialog.findViewById(R.id.alert_tv_content)).getText().toString());
        // Declining leaves the row in place. The 300 ms settle gives any reload time to happen
        // before the row is checked.
        AppRun.click(dialog.findViewById(R.id.alert_tv_cancel));
        AppRun.settle(300);
        assertTrue(AppRun.withText(reviewing.mRecyclerView, "三元鲜牛奶") != null);

        // The same cancel view is clicked again, since the list has not changed since the declined
        // dialog.
        AppRun.click(cancel);
        AppRun.click(ShadowDialog.getLatestDialog().findViewById(R.id.alert_tv_confirm));
        assertTrue(AppRun.await(() -> AppRun.withText(reviewing.mRecyclerView, "三元鲜牛奶") == null));
        assertEquals("取消成功", ShadowToast.getTextOfLatestToast());
        // the all tab reloads as well
        assertTrue(AppRun.await(() -> "已作废".equals(((TextView) row(all, "三元鲜牛奶").findViewById(R.id.tv_state)).getText().toString())));
        View voided = row(all, "三元鲜牛奶");
        // A voided order hides its action button.
        assertFalse(voided.findViewById(R.id.tv_cancel).isShown());
    }

    /** A rejected ad opens in the ad form in edit mode; once saved it is under review again, and the lists follow. */
    @Test
    public void fixingARejectedAdPutsItBackUnderReview() throws Exception {
        AdsOrderActivity screen = run.launch(AdsOrderActivity.class);
        AdsOrderFragment all = tab(screen, 0);
        final AdsOrderFragment rejected = open(screen, "审核拒绝", 2);
        // The reason is shown on rejected rows.
        assertTrue(row(rejected, "五常稻花香大米").findViewById(R.id.tv_reason).isShown());
        AppRun.tap(rejected.mRecyclerView, "五常稻花香大米");
        AdsUploadActivity form = run.next(AdsUploadActivity.class);
        // Tapping a rejected row opens the ad form with isEdit true, and the form is prefilled
        // from the order.
        assertTrue(form.getIntent().getBooleanExtra("isEdit", false));
        final EditText mobile = form.findViewById(R.id.edit_mobile);
        assertTrue(AppRun.await(() -> "13700137000".equals(mobile.getText().toString())));
        mobile.setText("1370013");
        AppRun.click(form.findViewById(R.id.btn_confirm));
        // A seven-digit number fails the form's own format check, and the toast is read at once
        // after the click.
        assertEquals("手机号码格式不正确", ShadowToast.getTextOfLatestToast());
        mobile.setText("13700137000");
        ((EditText) form.findViewById(R.id.edit_url)).setText("http://www.example.com/promo");
        AppRun.click(form.findViewById(R.id.btn_confirm));
        assertTrue(AppRun.await(() -> "修改成功".equals(ShadowToast.getTextOfLatestToast())));

        // Besides leaving the rejected tab, the wait also requires AppRun.answered() before the
        // all tab is read.
        assertTrue(AppRun.await(() -> AppRun.withText(rejected.mRecyclerView, "五常稻花香大米") == null && AppRun.answered()));
        View fixed = row(all, "五常稻花香大米");
        // In the all tab the fixed order reads under review and offers the cancel button again.
        assertEquals("审核中", ((TextView) fixed.findViewById(R.id.tv_state)).getText().toString());
        assertEquals("取消订单", ((TextView) fixed.findViewById(R.id.tv_cancel)).getText().toString());
    }

    /** Label and button follow the payment state, then the ad state; only a rejected ad shows its reason; a tap opens only a showing ad (its product) or a rejected one. */
    @Test
    public void eachStateHasItsLabelAndAction() throws Exception {
        final AdsOrderFragment all = tab(run.launch(AdsOrderActivity.class), 0);
        // Scrolling until all 11 orders are loaded means every product looked up below has an
        // index in the adapter data.
        assertTrue(AppRun.scrollToEnd(all.mRecyclerView, () -> all.adapter.getData().size() == 11));
        // A null button means the action view is hidden, which assertRow reports as null.
        assertRow(all, "三元鲜牛奶", "审核中", "取消订单");
        assertRow(all, "立顿红茶", "未支付", "去支付");
        assertRow(all, "海南金钻凤梨", "支付失败", "去支付");
        assertRow(all, "新西兰佳沛金果", "已作废", null);
        assertRow(all, "稻香村糕点礼盒", "审核拒绝", null);
        assertRow(all, "竹纤维湿巾", "展示中", null);
        assertTrue(AppRun.withText(row(all, "竹纤维湿巾"), "开始时间：2024-06-01") != null);
        assertTrue(AppRun.withText(row(all, "稻香村糕点礼盒"), "图片含有违规内容") != null);
        assertFalse(row(all, "三元鲜牛奶").findViewById(R.id.tv_reason).isShown());

        // Clears queued intents, so the null check below sees only what the unpaid row's click
        // starts.
        shadowOf(AppRun.app()).clearNextStartedActivities();
        AppRun.click(row(all, "立顿红茶"));
        assertNull(shadowOf(AppRun.app()).getNextStartedActivity());
        AppRun.click(row(all, "竹纤维湿巾"));
        // A showing ad opens its product's detail, with the product id passed as a string.
        assertEquals("503", run.next(GoodDetailActivity.class).getIntent().getStringExtra("good_id"));
    }

    /** 审核中 lists the paid ads under review (not the unpaid or failed ones), 审核拒绝 the rejected, 展示中 the showing. */
    @Test
    public void eachTabListsItsState() throws Exception {
        AdsOrderActivity screen = run.launch(AdsOrderActivity.class);
        // Lists are compared in order, newest first. Unpaid and failed-payment orders are absent
        // from the under-review tab.
        assertEquals(Arrays.asList("三元鲜牛奶", "全麦手撕面包", "有机西兰花", "烟台红富士苹果"), products(open(screen, "审核中", 1)));
        assertEquals(Arrays.asList("稻香村糕点礼盒", "五常稻花香大米"), products(open(screen, "审核拒绝", 2)));
        assertEquals(Arrays.asList("竹纤维湿巾"), products(open(screen, "展示中", 3)));
    }

    /** The tab's list, once it has loaded. */
    private static AdsOrderFragment tab(AdsOrderActivity screen, int type) throws Exception {
        // Matches the fragment by its type field, then waits until page is 1 and the data is
        // non-empty. It returns only after the first page has loaded, and a tab with no orders
        // fails the wait.
        for (Fragment f : screen.getSupportFragmentManager().getFragments()) {
            if (f instanceof AdsOrderFragment && ((AdsOrderFragment) f).type == type) {
                final AdsOrderFragment tab = (AdsOrderFragment) f;
                assertTrue(AppRun.await(() -> tab.page == 1 && !tab.adapter.getData().isEmpty()));
                return tab;
            }
        }
        throw new AssertionError("no tab " + type);
    }

    /**
     * Tapping the title in the indicator selects that tab before tab() looks it up.
     */
    private static AdsOrderFragment open(AdsOrderActivity screen, String title, int type) throws Exception {
        AppRun.tap(screen.findViewById(R.id.mIndicator), title);
        return tab(screen, type);
    }

    /** The row of this product, scrolled to. */
    private static View row(final AdsOrderFragment tab, final String product) throws Exception {
        // The index in the adapter data is used directly as the list position. The wait then
        // ensures the row is bound before it is returned.
        int at = products(tab).indexOf(product);
        tab.mRecyclerView.scrollToPosition(at);
        assertTrue(AppRun.await(() -> AppRun.withText(tab.mRecyclerView, product) != null));
        return AppRun.row(tab.mRecyclerView, product);
    }

    /**
     * The product name is the assertion message, so a failure names its row. A hidden action is
     * read as null, so rows without a button match a null expectation.
     */
    private static void assertRow(AdsOrderFragment tab, String product, String state, String button) throws Exception {
        View row = row(tab, product);
        assertEquals(state, ((TextView) row.findViewById(R.id.tv_state)).getText().toString());
        TextView action = row.findViewById(R.id.tv_cancel);
        assertEquals(product, button, action.isShown() ? action.getText().toString() : null);
    }

    /**
     * Product names in adapter order, the same order row() relies on for positions.
     */
    private static List<String> products(AdsOrderFragment tab) {
        List<String> out = new ArrayList<>();
        for (AdsListVo.ListBean item : tab.adapter.getData()) out.add(item.productName);
        return out;
    }
}
