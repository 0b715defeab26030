/*
 * Wraps a plain Dialog instead of extending Dialog. The constructor makes an untitled dialog, a
 * subclass sets its content and calls setDialogLocation, and show runs the optional callback right
 * after dialog.show, so the caller works on a dialog that is already showing.
 */
package com.privania.user.me.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.support.annotation.NonNull;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;

import com.privania.user.R;

/**
 * Owns a dialog that sits full width at the bottom of the screen; subclasses set its content.
 * The callback runs each time the dialog has been shown.
 */
public class BottomDialog {

    public interface OnDialogCallback {
        void onCallback(Dialog dialog);
    }

    protected Dialog dialog;
    private OnDialogCallback callback;

    public BottomDialog(@NonNull Context context) {
        dialog = new Dialog(context);
        // Requested at construction, before any subclass sets content, since the window rejects
        // the request once content exists.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
    }

    protected void setDialogLocation(Context context, Dialog dialog) {
        Window window = dialog.getWindow();
        // Bottom gravity together with the full-width layout makes it a sheet along the bottom
        // edge.
        window.setGravity(Gravity.BOTTOM);
        // A solid white window background replaces the dialog's default framed background.
        window.setBackgroundDrawableResource(R.color.wrapper_white);
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    public BottomDialog setOnDialogCallback(OnDialogCallback callback) {
        this.callback = callback;
        return this;
    }

    public void show() {
        dialog.show();
        // With no callback set, show only shows the dialog.
        if (callback != null) {
            callback.onCallback(dialog);
        }
    }

    public void dismiss() {
        dialog.dismiss();
    }

    public boolean isShowing() {
        return dialog.isShowing();
    }
}
