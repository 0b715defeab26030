/*
 * Shows a courier tracking web page in a WebView for a carrier code and a tracking number passed
 * in the intent. initView sets up the WebView with caching off and JavaScript on. It also installs
 * a client that shows the loading view at each page start, stops it at each finish, and keeps
 * followed links inside the view. loadData then builds and loads the tracking URL. Back presses
 * step through the WebView history before closing, and onDestroy releases the WebView.
 */
package com.privania.user.me.ui.order;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import butterknife.BindView;

import com.valrabex.wrapper.model.BaseVo;
import com.valrabex.wrapper.presenter.MvpBasePresenter;
import com.valrabex.wrapper.view.WrapperSwipeActivity;
import com.privania.user.R;
import com.privania.user.widget.TitleView;

/**
 * Decription:物流详情
 */
public class TransInfoActivity extends WrapperSwipeActivity<MvpBasePresenter> {
    @BindView(R.id.wv_trans)
    WebView wv_trans;

    /**
     * The "code" and "no" extras become the type and postid query parameters in loadData.
     */
    public static Intent getIntent(Context context, String code, String no) {
        return new Intent(context, TransInfoActivity.class).putExtra("code", code).putExtra("no", no);
    }

    @Override
    public int getViewLayout() {
        return R.layout.activity_trans_info;
    }

    @Override
    protected void initView(Bundle savedInstanceState, TitleView titleView, Intent intent) {
        titleView.setCenterText("快递查询");
        wv_trans.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);// 不使用缓存
        wv_trans.getSettings()
                .setAllowFileAccess(true); // 设置可以访问文件
        wv_trans.getSettings()
                .setAppCacheEnabled(false); // 禁用缓存
        wv_trans.getSettings().setDefaultTextEncodingName("utf-8"); // 设置编码格式
        wv_trans.getSettings().setUseWideViewPort(true);
        wv_trans.setHorizontalScrollBarEnabled(false);
        wv_trans.setVerticalScrollBarEnabled(false);
        wv_trans.getSettings().setSaveFormData(false);
        wv_trans.getSettings().setSavePassword(false);
        wv_trans.getSettings().setSupportZoom(false);
        wv_trans.getSettings().setJavaScriptEnabled(true);
        // The loading indicator follows every page load, so a redirect chain shows and hides it
        // once per page.
        wv_trans.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                showLoadingView();
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                onStopLoading();
            }

            // Loading the URL in this same view and returning true keeps followed links inside the
            // WebView instead of handing them to another app.
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return true;
            }
        });
    }

    /**
     * This screen makes no presenter request, so nothing arrives here.
     */
    @Override
    public void showContentView(String url, BaseVo dataVo) {

    }

    /**
     * The title-bar back button closes the screen at once, unlike the system back key, which first
     * steps back through the WebView history.
     */
    @Override
    protected View.OnClickListener onBackClick() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        };
    }

    @Override
    protected void loadData(Bundle savedInstanceState, Intent intent) {
        // A missing extra gives null, which String.format writes into the query as the text
        // "null".
        wv_trans.loadUrl(String.format(" https://m.kuaidi100.com/index_all.html?type=%1$s&postid=%2$s",
                intent.getStringExtra("code"),
                intent.getStringExtra("no")));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The WebView is destroyed after the activity's own teardown, so its resources are
        // released together with the screen.
        if (wv_trans != null) {
            wv_trans.destroy();
        }
    }

    @Override
    public void onBackPressedSupport() {
        // Goes back one page while the WebView has history and closes the screen only once that
        // history is used up.
        if (wv_trans.canGoBack()) {
            wv_trans.goBack();
        } else {
            finish();
        }
    }
}
