/*
 * Intercepts failures of the api/Region/getChildren request: it decrements requestCount, stops
 * loading and passes the error to an attached view. Every other error goes to the base presenter.
 */
package com.privania.user.me.ui;

import com.valrabex.wrapper.network.ResponseInfo;
import com.valrabex.wrapper.presenter.MvpBasePresenter;

public class AddressManagePresenter extends MvpBasePresenter {

    @Override
    public void onError(ResponseInfo info) {
        if (info.getUrl().contains("api/Region/getChildren") && info.getState() == ResponseInfo.FAILURE) {
            requestCount--;
            if (isViewAttached()) {
                getView().onStopLoading();
                getView().onError(info);
            }
        } else super.onError(info);
    }
}
