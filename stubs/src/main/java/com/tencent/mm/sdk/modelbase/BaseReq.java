// Plain stand-in for the WeChat SDK, a payment service that is not rebuilt here: a request.
package com.tencent.mm.sdk.modelbase;

public abstract class BaseReq {
}
