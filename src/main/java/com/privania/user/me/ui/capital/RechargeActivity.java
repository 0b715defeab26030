/*
 * Lets a member type a wallet top-up amount, posts it to the generate endpoint, then opens
 * `PayActivity` with the returned order number and closes itself. A text watcher on the amount
 * field keeps at most two decimal places and tidies "00" and a lone ".". On confirm, the text is
 * parsed into `money`, which `recharge` then sends. The member's avatar and name are filled only
 * when logged in.
 */
package com.privania.user.me.ui.capital;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.valrabex.wrapper.model.BaseVo;
import com.valrabex.wrapper.presenter.MvpBasePresenter;
import com.valrabex.wrapper.view.WrapperSwipeActivity;
import com.privania.user.R;
import com.privania.user.WrapperApplication;
import com.privania.user.cart.view.PayActivity;
import com.privania.user.me.bean.vo.GenerateVo;
import com.privania.user.me.bean.vo.MemberVo;
import com.privania.user.utils.ParamsMap;
import com.privania.user.widget.TitleView;

/**
 * 电子钱包充值
 */

public class RechargeActivity extends WrapperSwipeActivity<MvpBasePresenter> {

    @BindView(R.id.iv_header)
    ImageView iv_header;
    @BindView(R.id.et_num)
    EditText et_num;
    @BindView(R.id.btn_submit)
    Button mBtnSubmit;
    @BindView(R.id.tv_nick_name)
    TextView tv_nick_name;
    /**
     * Last parsed amount; `click` must set it before `recharge` reads it.
     */
    private double money;

    public static Intent getIntent(Context context) {
        return new Intent(context, RechargeActivity.class);
    }

    @Override
    public int getViewLayout() {
        return R.layout.activity_recharge;
    }

    @Override
    protected void initView(Bundle savedInstanceState, TitleView titleView, Intent intent) {

        titleView.setCenterText("电子钱包");
        et_num.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Cuts every digit past the second decimal. For example, "12.345" has its point at
                // index 2 and length 6; 6 − 2 = 4 > 3, so characters from index 5 on are deleted,
                // leaving "12.34".
                if ((s.toString().indexOf(".")) != -1 && (s.toString().length() - s.toString().indexOf(".") > 3)) {
                    s.delete(s.toString().indexOf(".") + 3, s.toString().length());
                } else if (s.length() == 2 && s.toString().equals("00")) {
                    // `setText` fires the watcher again, but "0" and the empty text match none of
                    // the branches, so the re-entry stops there.
                    et_num.setText("0");
                } else if (s.toString().equals(".")) {
                    et_num.setText("");
                }
            }
        });
    }

    @Override
    protected void loadData(Bundle savedInstanceState, Intent intent) {
        fillMemberInfo();
    }

    private void fillMemberInfo() {
        // When logged out, the avatar and name keep whatever the layout shows.
        if (WrapperApplication.isLogin()) {
            MemberVo memberVo = WrapperApplication.getMember();
            Glide.with(this).load(memberVo.avatar).into(iv_header);
            tv_nick_name.setText(memberVo.name);
        }
    }

    @Override
    public void showContentView(String url, BaseVo dataVo) {
        if (url.contains("api/member_assets/generate")) {
            GenerateVo rechargeVo = (GenerateVo) dataVo;
            // `finish` removes this screen, so leaving the payment screen does not return to the
            // amount entry.
            startActivity(PayActivity.goIntent(mActivity, 0, "MALL_RECHARGE", rechargeVo.orderNo));
            finish();
        }
    }

    @OnClick(R.id.btn_confirm_recharge)
    void click() {
        String amount = et_num.getText().toString();
        if (TextUtils.isEmpty(amount)) {
            showToast("请输入充值金额");
        } else {
            // `parseDouble` accepts text such as "5." as 5.0. Unparseable text throws, the
            // exception is swallowed, and no request is sent or message shown.
            try {
                money = Double.parseDouble(amount);
                recharge();
            } catch (Exception e) {

            }
        }
    }

    private void recharge() {
        // The amount is sent as a double under the key "money"; the response returns through
        // `showContentView`.
        presenter.postData("api/member_assets/generate", new ParamsMap().put("money", money).get(), GenerateVo.class);
    }
}
