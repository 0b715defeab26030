/*
 * Checks refund and exchange records on a screen fixed at 360 by 760 dp by the qualifier. open
 * waits for a row showing the given state, clicks it, and waits until the record details have
 * rows. button scrolls to the last detail row and returns its submit button. One test ships an
 * approved return back with a courier and a tracking number, follows its tracking page, then
 * confirms receipt of an exchange. The other reads the state, type and amount that each kind of
 * record shows.
 */
package com.privania.user.me.ui.refund;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.privania.user.AppRun;
import com.privania.user.R;
import com.privania.user.basic.MainActivity;
import com.privania.user.me.ui.order.OrderScreens;
import com.privania.user.me.ui.order.TransInfoActivity;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@Config(qualifiers = "w360dp-h760dp")
public class RefundActivityTest extends OrderScreens {
    @Before
    public void logIn() throws Exception {
        // JUnit runs this after the superclass's @Before, so permissions are granted before the
        // login.
        run.login("13800138000", "123456");
    }

    /** Opens the record whose row shows this state. */
    RefundResultActivity open(RefundActivity records, String state) throws Exception {
        assertTrue(AppRun.await(() -> AppRun.find(records.getWindow().getDecorView(), state) != null));
        RecyclerView rows = records.findViewById(R.id.mRecyclerView);
        // Every visible row containing the state is clicked, and run.next then takes the one new
        // activity.
        for (int i = 0; i < rows.getChildCount(); i++) {
            if (AppRun.find(rows.getChildAt(i), state) != null) AppRun.click(rows.getChildAt(i));
        }
        RefundResultActivity record = run.next(RefundResultActivity.class);
        // The details list fills only after its data arrives, so at least one row means the record
        // has loaded.
        assertTrue(AppRun.await(() -> ((RecyclerView) record.findViewById(R.id.mRecyclerView)).getChildCount() > 0));
        return record;
    }

    /** The button at the end of the record's details. */
    static View button(RefundResultActivity record) throws Exception {
        RecyclerView rows = record.findViewById(R.id.mRecyclerView);
        // The last adapter position holds the button, and row scrolls it into view because it may
        // lie below the screen.
        return row(rows, rows.getAdapter().getItemCount() - 1).findViewById(R.id.btn_submit);
    }

    @Test
    public void recordsShipTheReturnBackAndConfirmTheExchange() throws Exception {
        MainActivity main = run.meTab();
        AppRun.click(main.findViewById(R.id.layout_order_refund));
        RefundActivity records = run.next(RefundActivity.class);

        RefundResultActivity back = open(records, "审核通过");
        assertTrue(AppRun.shows(back, "请您尽快联系快递员寄回商品！"));
        assertTrue(AppRun.shows(back, "售后服务中心"));
        AppRun.click(button(back));
        // Submitting before a courier is chosen is stopped with a prompt.
        assertEquals("请选择快递公司", ShadowToast.getTextOfLatestToast());
        AppRun.click(back.findViewById(R.id.layout_picker));
        // the sheet of courier companies, under the loading dialog of its request
        View picker = ShadowDialog.getShownDialogs().stream().filter(d -> d.isShowing() && d.findViewById(R.id.iv_close) != null)
                .findFirst().get().getWindow().getDecorView();
        // The courier names arrive after the sheet opens, so the wait is on one of them.
        assertTrue(AppRun.await(() -> AppRun.find(picker, "中通快递") != null));
        assertTrue(AppRun.find(picker, "选择快递公司") != null);
        tap(picker, "顺丰速运");
        // The chosen courier's name is copied into the record's courier field.
        assertEquals("顺丰速运", ((TextView) back.findViewById(R.id.tv_trans_nam)).getText().toString());
        AppRun.click(button(back));
        assertEquals("请输入快递单号", ShadowToast.getTextOfLatestToast());
        ((EditText) back.findViewById(R.id.et_trans_no)).setText("SF5550001234");
        AppRun.click(button(back));
        assertTrue(AppRun.toasted("提交成功"));
        // After the shipment is submitted, the record switches to waiting for the seller.
        assertTrue(AppRun.await(() -> AppRun.shows(back, "请您耐心等待，卖家处理中！")));
        // the goods on their way back, with their tracking page
        tap(back.getWindow().getDecorView(), "查看物流");
        TransInfoActivity trans = run.next(TransInfoActivity.class);
        // This URL carries the courier name as chosen, not a code, together with the number that
        // was entered.
        assertTrue(shadowOf((WebView) trans.findViewById(R.id.wv_trans)).getLastLoadedUrl()
                .endsWith("index_all.html?type=顺丰速运&postid=SF5550001234"));
        // The records list behind shows the returning state without being reopened.
        assertTrue(AppRun.await(() -> AppRun.find(records.getWindow().getDecorView(), "退货中") != null));
        // Closing this record brings the list back for the next open.
        back.finish();

        // the seller has sent the exchange: its courier shows until the receipt is confirmed
        RefundResultActivity exchange = open(records, "卖家已发货");
        assertTrue(AppRun.shows(exchange, "请您耐心等待快递！"));
        assertTrue(AppRun.shows(exchange, "YT9876543210"));
        // For an exchange the seller has already shipped, the last button confirms receipt.
        View confirm = button(exchange);
        assertEquals("确认收货", ((TextView) confirm).getText().toString());
        AppRun.click(confirm);
        answer("是否确认收货？", "确定");
        // Confirming moves the record to completed and removes the button, and the list row
        // follows.
        assertTrue(AppRun.await(() -> AppRun.shows(exchange, "已完成")));
        assertFalse(AppRun.shows(exchange, "确认收货"));
        assertTrue(AppRun.await(() -> AppRun.find(records.getWindow().getDecorView(), "已完成") != null));
    }

    @Test
    public void eachRecordShowsItsStateTypeAndAmount() throws Exception {
        RefundActivity records = run.launch(RefundActivity.class);
        RefundResultActivity refunded = open(records, "退款成功");
        // A finished refund shows its amount, type and reason, and has no courier row.
        assertTrue(AppRun.shows(refunded, "￥99.00"));
        assertTrue(AppRun.shows(refunded, "退款"));
        assertTrue(AppRun.shows(refunded, "买多了，不想要了"));
        assertFalse(AppRun.shows(refunded, "物流公司"));

        RefundResultActivity passed = open(records, "审核通过");
        assertTrue(AppRun.shows(passed, "卖家已同意"));
        assertTrue(AppRun.shows(passed, "退货退款"));
        assertTrue(AppRun.shows(passed, "退款金额"));
        // An approved return's last button is submit.
        assertEquals("提交", ((TextView) button(passed)).getText().toString());

        // an exchange has no amount; its return shipment shows once sent
        RefundResultActivity exchange = open(records, "卖家已发货");
        assertTrue(AppRun.shows(exchange, "退货退换"));
        assertTrue(AppRun.shows(exchange, "换货说明"));
        assertFalse(AppRun.shows(exchange, "退款金额"));
        // The exchange shows a tracking number in its details.
        assertTrue(AppRun.shows(exchange, "ZT1122334455"));
    }
}
