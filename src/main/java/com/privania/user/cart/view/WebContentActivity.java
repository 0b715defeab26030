/*
 * Shows a titled block of content that arrives entirely in the intent, with no network loading.
 * getIntent stores the content under "agreement" and the title under "title". initView puts the
 * title in the title bar and passes the content to a UniversalWebView through setText.
 */
package com.privania.user.cart.view;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import butterknife.BindView;

import com.valrabex.wrapper.model.BaseVo;
import com.valrabex.wrapper.presenter.MvpBasePresenter;
import com.valrabex.wrapper.view.WrapperSwipeActivity;
import com.privania.user.R;
import com.privania.user.widget.TitleView;
import com.privania.user.widget.UniversalWebView;

public class WebContentActivity extends WrapperSwipeActivity<MvpBasePresenter> {

    @BindView(R.id.mWebView)
    UniversalWebView mWebView;

    public static Intent getIntent(Context context, String agreement, String title) {
        return new Intent(context, WebContentActivity.class)
                .putExtra("agreement", agreement)
                .putExtra("title", title);
    }

    @Override
    public int getViewLayout() {
        return R.layout.activity_web_agreement;
    }

    @Override
    protected void initView(Bundle savedInstanceState, TitleView titleView, Intent intent) {
        titleView.setCenterText(intent.getStringExtra("title"));
        mWebView.setText(intent.getStringExtra("agreement"));
    }

    /**
     * All content comes from the intent, so loadData and showContentView have nothing to do.
     */
    @Override
    protected void loadData(Bundle savedInstanceState, Intent intent) {

    }

    @Override
    public void showContentView(String url, BaseVo dataVo) {

    }

}
