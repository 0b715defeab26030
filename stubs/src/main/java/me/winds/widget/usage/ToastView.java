// Small replacement for me.winds.widget's ToastView (not served): shows plain android Toasts.
package me.winds.widget.usage;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.Toast;

public class ToastView {

    private ToastView() {
    }

    public static void showToast(Context context, String msg) {
        if (TextUtils.isEmpty(msg)) return;
        Toast.makeText(context.getApplicationContext(), msg, Toast.LENGTH_SHORT).show();
    }

    public static void showToastInCenter(Context context, String msg, int duration) {
        if (TextUtils.isEmpty(msg)) return;
        Toast toast = Toast.makeText(context.getApplicationContext(), msg, duration);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }
}
