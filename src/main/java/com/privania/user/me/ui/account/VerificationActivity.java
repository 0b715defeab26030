/*
 * Takes a phone number and a mode flag (SIGN_REGISTER or SIGN_FIND) from the intent, shows the
 * number masked, and lets the user submit the SMS code or ask for a new one. A Handler-driven
 * countdown blocks resends while countingDown is true. It starts on entry, because the previous
 * screen already sent a code, and restarts after each successful resend. Submitting calls
 * validCode for registration or checkCode otherwise, and showContentView opens CipherSetActivity
 * for whichever check the server accepts.
 */
package com.privania.user.me.ui.account;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.support.v4.util.ArrayMap;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.valrabex.wrapper.model.BaseVo;
import com.valrabex.wrapper.presenter.MvpBasePresenter;
import com.valrabex.wrapper.view.WrapperSwipeActivity;
import com.privania.user.R;
import com.privania.user.utils.CommonTools;
import com.privania.user.utils.ParamsMap;
import com.privania.user.widget.TitleView;

import java.io.Serializable;

/**
 * 输入验证码
 */
public class VerificationActivity extends WrapperSwipeActivity<MvpBasePresenter> {
    /**
     * These mode values travel in the "sign" extra; any value other than SIGN_REGISTER is handled
     * as password recovery.
     */
    public static final int SIGN_REGISTER = 10001;
    public static final int SIGN_FIND = 10002;
    @BindView(R.id.tv_mobile)
    TextView tv_mobile;
    @BindView(R.id.et_code)
    EditText et_code;
    @BindView(R.id.tv_retry)
    TextView tv_retry;
    @BindView(R.id.btn_confirm)
    Button btn_confirm;

    private String mobile;
    /**
     * Guards tv_retry so that no resend can be requested, and no second countdown chain started,
     * while a countdown is running.
     */
    private boolean countingDown;
    private int sign;
    /**
     * Kept from the last submit so the validCode reply can forward the same code to
     * CipherSetActivity.
     */
    String sms;

    // 倒计时：msg.what 为剩余秒数
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Each message shows its count, then schedules the next message one second later with
            // one less. Starting from 59, the label reads 59, 58, … 1, and the message carrying 0
            // restores the label and ends the chain.
            if (msg.what <= 0) {
                countingDown = false;
                tv_retry.setText("获取验证码");
                handler.removeCallbacksAndMessages(null);
            } else {
                countingDown = true;
                tv_retry.setText(String.format("重新发送(%1$d)", msg.what));
                // The pre-decrement makes the scheduled value one below the count just shown.
                handler.sendEmptyMessageDelayed(--msg.what, 1000);
            }
        }
    };

    public static Intent getIntent(Context context, String mobile, int sign) {
        return new Intent(context, VerificationActivity.class)
                .putExtra("mobile", mobile)
                .putExtra("sign", sign);
    }

    @Override
    public int getViewLayout() {
        return R.layout.activity_verification;
    }

    @Override
    protected void initView(Bundle savedInstanceState, TitleView titleView, Intent intent) {
        titleView.setCenterText("填写验证码");
        // The "mobile" extra must be present, since trim is called on it directly; a missing
        // "sign" falls back to registration.
        mobile = intent.getStringExtra("mobile").trim();
        sign = intent.getIntExtra("sign", SIGN_REGISTER);
        // The regex masks the middle four digits of an 11-digit run, so 12345678901 becomes
        // 123****8901; text with no such run is shown unchanged.
        SpannableStringBuilder mobileBuilder = CommonTools.setColorful(String.format("您的手机号码 %1$s", mobile.replaceAll("(\\d{3})\\d{4}(\\d{4})", "$1****$2")), ContextCompat.getColor(mActivity, R.color.textLesser), ContextCompat.getColor(mActivity, R.color.colorState), 6);
        tv_mobile.setText(mobileBuilder);
        // The code was already sent by the previous screen, so the countdown starts immediately
        // instead of waiting for a request; a resend is blocked from now on.
        countingDown = true;
        handler.sendEmptyMessageDelayed(59, 1000);
    }

    @Override
    protected void loadData(Bundle savedInstanceState, Intent intent) {

    }

    @Override
    public void showContentView(String url, BaseVo dataVo) {
        if (url.contains("api/common/sendMobileCode")) {
            showToast("验证码发送成功");
            countingDown = true;
            handler.sendEmptyMessageDelayed(59, 1000);
        } else if (url.contains("api/login/findpwd")) {
            showToast("验证通过，请输入新密码");
            startActivity(CipherSetActivity.getIntentFindPwd(mActivity, mobile));
        } else if (url.contains("api/common/validCode")) {
            showToast("验证通过,请设置密码");
            startActivity(CipherSetActivity.getIntent(mActivity, mobile, sms, SIGN_REGISTER));
        }
    }

    @Override
    protected void onDestroy() {
        // Drops any pending countdown message so no tick runs after the screen is gone.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    @OnClick({R.id.btn_confirm, R.id.tv_retry})
    void click(View v) {
        switch (v.getId()) {
            case R.id.btn_confirm:
                sms = et_code.getText().toString();
                if (TextUtils.isEmpty(sms)) {
                    showToast("请输入验证码");
                    return;
                }

                // A code shorter than four characters, such as "123", is rejected here; longer
                // codes go to the server as typed.
                if (sms.length() < 4) {
                    showToast("请输入有效的验证码");
                    return;
                }
                // 注册验证
                if (sign == SIGN_REGISTER) {
                    validCode(mobile, "regist", sms);
                } else {
                    checkCode(mobile, sms);
                }
                break;
            case R.id.tv_retry:
                // Taps during a countdown are ignored without a message.
                if (!countingDown) {
                    acquireCode(mobile);
                }
                break;
        }
    }

    private void acquireCode(String mobile) {
        ArrayMap<String, Serializable> params = new ArrayMap<>();
        params.put("mobile", mobile);
        // The purpose follows the mode and matches the "regist" value RegisterActivity used for
        // the first send.
        params.put("t", sign == SIGN_REGISTER ? "regist" : "findpwd");
        presenter.postData("api/common/sendMobileCode", params, BaseVo.class);
    }

    private void checkCode(String mobile, String sms) {
        // Recovery checks the code at the findpwd endpoint; a successful reply moves on to setting
        // a new password.
        presenter.postData("api/login/findpwd", new ParamsMap().put("mobile", mobile).put("code", sms).get(), BaseVo.class);
    }

    private void verifyMobile(String mobile) {
    }

    // 验证短信验证码有效性
    private void validCode(String phoneNum, String type, String code) {
        // Sends the number under the key "identity", together with the purpose and code; the
        // needWithoutDelete value is passed as given.
        presenter.postData("api/common/validCode", new ParamsMap().put("identity", phoneNum).put("code", code).put("type", type).put("needWithoutDelete", "1").get(), BaseVo.class);
    }
}
