/*
 * Builds a confirm dialog from dialog_alert_tips and routes both buttons through one click handler
 * that picks the listener by view id. The setters return the dialog, so a caller chains
 * setContent, setCancel and setConfirm, then calls show. Listeners are read only when a button is
 * clicked, so one set after show still takes effect.
 */
package com.privania.user.basic;

import android.app.Dialog;
import android.content.Context;
import android.support.annotation.NonNull;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.privania.user.R;

/**
 * A confirm dialog: message, optional image, cancel and confirm buttons. Either button closes
 * the dialog after its listener (which may be null) has run. A caller may replace the whole
 * content with setContentView.
 */
public class AlertTipsDialog extends Dialog {

    public interface OnAlertClickListener {
        void onClick();
    }

    /**
     * Both start null. A button whose listener is null still closes the dialog.
     */
    private OnAlertClickListener cancelListener, confirmListener;

    public AlertTipsDialog(@NonNull Context context) {
        super(context);
        // The no-title feature has to be requested before setContentView adds content, or the
        // window throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_alert_tips);
        View.OnClickListener click = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Any clicked view other than the confirm one counts as cancel.
                OnAlertClickListener listener = v.getId() == R.id.alert_tv_confirm ? confirmListener : cancelListener;
                if (listener != null) {
                    listener.onClick();
                }
                // Dismissal comes after the listener, so the listener runs while the dialog is
                // still showing.
                dismiss();
            }
        };
        findViewById(R.id.alert_tv_cancel).setOnClickListener(click);
        findViewById(R.id.alert_tv_confirm).setOnClickListener(click);
    }

    public AlertTipsDialog setContent(String content) {
        ((TextView) findViewById(R.id.alert_tv_content)).setText(content);
        return this;
    }

    public AlertTipsDialog showImage() {
        findViewById(R.id.alert_iv_image).setVisibility(View.VISIBLE);
        return this;
    }

    public AlertTipsDialog setCancel(String text, OnAlertClickListener listener) {
        ((TextView) findViewById(R.id.alert_tv_cancel)).setText(text);
        cancelListener = listener;
        return this;
    }

    public AlertTipsDialog setConfirm(String text, OnAlertClickListener listener) {
        ((TextView) findViewById(R.id.alert_tv_confirm)).setText(text);
        confirmListener = listener;
        return this;
    }
}
