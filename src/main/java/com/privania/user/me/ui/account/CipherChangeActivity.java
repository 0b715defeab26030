/*
 * Lets a logged-in member change the password: click validates the three fields and changeCipher
 * posts them to api/member_setting/password. On success, the stored identity, password and
 * login_enable are removed, the member is cleared, LoginActivity is started, and then a logout
 * request is sent. The logout reply clears the member and stored credentials again, stores
 * login_enable as false, posts LoginChanged(false) and finishes this screen, so the login flag
 * ends as false rather than absent.
 */
package com.privania.user.me.ui.account;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.valrabex.wrapper.model.BaseVo;
import com.valrabex.wrapper.presenter.MvpBasePresenter;
import com.valrabex.wrapper.view.WrapperSwipeActivity;
import com.privania.user.R;
import com.privania.user.WrapperApplication;
import com.privania.user.basic.bean.event.LoginChanged;
import com.privania.user.utils.ParamsMap;
import com.privania.user.utils.PreferenceUtils;
import com.privania.user.widget.TitleView;

import org.greenrobot.eventbus.EventBus;

public class CipherChangeActivity extends WrapperSwipeActivity<MvpBasePresenter> {
    @BindView(R.id.tv_name)
    TextView tv_name;
    @BindView(R.id.tv_tip)
    TextView tv_tip;
    @BindView(R.id.et_old_cipher)
    EditText et_old_cipher;
    @BindView(R.id.et_new_cipher)
    EditText et_new_cipher;
    @BindView(R.id.et_retry_cipher)
    EditText et_retry_cipher;

    @Override
    public int getViewLayout() {
        return R.layout.activity_cipher_change;
    }

    @Override
    protected void initView(Bundle savedInstanceState, TitleView titleView, Intent mIntent) {
        titleView.setCenterText("修改密码");
    }

    @Override
    public void showContentView(String url, BaseVo dataVo) {
        if (url.contains("api/member_setting/password")) {
            PreferenceUtils.removePreference(mActivity, "identity");
            PreferenceUtils.removePreference(mActivity, "password");
            PreferenceUtils.removePreference(mActivity, "login_enable");
            // The member is cleared here before the logout request, so the app holds no member
            // even if that request's reply never arrives.
            WrapperApplication.setMember(null);
            showToast("修改成功，请重新登录", R.drawable.ic_complete);
            startActivity(LoginActivity.getClearTaskIntent(this));
            // The logout request is sent only after the change succeeded, and its reply is handled
            // by the second branch.
            logout();
        }else if (url.contains("api/login/logout")){
            WrapperApplication.setMember(null);
            PreferenceUtils.removePreference(mActivity,"identity");
            PreferenceUtils.removePreference(mActivity,"password");
            PreferenceUtils.putPreference(mActivity, "login_enable", false);
            EventBus.getDefault().post(new LoginChanged(false));
            finish();
        }
    }
    private void logout(){
        presenter.getData("api/login/logout", BaseVo.class);
    }

    @Override
    protected void loadData(Bundle savedInstanceState, Intent mIntent) {
    }

    @OnClick(R.id.btn_confirm)
    void click(){
        String old_cipher = et_old_cipher.getText().toString();
        if (TextUtils.isEmpty(old_cipher)) {
            showToast("请输入原登录密码");
            return;
        }
        String new_cipher = et_new_cipher.getText().toString();
        if (TextUtils.isEmpty(new_cipher)) {
            showToast("请输入新密码");
            return;
        }
        if (new_cipher.length() < 6) {
            showToast("密码长度小于6位");
            return;
        }
        String retry_cipher = et_retry_cipher.getText().toString();
        if (TextUtils.isEmpty(retry_cipher)) {
            showToast("请再次输入新密码");
            return;
        }
        if (!new_cipher.equals(retry_cipher)) {
            showToast("两次输入的密码不匹配");
            return;
        }

        // The confirmation is still sent, as repassword, next to password and oldPassword.
        changeCipher(old_cipher, new_cipher, retry_cipher);
    }

    private void changeCipher(String old_cipher, String new_cipher, String retry_cipher) {
        presenter.postData("api/member_setting/password", new ParamsMap()
            .put("oldPassword", old_cipher)
            .put("password", new_cipher)
            .put("repassword", retry_cipher)
            .get(), BaseVo.class);
    }
}
