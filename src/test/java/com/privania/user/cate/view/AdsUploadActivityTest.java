/*
 * Tests the ad-slot screen opened from a goods detail: its field checks in order, the day and
 * month duration modes with the price text, and picking a picture from the album or the camera. It
 * also checks the confirm that closes the screen and starts a payment for a new ad order. A second
 * test loads an existing ad by its id, edits it and reopens it to see the saved changes. pick
 * answers the picker's start-for-result with a generated JPEG and waits for the preview drawable
 * to change; confirm taps the button and waits for a given toast.
 */
package com.privania.user.cate.view;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.privania.user.AppRun;
import com.privania.user.R;
import com.privania.user.cart.view.PayActivity;
import com.privania.user.cate.ServerTest;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.File;

import javax.imageio.ImageIO;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class AdsUploadActivityTest extends ServerTest {

    @Test
    public void buyingAnAdSlotChecksEachFieldUploadsThePictureAndOpensThePayment() throws Exception {
        run.login("13800138000", "123456");
        GoodDetailActivity detail = openGoods("金果", "新西兰佳沛金果");
        AppRun.click(detail.findViewById(R.id.iv_ads));
        AdsUploadActivity ads = run.next(AdsUploadActivity.class);
        EditText days = ads.findViewById(R.id.et_day), mobile = ads.findViewById(R.id.edit_mobile);
        TextView money = ads.findViewById(R.id.tv_money);

        // Checks come in the order phone empty, days under 1, phone format, then picture, and each
        // step fixes only what the previous message named.
        confirm(ads, "联系电话不能为空");
        days.setText("");
        mobile.setText("1380013800");
        confirm(ads, "投放时长不能小于1");
        // Month mode sets 30 days and locks the field; day mode unlocks it again.
        AppRun.click(ads.findViewById(R.id.btn_months));
        assertEquals("30", days.getText().toString());
        assertFalse(days.isFocusable());
        AppRun.click(ads.findViewById(R.id.btn_day));
        assertTrue(days.isFocusable());
        days.setText("7");
        // Seven days shows a price of 7.
        assertEquals("天共7元", money.getText().toString());
        confirm(ads, "手机号码格式不正确");
        mobile.setText("13800138000");
        confirm(ads, "请上传广告图片");

        // The album answer returns a file URI to a freshly written JPEG as the picked image.
        pick(ads, "相册", picked -> shadowOf(ads).receiveResult(picked, Activity.RESULT_OK,
                new Intent().setData(Uri.fromFile(picture(new File(ads.getCacheDir(), "album.jpg"))))));
        AppRun.click(ads.findViewById(R.id.btn_confirm));
        assertTrue(AppRun.await(ads::isFinishing));
        // Confirming closes the upload screen and starts the payment for an ad order whose number
        // begins with AD, for seller 1.
        Intent pay = shadowOf(AppRun.app()).getNextStartedActivity();
        assertEquals(PayActivity.class.getName(), pay.getComponent().getClassName());
        assertEquals("ADS_ORDER", pay.getStringExtra("orderType"));
        assertTrue(pay.getStringExtra("orderNo").startsWith("AD"));
        assertEquals(1, pay.getIntExtra("sellerId", 0));
        assertTrue(ads.isFinishing());
    }

    @Test
    public void editingAnAdLoadsItAndSavesTheChanges() throws Exception {
        run.login("13800138000", "123456");
        // the ad of 金龙鱼花生油 (180 days), opened from the ad orders as they open it
        AdsUploadActivity ads = run.launch(AdsUploadActivity.class, AdsUploadActivity.getIntent(AppRun.app(), 1022));
        EditText days = ads.findViewById(R.id.et_day), mobile = ads.findViewById(R.id.edit_mobile);
        assertTrue(AppRun.await(() -> mobile.getText().toString().equals("13800138000")));
        assertEquals("180", days.getText().toString());
        // An existing ad keeps its 180 days and its field stays disabled even after month mode is
        // tapped.
        AppRun.click(ads.findViewById(R.id.btn_months));
        assertEquals("180", days.getText().toString());
        assertFalse(days.isEnabled());
        AppRun.settle(1000); // the ad's picture loads

        mobile.setText("13900139000");
        ((EditText) ads.findViewById(R.id.edit_url)).setText("http://shop.example/oil.html");
        // The camera answer writes the JPEG to the path the screen gave in EXTRA_OUTPUT and
        // returns no data intent, as a camera app does.
        pick(ads, "拍照", camera -> {
            picture(new File(((Uri) camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath()));
            shadowOf(ads).receiveResult(camera, Activity.RESULT_OK, null);
        });
        confirm(ads, "修改成功");

        // A fresh launch loads the ad from the server again, which shows the new phone and link
        // were saved.
        AdsUploadActivity again = run.launch(AdsUploadActivity.class, AdsUploadActivity.getIntent(AppRun.app(), 1022));
        assertTrue(AppRun.await(() -> ((EditText) again.findViewById(R.id.edit_mobile)).getText().toString().equals("13900139000")));
        assertEquals("http://shop.example/oil.html", ((EditText) again.findViewById(R.id.edit_url)).getText().toString());
    }

    private static void confirm(AdsUploadActivity ads, String message) throws Exception {
        AppRun.click(ads.findViewById(R.id.btn_confirm));
        assertTrue(message, toast(message));
    }

    /**
     * Lets a lambda answer the picker's request while throwing checked exceptions.
     */
    interface Answer {
        void to(Intent request) throws Exception;
    }

    /** Chooses album or camera, answers the system's picker as it would, and waits for the uploaded picture to show. */
    private static void pick(AdsUploadActivity ads, String source, Answer answer) throws Exception {
        ImageView preview = ads.findViewById(R.id.iv_ads);
        // Kept so the uploaded picture can be told apart from whatever showed before, such as an
        // existing ad's picture.
        Object before = preview.getDrawable();
        AppRun.click(ads.findViewById(R.id.btn_upload));
        // The source options live in the latest dialog's window, so the text is searched from its
        // decor view.
        tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), source);
        // Takes the request that the chosen option started, consuming it.
        ShadowActivity.IntentForResult request = shadowOf(ads).getNextStartedActivityForResult();
        answer.to(request.intent);
        assertTrue(AppRun.await(() -> preview.getDrawable() != null && preview.getDrawable() != before));
    }

    /** A real photo file: a JPEG of 800 x 600 pixels. */
    private static File picture(File file) throws Exception {
        // Each pixel's colour depends on its x and y, so the file holds real image content rather
        // than one flat colour.
        BufferedImage image = new BufferedImage(800, 600, BufferedImage.TYPE_INT_RGB);
        for (int y = 0; y < 600; y++) {
            for (int x = 0; x < 800; x++) image.setRGB(x, y, new Color(x % 256, y % 256, 128).getRGB());
        }
        // Creates the folder when it is missing, since ImageIO.write cannot create it.
        file.getParentFile().mkdirs();
        ImageIO.write(image, "jpg", file);
        return file;
    }
}
