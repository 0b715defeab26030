// Small replacement for TakePhoto's TakePhotoImpl (not served): picks or takes a photo through the system
// intents and compresses it into a new JPEG file when compression is enabled. A capture first goes through the
// listener's InvokeListener.invoke(InvokeParam) and is held back while it answers WAIT.
package com.jph.takephoto.app;

import android.Manifest;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;

import com.jph.takephoto.compress.CompressConfig;
import com.jph.takephoto.model.TImage;
import com.jph.takephoto.model.TResult;
import com.jph.takephoto.permission.InvokeListener;
import com.jph.takephoto.permission.InvokeParam;
import com.jph.takephoto.permission.PermissionManager;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Arrays;

public class TakePhotoImpl implements TakePhoto {
    private static final int RC_PICK = 1001;
    private static final int RC_CAPTURE = 1002;
    private final Activity activity;
    private final TakeResultListener listener;
    private CompressConfig compressConfig;
    private boolean showCompressDialog;
    private Uri outPutUri;

    public TakePhotoImpl(Activity activity, TakeResultListener listener) {
        this.activity = activity;
        this.listener = listener;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (savedInstanceState == null) return;
        outPutUri = savedInstanceState.getParcelable("takephoto_outPutUri");
        compressConfig = (CompressConfig) savedInstanceState.getSerializable("takephoto_compressConfig");
        showCompressDialog = savedInstanceState.getBoolean("takephoto_showCompressDialog");
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        outState.putParcelable("takephoto_outPutUri", outPutUri);
        outState.putSerializable("takephoto_compressConfig", compressConfig);
        outState.putBoolean("takephoto_showCompressDialog", showCompressDialog);
    }

    @Override
    public void onEnableCompress(CompressConfig config, boolean showCompressDialog) {
        this.compressConfig = config;
        this.showCompressDialog = showCompressDialog;
    }

    @Override
    public void onPickFromGallery() {
        start(RC_PICK, new Intent(Intent.ACTION_PICK).setType("image/*"),
                new Intent(Intent.ACTION_GET_CONTENT).setType("image/*"));
    }

    @Override
    public void onPickFromCapture(final Uri outPutUri) {
        this.outPutUri = outPutUri;
        invoke(cameraPermissions(), new Runnable() {
            @Override
            public void run() {
                // The library swaps a file Uri for its FileProvider content Uri before starting
                // the camera on newer Android, but this stub passes outPutUri unchanged.
                start(RC_CAPTURE, new Intent(MediaStore.ACTION_IMAGE_CAPTURE).putExtra(MediaStore.EXTRA_OUTPUT, outPutUri)
                        .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION));
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode != RC_PICK && requestCode != RC_CAPTURE) return;
        if (resultCode != Activity.RESULT_OK) {
            listener.takeCancel();
            return;
        }
        String path = toPath(requestCode == RC_PICK ? (data == null ? null : data.getData()) : outPutUri);
        if (path == null) {
            listener.takeFail(TResult.of(null), "获取图片失败");
            return;
        }
        final TImage image = new TImage(path);
        if (compressConfig == null) {
            listener.takeSuccess(TResult.of(image));
            return;
        }
        final CompressConfig config = compressConfig;
        final ProgressDialog dialog = showCompressDialog ? ProgressDialog.show(activity, null, "正在压缩照片...") : null;
        new Thread(new Runnable() {
            @Override
            public void run() {
                final String out = compress(image.getOriginalPath(), config, activity.getCacheDir());
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (dialog != null && dialog.isShowing()) dialog.dismiss();
                        if (out == null) {
                            listener.takeFail(TResult.of(image), "压缩失败");
                        } else {
                            image.setCompressPath(out);
                            listener.takeSuccess(TResult.of(image));
                        }
                    }
                });
            }
        }).start();
    }

    private void invoke(String[] permissions, Runnable action) {
        if (((InvokeListener) listener).invoke(new InvokeParam(permissions, action)) != PermissionManager.TPermissionType.WAIT) action.run();
    }

    /** The camera intent needs CAMERA only when the app declares that permission. */
    private String[] cameraPermissions() {
        try {
            PackageInfo info = activity.getPackageManager().getPackageInfo(activity.getPackageName(), PackageManager.GET_PERMISSIONS);
            if (info.requestedPermissions != null && Arrays.asList(info.requestedPermissions).contains(Manifest.permission.CAMERA)) {
                return new String[]{Manifest.permission.CAMERA};
            }
        } catch (PackageManager.NameNotFoundException ignored) {
        }
        return new String[0];
    }

    private void start(int requestCode, Intent... intents) {
        for (Intent intent : intents) {
            try {
                activity.startActivityForResult(intent, requestCode);
                return;
            } catch (ActivityNotFoundException ignored) {
            }
        }
        listener.takeFail(TResult.of(null), "没有可用的应用");
    }

    /** A file Uri gives its path; any other Uri is copied into a file of the cache dir. */
    private String toPath(Uri uri) {
        if (uri == null) return null;
        if ("file".equals(uri.getScheme())) {
            File file = new File(uri.getPath());
            return file.isFile() && file.length() > 0 ? file.getPath() : null;
        }
        try (InputStream in = activity.getContentResolver().openInputStream(uri)) {
            if (in == null) return null;
            File file = File.createTempFile("take_", ".jpg", activity.getCacheDir());
            try (OutputStream out = new FileOutputStream(file)) {
                byte[] buf = new byte[8192];
                for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
            }
            return file.length() > 0 ? file.getPath() : null;
        } catch (Exception e) {
            return null;
        }
    }

    /** Scales the image down to maxPixel on its longer side and lowers the JPEG quality until it fits maxSize. */
    private static String compress(String path, CompressConfig config, File dir) {
        // Pixel scaling and the JPEG quality loop always both run here. The library's
        // CompressConfig can switch either one off, which this stub does not read.
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        if (options.outWidth <= 0 || options.outHeight <= 0) return null;
        int longer = Math.max(options.outWidth, options.outHeight);
        options.inSampleSize = 1;
        while (longer / (options.inSampleSize * 2) >= config.getMaxPixel()) options.inSampleSize *= 2;
        options.inJustDecodeBounds = false;
        Bitmap bitmap = BitmapFactory.decodeFile(path, options);
        if (bitmap == null) return null;
        float scale = config.getMaxPixel() / (float) Math.max(bitmap.getWidth(), bitmap.getHeight());
        if (scale < 1) {
            bitmap = Bitmap.createScaledBitmap(bitmap, Math.max(1, Math.round(bitmap.getWidth() * scale)),
                    Math.max(1, Math.round(bitmap.getHeight() * scale)), true);
        }
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        int quality = 90;
        do {
            bytes.reset();
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, bytes);
            quality -= 10;
        } while (bytes.size() > config.getMaxSize() && quality > 10);
        try {
            File out = File.createTempFile("compress_", ".jpg", dir);
            try (OutputStream os = new FileOutputStream(out)) {
                bytes.writeTo(os);
            }
            return out.getPath();
        } catch (Exception e) {
            return null;
        }
    }
}
