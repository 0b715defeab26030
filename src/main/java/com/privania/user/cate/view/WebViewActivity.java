package com.privania.user.cate.view;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import butterknife.BindView;

import com.valrabex.wrapper.model.BaseVo;
import com.valrabex.wrapper.network.ApiConfig;
import com.valrabex.wrapper.presenter.MvpBasePresenter;
import com.valrabex.wrapper.view.WrapperSwipeActivity;
import com.privania.user.R;
import com.privania.user.me.ui.capital.card.BindCardActivity;
import com.privania.user.widget.TitleView;
import com.privania.user.widget.UniversalWebView;

/**
 * Shows the web page at url (WebContentActivity shows given content instead). The title is the
 * one passed in, or the page's own title when none is passed; links open in this view, and back
 * goes back in the page history first.
 */
public class WebViewActivity extends WrapperSwipeActivity<MvpBasePresenter> {

    @BindView(R.id.mWebView)
    UniversalWebView mWebView;

    /**
     * ads is true for the link of a banner ("URL" ad) and false for the app's own pages; the page
     * shows the same either way.
     */
    public static Intent getIntent(Context context, String url, String title, boolean ads) {
        return new Intent(context, WebViewActivity.class)
                .putExtra("url", url)
                .putExtra("title", title);
    }

    @Override
    public int getViewLayout() {
        return R.layout.activity_web_agreement;
    }

    @Override
    protected void initView(Bundle savedInstanceState, TitleView titleView, Intent intent) {
        // Final so the chrome client below can test it. Null or empty means the page's own title
        // is used.
        final String title = intent.getStringExtra("title");
        titleView.setCenterText(title);
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // the UnionPay page, once verified, hands its card and mobile on to the bind form
                Uri uri = Uri.parse(url);
                // Both the bind-page prefix and a card parameter are needed. Any other URL,
                // including the bind page before it has a card, loads here as usual.
                if (url.startsWith(ApiConfig.HOST + ApiConfig.API_BIND_BANK_WEB) && uri.getQueryParameter("card") != null) {
                    startActivity(BindCardActivity.getIntent(mActivity, uri.getQueryParameter("mobile"), uri.getQueryParameter("card"), false));
                    // This page is finished, so back from the bind form does not return to it.
                    finish();
                    // True stops the WebView from loading this URL itself.
                    return true;
                }
                // False lets the WebView load the link in place, so it does not go to an external
                // browser.
                return false;
            }
        });
        mWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String pageTitle) {
                // A passed title always wins, and the page title fills in only when none was
                // given.
                if (TextUtils.isEmpty(title)) {
                    setTitle(pageTitle);
                }
            }
        });
    }

    @Override
    protected void loadData(Bundle savedInstanceState, Intent intent) {
        mWebView.loadUrl(intent.getStringExtra("url"));
    }

    @Override
    public void showContentView(String url, BaseVo dataVo) {
    }

    @Override
    public void onBackPressedSupport() {
        if (mWebView.canGoBack()) {
            mWebView.goBack();
        } else {
            super.onBackPressedSupport();
        }
    }

    @Override
    protected void onDestroy() {
        // Destroyed before the activity's own teardown, so the page stops running with the screen.
        mWebView.destroy();
        super.onDestroy();
    }
}
