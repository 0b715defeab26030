/*
 * Signs a member in with account and password, and offers links to password recovery and
 * registration. login keeps the typed identity and password in fields, sets login_enable to false
 * and posts to api/login/index. The success reply requests the client type, stores the returned
 * MemberVo as the current member, and persists identity, password and login_enable true. It then
 * posts TabChanged(0, true) and LoginChanged(true) and finishes. setSeeable and the seeable field
 * toggle whether the password is shown.
 */
package com.privania.user.me.ui.account;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.util.ArrayMap;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.OnClick;

import com.valrabex.wrapper.model.BaseVo;
import com.valrabex.wrapper.presenter.MvpBasePresenter;
import com.valrabex.wrapper.view.WrapperSwipeActivity;
import com.privania.user.R;
import com.privania.user.WrapperApplication;
import com.privania.user.basic.bean.event.LoginChanged;
import com.privania.user.basic.bean.event.TabChanged;
import com.privania.user.me.bean.vo.MemberVo;
import com.privania.user.utils.ParamsMap;
import com.privania.user.utils.PreferenceUtils;
import com.privania.user.widget.TitleView;

import java.io.Serializable;

import org.greenrobot.eventbus.EventBus;

public class LoginActivity extends WrapperSwipeActivity<MvpBasePresenter> {
    @BindView(R.id.et_account)
    EditText et_account;
    @BindView(R.id.et_cipher)
    EditText et_cipher;
    @BindView(R.id.iv_cipher_seeable)
    ImageView iv_cipher_seeable;

    public static Intent getClearTaskIntent(Context context){
        // FLAG_ACTIVITY_CLEAR_TOP closes every activity above an existing LoginActivity in the
        // task, so the account screens return here after success.
        return new Intent(context, LoginActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
    }

    @Override
    public int getViewLayout() {
        return R.layout.activity_login;
    }

    @Override
    protected void initView(Bundle savedInstanceState, TitleView titleView, Intent mIntent) {
        titleView.setCenterText("登录");
        // Starts with the password masked and the matching icon shown.
        setSeeable(false);
    }

    @Override
    public void showContentView(String url, BaseVo dataVo) {
        if (url.contains("api/login/index")) {
            // The client-type request is sent before this activity finishes in setBackResult.
            setClientType();
            WrapperApplication.setMember((MemberVo) dataVo);
            // kept for the next start's re-login only once the server has taken them
            PreferenceUtils.putPreference(mActivity, "identity", identity);
            PreferenceUtils.putPreference(mActivity, "password", password);
            PreferenceUtils.putPreference(mActivity, "login_enable", true);
            showToast("登录成功");
            EventBus.getDefault().post(new TabChanged(0, true));
            setBackResult();
        }
    }

    @Override
    protected void loadData(Bundle savedInstanceState, Intent mIntent) {
    }

    @OnClick({R.id.iv_close, R.id.iv_cipher_seeable, R.id.btn_login, R.id.tv_forget, R.id.btn_register})
    void click(View view) {
        switch (view.getId()) {
            case R.id.iv_close:
                et_account.setText("");
                break;
            case R.id.iv_cipher_seeable:
                // Flips the current state: with seeable false, a tap shows the password as plain
                // text.
                setSeeable(!seeable);
                break;
            case R.id.btn_login:
                // Only emptiness is checked here. Unlike the password forms, no length or format
                // rule applies, and the account is not trimmed.
                String account = et_account.getText().toString();
                if (TextUtils.isEmpty(account)) {
                    showToast("请输入帐号");
                    return;
                }
                String cipher = et_cipher.getText().toString();
                if (TextUtils.isEmpty(cipher)) {
                    showToast("请输入密码");
                    return;
                }
                login(account, cipher);
                break;
            case R.id.tv_forget:
                startActivity(CipherFindActivity.getIntent(mActivity));
                break;
            case R.id.btn_register:
                startActivity(RegisterActivity.getIntent(mActivity));
                break;
        }
    }

    private String identity, password;

    private void login(String identity, String password) {
        ArrayMap<String, Serializable> params = new ArrayMap<>();
        params.put("identity", identity);
        params.put("password", password);
        // isData true is sent along with the credentials, and the reply is parsed as MemberVo.
        params.put("isData", true);
        // Stored so the success reply can persist exactly the credentials that were sent.
        this.identity = identity;
        this.password = password;
        // Set to false before the request, so if no success reply arrives the flag stays false;
        // showContentView sets it to true.
        PreferenceUtils.putPreference(mActivity, "login_enable", false);
        presenter.postData("api/login/index", params, MemberVo.class);
    }

    private boolean seeable = false;

    private void setSeeable(boolean visible) {
        seeable = visible;
        // Both input types use the text class; only the variation switches between a masked and a
        // visible password.
        et_cipher.setInputType(visible ? InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD :
                InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        iv_cipher_seeable.setImageResource(visible ? R.drawable.login_display : R.drawable.login_hide);
    }

    private void setBackResult() {
        EventBus.getDefault().post(new LoginChanged(true));
        finish();
    }

    private void getMemberCenterInfo() {
        presenter.getData("api/member_center/index", MemberVo.class);
    }

    private void setClientType() {
        // The presenter's dialog flag is turned off before this follow-up request is issued.
        presenter.setNeedDialog(false);
        presenter.getData("api/common/setClientType", new ParamsMap()
                .put("type", "MALL_MOBILE_ANDROID").get(), BaseVo.class);
    }
}
