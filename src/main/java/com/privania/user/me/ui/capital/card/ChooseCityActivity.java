/*
 * Requests the province's cities from getSub through the presenter and shows them in a
 * ChooseCityAdapter. A tap passes the city id and the bank id on to ChooseBranchActivity. bankId
 * is read into a field in initView, and both the click handler and loadData take it from there, so
 * loadData relies on initView having run. showContentView gets every response and picks this one
 * by URL.
 */
package com.privania.user.me.ui.capital.card;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.valrabex.wrapper.model.BaseVo;
import com.valrabex.wrapper.presenter.MvpBasePresenter;
import com.valrabex.wrapper.view.WrapperSwipeActivity;
import com.privania.user.R;
import com.privania.user.me.adapter.ChooseCityAdapter;
import com.privania.user.me.bean.vo.GetSubVo;
import com.privania.user.utils.ParamsMap;
import com.privania.user.widget.TitleView;

/**
 * 选择城市: the cities of the province chosen on ChooseProvinceActivity; a city opens
 * ChooseBranchActivity with the city id and the bank id.
 */
public class ChooseCityActivity extends WrapperSwipeActivity<MvpBasePresenter> {

    @BindView(R.id.mRecyclerView)
    RecyclerView mRecyclerView;
    private ChooseCityAdapter mChooseCityAdapter;
    /**
     * 0 when the bankId extra is missing.
     */
    private int bankId;

    /**
     * The province id is a String extra and the bank id an int. Each has to be read with the
     * matching getter, or the read falls back to its default.
     */
    public static Intent getIntent(Context context, String provinceId, int bankId) {
        return new Intent(context, ChooseCityActivity.class).putExtra("id", provinceId).putExtra("bankId", bankId);
    }

    @Override
    public int getViewLayout() {
        return R.layout.common_recycler;
    }

    @Override
    protected void initView(Bundle savedInstanceState, TitleView titleView, Intent intent) {
        titleView.setCenterText("选择城市");
        // The key and type match getIntent. A missing extra gives 0, and that 0 is then sent as
        // parentId.
        bankId = intent.getIntExtra("bankId", 0);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mActivity));
        mChooseCityAdapter = new ChooseCityAdapter();
        mRecyclerView.setAdapter(mChooseCityAdapter);
        mChooseCityAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The item's id is the city's id, taken from the row that was tapped.
                startActivity(ChooseBranchActivity.getIntent(mActivity, mChooseCityAdapter.getItem(position).id, bankId));
            }
        });
    }

    @Override
    protected void loadData(Bundle savedInstanceState, Intent intent) {
        // type "city" with the province id as param, under the chosen bank as parentId
        presenter.postData("api/member_bank/getSub",
                new ParamsMap().put("parentId", bankId).put("type", "city").put("param", intent.getStringExtra("id")).get(), GetSubVo.class);
    }

    @Override
    public void showContentView(String url, BaseVo dataVo) {
        // Matching by contains lets one callback serve every request. Only getSub responses change
        // this screen.
        if (url.contains("api/member_bank/getSub")) {
            // setNewData replaces the whole list, so a repeated load does not append rows.
            mChooseCityAdapter.setNewData(((GetSubVo) dataVo).list);
        }
    }
}
