/*
 * Builds its content from dialog_photo_choice, places it as a bottom sheet, and points all three
 * choice views at one onClick. onClick closes the sheet and then maps the clicked view to the
 * matching callback method.
 */
package com.privania.user.me.ui.dialog;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.View;

import com.privania.user.R;

/**
 * Bottom sheet offering album, camera or cancel; it closes itself on any choice.
 */
public class PhotoChioceDialog extends BottomDialog implements View.OnClickListener {

    public interface ClickCallback {
        void doAlbum();

        void doCamera();

        void doCancel();
    }

    private ClickCallback callback;

    public PhotoChioceDialog(@NonNull Context context) {
        super(context);
        dialog.setContentView(R.layout.dialog_photo_choice);
        setDialogLocation(context, dialog);
        dialog.findViewById(R.id.photo_tv_album).setOnClickListener(this);
        dialog.findViewById(R.id.photo_tv_camera).setOnClickListener(this);
        dialog.findViewById(R.id.photo_tv_cancel).setOnClickListener(this);
    }

    public PhotoChioceDialog setClickCallback(ClickCallback callback) {
        this.callback = callback;
        return this;
    }

    @Override
    public void onClick(View v) {
        // The sheet closes first, even when no callback is set, so any choice dismisses it.
        dismiss();
        if (callback == null) {
            // Closing by back or by touching outside never reaches this method, so doCancel is not
            // called in those cases.
            return;
        }
        if (v.getId() == R.id.photo_tv_album) {
            callback.doAlbum();
        } else if (v.getId() == R.id.photo_tv_camera) {
            callback.doCamera();
        } else {
            callback.doCancel();
        }
    }
}
