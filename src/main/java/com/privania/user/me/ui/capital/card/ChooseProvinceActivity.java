/*
 * Lists the provinces for the chosen bank and moves on to city selection. loadData posts
 * parentId=bankId and type=province to api/member_bank/getSub. showContentView shows the returned
 * list and attaches a tap listener, which opens ChooseCityActivity with the tapped province's id
 * and the same bankId.
 */
package com.privania.user.me.ui.capital.card;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.valrabex.wrapper.model.BaseVo;
import com.valrabex.wrapper.presenter.MvpBasePresenter;
import com.valrabex.wrapper.view.WrapperSwipeActivity;
import com.privania.user.R;
import com.privania.user.me.adapter.ChooseProvinceAdapter;
import com.privania.user.me.bean.vo.GetSubVo;
import com.privania.user.utils.ParamsMap;
import com.privania.user.widget.TitleView;

import java.util.Map;

/**
 * 选择省份
 */
public class ChooseProvinceActivity extends WrapperSwipeActivity<MvpBasePresenter> {

    @BindView(R.id.mRecyclerView)
    RecyclerView mRecyclerView;
    private ChooseProvinceAdapter mChooseProvinceAdapter;
    private int bankId;

    public static Intent getIntent(Context context,int bankId) {
        return new Intent(context, ChooseProvinceActivity.class).putExtra("bankId",bankId);
    }

    @Override
    public int getViewLayout() {
        // Shares the layout of the bank list screen, which holds the RecyclerView bound above.
        return R.layout.activity_choose_bank;
    }

    @Override
    protected void initView(Bundle savedInstanceState, TitleView titleView, Intent intent) {
        titleView.setCenterText("选择省份");
        // Is 0 when the caller passed no bankId.
        bankId = getIntent().getIntExtra("bankId",0);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mActivity));
        mChooseProvinceAdapter = new ChooseProvinceAdapter();
        mRecyclerView.setAdapter(mChooseProvinceAdapter);
    }

    @Override
    public void showContentView(String url, BaseVo dataVo) {
        // Only the getSub response is handled, and other urls fall through.
        if (url.contains("api/member_bank/getSub")) {
            GetSubVo mGetSubVo = (GetSubVo) dataVo;
            mChooseProvinceAdapter.setNewData(mGetSubVo.list);
            mRecyclerView.addOnItemTouchListener(new OnItemClickListener() {
                @Override
                public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                    // position indexes mGetSubVo.list, the list the adapter was just given, and
                    // bankId is passed along so the next screen receives the same bank.
                    startActivity(ChooseCityActivity.getIntent(ChooseProvinceActivity.this, mGetSubVo.list.get(position).id,bankId));
                }
            });
        }
    }

    @Override
    protected void loadData(Bundle savedInstanceState, Intent intent) {
        Map<String, Object> map = new ParamsMap().put("parentId",bankId).put("type", "province").get();
        presenter.postData("api/member_bank/getSub", map, GetSubVo.class);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Binds the @BindView fields after the base onCreate.
        ButterKnife.bind(this);
    }
}
