/*
 * Collects a phone number for sign-up, checks it locally, requests an SMS code, and hands the
 * number to VerificationActivity with SIGN_REGISTER once the server confirms the send. Every
 * network call goes through presenter.postData, and each reply comes back to showContentView,
 * which picks the next step by the request URL. The agreement link follows the same path: it
 * fetches an article and opens it in WebContentActivity.
 */
package com.privania.user.me.ui.account;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.util.ArrayMap;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.valrabex.wrapper.model.BaseVo;
import com.valrabex.wrapper.presenter.MvpBasePresenter;
import com.valrabex.wrapper.view.WrapperSwipeActivity;
import com.privania.user.R;
import com.privania.user.cart.view.WebContentActivity;
import com.privania.user.cart.vo.ArticlesVo;
import com.privania.user.utils.CommonTools;
import com.privania.user.utils.ParamsMap;
import com.privania.user.widget.TitleView;

import java.io.Serializable;

/**
 * 注册手机号
 */
public class RegisterActivity extends WrapperSwipeActivity<MvpBasePresenter> {
    @BindView(R.id.et_mobile)
    EditText et_mobile;
    @BindView(R.id.tv_agreement)
    TextView tvAgreement;
    @BindView(R.id.iv_check)
    ImageView ivCheck;

    /**
     * Set from the input when confirm is pressed and read later in showContentView, so the
     * verification screen receives the number that passed validation even if the field is edited
     * while the request is in flight.
     */
    private String mobile;

    public static Intent getIntent(Context context) {
        return new Intent(context, RegisterActivity.class);
    }

    @Override
    public int getViewLayout() {
        return R.layout.activity_register;
    }

    @Override
    protected void initView(Bundle savedInstanceState, TitleView titleView, Intent intent) {
        titleView.setCenterText("手机号注册");
        et_mobile.setHint("请输入要注册的手机号码");
    }

    @Override
    public void showContentView(String url, BaseVo dataVo) {
        // Branches on URL substrings, so each endpoint string here must match the one passed to
        // postData below.
        if (url.contains("api/common/sendMobileCode")) {
            showToast("验证码已发送");
            startActivity(VerificationActivity.getIntent(mActivity, mobile, VerificationActivity.SIGN_REGISTER));
        } else if (url.contains("api/common/getArticle")) {
            // The cast holds because the getArticle request names ArticlesVo as its result class.
            ArticlesVo articlesVo = (ArticlesVo) dataVo;
            startActivity(WebContentActivity.getIntent(this, articlesVo.details, articlesVo.subject));
        }
    }

    @Override
    protected void loadData(Bundle savedInstanceState, Intent intent) {

    }

    @OnClick({R.id.tv_agreement, R.id.btn_confirm, R.id.iv_delete, R.id.iv_check})
    void click(View v) {
        switch (v.getId()) {
            case R.id.tv_agreement:
                presenter.postData("api/common/getArticle", new ParamsMap().put("code", "registAgreement").get(), ArticlesVo.class);
                break;
            case R.id.iv_delete:
                et_mobile.setText("");
                break;
            case R.id.iv_check:
                // The selected flag is the only state kept; the drawable is swapped alongside it
                // so the icon follows each tap.
                if (ivCheck.isSelected()) {
                    ivCheck.setSelected(false);
                    ivCheck.setImageResource(R.drawable.check_red);
                } else {
                    ivCheck.setSelected(true);
                    ivCheck.setImageResource(R.drawable.option);
                }
                break;
            case R.id.btn_confirm:
                // Checks run in order and stop at the first failure: empty input, then the
                // CommonTools.matcherMobile format test, then the checkbox. Only a non-empty,
                // well-formed number with ivCheck not selected reaches acquireCode.
                mobile = et_mobile.getText().toString();
                if (TextUtils.isEmpty(mobile)) {
                    showToast("请输入手机号码");
                    return;
                }
                if (!CommonTools.matcherMobile(mobile)) {
                    showToast("请输入有效的手机号码");
                    return;
                }
                if (ivCheck.isSelected()) {
                    showToast("请同意优选汇服务协议");
                    return;
                }
                acquireCode(mobile);
                break;
        }
    }

    private void acquireCode(String mobile) {
        ArrayMap<String, Serializable> params = new ArrayMap<>();
        params.put("mobile", mobile);
        // "t" names the code's purpose; VerificationActivity sends the same "regist" value when it
        // resends for this flow.
        params.put("t", "regist");
        presenter.postData("api/common/sendMobileCode", params, BaseVo.class);
    }
}
