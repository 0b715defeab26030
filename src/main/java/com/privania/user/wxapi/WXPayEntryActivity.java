/*
 * Receives the result of a WeChat payment and turns it into a toast and an app-wide PayEvent.
 * onCreate and onNewIntent both hand the incoming intent to the WeChat API object, which calls
 * back into onResp. onResp classifies the response as success, cancel or failure. It posts the
 * event on the default EventBus for whichever screen is listening, then closes the activity.
 */
package com.privania.user.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import com.valrabex.wrapper.MainApplication;
import com.privania.user.basic.bean.event.PayEvent;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import me.winds.widget.usage.ToastView;

import org.greenrobot.eventbus.EventBus;

public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {


    private IWXAPI api;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The activity sets no layout of its own, so clearing the window background before
        // super.onCreate avoids drawing an opaque screen.
        getWindow().setBackgroundDrawable(null);
        super.onCreate(savedInstanceState);
        api = WXAPIFactory.createWXAPI(this, "WX_APP_ID_PLACEHOLDER");
        api.handleIntent(getIntent(), this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        // setIntent keeps getIntent in step with the newest intent when the existing activity is
        // reused.
        setIntent(intent);
        api.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq baseReq) {
    }

    @Override
    public void onResp(BaseResp baseResp) {
        // 支付类型（5）的返回且错误码为0时视为支付成功，-2为用户取消
        PayEvent payEvent = new PayEvent(PayEvent.TYPE_WE_CHAT_PAY);
        // Success needs both the pay type and ERR_OK; an ERR_OK response of any other type falls
        // through to the failure branch.
        if (baseResp.getType() == 5 && baseResp.errCode == BaseResp.ErrCode.ERR_OK) {
            ToastView.showToastInCenter(MainApplication.getInstance(), "支付成功", Toast.LENGTH_SHORT);
            payEvent.payResult = PayEvent.TYPE_SUCCESS;
        } else if (baseResp.errCode == BaseResp.ErrCode.ERR_USER_CANCEL) {
            ToastView.showToastInCenter(MainApplication.getInstance(), "支付取消", Toast.LENGTH_SHORT);
            // Cancel and failure both report TYPE_ERROR, so only the toast text tells them apart.
            payEvent.payResult = PayEvent.TYPE_ERROR;
        } else {
            ToastView.showToastInCenter(MainApplication.getInstance(), "支付失败!如有问题，请联系客服", Toast.LENGTH_SHORT);
            payEvent.payResult = PayEvent.TYPE_ERROR;
        }
        // 发送支付结果事件
        EventBus.getDefault().post(payEvent);
        finish();
    }
}
