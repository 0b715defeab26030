/*
 * Search screen: loads hot keywords from the server into a tag flow and lists past searches kept
 * in the "config" SharedPreferences as "count" plus slots "search1" to "searchN". Submitting
 * through the keyboard's search action or tapping a hot tag records the keyword and opens
 * GoodListActivity with it and the seller id, then finishes. Tapping a history entry searches
 * without recording it again. The drawable on the history header clears all stored entries.
 */
package com.privania.user.cate.view;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.valrabex.wrapper.model.BaseVo;
import com.valrabex.wrapper.presenter.MvpBasePresenter;
import com.valrabex.wrapper.view.WrapperSwipeActivity;
import com.valrabex.wrapper.widget.DrawableClickableTextView;
import com.privania.user.R;
import com.privania.user.cate.vo.SearchVo;
import com.privania.user.widget.TitleView;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagAdapter;
import com.zhy.view.flowlayout.TagFlowLayout;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import me.winds.widget.autolayout.AutoLinearLayout;
import me.winds.widget.autolayout.utils.AutoUtils;

/**
 * 搜索界面
 */

public class SearchActivity extends WrapperSwipeActivity<MvpBasePresenter> implements DrawableClickableTextView.DrawableClickListener {
    @BindView(R.id.search_et)
    EditText searchEt;
    @BindView(R.id.history_tv)
    DrawableClickableTextView historyTv;
    @BindView(R.id.history_lay)
    AutoLinearLayout historyLay;
    @BindView(R.id.flow_layout)
    TagFlowLayout flowLayout;

    private SearchVo searchVo;
    /**
     * mHotList stays null until the keywords reply arrives; mHistoryList is filled in loadData,
     * newest first.
     */
    private List<String> mHotList, mHistoryList;
    private String mKeyWords;
    private String mSellerId;
    private SharedPreferences preferences;
    /**
     * In-memory copy of the "count" preference, the number of history slots read and cleared.
     */
    private int mCount;

    @Override
    public int getViewLayout() {
        return R.layout.activity_search;
    }
    public static Intent goIntent(Context context,String sellerId) {
        Intent intent = new Intent(context, SearchActivity.class);
        intent.putExtra("sellerId",sellerId);
        return intent;
    }
    @Override
    protected int getTitleState() {
        return -1;
    }

    @Override
    protected void initView(Bundle savedInstanceState, TitleView titleView, Intent intent) {
        mSellerId = intent.getStringExtra("sellerId");
        preferences = getSharedPreferences("config", Context.MODE_PRIVATE);
        historyTv.setDrawableClickListener(this);
        flowLayout.setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {
            @Override
            public boolean onTagClick(View view, int position, FlowLayout parent) {
                // Hot-tag taps look up the keyword in mHotList, so they depend on setData having run.
                mKeyWords = mHotList.get(position);
                putSearch();
                startSearch();
                return true;
            }
        });
        searchEt.setImeActionLabel("搜索", EditorInfo.IME_ACTION_SEARCH);
        searchEt.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    mKeyWords = searchEt.getText().toString();
                    putSearch();
                    startSearch();
                    return true;
                }
                return false;
            }
        });
    }

    @Override
    protected void loadData(Bundle savedInstanceState,Intent intent) {
        // The reply reaches showContentView, which calls setData to build both lists.
        presenter.getData("api/product_product/keywords", SearchVo.class);
        mCount = preferences.getInt("count", 0);
        mHistoryList = new ArrayList<>();
        if (mCount > 0) {
            // Slots are read from 1 to count and then reversed, so with count 3 the list is
            // search3, search2, search1 and the latest appears first.
            for (int i = 1; i <= mCount; i++) {
                mHistoryList.add(preferences.getString("search" + i, ""));
            }
            Collections.reverse(mHistoryList);
            historyTv.setVisibility(View.VISIBLE);
        } else {
            historyTv.setVisibility(View.GONE);
        }
    }

    @Override
    public void showContentView(String url, BaseVo dataVo) {
        if (url.contains("api/product_product/keywords")) {
            searchVo = (SearchVo) dataVo;
            setData();
        }
    }

    @OnClick(R.id.cancel_tv)
    public void onViewClicked() {
        onBackPressedSupport();
    }

    @Override
    public void onDrawableClick(int i, DrawableClickableTextView drawableClickableEditText) {
        // Each slot is removed and then count is set to 0, so the next saved keyword starts again
        // at "search1".
        for (int j = 1; j <= mCount; j++) {
            preferences.edit().remove("search" + j).apply();
        }
        preferences.edit().putInt("count", 0).apply();
        mCount = 0;
        mHistoryList.clear();
        historyTv.setVisibility(View.GONE);
        // The history views are removed here; setData is what adds them.
        historyLay.removeAllViews();
    }

    private void setData() {
        mHotList = searchVo.hotKeyword;
        flowLayout.setAdapter(new TagAdapter<String>(mHotList) {
            @Override
            public View getView(FlowLayout parent, int position, String s) {
                TextView flow_tv = new TextView(SearchActivity.this);
                // Each hot keyword is a padded, scaled TextView; the colour selector lets a
                // selected tag change colour.
                flow_tv.setText(s.toString());
                flow_tv.setPadding(AutoUtils.getPercentHeightSize(33), AutoUtils.getPercentHeightSize(15),
                        AutoUtils.getPercentHeightSize(33), AutoUtils.getPercentHeightSize(15));
                flow_tv.setBackgroundResource(R.drawable.shape_search_background);
                flow_tv.setTextColor(getResources().getColorStateList(R.color.selector_black_red));
                flow_tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, AutoUtils.getPercentHeightSize(26));
                AutoUtils.autoTextSize(flow_tv);
                return flow_tv;
            }
        });

        // History rows are built only here, so they appear once the keywords reply has arrived.
        for (String data : mHistoryList) {
            final TextView textView = new TextView(this);
            textView.setText(data);
            textView.setHeight(AutoUtils.getPercentHeightSize(98));
            textView.setGravity(Gravity.CENTER_VERTICAL);
            textView.setBackgroundResource(R.drawable.selector_bg_line);
            textView.setTextColor(getResources().getColor(R.color.textMain));
            textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, AutoUtils.getPercentHeightSize(28));
            AutoUtils.autoTextSize(textView);
            historyLay.addView(textView);
            textView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // History taps search with the row's text but do not call putSearch.
                    mKeyWords = textView.getText().toString();
                    startSearch();
                }
            });
        }
    }

    private void startSearch() {
        // No category and a "new" flag of 0 are passed, so the list filters only by keyword and
        // seller.
        startActivity(GoodListActivity.goIntent(this, mKeyWords, null,mSellerId,0));
        // Finishing here means going back from the results skips this screen.
        finish();
    }

    //保存搜索记录
    private void putSearch() {
        // Empty keywords are never stored.
        if (!TextUtils.isEmpty(mKeyWords)) {
            // mCount is raised before the checks, so isInHistory already scans the slot about to
            // be written.
            mCount++;
            // Up to ten entries, a new keyword goes to the next slot and count is saved with it;
            // with count 2, "tea" makes count 3 and search3 = "tea". A keyword already stored
            // writes nothing.
            if (mCount<=10) {
                if (!isInHistory()) {
                    preferences.edit().putInt("count", mCount).putString("search" + mCount, mKeyWords).apply();
                }
            }else{
                if (!isInHistory()){
                    // Past ten entries only slot "search1" is overwritten and the stored count
                    // stays unchanged.
                    preferences.edit().putString("search1", mKeyWords).apply();
                }
            }
        }
    }

    //判断搜索记录中是否存在相同名称
    private boolean isInHistory(){
        // With mCount of 1 nothing is stored yet, so no slot is read; otherwise slots 1 to mCount
        // are compared with the keyword.
        if (mCount!=1) {
            for (int i = 1; i <= mCount; i++) {
                if (mKeyWords.equals(preferences.getString("search" + i, ""))) {
                    return true;
                }
            }
        }
        return false;
    }
}
