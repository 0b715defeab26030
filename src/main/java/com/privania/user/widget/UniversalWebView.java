/*
 * A WebView that configures itself in every constructor to show HTML passed in as a string. init
 * sets up rendering: single-column layout, a wide viewport in overview mode, and no zoom or scroll
 * bars. It also sets up loading: JavaScript and DOM storage on, caching off, and pop-up windows
 * allowed. setText then loads the content at an enlarged text size.
 */
package com.privania.user.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.valrabex.wrapper.network.ApiConfig;

public class UniversalWebView extends WebView {
    public UniversalWebView(Context context) {
        super(context);
        init();
    }


    public UniversalWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }


    public UniversalWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        setScrollBarStyle(SCROLLBARS_INSIDE_OVERLAY);
        WebSettings settings = getSettings();
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        getSettings().setDomStorageEnabled(true);
        // LOAD_NO_CACHE makes each load fetch fresh content rather than reuse cached responses.
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        settings.setAllowFileAccess(true);
        settings.setAppCacheEnabled(false);
        settings.setJavaScriptEnabled(true);
        // 支持多窗口
        settings.setSupportMultipleWindows(true);
        // 允许JS自动打开窗口
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        //默认utf-8
        settings.setDefaultTextEncodingName("utf-8");

        /**
         * 使用宽视口并以概览模式加载页面
         */
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        setHorizontalScrollBarEnabled(false);
        setVerticalScrollBarEnabled(false);
        //禁用缩放
        settings.setSupportZoom(false);
    }

    public void setText(String content){
        // Text zoom is a percentage, so 250 draws text at two and a half times its normal size; it
        // is reapplied on every call.
        getSettings().setTextZoom(250);
        // Using ApiConfig.HOST as the base URL lets relative links and resources in the content
        // resolve against it, and the null history URL is the last argument.
        loadDataWithBaseURL(ApiConfig.HOST, content, "text/html;", "charset=UTF-8", null);
    }
}
