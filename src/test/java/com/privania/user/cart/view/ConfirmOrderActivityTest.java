/*
 * Tests ConfirmOrderActivity opened the way the cart's checkout opens it, with seller, order kind
 * and cart JSON in the intent. The public static helpers open the screen and wait for its preview,
 * take the next started activity once one is pending, and tap a list row by its text. They also
 * hand a called screen's result back to its caller, because Robolectric does not deliver
 * onActivityResult on its own. The tests cover pick-up and delivery, vouchers and wallet payment,
 * a remark with quotes, and a member with no address and no pay password.
 */
package com.privania.user.cart.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.privania.user.AppRun;
import com.privania.user.AppTest;
import com.privania.user.R;
import com.privania.user.me.ui.settings.UpdataPayPwasswordGetCodeActvity;
import com.privania.user.me.ui.settings.addr.AddressActivity;
import com.privania.user.me.ui.settings.addr.AddressManageActivity;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class ConfirmOrderActivityTest extends AppTest {
    /** The cart's choice as its checkout hands it on: 智利车厘子 99.00 x2 and 李锦记生抽 12.50 of seller 1. */
    public static final String CART = "[{\"id\":101,\"isChoose\":1,\"qty\":2,\"sellerId\":1},{\"id\":203,\"isChoose\":1,\"qty\":1,\"sellerId\":1}]";

    @Before
    public void setUp() {
        AppRun.grantPermissions();
    }

    /** Opens the order confirmation as the cart's checkout does, and waits for its preview. */
    public static ConfirmOrderActivity confirm(AppRun run, int sellerId, String cart) throws Exception {
        // Started from the application context, which needs NEW_TASK, rather than from a cart
        // screen.
        AppRun.app().startActivity(ConfirmOrderActivity.goIntent(AppRun.app(), sellerId, "MALL_ORDER", cart, false).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        final ConfirmOrderActivity confirm = run.next(ConfirmOrderActivity.class);
        // linear_confirm being shown is taken as the sign that the preview request has been
        // answered.
        assertTrue(AppRun.await(() -> confirm.findViewById(R.id.linear_confirm).isShown()));
        return confirm;
    }

    /** Waits until the app has started a screen, then opens it. */
    public static <T extends Activity> T awaitNext(AppRun run, Class<T> cls) throws Exception {
        // peekNextStartedActivity only looks at the pending intent without removing it, leaving it
        // for run.next.
        assertTrue(AppRun.await(() -> shadowOf(AppRun.app()).peekNextStartedActivity() != null));
        return run.next(cls);
    }

    public static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Taps the list row (of a screen or an open dialog) that shows this text. */
    public static void tapRow(Activity activity, String text) {
        // The climb below goes from the matched text up to the direct child of the nearest
        // RecyclerView, so the click lands on the row and not on the label. If no shown view has
        // the text, find returns null and the climb throws.
        View view = find(activity.getWindow().getDecorView(), text);
        while (!(view.getParent() instanceof RecyclerView)) view = (View) view.getParent();
        AppRun.click(view);
    }

    private static View find(View view, String text) {
        // A depth-first search in child order; only a shown TextView whose whole text equals the
        // given one matches.
        if (view instanceof TextView && ((TextView) view).getText().toString().equals(text) && view.isShown()) return view;
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = find(((ViewGroup) view).getChildAt(i), text);
            if (found != null) return found;
        }
        return null;
    }

    /** Hands the result of a screen opened for a result back to the screen that opened it, as the system does. */
    static void returnTo(Activity caller, Activity called) {
        // Robolectric matches the request intent's component against the intents the caller
        // started for a result to find the request code; the result code and data are whatever the
        // called screen set.
        shadowOf(caller).receiveResult(new Intent(caller, called.getClass()), shadowOf(called).getResultCode(), shadowOf(called).getResultIntent());
        AppRun.idle();
    }

    @Test
    public void previewsPickUpOrDeliveryWithVouchersAndPaysByWalletWithThePayPassword() throws Exception {
        run.login("13800138000", "123456");
        final ConfirmOrderActivity confirm = confirm(run, 1, CART);
        assertTrue(AppRun.shows(confirm, "智利车厘子"));
        assertTrue(AppRun.shows(confirm, "数量：2"));
        assertEquals("店铺自提：", text(confirm, R.id.tv_delivery));
        // 99.00 × 2 + 12.50 = 210.50, and pick-up adds no freight.
        assertEquals("￥210.50", text(confirm, R.id.tv_order_sum));
        assertEquals("￥0.00", text(confirm, R.id.tv_order_freight));
        assertEquals("可用2张", text(confirm, R.id.tv_coupon));

        // delivery: the default address, free freight over 99.00, a delivery time picked
        AppRun.click(confirm.findViewById(R.id.tv_express));
        assertTrue(AppRun.await(() -> text(confirm, R.id.tv_delivery).equals("收货地址:")));
        assertTrue(text(confirm, R.id.tv_store_time).startsWith("张小明"));
        assertEquals("满99元包邮", text(confirm, R.id.tv_order_freight));
        AppRun.click(confirm.findViewById(R.id.linear_delivery));
        tapRow(confirm, "明天 14:00-16:00");
        assertEquals("明天 14:00-16:00", text(confirm, R.id.tv_delivery_time));

        // a coupon and a cash voucher re-preview the amount due
        AppRun.click(confirm.findViewById(R.id.linear_coupon));
        tapRow(confirm, "满100减10元");
        // The 10-off coupon applies because 210.50 is over 100: 210.50 − 10.00 = 200.50.
        assertTrue(AppRun.await(() -> text(confirm, R.id.tv_order_real).equals("￥200.50")));
        AppRun.click(confirm.findViewById(R.id.linear_cash));
        tapRow(confirm, "20元现金券");
        assertTrue(AppRun.await(() -> text(confirm, R.id.tv_order_real).equals("￥180.50")));
        // The cash voucher takes 20 more, 200.50 − 20.00 = 180.50, and the discount line shows
        // both together: 10 + 20 = 30.
        assertEquals("—￥30.00", text(confirm, R.id.tv_order_discount));
        assertEquals("满100减10元", text(confirm, R.id.tv_coupon));
        assertEquals("优惠20.0元", text(confirm, R.id.tv_cash));

        // the wallet asks for the pay password, which may not be empty; the wallet (520.00) pays it all
        AppRun.click(confirm.findViewById(R.id.iv_wallet));
        AppRun.click(confirm.findViewById(R.id.bt_go_pay));
        // Waits for the pay dialog with its password field still empty, so the first confirm below
        // is rejected by a toast.
        assertTrue(AppRun.await(() -> dialogShows(R.id.pay_password, "")));
        Dialog pay = ShadowDialog.getLatestDialog();
        AppRun.click(pay.findViewById(R.id.tv_confirm));
        assertEquals("支付密码不能为空", ShadowToast.getTextOfLatestToast());
        ((EditText) pay.findViewById(R.id.pay_password)).setText("123456");
        AppRun.click(pay.findViewById(R.id.tv_confirm));
        awaitNext(run, PayResultActivity.class);
        // Paying from the wallet finishes the confirmation and opens the result screen.
        assertTrue(confirm.isFinishing());
    }

    @Test
    public void aRemarkWithQuotesKeepsTheOrdersChoicesInPreviewAndOrder() throws Exception {
        run.login("13800138000", "123456");
        final ConfirmOrderActivity confirm = confirm(run, 1, CART);
        ((EditText) confirm.findViewById(R.id.et_remark)).setText("放前台\"王先生\"收");
        AppRun.click(confirm.findViewById(R.id.linear_coupon));
        tapRow(confirm, "满100减10元");
        // The amount is awaited so the order is placed only after the coupon has re-previewed it.
        assertTrue(AppRun.await(() -> text(confirm, R.id.tv_order_real).equals("￥200.50")));
        AppRun.click(confirm.findViewById(R.id.bt_go_pay));
        final PayActivity pay = awaitNext(run, PayActivity.class);
        // PayActivity showing 200.50 proves that the coupon chosen before paying reached the
        // order, even with quotes in the remark.
        assertTrue(AppRun.await(() -> text(pay, R.id.tv_amount).equals("￥200.50")));
    }

    @Test
    public void withoutAnAddressAsksToAddOneAndWithoutAPayPasswordToSetOne() throws Exception {
        // This member has neither an address nor a pay password on the server, and the steps below
        // depend on both being missing.
        run.login("13500135000", "123456");
        final ConfirmOrderActivity confirm = confirm(run, 3,
                "[{\"id\":131,\"isChoose\":1,\"qty\":1,\"sellerId\":3},{\"id\":132,\"isChoose\":1,\"qty\":1,\"sellerId\":3}]");
        AppRun.click(confirm.findViewById(R.id.tv_express));
        assertTrue(AppRun.await(() -> text(confirm, R.id.tv_delivery).equals("新建收货地址")));
        AppRun.click(confirm.findViewById(R.id.bt_go_pay));
        assertEquals("请选择收货地址", ShadowToast.getTextOfLatestToast());

        // with none, one is added; it becomes the order's
        AppRun.click(confirm.findViewById(R.id.rel_address));
        final AddressManageActivity add = run.next(AddressManageActivity.class);
        // Waits until the region field is filled before typing, so the form is ready when it is
        // saved.
        assertTrue(AppRun.await(() -> text(add, R.id.tv_region).length() > 0));
        ((EditText) add.findViewById(R.id.et_name)).setText("孙丽");
        ((EditText) add.findViewById(R.id.et_mobile)).setText("13500135000");
        ((EditText) add.findViewById(R.id.et_address)).setText("天河路385号");
        AppRun.click(add.findViewById(R.id.btn_save));
        assertTrue(AppRun.await(add::isFinishing));
        // The add screen must have finished first, so returnTo reads the final result code and
        // data it set.
        returnTo(confirm, add);
        assertTrue(AppRun.await(() -> text(confirm, R.id.tv_delivery).equals("收货地址:")));
        // and it is picked from the address book
        AppRun.click(confirm.findViewById(R.id.rel_address));
        final AddressActivity book = run.next(AddressActivity.class);
        assertTrue(AppRun.await(() -> AppRun.shows(book, "孙丽")));
        tapRow(book, "孙丽");
        // Tapping the row picks that address and closes the address book, whose result then sets
        // the order's address.
        assertTrue(AppRun.await(book::isFinishing));
        returnTo(confirm, book);
        assertTrue(AppRun.await(() -> text(confirm, R.id.tv_address).endsWith("天河路385号")));

        // an e-invoice chosen comes back to the order
        AppRun.click(confirm.findViewById(R.id.linear_invoice));
        InvoiceActivity invoice = run.next(InvoiceActivity.class);
        AppRun.click(invoice.findViewById(R.id.electronic_invoice_tv));
        ((EditText) invoice.findViewById(R.id.et_invoice_email)).setText("wangfang@example.com");
        ((EditText) invoice.findViewById(R.id.company_name_tv)).setText("孙丽");
        AppRun.click(invoice.findViewById(R.id.btn_confirm));
        returnTo(confirm, invoice);
        // The result handed back sets the invoice label to the electronic kind.
        assertEquals("电子发票", text(confirm, R.id.tv_invoice));

        // paying with the wallet, but no pay password yet: asked to set one
        AppRun.click(confirm.findViewById(R.id.iv_wallet));
        AppRun.click(confirm.findViewById(R.id.bt_go_pay));
        // With the wallet chosen and no pay password, an alert asks the member to set one instead
        // of opening the password dialog, and confirming it opens
        // UpdataPayPwasswordGetCodeActvity.
        assertTrue(AppRun.await(() -> dialogShows(R.id.alert_tv_content, "请设置支付密码")));
        AppRun.click(ShadowDialog.getLatestDialog().findViewById(R.id.alert_tv_confirm));
        run.next(UpdataPayPwasswordGetCodeActvity.class);
    }

    /** True when the dialog shown last has the view, with this text. */
    private static boolean dialogShows(int id, String text) {
        // Only the latest dialog is checked; the view is cast to TextView, so an id that names
        // another kind of view throws.
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog != null && dialog.isShowing() && dialog.findViewById(id) != null
                && ((TextView) dialog.findViewById(id)).getText().toString().equals(text);
    }
}
