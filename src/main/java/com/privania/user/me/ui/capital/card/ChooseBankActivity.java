/*
 * Fetches the list of supported banks and hands the tapped bank back to the caller. loadData
 * issues a GET to api/member_bank/bankOptions, and showContentView picks that response out by its
 * url, fills the adapter and attaches a tap listener. A tap puts the bank's id and name into an
 * intent built by BindCardActivity.getIntent, sets it as the result with RESULT_CANCELED and
 * finishes.
 */
package com.privania.user.me.ui.capital.card;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.valrabex.wrapper.model.BaseVo;
import com.valrabex.wrapper.presenter.MvpBasePresenter;
import com.valrabex.wrapper.view.WrapperSwipeActivity;
import com.privania.user.R;
import com.privania.user.me.adapter.BankSelectorAdapter;
import com.privania.user.me.bean.vo.BankVo;
import com.privania.user.widget.TitleView;

/**
 * 选择银行
 */
public class ChooseBankActivity extends WrapperSwipeActivity<MvpBasePresenter> {
    @BindView(R.id.tv_title)
    TextView tv_title;
    @BindView(R.id.mRecyclerView)
    RecyclerView mRecyclerView;
    int requestCode = 0;
    BankSelectorAdapter adapter;

    @Override
    public int getViewLayout() {
        return R.layout.activity_choose_bank;
    }

    public static Intent getIntent(Context context) {
        return new Intent(context, ChooseBankActivity.class);
    }


    @Override
    protected void initView(Bundle savedInstanceState, TitleView titleView, Intent intent) {
        titleView.setCenterText("选择银行");
        tv_title.setText("支持以下银行卡");
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mActivity));
        adapter = new BankSelectorAdapter();
        mRecyclerView.setAdapter(adapter);
    }

    @Override
    protected void loadData(Bundle savedInstanceState, Intent intent) {
        // The response is parsed into BankVo and reaches showContentView under this url.
        presenter.getData("api/member_bank/bankOptions", BankVo.class);
    }

    @Override
    public void showContentView(String url, BaseVo dataVo) {
        // Only this response is handled here, and any other url is ignored.
        if (url.contains("api/member_bank/bankOptions")){
            BankVo bankVo = (BankVo) dataVo;
            adapter.setNewData(bankVo.list);
            mRecyclerView.addOnItemTouchListener(new OnItemClickListener() {
                @Override
                public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                    // position indexes bankVo.list, which is the same list just given to the
                    // adapter, so the tapped row and the returned bank match.
                    setResult(RESULT_CANCELED,BindCardActivity.getIntent(ChooseBankActivity.this,bankVo.list.get(position).id,bankVo.list.get(position).name));
                    finish();
                }
            });
        }
    }
}
