/*
 * Shows the wallet balance from the same asset summary the bonus screen uses, with links to
 * withdraw, recharge and the spending details. `getInfo` sends the summary request both on load
 * and on every `MyCard` event. `showContentView` stores the wallet amount and fee rate from the
 * response, and the withdraw click forwards both.
 */
package com.privania.user.me.ui.capital;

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
import com.privania.user.basic.bean.event.MyCard;
import com.privania.user.me.bean.vo.BonusIndexVo;
import com.privania.user.utils.DoubleUtil;
import com.privania.user.widget.TitleView;

import org.greenrobot.eventbus.Subscribe;

/**
 * 我的余额
 */

public class MyBalanceActivity extends WrapperSwipeActivity<MvpBasePresenter> {

    @BindView(R.id.tv_account_num)
    TextView tv_account_num;
    private String mWithdrawFeeRate;
    /**
     * Boxed value that stays null until the first summary response is handled.
     */
    private Double mWalletAmount;

    public static Intent getIntent(Context context) {
        return new Intent(context, MyBalanceActivity.class);
    }

    @Override
    public int getViewLayout() {
        return R.layout.activity_my_balance;
    }

    @Override
    protected void initView(Bundle savedInstanceState, TitleView titleView, Intent intent) {
        titleView.setCenterText("我的余额");
    }

    @Override
    public void showContentView(String url, BaseVo dataVo) {
        if (url.contains("api/member_assets/index")) {
            // The cast relies on `getInfo` asking for `BonusIndexVo` on this URL.
            BonusIndexVo bonusIndexVo = (BonusIndexVo) dataVo;
            mWithdrawFeeRate = bonusIndexVo.getWithdrawFeeRate();
            mWalletAmount = bonusIndexVo.getWalletAmount();
            // The wallet amount is formatted the same way the bonus screen formats the bonus
            // amount.
            tv_account_num.setText(DoubleUtil.decimalToString(mWalletAmount));
        }
    }

    @Subscribe
    public void onEvent(MyCard myCard) {
        getInfo();
    }

    @Override
    protected void loadData(Bundle savedInstanceState, Intent intent) {
        getInfo();
    }

    @OnClick({ R.id.layout_withdraw, R.id.layout_recharge, R.id.layout_details })
    void click(View view) {
        switch (view.getId()) {
            case R.id.layout_withdraw:
                startActivity(
                        WithdrawActivity.getIntent(mActivity, mWalletAmount, WithdrawActivity.THEBALANCEOF, mWithdrawFeeRate));
                break;
            case R.id.layout_recharge:
                startActivity(RechargeActivity.getIntent(mActivity));
                break;
            case R.id.layout_details:
                // With no type extra the details screen reads 0, which is `TYPE_SPEND`, so it
                // lists wallet spending.
                startActivity(SpendDetailsActivity.getIntent(mActivity));
                break;
        }
    }

    /**
     * Shared by `loadData` and the event handler so both refresh from the same endpoint.
     */
    private void getInfo() {
        presenter.getData("api/member_assets/index", BonusIndexVo.class);
    }
}
