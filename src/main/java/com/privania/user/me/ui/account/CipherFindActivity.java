/*
 * First step of password recovery: the user enters the registered phone number on the registration
 * layout. click checks that the number is non-empty and passes CommonTools.matcherMobile, and
 * acquireCode then requests a code from api/common/sendMobileCode. When that reply arrives,
 * showContentView opens VerificationActivity with the stored mobile and
 * CipherSetActivity.SIGN_FIND, the value that later makes CipherSetActivity reset the password.
 */
package com.privania.user.me.ui.account;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.util.ArrayMap;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.OnClick;

import com.valrabex.wrapper.model.BaseVo;
import com.valrabex.wrapper.presenter.MvpBasePresenter;
import com.valrabex.wrapper.view.WrapperSwipeActivity;
import com.privania.user.R;
import com.privania.user.utils.CommonTools;
import com.privania.user.widget.TitleView;

import java.io.Serializable;

/**
 * 找回密码
 */
public class CipherFindActivity extends WrapperSwipeActivity<MvpBasePresenter> {
    @BindView(R.id.et_mobile)
    EditText et_mobile;
    /**
     * Kept in a field because the number typed at click time is needed again when the code-sent
     * reply arrives.
     */
    private String mobile;

    public static Intent getIntent(Context context){
        return new Intent(context, CipherFindActivity.class);
    }

    @Override
    public int getViewLayout() {
        return R.layout.activity_register;
    }

    @Override
    protected void initView(Bundle savedInstanceState, TitleView titleView, Intent mIntent) {
        titleView.setCenterText("找回密码");
        // The shared layout's hint is replaced so the field asks for the number used at
        // registration.
        et_mobile.setHint("请输入注册时的手机号码");
    }

    @Override
    public void showContentView(String url, BaseVo dataVo) {
        if (url.contains("api/common/sendMobileCode")) {
            showToast("验证码发送成功");
            startActivity(VerificationActivity.getIntent(mActivity, mobile, CipherSetActivity.SIGN_FIND));
        }
    }

    @Override
    protected void loadData(Bundle savedInstanceState, Intent mIntent) {
    }

    @OnClick({R.id.iv_delete, R.id.btn_confirm})
    void click(View view){
        switch (view.getId()) {
            case R.id.iv_delete:
                et_mobile.setText("");
                break;
            case R.id.btn_confirm:
                mobile = et_mobile.getText().toString();
                if (TextUtils.isEmpty(mobile)) {
                    showToast("请输入注册时的手机号码");
                    return;
                }
                if (!CommonTools.matcherMobile(mobile)) {
                    showToast("请输入有效的手机号码");
                    return;
                }
                acquireCode(mobile);
                break;
        }
    }

    private void acquireCode(String mobile) {
        ArrayMap<String, Serializable> params = new ArrayMap<>();
        params.put("mobile", mobile);
        // The request carries the purpose value findpwd in t, next to the number.
        params.put("t", "findpwd");
        presenter.postData("api/common/sendMobileCode", params, BaseVo.class);
    }
}
