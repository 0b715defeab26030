/*
 * Shows a product's rich-text details in a UniversalWebView: newInstance stores the string under
 * "details" in the arguments and initView passes it to setText, with no network loading.
 */
package com.privania.user.cate.view;

import android.os.Bundle;

import butterknife.BindView;

import com.valrabex.wrapper.model.BaseVo;
import com.valrabex.wrapper.presenter.MvpBasePresenter;
import com.valrabex.wrapper.view.WrapperMvpFragment;
import com.privania.user.R;
import com.privania.user.widget.UniversalWebView;

/**
 * 图文详情页
 */
public class GraphicFragment extends WrapperMvpFragment<MvpBasePresenter> {
    @BindView(R.id.mWebView)
    UniversalWebView mWebView;

    public static GraphicFragment newInstance(String details) {

        GraphicFragment fragment = new GraphicFragment();
        Bundle bundle = new Bundle();
        bundle.putString("details",details);
        fragment.setArguments(bundle);

        return fragment;
    }


    @Override
    public int getViewLayout() {
        return R.layout.activity_web_agreement;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        // Without arguments, as when the fragment is created directly, the view stays empty.
        if (getArguments() != null){
            mWebView.setText(getArguments().getString("details"));
        }
    }

    @Override
    protected void loadData(Bundle savedInstanceState) {

    }

    @Override
    public void showContentView(String url, BaseVo dataVo) {

    }
}
