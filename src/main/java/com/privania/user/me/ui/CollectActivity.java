/*
 * Shows the user's favourite goods in a paged list with pull-to-refresh and load-more. onRefresh
 * resets page to 1 and posts api/member_favorite/index. handle() replaces the adapter data on page
 * 1 and appends it otherwise, deriving totalpage from count, and totalpage gates
 * onLoadMoreRequested. Tapping a row opens the goods detail page for a result. Tapping cancel asks
 * for confirmation and then posts api/member_favorite/cancel; on success the row at
 * selectedPosition is removed and the list reloads from page 1. Replies to both requests arrive in
 * showContentView, told apart by URL.
 */
package com.privania.user.me.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.util.ArrayMap;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.alibaba.fastjson.JSON;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemChildClickListener;
import com.valrabex.wrapper.listener.OnViewInflate;
import com.valrabex.wrapper.model.BaseVo;
import com.valrabex.wrapper.presenter.MvpBasePresenter;
import com.valrabex.wrapper.view.WrapperSwipeActivity;
import com.privania.user.R;
import com.privania.user.basic.AlertTipsDialog;
import com.privania.user.cate.view.GoodDetailActivity;
import com.privania.user.me.adapter.CollectAdapter;
import com.privania.user.me.bean.vo.CollectCancelBean;
import com.privania.user.me.bean.vo.CollectVo;
import com.privania.user.utils.CommonTools;
import com.privania.user.utils.ParamsMap;
import com.privania.user.widget.TitleView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import me.winds.widget.cluster.refresh.NestedRefreshLayout;

/**
 * 我的收藏
 */
public class CollectActivity extends WrapperSwipeActivity<MvpBasePresenter> implements NestedRefreshLayout.OnRefreshListener, BaseQuickAdapter.RequestLoadMoreListener {

    @BindView(R.id.mNestedRefreshLayout)
    NestedRefreshLayout mNestedRefreshLayout;
    @BindView(R.id.mRecyclerView)
    RecyclerView mRecyclerView;
    CollectAdapter adapter;
    /**
     * page is the last requested page, starting from 1. totalpage stays 0 until page 1 arrives
     * with a nonzero count, which keeps load-more ended on an empty list.
     */
    int page = 0, totalpage = 0;
    /**
     * Set in handle() after every list reply; null until the first one arrives.
     */
    private List<CollectVo.ListBean> dataList;
    /**
     * Row chosen for cancel, read back when the cancel reply arrives so that row can be removed.
     */
    private int selectedPosition;
    /**
     * Request code for the detail page. onActivityResult compares it against resultCode, so a
     * refresh happens only when the detail page returns 1 as its result.
     */
    public static final int SUPDATACOLLECT = 1;
    public static Intent getIntent(Context context) {
        return new Intent(context, CollectActivity.class);
    }

    @Override
    public int getViewLayout() {
        return R.layout.common_refresh;
    }

    @Override
    protected void initView(Bundle savedInstanceState, TitleView titleView, Intent data) {
        titleView.setCenterText("我的收藏");
        mNestedRefreshLayout.setOnRefreshListener(this);
        adapter = new CollectAdapter();
        adapter.setOnLoadMoreListener(this, mRecyclerView);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.setAdapter(adapter);
        // Child-view clicks are routed by view id; plain item clicks do nothing.
        mRecyclerView.addOnItemTouchListener(new OnItemChildClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {

            }

            @Override
            public void onSimpleItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                switch (view.getId()) {
                    case R.id.tv_cancel:
                        // Stored before the dialog opens so the cancel reply knows which row to
                        // drop.
                        selectedPosition = position;
                        showDeleteDialog(position);
                        break;
                    case R.id.rl_item_collect:
                        // sellerId is a String parsed with Integer.parseInt, so a non-numeric or
                        // null value throws NumberFormatException here.
                        startActivityForResult(GoodDetailActivity.goIntent(CollectActivity.this, CollectActivity.this.adapter.getItem(position).pid, Integer.parseInt(CollectActivity.this.adapter.getItem(position).sellerId), null, false), SUPDATACOLLECT);
                        break;

                }
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (resultCode) {
            case SUPDATACOLLECT:
                onRefresh();
                break;
        }
    }

    @Override
    public void showContentView(String url, BaseVo vo) {
        // Replies are told apart by URL substring; any other URL is ignored.
        if (url.contains("api/member_favorite/index")) {
            handle(vo);
        } else if (url.contains("api/member_favorite/cancel")) {
            // dataList is null if no list reply has arrived yet; in that case only the toast and
            // the reload happen.
            if (dataList!=null){
                // Removes by the stored index. The reload that follows replaces this data again
                // once page 1 returns.
                dataList.remove(selectedPosition);
                adapter.setNewData(dataList);
            }
            showToast("取消收藏成功");
            onRefresh();
        }
    }

    @Override
    protected void loadData(Bundle savedInstanceState, Intent data) {
        onRefresh();
    }

    @Override
    public void onRefresh() {
        // Runs the reset through the RecyclerView's message queue on the UI thread instead of
        // inline.
        mRecyclerView.post(new Runnable() {
            @Override
            public void run() {
                // Reset and then pre-increment, so the request is always for page 1 and page
                // already holds 1 when handle() checks it.
                page = 0;
                getList(++page);
            }
        });
    }

    @Override
    public void onLoadMoreRequested() {
        // Requests the next page only while pages remain. With totalpage 3 and page 3 loaded, the
        // condition fails and the adapter is told no more data exists.
        if (totalpage > page) {
            getList(++page);
        } else {
            adapter.loadMoreEnd();
        }
    }

    // 获取列表
    private void getList(int page) {
        // Only the page number is sent; the page size used for totalpage is the constant 10 in
        // handle().
        ArrayMap<String, Serializable> params = new ParamsMap()
                .put("page", page)
                .get();
        presenter.postData("api/member_favorite/index", params, CollectVo.class);
    }

    private View getEmptyView() {
        return getInflateView(mRecyclerView, R.layout.empty_common, new OnViewInflate() {
            @Override
            public void afterInflate(View view) {
                ImageView flag = view.findViewById(R.id.iv_flag);
                flag.setImageResource(R.drawable.empty_collection);
                TextView tip = view.findViewById(R.id.tv_tip);
                tip.setText("没有收藏记录，去逛逛吧");
            }
        });
    }

    /**
     * page == 1 marks a fresh load: the data is set or replaced and the refresh spinner ends. Any
     * other page appends its rows and ends the load-more footer.
     */
    private void handle(BaseVo vo) {

        CollectVo data = (CollectVo) vo;
        if (page == 1) {
            // An empty result installs the empty view and leaves totalpage unchanged.
            if (data.count == 0) {
                adapter.setEmptyView(getEmptyView());
            } else {
                // 10 is the page size this screen assumes, since getList sends no size.
                totalpage = CommonTools.getTotalPage(data.count, 10);
            }
            adapter.setNewData(data.list);
            mNestedRefreshLayout.refreshFinish();
        } else {
            adapter.addData(data.list);
            adapter.loadMoreComplete();
        }
        // keep the full loaded list so adapter positions index into it
        dataList = adapter.getData();
    }

    private void showDeleteDialog(final int position) {
        new AlertTipsDialog(this)
                .setContent("取消此条收藏吗？")
                .showImage()
                .setCancel("暂不", null)
                .setConfirm("取消", new AlertTipsDialog.OnAlertClickListener() {
                    @Override
                    public void onClick() {
                        delete(position);
                    }
                })
                .show();
    }

    private void delete(int position) {
        pos = position;
        // The cancel call takes a JSON array of seller/product pairs under the pid key; here it
        // holds one entry for the chosen row.
        List<CollectCancelBean> col = new ArrayList<>();
        col.add(new CollectCancelBean(adapter.getItem(position).sellerId, adapter.getItem(position).pid));
        String json = JSON.toJSONString(col);
        ArrayMap<String, Serializable> params = new ParamsMap()
                .put("pid", json).get();
        // CollectVo is passed as the reply type; showContentView checks only the URL of the reply.
        presenter.postData("api/member_favorite/cancel", params, CollectVo.class);
    }
    int pos;
}
