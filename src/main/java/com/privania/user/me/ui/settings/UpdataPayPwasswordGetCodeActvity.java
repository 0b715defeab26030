/*
 * Sets or changes the member's pay password after verifying an SMS code. Tapping get-code posts
 * the member's mobile; on success the button is disabled, and a 60-second countdown shows the
 * seconds left before re-enabling it. Confirm validates the code, the password format and the
 * repeat, in that order, then posts password and code. On success the cached member is marked as
 * having a pay password, InfoChanged is posted and the screen closes.
 */
package com.privania.user.me.ui.settings;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.valrabex.wrapper.model.BaseVo;
import com.valrabex.wrapper.presenter.MvpBasePresenter;
import com.valrabex.wrapper.utils.StringUtils;
import com.valrabex.wrapper.view.WrapperSwipeActivity;
import com.privania.user.R;
import com.privania.user.WrapperApplication;
import com.privania.user.basic.bean.event.InfoChanged;
import com.privania.user.utils.ParamsMap;
import com.privania.user.widget.TitleView;

import org.greenrobot.eventbus.EventBus;

/**
 * 设置/修改支付密码 (extra "isSetPayPassword" says which): an SMS code to the member's mobile, then
 * the new 6-digit pay password with that code.
 */
public class UpdataPayPwasswordGetCodeActvity extends WrapperSwipeActivity<MvpBasePresenter> {

    @BindView(R.id.tv_mobile)
    TextView tvMobile;
    @BindView(R.id.et_code)
    EditText etCode;
    @BindView(R.id.tv_get_code)
    TextView tvGetCode;
    @BindView(R.id.et_password)
    EditText etPassword;
    @BindView(R.id.et_repassword)
    EditText etRepassword;

    /**
     * Created only after a code is sent; onDestroy cancels it so ticks do not reach a closed
     * screen.
     */
    private CountDownTimer timer;

    @Override
    public int getViewLayout() {
        return R.layout.activity_updata_pay_password;
    }

    @Override
    protected void initView(Bundle savedInstanceState, TitleView titleView, Intent intent) {
        // The extra defaults to false, so a launch without it reads as setting a first password.
        titleView.setCenterText(intent.getBooleanExtra("isSetPayPassword", false) ? "修改支付密码" : "设置支付密码");
        tvMobile.setText(String.format("验证码将发送至 %1$s", StringUtils.formatPhoneNumber(WrapperApplication.getMember().mobile, 3, 4)));
    }

    @Override
    protected void loadData(Bundle savedInstanceState, Intent intent) {
    }

    @Override
    public void showContentView(String url, BaseVo dataVo) {
        if (url.contains("api/common/sendMobilePayCode")) {
            showToast("验证码已发送");
            // Disabled for the countdown, so no second code can be requested while one is pending.
            tvGetCode.setEnabled(false);
            timer = new CountDownTimer(60000, 1000) {
                @Override
                public void onTick(long millisUntilFinished) {
                    // Integer division floors the remaining milliseconds, e.g. 45300 ms shows
                    // 重新发送(45).
                    tvGetCode.setText(String.format("重新发送(%1$d)", millisUntilFinished / 1000));
                }

                @Override
                public void onFinish() {
                    tvGetCode.setEnabled(true);
                    tvGetCode.setText("获取验证码");
                }
            }.start();
        } else if (url.contains("api/member_setting/resetPaypwd")) {
            // Updating the cached member lets SettingsActivity's onResume show 修改支付密码 without
            // refetching.
            WrapperApplication.getMember().isSetPayPassword = true;
            EventBus.getDefault().post(new InfoChanged());
            showToast("支付密码设置成功", R.drawable.ic_complete);
            finish();
        }
    }

    @OnClick({R.id.tv_get_code, R.id.btn_confirm})
    void click(View view) {
        switch (view.getId()) {
            case R.id.tv_get_code:
                presenter.postData("api/common/sendMobilePayCode",
                        new ParamsMap().put("mobile", WrapperApplication.getMember().mobile).get(), BaseVo.class);
                break;
            case R.id.btn_confirm:
                String code = etCode.getText().toString();
                if (TextUtils.isEmpty(code)) {
                    showToast("请输入验证码");
                    return;
                }
                String password = etPassword.getText().toString();
                // matches requires the whole string to be exactly six digits: 123456 passes, while
                // 12345 and 12a456 fail.
                if (!password.matches("\\d{6}")) {
                    showToast("请输入6位数字支付密码");
                    return;
                }
                // Exact comparison with no trimming, so a trailing space in the repeat field fails
                // it.
                if (!password.equals(etRepassword.getText().toString())) {
                    showToast("两次输入的密码不匹配");
                    return;
                }
                presenter.postData("api/member_setting/resetPaypwd",
                        new ParamsMap().put("password", password).put("code", code).get(), BaseVo.class);
                break;
        }
    }

    @Override
    protected void onDestroy() {
        if (timer != null) {
            timer.cancel();
        }
        super.onDestroy();
    }
}
