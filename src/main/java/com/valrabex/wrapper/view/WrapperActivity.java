package com.valrabex.wrapper.view;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.DrawableRes;
import android.support.annotation.LayoutRes;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.valrabex.wrapper.adapter.ViewHelper;
import com.valrabex.wrapper.listener.OnViewHelper;
import com.valrabex.wrapper.listener.OnViewInflate;
import com.privania.user.R;
import com.privania.user.widget.TitleView;

import me.winds.widget.usage.ToastView;

/**
 * Base of every screen: a TitleView above the content of getViewLayout() (the title is hidden
 * when getTitleState() returns -1), ButterKnife binding of the whole window, then initView.
 * Back goes through onBackPressedSupport(), which screens override.
 */
public abstract class WrapperActivity extends AppCompatActivity {

    protected Activity mActivity;
    protected TitleView titleView;
    private Unbinder unbinder;
    private ProgressDialog loadingDialog;

    protected abstract int getViewLayout();

    protected abstract void initView(Bundle savedInstanceState, TitleView titleView, Intent intent);

    /**
     * -1 hides the title bar; the content layout then draws its own header.
     */
    protected int getTitleState() {
        return 0;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mActivity = this;
        // The content is inflated into this shell, and titleView is null until the next line.
        setContentView(R.layout.activity_wrapper);
        titleView = findViewById(R.id.wrapper_title);
        // Only GONE is handled, and the back listener is still set.
        if (getTitleState() == -1) {
            titleView.setVisibility(View.GONE);
        }
        titleView.title_iv_left.setOnClickListener(onBackClick());
        // Attached into wrapper_content so the content's layout_ attributes apply. This must come
        // before bind so ButterKnife sees both title and content.
        getLayoutInflater().inflate(getViewLayout(), findViewById(R.id.wrapper_content), true);
        // The title is in the bound window, so screens may bind title_tv_right themselves.
        unbinder = ButterKnife.bind(this);
        initView(savedInstanceState, titleView, getIntent());
    }

    /**
     * The listener of the title's back icon.
     */
    protected View.OnClickListener onBackClick() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressedSupport();
            }
        };
    }

    @Override
    public void setTitle(CharSequence title) {
        super.setTitle(title);
        // titleView is null before onCreate finds it, so an earlier title reaches only the window.
        if (titleView != null) {
            titleView.setCenterText(title == null ? null : title.toString());
        }
    }

    @Override
    public void onBackPressed() {
        // Hardware back and the title's back icon both go through onBackPressedSupport, so one
        // override covers both.
        onBackPressedSupport();
    }

    /**
     * Pops the fragment back stack, or closes the screen when it is empty.
     */
    public void onBackPressedSupport() {
        super.onBackPressed();
    }

    protected void showToast(String msg) {
        ToastView.showToast(mActivity, msg);
    }

    /**
     * A toast with the icon above the text.
     */
    protected void showToast(String msg, @DrawableRes int icon) {
        TextView view = new TextView(mActivity);
        // 16 dp, e.g. 32 px at density 2, with half that between icon and text.
        int padding = (int) (16 * getResources().getDisplayMetrics().density);
        view.setPadding(padding, padding, padding, padding);
        view.setGravity(Gravity.CENTER);
        view.setTextColor(ContextCompat.getColor(mActivity, R.color.wrapper_white));
        view.setBackgroundResource(R.color.wrapper_toast_bg);
        view.setCompoundDrawablesWithIntrinsicBounds(0, icon, 0, 0);
        view.setCompoundDrawablePadding(padding / 2);
        view.setText(msg);
        // The application context lets the toast outlive this screen; setView replaces the default
        // text view.
        Toast toast = Toast.makeText(getApplicationContext(), msg, Toast.LENGTH_SHORT);
        toast.setView(view);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }

    /**
     * Inflates a layout for an adapter's empty, header or footer view; the view is not attached.
     * Its layout params are read through a plain FrameLayout: a list's own needs its layout
     * manager, which callers may set only afterwards (CartFragment.initView).
     */
    protected View getInflateView(ViewGroup parent, @LayoutRes int layout, OnViewInflate inflate) {
        View view = LayoutInflater.from(mActivity).inflate(layout, new FrameLayout(mActivity), false);
        inflate.afterInflate(view);
        return view;
    }

    protected View getHelperView(ViewGroup parent, @LayoutRes int layout, OnViewHelper helper) {
        View view = LayoutInflater.from(mActivity).inflate(layout, new FrameLayout(mActivity), false);
        helper.helper(new ViewHelper(view));
        return view;
    }

    public void showLoadingView() {
        // A dialog shown on a finishing activity can fail to attach its window.
        if (isFinishing()) {
            return;
        }
        // The dialog is created once and reused. The isShowing check makes the repeated calls, one
        // per request, harmless.
        if (loadingDialog == null) {
            loadingDialog = new ProgressDialog(this);
            loadingDialog.setMessage("加载中...");
            loadingDialog.setCanceledOnTouchOutside(false);
        }
        if (!loadingDialog.isShowing()) {
            loadingDialog.show();
        }
    }

    public void onStopLoading() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    @Override
    protected void onDestroy() {
        // Dismissed before destroy so the dialog's window does not outlive the activity.
        onStopLoading();
        if (unbinder != null) {
            unbinder.unbind();
            unbinder = null;
        }
        super.onDestroy();
    }
}
