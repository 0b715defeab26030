/*
 * Tests the after-sales application for the soy sauce line of a received order. open goes from the
 * to-review tab into the order details and taps the refund entry of the second product. pick
 * answers the album picker with a one-colour JPEG written to a temp file, then waits until the
 * adapter's convert string grows. One test submits a return with a reduced quantity, a reason and
 * two photos, and follows it into the refund records. The other checks the quantity stepper, the
 * missing-reason prompt and the four-photo limit.
 */
package com.privania.user.me.ui.refund;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.TextView;

import com.privania.user.AppRun;
import com.privania.user.R;
import com.privania.user.me.ui.order.MallOrderDetailsActivity;
import com.privania.user.me.ui.order.OrderActivity;
import com.privania.user.me.ui.order.OrderScreens;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.image.BufferedImage;
import java.io.File;

import javax.imageio.ImageIO;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class ApplyRefundActivityTest extends OrderScreens {

    /** From the to-review orders to the details of the received order and its soy sauce line (3 bought). */
    ApplyRefundActivity open() throws Exception {
        run.login("13800138000", "123456");
        OrderActivity orders = run.launch(OrderActivity.class, OrderActivity.getIntent(AppRun.app(), 4));
        // Waiting for the review button shows the list has loaded.
        assertTrue(AppRun.await(() -> AppRun.find(orders.getWindow().getDecorView(), "去评价") != null));
        // The button's grandparent is clicked as the order row, which opens the details instead of
        // the review screen.
        AppRun.click((android.view.View) AppRun.find(orders.getWindow().getDecorView(), "去评价").getParent().getParent());
        MallOrderDetailsActivity details = run.next(MallOrderDetailsActivity.class);
        RecyclerView products = details.findViewById(R.id.mRecyclerView);
        // Both product rows must be laid out before the refund entry of the second one is tapped.
        assertTrue(AppRun.await(() -> products.getChildCount() == 2));
        AppRun.click(products.getChildAt(1).findViewById(R.id.tv_apply_refund));
        return run.next(ApplyRefundActivity.class);
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Picks a photo from the album: the picker's intent is answered as the system does, with a real image file. */
    static void pick(ApplyRefundActivity apply, Color color) throws Exception {
        // The length of the convert string before the pick is the baseline the final wait compares
        // against.
        int before = apply.adapter.getConvert().length();
        RecyclerView photos = apply.findViewById(R.id.mRecyclerView);
        // The last cell of the photo grid is clicked, which opens the dialog that offers the
        // album.
        AppRun.click(photos.getChildAt(photos.getChildCount() - 1));
        Dialog choice = ShadowDialog.getLatestDialog();
        AppRun.click(choice.findViewById(R.id.photo_tv_album));
        // Robolectric records the album intent instead of opening a picker, and the test checks it
        // is ACTION_PICK before answering it.
        ShadowActivity.IntentForResult asked = shadowOf(apply).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, asked.intent.getAction());
        File file = File.createTempFile("photo", ".jpg");
        // A 640 by 480 RGB image filled with one colour gives each pick a real image file that
        // differs by colour.
        BufferedImage image = new BufferedImage(640, 480, BufferedImage.TYPE_INT_RGB);
        Graphics paint = image.getGraphics();
        paint.setColor(color);
        paint.fillRect(0, 0, 640, 480);
        ImageIO.write(image, "jpg", file);
        // RESULT_OK with the file URI as data is delivered against the recorded intent, which
        // hands the activity its picker result.
        shadowOf(apply).receiveResult(asked.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
        assertTrue(AppRun.await(() -> apply.adapter.getConvert().length() > before));
    }

    @Test
    public void applyForAReturnWithPhotos() throws Exception {
        ApplyRefundActivity apply = open();
        assertTrue(AppRun.shows(apply, "李锦记生抽"));
        assertEquals("3", text(apply, R.id.tv_num));
        // The limit for 3 bottles is ￥37.50, which is 12.50 each, as the stepper test shows.
        assertEquals("最多可申请退款￥37.50", text(apply, R.id.tv_can_refund));
        // Checking rb_refund_1 must hide layout_refund.
        AppRun.click(apply.findViewById(R.id.rb_refund_1));
        assertFalse(apply.findViewById(R.id.layout_refund).isShown());
        AppRun.click(apply.findViewById(R.id.iv_cut));
        // One tap on minus lowers the quantity from 3 to 2.
        assertEquals("2", text(apply, R.id.tv_num));
        ((EditText) apply.findViewById(R.id.et_content)).setText("瓶盖破损，漏了两瓶");
        pick(apply, Color.RED);
        pick(apply, Color.BLUE);
        // Two picks bring the adapter to three items.
        assertEquals(3, apply.adapter.getData().size());
        // After two uploads the convert string holds two numbers joined by a comma.
        assertTrue(apply.adapter.getConvert().matches("\\d+,\\d+"));
        AppRun.click(apply.findViewById(R.id.btn_submit));
        assertTrue(AppRun.toasted("提交成功，请等候审核"));
        assertTrue(apply.isFinishing());

        RefundActivity records = run.launch(RefundActivity.class);
        assertTrue(AppRun.await(() -> AppRun.shows(records, "待审核")));
        assertTrue(AppRun.shows(records, "李锦记生抽"));
        // The record row shows the reduced quantity of 2, with a backspace character inside its
        // label.
        assertTrue(AppRun.shows(records, "数量:\b2件"));
        // The new record is taken as the top row of the list.
        AppRun.click(((RecyclerView) records.findViewById(R.id.mRecyclerView)).getChildAt(0));
        RefundResultActivity record = run.next(RefundResultActivity.class);
        assertTrue(AppRun.await(() -> AppRun.shows(record, "卖家审核中")));
        assertTrue(AppRun.shows(record, "退货退款"));
        assertTrue(AppRun.shows(record, "瓶盖破损，漏了两瓶"));
    }

    @Test
    public void quantityAmountReasonAndPhotosStayInBounds() throws Exception {
        ApplyRefundActivity apply = open();
        // Plus at the bought quantity leaves it at 3 and the amount at 37.50, the upper bound.
        AppRun.click(apply.findViewById(R.id.iv_add));
        assertEquals("3", text(apply, R.id.tv_num));
        assertEquals("37.50", text(apply, R.id.tv_refund_num));
        // Each minus removes 12.50: going from 3 to 2 gives 25.00, going from 2 to 1 gives 12.50,
        // and a further minus stays at 1.
        for (String[] step : new String[][]{{"2", "25.00"}, {"1", "12.50"}, {"1", "12.50"}}) {
            AppRun.click(apply.findViewById(R.id.iv_cut));
            assertEquals(step[0], text(apply, R.id.tv_num));
            assertEquals(step[1], text(apply, R.id.tv_refund_num));
        }
        // Submitting with no reason stops at a prompt.
        AppRun.click(apply.findViewById(R.id.btn_submit));
        assertEquals("请描述申请售后原因", ShadowToast.getTextOfLatestToast());

        Color[] colors = {Color.RED, Color.GREEN, Color.BLUE, Color.YELLOW};
        for (Color c : colors) pick(apply, c);
        // four photos leave no slot to add a fifth; deleting one brings it back
        assertEquals(4, apply.adapter.getData().size());
        // Each of the four items has state true.
        assertTrue(apply.adapter.getData().stream().allMatch(p -> p.state));
        RecyclerView photos = apply.findViewById(R.id.mRecyclerView);
        // Deleting the first photo still leaves four items, the last of which now has state false.
        AppRun.click(photos.getChildAt(0).findViewById(R.id.iv_delete));
        assertEquals(4, apply.adapter.getData().size());
        assertFalse(apply.adapter.getData().get(3).state);
    }
}
