/*
 * The permission flow goes through the generated SplashActivityPermissionsDispatcher. initView
 * asks it to check or request, and onRequestPermissionsResult hands the system's answer back to
 * it. getMulti, showRationale and multiDenied are package-private so the generated class in this
 * package can call them. The grant path and the denial path both end in getMulti, which routes by
 * the hasFirst preference and closes the splash.
 */
package com.privania.user.basic;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;

import com.valrabex.wrapper.model.BaseVo;
import com.valrabex.wrapper.presenter.MvpBasePresenter;
import com.valrabex.wrapper.view.WrapperMvpActivity;
import com.privania.user.R;
import com.privania.user.utils.PreferenceUtils;
import com.privania.user.widget.TitleView;

import permissions.dispatcher.PermissionRequest;

/**
 * 启动页: 先申请存储和定位权限 (SplashActivityPermissionsDispatcher), 再进入应用:
 * 首次启动进入引导页 StartActivity, 以后直接定位并进入首页 MainActivity.
 */
public class SplashActivity extends WrapperMvpActivity<MvpBasePresenter> {

    @Override
    public int getViewLayout() {
        return R.layout.activity_splash;
    }

    @Override
    protected void initView(Bundle savedInstanceState, TitleView titleView, Intent intent) {
        // When the permissions are already held this goes straight to getMulti. Otherwise it
        // starts the system request.
        SplashActivityPermissionsDispatcher.getMultiWithCheck(this);
    }

    @Override
    protected void loadData(Bundle savedInstanceState, Intent intent) {
    }

    @Override
    public void showContentView(String url, BaseVo dataVo) {
    }

    @Override
    protected int getTitleState() {
        return -1;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Without this forwarding the dispatcher never learns the user's answer, and the splash
        // stays on screen.
        SplashActivityPermissionsDispatcher.onRequestPermissionsResult(this, requestCode, grantResults);
    }

    /**
     * 权限已获得: hasFirst 由 MainActivity 写入, 未写入即首次启动.
     */
    void getMulti() {
        // The default false sends a fresh install, where the key was never written, to
        // StartActivity.
        if (PreferenceUtils.getPreference(this, "hasFirst", false)) {
            // Locating starts alongside opening MainActivity. The StartActivity path does not
            // start it here.
            startService(new Intent(this, LocationService.class));
            startActivity(MainActivity.getIntent(this));
        } else {
            startActivity(new Intent(this, StartActivity.class));
        }
        // Finishing means back from the next screen does not return to the splash.
        finish();
    }

    void showRationale(final PermissionRequest request) {
        AlertTipsDialog dialog = new AlertTipsDialog(this)
                .setContent("定位和存储权限用于获取附近的分公司和门店，是否允许？")
                .setCancel("拒绝", new AlertTipsDialog.OnAlertClickListener() {
                    @Override
                    public void onClick() {
                        // Cancelling the request leads to the denied path, which still enters the
                        // app.
                        request.cancel();
                    }
                })
                .setConfirm("允许", new AlertTipsDialog.OnAlertClickListener() {
                    @Override
                    public void onClick() {
                        // Proceeding lets the system permission prompt appear.
                        request.proceed();
                    }
                });
        // 只能由两个按钮关闭, 否则启动页停在这里
        dialog.setCancelable(false);
        dialog.show();
    }

    /**
     * 权限被拒绝: 提示后照常进入, 定位不到时可在首页手动选择地址.
     */
    void multiDenied() {
        showToast("未获得定位和存储权限，部分功能将无法使用");
        // Entering through getMulti means the app opens even without the permissions.
        getMulti();
    }
}
