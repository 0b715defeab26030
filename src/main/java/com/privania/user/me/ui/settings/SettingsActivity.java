/*
 * Lists the account settings and logs the member out. Branch selection opens for anyone, and every
 * other entry first checks login, sending a logged-out user to the login screen instead. onResume
 * refreshes the logout button and the pay-password label each time the screen shows, since the
 * pay-password screen opened from here updates the member's flag. Logout runs through a confirm
 * dialog and a server call, then local cleanup in showContentView.
 */
package com.privania.user.me.ui.settings;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.valrabex.wrapper.model.BaseVo;
import com.valrabex.wrapper.presenter.MvpBasePresenter;
import com.valrabex.wrapper.view.WrapperSwipeActivity;
import com.privania.user.R;
import com.privania.user.WrapperApplication;
import com.privania.user.basic.AlertTipsDialog;
import com.privania.user.basic.bean.event.LoginChanged;
import com.privania.user.cate.view.SelectBranchActivity;
import com.privania.user.me.ui.account.CipherChangeActivity;
import com.privania.user.me.ui.account.LoginActivity;
import com.privania.user.me.ui.settings.addr.AddressActivity;
import com.privania.user.utils.PreferenceUtils;
import com.privania.user.widget.TitleView;

import org.greenrobot.eventbus.EventBus;

/**
 * 设置: addresses, login and pay passwords (these need a member; logged out they open login),
 * the branch company, and log out.
 */
public class SettingsActivity extends WrapperSwipeActivity<MvpBasePresenter> {

    @BindView(R.id.tv_pay_password)
    TextView tvPayPassword;
    @BindView(R.id.btn_logout)
    View btnLogout;

    public static Intent getIntent(Context context) {
        return new Intent(context, SettingsActivity.class);
    }

    @Override
    public int getViewLayout() {
        return R.layout.activity_settings;
    }

    @Override
    protected void initView(Bundle savedInstanceState, TitleView titleView, Intent intent) {
        titleView.setCenterText("设置");
    }

    /**
     * Nothing to fetch here: the screen's state comes from WrapperApplication in onResume.
     */
    @Override
    protected void loadData(Bundle savedInstanceState, Intent intent) {
    }

    @Override
    protected void onResume() {
        super.onResume();
        boolean login = WrapperApplication.isLogin();
        btnLogout.setVisibility(login ? View.VISIBLE : View.GONE);
        // The && short-circuits, so getMember() is read only while logged in; when logged out, the
        // label always reads 设置支付密码.
        tvPayPassword.setText(login && WrapperApplication.getMember().isSetPayPassword ? "修改支付密码" : "设置支付密码");
    }

    @Override
    public void showContentView(String url, BaseVo dataVo) {
        if (url.contains("api/login/logout")) {
            // Runs only after the server answers the logout call: it clears the in-memory member
            // and the stored identity and password, turns login_enable off, and announces
            // LoginChanged(false) before closing.
            WrapperApplication.setMember(null);
            PreferenceUtils.removePreference(mActivity, "identity");
            PreferenceUtils.removePreference(mActivity, "password");
            PreferenceUtils.putPreference(mActivity, "login_enable", false);
            EventBus.getDefault().post(new LoginChanged(false));
            finish();
        }
    }

    @OnClick({R.id.tv_address, R.id.tv_cipher, R.id.tv_pay_password, R.id.tv_branch, R.id.btn_logout})
    void click(View view) {
        // The branch check comes before the login check so a guest can still change branch.
        if (view.getId() == R.id.tv_branch) {
            startActivity(new Intent(mActivity, SelectBranchActivity.class));
            return;
        }
        if (!WrapperApplication.isLogin()) {
            // When logged out, any other entry opens login and stops here, so the switch below
            // runs only for a logged-in member.
            startActivity(LoginActivity.getClearTaskIntent(mActivity));
            return;
        }
        switch (view.getId()) {
            case R.id.tv_address:
                startActivity(AddressActivity.getIntent(mActivity));
                break;
            case R.id.tv_cipher:
                startActivity(new Intent(mActivity, CipherChangeActivity.class));
                break;
            case R.id.tv_pay_password:
                // The flag tells the next screen whether to title itself as changing or as setting
                // the password.
                startActivity(new Intent(mActivity, UpdataPayPwasswordGetCodeActvity.class)
                        .putExtra("isSetPayPassword", WrapperApplication.getMember().isSetPayPassword));
                break;
            case R.id.btn_logout:
                new AlertTipsDialog(mActivity).setContent("确定退出登录？").showImage().setCancel("取消", null)
                        .setConfirm("确定", new AlertTipsDialog.OnAlertClickListener() {
                            @Override
                            public void onClick() {
                                // The logout request fires only on confirm; cancel does nothing.
                                presenter.getData("api/login/logout", BaseVo.class);
                            }
                        }).show();
                break;
        }
    }
}
