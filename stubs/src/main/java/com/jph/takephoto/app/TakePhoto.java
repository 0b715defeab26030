// Small replacement for TakePhoto's TakePhoto interface (not served): only the members this app calls.
package com.jph.takephoto.app;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.jph.takephoto.compress.CompressConfig;
import com.jph.takephoto.model.TResult;

public interface TakePhoto {

    /** Opens the system gallery (ACTION_PICK, else ACTION_GET_CONTENT). */
    void onPickFromGallery();

    /** Opens the system camera (ACTION_IMAGE_CAPTURE) writing to outPutUri. */
    void onPickFromCapture(Uri outPutUri);

    /** Compresses every following pick with config, showing a progress dialog meanwhile if asked. */
    void onEnableCompress(CompressConfig config, boolean showCompressDialog);

    void onCreate(Bundle savedInstanceState);

    void onSaveInstanceState(Bundle outState);

    /** To be forwarded from the host activity; delivers the pick to the TakeResultListener. */
    void onActivityResult(int requestCode, int resultCode, Intent data);

    interface TakeResultListener {
        void takeSuccess(TResult result);

        void takeFail(TResult result, String msg);

        void takeCancel();
    }
}
