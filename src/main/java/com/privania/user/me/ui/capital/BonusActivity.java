/*
 * Shows the member's bonus balance and leads on to withdrawing it or to the bonus detail list.
 * `loadData` requests the asset summary. `showContentView` passes that response to `setData`,
 * which caches the summary and fee rate and fills both text views. A `MyCard` event re-requests
 * the same summary, so the figures refresh. The click handler reads the cached summary, so
 * withdrawal waits until a response has arrived.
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
 * 我的奖金
 */

public class BonusActivity extends WrapperSwipeActivity<MvpBasePresenter> {

    @BindView(R.id.tv_money)
    TextView tv_money;
    @BindView(R.id.tv_total)
    TextView tv_total;
    /**
     * Null until the first summary response; the withdraw click checks it before reading the
     * amount.
     */
    private BonusIndexVo mBonusIndexVo;
    private String mWithdrawFeeRate;

    public static Intent getIntent(Context context) {
        return new Intent(context, BonusActivity.class);
    }

    @Override
    public int getViewLayout() {
        return R.layout.activity_bonus;
    }

    @Override
    protected void initView(Bundle savedInstanceState, TitleView titleView, Intent intent) {
        titleView.setCenterText("我的奖金");
    }

    @Override
    protected void loadData(Bundle savedInstanceState, Intent intent) {
        presenter.getData("api/member_assets/index", BonusIndexVo.class);
    }

    @Override
    public void showContentView(String url, BaseVo dataVo) {
        // Responses are matched by request URL, and any other URL is ignored.
        if (url.contains("api/member_assets/index")) {
            setData(dataVo);
        }
    }

    @Subscribe
    public void onEvent(MyCard myCard) {
        // Issues the same request as `loadData`, so the response comes back through
        // `showContentView` and `setData` again.
        presenter.getData("api/member_assets/index", BonusIndexVo.class);
    }

    private void setData(BaseVo dataVo) {
        mBonusIndexVo = (BonusIndexVo) dataVo;
        // Kept apart so it can be forwarded to the withdraw screen together with the amount.
        mWithdrawFeeRate = mBonusIndexVo.getWithdrawFeeRate();
        // Only the current bonus goes through `DoubleUtil` formatting; the total is shown as
        // received.
        tv_money.setText(DoubleUtil.decimalToString(mBonusIndexVo.getBonusAmount()));
        tv_total.setText(mBonusIndexVo.getTotalBonusAmount());
    }

    @OnClick({ R.id.layout_rollout, R.id.layout_details })
    public void click(View view) {
        switch (view.getId()) {
            case R.id.layout_rollout:
                // nothing to withdraw until the asset summary has arrived
                if (mBonusIndexVo == null) break;
                // Only a positive bonus opens the withdraw screen; zero or a negative value shows a
                // toast instead.
                if (mBonusIndexVo.getBonusAmount() > 0) {
                    // Passes the whole bonus amount with the `BONUS` tag, where the balance screen
                    // uses `THEBALANCEOF` for the wallet.
                    startActivity(WithdrawActivity
                            .getIntent(mActivity, mBonusIndexVo.getBonusAmount(), WithdrawActivity.BONUS, mWithdrawFeeRate));
                } else {
                    showToast("您当前没有奖金可转出");
                }
                break;
            case R.id.layout_details:
                // `TYPE_BOUNS` makes the details screen query `bonusDetail` instead of
                // `walletDetail`.
                startActivity(SpendDetailsActivity.getIntent(mActivity, SpendDetailsActivity.TYPE_BOUNS));
                break;
        }
    }
}
