/*
 * Drives the invoice screens end to end after each test logs in one fixed account. The first test
 * walks the invoice center: its rules article, then the goods-order page where one order is
 * invoiced and drops out of the list. It goes on to the ad-order page, where a selection must
 * reach a minimum sum, and ends with the records that then list the invoiced order. The other two
 * tests open the invoice form directly and check the order of its field checks and the invoice it
 * hands back as its result. Private helpers type into fields, tap confirm and read the latest
 * toast, and fetch a ViewPager page by its fragment class.
 */
package com.privania.user.cart.view;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.privania.user.AppRun;
import com.privania.user.AppTest;
import com.privania.user.R;
import com.privania.user.cart.vo.bean.InvoiceBean;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import static com.privania.user.cart.view.ConfirmOrderActivityTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class InvoiceCenterActivityTest extends AppTest {

    @Before
    public void setUp() throws Exception {
        // Runs before each test, so every screen here opens with a signed-in session.
        run.login("13800138000", "123456");
    }

    /**
     * Replaces the field's whole text; the cast fails with a ClassCastException if the id is not
     * an EditText.
     */
    private static void type(Activity screen, int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }

    /** Confirms the invoice form: the toast it shows. */
    private static String confirm(InvoiceActivity form) {
        // The toast is read right after the click, so only checks that finish during the click
        // show up here; outcomes that wait on the server need AppRun.await, as invoice does.
        AppRun.click(form.findViewById(R.id.btn_confirm));
        return ShadowToast.getTextOfLatestToast();
    }

    /** Fills and confirms the e-invoice form with a personal title. */
    private static void invoice(InvoiceActivity form) throws Exception {
        // Electronic is chosen first because that kind makes the form require the email typed
        // next, as the validation test shows.
        AppRun.click(form.findViewById(R.id.electronic_invoice_tv));
        type(form, R.id.et_invoice_email, "xiaoming@example.com");
        type(form, R.id.company_name_tv, "张小明");
        confirm(form);
        // The success toast comes only after the server answers, hence polling instead of using
        // the text confirm returned.
        assertTrue(AppRun.await(() -> "开票成功".equals(ShadowToast.getTextOfLatestToast())));
        // A finishing form shows that the issue completed before callers look at the list again.
        assertTrue(form.isFinishing());
    }

    private static View page(InvoiceListActivity list, Class<? extends Fragment> cls) {
        // Returns the first fragment of that class that the list's FragmentManager holds, so its
        // page must already have been created before it is asked for.
        for (Fragment f : list.getSupportFragmentManager().getFragments()) if (cls.isInstance(f)) return f.getView();
        // Fails with the missing page's name rather than with a NullPointerException later on.
        throw new AssertionError("no page " + cls.getSimpleName());
    }

    @Test
    public void requestsGoodsAndAdInvoicesThatTheRecordsThenList() throws Exception {
        final InvoiceCenterActivity center = run.launch(InvoiceCenterActivity.class);
        // Waits for the rule text loaded from the server, because the rules button opens its page
        // only once that article is in.
        assertTrue(AppRun.await(() -> text(center, R.id.tv_rule).contains("电子发票与纸质发票具有同等法律效力")));
        // the rules page opens once its article is in
        assertTrue(AppRun.await(() -> {
            AppRun.click(center.findViewById(R.id.title_tv_right));
            return shadowOf(AppRun.app()).peekNextStartedActivity() != null;
        }));
        assertTrue(AppRun.shows(run.next(WebContentActivity.class), "发票规则"));

        // goods orders paid and not invoiced yet: the hami melon order gets one
        AppRun.click(center.findViewById(R.id.tv_go_invoice));
        final InvoiceListActivity list = run.next(InvoiceListActivity.class);
        // The goods page loads asynchronously, so the melon order must show before the rows are
        // counted.
        assertTrue(AppRun.await(() -> AppRun.shows(list, "新疆哈密瓜")));
        final View goods = page(list, InvoiceFragment.class);
        // With four orders this page shows no link to more.
        assertFalse(goods.findViewById(R.id.tv_more).isShown());
        RecyclerView rows = goods.findViewById(R.id.mRecyclerView);
        // Counts the adapter's data rather than laid-out children, so rows off screen still count
        // toward the four.
        assertEquals(4, ((BaseQuickAdapter<?, ?>) rows.getAdapter()).getData().size());
        View melon = null;
        // Only laid-out children are searched, so the melon row has to be on screen.
        for (int i = 0; i < rows.getChildCount(); i++) {
            if (((TextView) rows.getChildAt(i).findViewById(R.id.tv_name)).getText().toString().equals("新疆哈密瓜")) melon = rows.getChildAt(i);
        }
        AppRun.click(melon.findViewById(285212679));
        invoice(run.next(InvoiceActivity.class));
        // After the issue, the list reloads without the invoiced order.
        assertTrue(AppRun.await(() -> !AppRun.shows(list, "新疆哈密瓜")));

        // paid ad orders: the first two (30.00 and 180.00) are under 500.00 in all, all three (570.00) can have one
        AppRun.swipeLeft(list.findViewById(R.id.mViewPager));
        // Looked up only after the swipe, which brings the ad page into the ViewPager.
        final View ads = page(list, AdsInvoiceFragment.class);
        final RecyclerView adRows = ads.findViewById(R.id.mRecyclerView);
        // At least two ad rows must be laid out before the first two are selected.
        assertTrue(AppRun.await(() -> adRows.getChildCount() >= 2));
        AppRun.click(adRows.getChildAt(0).findViewById(R.id.iv_ads_select));
        AppRun.click(adRows.getChildAt(1).findViewById(R.id.iv_ads_select));
        AppRun.click(ads.findViewById(R.id.btn_go));
        // 30.00 + 180.00 = 210.00 is under the 500.00 minimum, so the tap is refused with a toast
        // and no form opens.
        assertEquals("金额不足500,无法开广告发票", ShadowToast.getTextOfLatestToast());
        // Select-all takes all three orders, 570.00 in total, which clears the minimum.
        AppRun.click(ads.findViewById(R.id.tv_all));
        AppRun.click(ads.findViewById(R.id.btn_go));
        invoice(run.next(InvoiceActivity.class));
        // With every ad order invoiced, the page shows its empty text.
        assertTrue(AppRun.await(() -> AppRun.shows(list, "暂无数据")));
        AppRun.click(ads.findViewById(R.id.btn_go)); // the invoiced orders are no longer chosen
        assertEquals("金额不足500,无法开广告发票", ShadowToast.getTextOfLatestToast());

        // the records: the invoiced order, and the link to the rules, which waits for its article
        AppRun.click(center.findViewById(R.id.tv_invoice));
        // Declared outside the block so the waits after the lock is released can use it.
        final InvoiceRecordActivity records;
        synchronized (server) { // the stand-in answers nothing while this holds it, as on a slow network
            records = run.next(InvoiceRecordActivity.class);
            AppRun.click(records.findViewById(R.id.tv_more));
            // While the server is held the article has not arrived, so the tap on the rules link
            // starts nothing.
            assertNull(shadowOf(AppRun.app()).getNextStartedActivity());
        }
        // The row alone could show before the held requests settle; waiting on AppRun.answered()
        // too lets the second tap on the link open its page.
        assertTrue(AppRun.await(() -> AppRun.shows(records, "新疆哈密瓜") && AppRun.answered()));
        // Exactly one record, the melon order, so the ad invoice issued earlier is not among these
        // rows.
        assertEquals(1, ((BaseQuickAdapter<?, ?>) ((RecyclerView) records.findViewById(R.id.mRecyclerView)).getAdapter()).getData().size());
        AppRun.click(records.findViewById(R.id.tv_more));
        assertTrue(AppRun.shows(run.next(WebContentActivity.class), "发票规则"));
    }

    @Test
    public void invoiceFormChecksEmailThenItsFormatThenTitleThenTheCompanysDetails() throws Exception {
        // Started from the application context, which requires FLAG_ACTIVITY_NEW_TASK; the null
        // invoice means nothing is filled in ahead of time.
        AppRun.app().startActivity(InvoiceActivity.getIntent(AppRun.app(), 0, null).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        InvoiceActivity form = run.next(InvoiceActivity.class);
        AppRun.click(form.findViewById(R.id.electronic_invoice_tv));
        // Each confirm expects the next missing or bad field, so the checks run in a fixed order:
        // email, its format, title, tax number, then the VAT company fields.
        assertEquals("发送发票邮箱不能为空", confirm(form));
        type(form, R.id.et_invoice_email, "xiaoming");
        assertEquals("邮箱格式不正确", confirm(form));
        type(form, R.id.et_invoice_email, "xiaoming@example.com");
        assertEquals("发票抬头不能为空", confirm(form));
        type(form, R.id.company_name_tv, "上海优选汇贸易有限公司");
        // a company title asks its tax number, a VAT invoice also the company's address, phone and bank
        assertFalse(form.findViewById(R.id.company_no_tv).isShown());
        AppRun.click(form.findViewById(R.id.company_rt));
        assertEquals("纳税人识别号不能为空", confirm(form));
        type(form, R.id.company_no_tv, "91310000MA1FL0000X");
        AppRun.click(form.findViewById(R.id.vat_invoice_rt));
        assertEquals("公司地址不能为空", confirm(form));
        type(form, R.id.company_address_tv, "上海市黄浦区南京东路1号");
        assertEquals("公司电话不能为空", confirm(form));
        type(form, R.id.company_tel_tv, "021-61234567");
        assertEquals("开户银行不能为空", confirm(form));
        type(form, R.id.company_bank_tv, "中国工商银行上海分行");
        assertEquals("开户账号不能为空", confirm(form));
        type(form, R.id.company_bank_no_tv, "1001234509000012345");
        // With every field valid, no toast is checked; the form returns its result instead.
        confirm(form);
        // opened from the order confirmation, the checked invoice goes back to it
        assertTrue(form.isFinishing());
        // The result intent carries the InvoiceBean as a Serializable extra under "invoice".
        InvoiceBean invoice = (InvoiceBean) shadowOf(form).getResultIntent().getSerializableExtra("invoice");
        // The VAT choice maps to this type string and the electronic choice to this way string.
        assertEquals("VALUE_ADDED_TAX_SPECIAL", invoice.type);
        assertEquals("ELECTRONIC", invoice.way);
    }

    @Test
    public void savedCompanyInvoiceReopensWithItsDetailsAndCanTurnPersonal() throws Exception {
        // A company invoice with a tax number, passed in as if saved earlier.
        InvoiceBean saved = new InvoiceBean();
        saved.type = "VALUE_ADDED_TAX";
        saved.email = "xiaoming@example.com";
        saved.header = "上海优选汇贸易有限公司";
        saved.taxpayerNumber = "91310000MA1FL0000X";
        AppRun.app().startActivity(InvoiceActivity.getIntent(AppRun.app(), 0, saved).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        InvoiceActivity form = run.next(InvoiceActivity.class);
        // The company fields open already shown, filled from the saved bean.
        assertTrue(form.findViewById(R.id.company_no_tv).isShown());
        assertTrue(form.findViewById(R.id.common_invoice_rt).isShown());
        // Switching to personal drops the company-only values: the returned type and tax number
        // are both null.
        AppRun.click(form.findViewById(R.id.personal_rt));
        type(form, R.id.company_name_tv, "张小明");
        confirm(form);
        InvoiceBean invoice = (InvoiceBean) shadowOf(form).getResultIntent().getSerializableExtra("invoice");
        assertNull(invoice.type);
        assertNull(invoice.taxpayerNumber);
    }
}
