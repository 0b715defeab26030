/*
 * Lists the branches of a bank and filters them as the user types. loadData posts the bank id and
 * the id extra to api/member_bank/getSub. showContentView stores the returned list in mListBeen,
 * shows it and attaches a tap listener. Each edit of the search box rebuilds mSearchListBeen from
 * mListBeen and shows that list instead, and a tap opens BindCardActivity with the chosen branch's
 * id and newField.
 */
package com.privania.user.me.ui.capital.card;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.valrabex.wrapper.model.BaseVo;
import com.valrabex.wrapper.presenter.MvpBasePresenter;
import com.valrabex.wrapper.view.WrapperSwipeActivity;
import com.privania.user.R;
import com.privania.user.me.adapter.ChooseBranchAdapter;
import com.privania.user.me.bean.vo.GetSubVo;
import com.privania.user.utils.ParamsMap;
import com.privania.user.widget.TitleView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * @describe ：选择支行
 */
public class ChooseBranchActivity extends WrapperSwipeActivity<MvpBasePresenter> {

    @BindView(R.id.et_search)
    EditText etSearch;
    @BindView(R.id.mRecyclerView)
    RecyclerView mRecyclerView;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    /**
     * Holds the full branch list from the last getSub response. The search filter always reads
     * from this list, so until the response arrives any search shows nothing.
     */
    private List<GetSubVo.ListBean> mListBeen = new ArrayList<>();
    /**
     * Holds the filtered result, which is cleared and refilled in place on every edit and handed
     * to the adapter as the same object each time.
     */
    private List<GetSubVo.ListBean> mSearchListBeen = new ArrayList<>();
    private ChooseBranchAdapter mChooseBranchAdapter;
    private int etSearchlength;
    private String id;
    private int bankId;

    @Override
    public int getViewLayout() {
        return R.layout.activity_choose_branch;
    }

    public static Intent getIntent(Context context, String id, int bankId) {
        return new Intent(context, ChooseBranchActivity.class).putExtra("id", id).putExtra("bankId", bankId);
    }

    @Override
    protected void initView(Bundle savedInstanceState, TitleView titleView, Intent intent) {
        titleView.setCenterText("选择支行");
        id = getIntent().getStringExtra("id");
        // Falls back to 0 when the extra is missing.
        bankId = getIntent().getIntExtra("bankId",0);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mChooseBranchAdapter = new ChooseBranchAdapter();
        mRecyclerView.setAdapter(mChooseBranchAdapter);

        etSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                mSearchListBeen.clear();

                for (int i = 0; i < mListBeen.size(); i++) {

                    // This is a case-sensitive substring match on newField. An empty box matches
                    // every item because contains("") is true, so deleting the query brings back
                    // the whole list, while typing 东 keeps only branches whose newField contains
                    // that character.
                    if (mListBeen.get(i).newField.contains(s.toString())) {
                        mSearchListBeen.add(mListBeen.get(i));
                    }
                }

                mChooseBranchAdapter.setNewData(mSearchListBeen);
                mChooseBranchAdapter.notifyDataSetChanged();
            }
        });
    }

    @Override
    public void showContentView(String url, BaseVo dataVo) {
        if (url.contains("api/member_bank/getSub")) {
            GetSubVo mGetSubVo = (GetSubVo) dataVo;
            // Replaces the list the filter reads, so text already in the search box is not applied
            // again until the next edit.
            mListBeen = mGetSubVo.list;
            mChooseBranchAdapter.setNewData(mListBeen);
            mChooseBranchAdapter.notifyDataSetChanged();

            mRecyclerView.addOnItemTouchListener(new OnItemClickListener() {
                @Override
                public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                    // the adapter may show the filtered list, so take the item it displays
                    GetSubVo.ListBean item = (GetSubVo.ListBean) adapter.getItem(position);
                    startActivity(BindCardActivity.getIntent(ChooseBranchActivity.this, item.id, item.newField));
                }
            });
        }
    }

    @Override
    protected void loadData(Bundle savedInstanceState, Intent intent) {
        // parentId carries the bank id and param carries the id extra, with type set to "bank".
        Map<String, Object> map = new ParamsMap().put("parentId", bankId).put("type", "bank").put("param", id).get();
        presenter.postData("api/member_bank/getSub", map, GetSubVo.class);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Binds the @BindView fields to this activity after the base onCreate has run.
        ButterKnife.bind(this);
    }
}
