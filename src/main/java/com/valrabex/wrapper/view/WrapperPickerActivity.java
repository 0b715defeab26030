/*
 * Binds this activity to one lazily made TakePhoto instance that uses the activity both as its
 * host and as its result listener. Create, save-state and activity-result calls, along with
 * permission answers, are forwarded to that same instance. invoke and onRequestPermissionsResult
 * share the stored InvokeParam, so a pick that was stopped by a permission prompt can carry on
 * afterwards. The take callbacks do nothing here; subclasses override them.
 */
package com.valrabex.wrapper.view;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;

import com.jph.takephoto.app.TakePhoto;
import com.jph.takephoto.app.TakePhotoImpl;
import com.jph.takephoto.compress.CompressConfig;
import com.jph.takephoto.model.TResult;
import com.jph.takephoto.permission.InvokeListener;
import com.jph.takephoto.permission.InvokeParam;
import com.jph.takephoto.permission.PermissionManager;
import com.valrabex.wrapper.presenter.MvpBasePresenter;
import com.privania.user.me.ui.dialog.PhotoChioceDialog;

import java.io.File;

/**
 * A screen that picks photos from the album or the camera through TakePhoto; the picked image
 * arrives in takeSuccess. The activity's lifecycle and permission answers are forwarded to it.
 */
public abstract class WrapperPickerActivity<P extends MvpBasePresenter> extends WrapperSwipeActivity<P>
        implements TakePhoto.TakeResultListener, InvokeListener {

    private TakePhoto takePhoto;
    /**
     * Set only when a pick must wait for permissions; onRequestPermissionsResult hands it back to
     * PermissionManager.
     */
    private InvokeParam invokeParam;

    public TakePhoto getTakePhoto() {
        if (takePhoto == null) {
            // The activity is passed twice: once as the Activity to start picks from and once as
            // the TakeResultListener.
            takePhoto = new TakePhotoImpl(this, this);
        }
        return takePhoto;
    }

    protected CompressConfig getCompressConfig() {
        return CompressConfig.ofDefaultConfig();
    }

    /**
     * A new file in the cache for the camera to write to.
     */
    protected Uri getFileUri() {
        // Falls back to the internal cache when getExternalCacheDir returns null, as it does when
        // external storage is unavailable.
        File dir = new File(getExternalCacheDir() != null ? getExternalCacheDir() : getCacheDir(), "images");
        dir.mkdirs();
        // The name is the current millisecond clock value plus ".jpg", so each capture gets its
        // own file.
        return Uri.fromFile(new File(dir, System.currentTimeMillis() + ".jpg"));
    }

    /**
     * Album or camera, without compression: takeSuccess gets the original image.
     */
    protected void showPickerDialog() {
        new PhotoChioceDialog(mActivity).setClickCallback(new PhotoChioceDialog.ClickCallback() {
            @Override
            public void doAlbum() {
                getTakePhoto().onPickFromGallery();
            }

            @Override
            public void doCamera() {
                getTakePhoto().onPickFromCapture(getFileUri());
            }

            @Override
            public void doCancel() {
            }
        }).show();
    }

    /**
     * Empty defaults; subclasses override whichever take callbacks they need.
     */
    @Override
    public void takeSuccess(TResult result) {
    }

    @Override
    public void takeFail(TResult result, String msg) {
    }

    @Override
    public void takeCancel() {
    }

    /**
     * A pick that still lacks permissions waits for the answer in onRequestPermissionsResult.
     */
    @Override
    public PermissionManager.TPermissionType invoke(InvokeParam invokeParam) {
        PermissionManager.TPermissionType type = PermissionManager.checkPermission(this, invokeParam);
        if (type == PermissionManager.TPermissionType.WAIT) {
            // Types other than WAIT are only returned, and TakePhoto acts on them itself.
            this.invokeParam = invokeParam;
        }
        return type;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Getting the instance here means it exists and has restored its saved state before
        // super.onCreate runs.
        getTakePhoto().onCreate(savedInstanceState);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        getTakePhoto().onSaveInstanceState(outState);
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every request code is forwarded, and TakePhoto handles the ones it started.
        getTakePhoto().onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        PermissionManager.TPermissionType type = PermissionManager.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // invokeParam is still null if no pick ever waited for permissions.
        PermissionManager.handlePermissionsResult(this, type, invokeParam, this);
    }
}
