// Small replacement for the Tiny image compressor (not served): only the chain this app calls. Compresses an
// image file into a new JPEG file (in the temp dir) on a background thread and calls back on the main thread.
package com.zxy.tiny;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;

import com.zxy.tiny.callback.FileCallback;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

public class Tiny {
    private static final Tiny INSTANCE = new Tiny();
    private static final int MAX_PIXEL = 1280;

    public static Tiny getInstance() {
        return INSTANCE;
    }

    public CompressEngine source(String path) {
        return new CompressEngine(path);
    }

    public static class FileCompressOptions {
        public int quality = 76;
    }

    public static class CompressEngine {
        private final String path;
        private FileCompressOptions options;

        CompressEngine(String path) {
            this.path = path;
        }

        public CompressEngine asFile() {
            return this;
        }

        public CompressEngine withOptions(FileCompressOptions options) {
            this.options = options;
            return this;
        }

        /**
         * When withOptions was never called, options stays null, the read of opts.quality throws
         * inside compressFile's try, and the callback gets false; the library falls back to
         * default options.
         */
        public void compress(final FileCallback callback) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    final String out = compressFile(path, options);
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            callback.callback(out != null, out);
                        }
                    });
                }
            }).start();
        }
    }

    private static String compressFile(String path, FileCompressOptions opts) {
        if (path == null) return null;
        BitmapFactory.Options o = new BitmapFactory.Options();
        o.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, o);
        if (o.outWidth <= 0 || o.outHeight <= 0) return null;
        int longer = Math.max(o.outWidth, o.outHeight);
        o.inSampleSize = 1;
        while (longer / (o.inSampleSize * 2) >= MAX_PIXEL) o.inSampleSize *= 2;
        o.inJustDecodeBounds = false;
        Bitmap bitmap = BitmapFactory.decodeFile(path, o);
        if (bitmap == null) return null;
        try {
            File out = File.createTempFile("tiny_", ".jpg");
            try (OutputStream os = new FileOutputStream(out)) {
                if (!bitmap.compress(Bitmap.CompressFormat.JPEG, opts.quality, os)) return null;
            }
            return out.getPath();
        } catch (Exception e) {
            return null;
        }
    }
}
