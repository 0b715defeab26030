/*
 * Tests that a scanned QR code goes back, as the "result" extra, to the screen that opened the
 * scan: the home page, the category tab and a store page. The camera is fed through
 * CaptureActivity.setPreviewFrame, a static hook. scanned() draws the code into a frame, idles and
 * checks the started screen and that the scan screen finished. tearDown clears the frame, so no
 * test leaves one for the next.
 */
package com.valrabex.wrapper.zxing.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.privania.user.AppRun;
import com.privania.user.AppTest;
import com.privania.user.R;
import com.privania.user.basic.MainActivity;
import com.privania.user.shop.ui.ShopActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class CaptureActivityTest extends AppTest {

    @Before
    public void setUp() {
        // Permissions are granted first so the scan screen can open.
        AppRun.grantPermissions();
    }

    @After
    public void tearDown() {
        CaptureActivity.setPreviewFrame(null);
    }

    @Test
    public void aCodeShownToTheCameraGoesBackToTheScreenThatOpenedTheScan() throws Exception {
        MainActivity main = run.mainScreen();
        // from the home page; a picture with no code in it leaves the scan screen open
        AppRun.click(main.findViewById(R.id.iv_qr));
        CaptureActivity scan = run.next(CaptureActivity.class);
        CaptureActivity.setPreviewFrame(Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888));
        // A blank 200×200 frame starts nothing and leaves the scan screen running.
        assertNull(shadowOf(AppRun.app()).getNextStartedActivity());
        assertFalse(scan.isFinishing());
        scanned(scan, MainActivity.class, "goods:101");

        // from the category tab
        AppRun.click(main.findViewById(R.id.nti_cate));
        AppRun.click(main.findViewById(R.id.qr_code_iv));
        scanned(run.next(CaptureActivity.class), MainActivity.class, "cate:2");

        // from a store's page (the store ad of the home page)
        AppRun.click(main.findViewById(R.id.nti_home));
        AppRun.click(main.findViewById(R.id.iv_ads_bottom_left));
        ShopActivity shop = run.next(ShopActivity.class);
        AppRun.click(shop.findViewById(R.id.iv_scan));
        scanned(run.next(CaptureActivity.class), ShopActivity.class, "store:12");
    }

    /** Shows the camera a code with this text: the scan screen goes back to the screen with it. */
    private static void scanned(CaptureActivity scan, Class<? extends Activity> back, String text) throws Exception {
        // The 200×200 size passed to the writer makes the matrix match the frame, one pixel per
        // matrix cell.
        BitMatrix code = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 200, 200);
        Bitmap frame = Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888);
        for (int x = 0; x < 200; x++) {
            for (int y = 0; y < 200; y++) frame.setPixel(x, y, code.get(x, y) ? Color.BLACK : Color.WHITE);
        }
        CaptureActivity.setPreviewFrame(frame);
        // Idling lets the scan screen decode the new frame and start the screen that gets the
        // result.
        AppRun.idle();
        Intent intent = shadowOf(AppRun.app()).getNextStartedActivity();
        assertEquals(back.getName(), intent.getComponent().getClassName());
        assertEquals(text, intent.getStringExtra("result"));
        assertTrue(scan.isFinishing());
        // Clearing the frame keeps the next scan screen from decoding this code again.
        CaptureActivity.setPreviewFrame(null);
    }
}
