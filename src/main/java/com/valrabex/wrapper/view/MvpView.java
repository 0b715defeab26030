package com.valrabex.wrapper.view;

import com.valrabex.wrapper.model.BaseVo;
import com.valrabex.wrapper.network.ResponseInfo;

/**
 * The view a presenter talks to; the MVP activities and fragments implement it.
 */
public interface MvpView {
    /**
     * A successful reply; url is the relative url exactly as it was requested.
     */
    void showContentView(String url, BaseVo dataVo);

    void onError(ResponseInfo info);

    /**
     * Called once per request, so this may repeat while loading is already shown.
     */
    void onLoading();

    void onStopLoading();
}
