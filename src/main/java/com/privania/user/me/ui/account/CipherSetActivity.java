/*
 * Final step of registration or password recovery: the user sets a password, and the sign extra
 * decides what click does with it. It calls either register, posting to api/regist/index with the
 * mobile and sms code, or resetCipher, posting to api/login/resetpwd. Both success replies show a
 * toast and open LoginActivity with clear-top. A TextWatcher removes the character before the
 * cursor whenever isEmojiCharacter flags it.
 */
package com.privania.user.me.ui.account;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.util.ArrayMap;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.OnClick;

import com.valrabex.wrapper.model.BaseVo;
import com.valrabex.wrapper.presenter.MvpBasePresenter;
import com.valrabex.wrapper.view.WrapperSwipeActivity;
import com.privania.user.R;
import com.privania.user.me.bean.vo.MemberVo;
import com.privania.user.utils.ParamsMap;
import com.privania.user.widget.TitleView;

import java.io.Serializable;

public class CipherSetActivity extends WrapperSwipeActivity<MvpBasePresenter> {
    public static final int SIGN_REGISTER = 10001;
    public static final int SIGN_FIND = 10002;
    @BindView(R.id.iv_delete)
    ImageView iv_delete;
    @BindView(R.id.et_cipher)
    EditText et_cipher;
    @BindView(R.id.btn_confirm)
    Button btn_confirm;

    private int sign;
    private String mobile,sms;

    /**
     * Used for registration: sms is later sent as code, and sign picks the mode.
     */
    public static Intent getIntent(Context context, String mobile,String sms, int sign) {
        return new Intent(context, CipherSetActivity.class).putExtra("mobile", mobile).putExtra("sms",sms).putExtra("sign", sign);
    }

    /**
     * The recovery intent carries no sms extra, so sms is null in this mode; only register reads
     * it.
     */
    public static Intent getIntentFindPwd(Context context, String mobile) {
        return new Intent(context, CipherSetActivity.class).putExtra("mobile", mobile).putExtra("sign", SIGN_FIND);
    }

    @Override
    public int getViewLayout() {
        return R.layout.activity_cipher_set;
    }

    @Override
    protected void initView(Bundle savedInstanceState, TitleView titleView, Intent mIntent) {
        titleView.setCenterText("设置密码");
        // A missing sign extra defaults to registration mode. Any value other than the two
        // constants makes the confirm button do nothing after validation.
        sign = mIntent.getIntExtra("sign", SIGN_REGISTER);

        mobile = mIntent.getStringExtra("mobile");
        sms = mIntent.getStringExtra("sms");

        btn_confirm.setText(sign == SIGN_REGISTER ? "完成注册" : "提交");

        et_cipher.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // index is the character just before the cursor, and index > 0 skips position 0,
                // so a first character is never checked. Deleting changes the same Editable, which
                // runs this watcher again on the shortened text.
                int index = et_cipher.getSelectionStart() - 1;
                if (index > 0 && isEmojiCharacter(editable.charAt(index))) {
                    Editable edit = et_cipher.getText();
                    edit.delete(index, index + 1);

                }

            }
        });
    }

    @Override
    public void showContentView(String url, BaseVo dataVo) {
        if (url.contains("api/regist/index")) {
            showToast("注册成功，请登录", R.drawable.ic_complete);
            startActivity(LoginActivity.getClearTaskIntent(mActivity));
        } else if (url.contains("api/login/resetpwd")) {
            showToast("找回成功，请登录", R.drawable.ic_complete);
            startActivity(LoginActivity.getClearTaskIntent(mActivity));
        }
    }

    @Override
    protected void loadData(Bundle savedInstanceState, Intent mIntent) {
    }

    @OnClick({R.id.iv_delete, R.id.btn_confirm})
    void click(View view) {
        switch (view.getId()) {
            case R.id.iv_delete:
                et_cipher.setText("");
                break;
            case R.id.btn_confirm:
                // The password is trimmed before checking and sending. Only the 6-character
                // minimum is checked here, so "abc12" is rejected.
                String cipher = et_cipher.getText().toString().trim();
                if (TextUtils.isEmpty(cipher)) {
                    showToast("请输入密码");
                    return;
                }
                if (cipher.length() < 6) {
                    showToast("请输入6-16位有效长度的密码");
                    return;
                }
                switch (sign) {
                    case SIGN_REGISTER:
                        register(mobile, cipher, this.sms, null);
                        break;
                    case SIGN_FIND:
                        resetCipher(cipher);
                        break;
                }
                break;
        }
    }

    /**
     * 检测是否有emoji表情
     */
    private static boolean isEmojiCharacter(char codePoint) {
        // && binds tighter than ||, so this is true for control codes below 0x20 other than 0x0,
        // 0x9, 0xA and 0xD. It is also true for any char above 0xD7FF, which covers the surrogate
        // halves that encode emoji, and for 0xE000 through 0xFFFD. For example, 'a' (0x61) gives
        // false and the high surrogate 0xD83D gives true.
        return (codePoint != 0x0) && (codePoint != 0x9) && (codePoint != 0xA) && (codePoint != 0xD)
                && ((codePoint < 0x20) || (codePoint > 0xD7FF))
                || ((codePoint >= 0xE000) && (codePoint <= 0xFFFD))
                || ((codePoint >= 0x10000) && (codePoint <= 0x10FFFF));
    }

    private void register(String account, String cipher,String sms, String referrerCode) {
        ArrayMap<String, Serializable> params = new ArrayMap<>();
        params.put("mobile", account);
        params.put("password", cipher);
        params.put("repassword", cipher);
        params.put("code", sms);
        params.put("source","APP_ANDROID");
        // The only caller passes null, so referrer_code is not added.
        if (!TextUtils.isEmpty(referrerCode)) params.put("referrer_code", referrerCode);
        presenter.postData("api/regist/index", params, BaseVo.class);
    }

    private void resetCipher(String cipher) {
        // Sends the password as both password and repassword; no mobile or code is included in
        // this request.
        presenter.postData("api/login/resetpwd", new ParamsMap()
                .put("password", cipher)
                .put("repassword", cipher)
                .get(), BaseVo.class);
    }

    private void getMemberCenterInfo() {
        presenter.getData("api/member_center/index", MemberVo.class);
    }
}
