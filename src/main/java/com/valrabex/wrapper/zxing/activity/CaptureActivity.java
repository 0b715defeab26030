package com.valrabex.wrapper.zxing.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.widget.ImageView;

import butterknife.BindView;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.common.HybridBinarizer;
import com.valrabex.wrapper.view.WrapperActivity;
import com.privania.user.R;
import com.privania.user.widget.TitleView;

/**
 * QR scan screen. The camera is a device and is a plain stand-in here: what it sees is the
 * picture handed to setPreviewFrame (nothing by default). Each frame is decoded with zxing, and
 * the decoded text goes back (extra "result") to the screen named by the extra "className".
 */
public class CaptureActivity extends WrapperActivity {

    /** The stand-in camera's current picture; null while it sees nothing. */
    private static Bitmap previewFrame;
    /**
     * Set between onResume and onPause only. handleDecode clears it so that frames set while the
     * screen finishes are not decoded again.
     */
    private static CaptureActivity previewing;

    @BindView(R.id.iv_preview)
    ImageView iv_preview;

    public static Intent getIntent(Context context, String className) {
        return new Intent(context, CaptureActivity.class).putExtra("className", className);
    }

    /**
     * Stand-in for pointing the camera at something: the open scan screen gets this frame.
     */
    public static void setPreviewFrame(Bitmap frame) {
        // Kept, so a scan screen resumed later still decodes this frame.
        previewFrame = frame;
        if (previewing != null) {
            previewing.onPreviewFrame(frame);
        }
    }

    @Override
    protected int getViewLayout() {
        return R.layout.activity_capture;
    }

    @Override
    protected void initView(Bundle savedInstanceState, TitleView titleView, Intent intent) {
        titleView.setCenterText("扫一扫");
    }

    @Override
    protected void onResume() {
        super.onResume();
        previewing = this;
        // Every resume decodes the kept frame. If it holds a code, the screen hands the result on
        // and finishes as soon as it opens.
        onPreviewFrame(previewFrame);
    }

    @Override
    protected void onPause() {
        previewing = null;
        super.onPause();
    }

    private void onPreviewFrame(Bitmap frame) {
        // A null frame clears the preview.
        iv_preview.setImageBitmap(frame);
        String text = decode(frame);
        if (text != null) {
            handleDecode(text);
        }
    }

    /**
     * The text of the code in the frame, or null when there is none.
     */
    static String decode(Bitmap frame) {
        if (frame == null) {
            return null;
        }
        int width = frame.getWidth(), height = frame.getHeight();
        // One int per pixel: a 1000×1000 frame takes a 4 MB array.
        int[] pixels = new int[width * height];
        frame.getPixels(pixels, 0, width, 0, 0, width, height);
        try {
            return new MultiFormatReader().decode(new BinaryBitmap(new HybridBinarizer(
                    new RGBLuminanceSource(width, height, pixels)))).getText();
        } catch (ReaderException e) {
            return null;
        }
    }

    private void handleDecode(String text) {
        // Cleared first, so a frame set during the hand-over does not decode and start the target
        // twice.
        previewing = null;
        Intent intent = new Intent();
        // The class name comes from the extra set by getIntent(context, className).
        intent.setClassName(this, getIntent().getStringExtra("className"));
        // If the target is already in the task, the screens above it close and that instance gets
        // the result in onNewIntent.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.putExtra("result", text);
        startActivity(intent);
        finish();
    }
}
