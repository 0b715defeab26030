/*
 * Receives the ResponseInfo of a finished request, on success or on error.
 */
package com.valrabex.wrapper.presenter;

import com.valrabex.wrapper.network.ResponseInfo;

public interface Callback {
    void onSuccess(ResponseInfo info);

    void onError(ResponseInfo info);
}
