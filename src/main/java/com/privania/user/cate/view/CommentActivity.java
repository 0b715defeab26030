/*
 * Shows one product's reviews, for a given seller, as a paged list with pull-to-refresh and
 * load-more. loadData reads the ids, creates the shared parameter map and calls onRefresh, which
 * resets to page 1. Load-more advances the page, and both paths request through getData.
 * showContentView replaces the list for page 1, appends for later pages, and turns load-more off
 * once the adapter holds at least the total count the server reports.
 */
package com.privania.user.cate.view;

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

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.valrabex.wrapper.listener.OnViewInflate;
import com.valrabex.wrapper.model.BaseVo;
import com.valrabex.wrapper.presenter.MvpBasePresenter;
import com.valrabex.wrapper.view.WrapperSwipeActivity;
import com.privania.user.R;
import com.privania.user.cate.adapter.CommentAdapter;
import com.privania.user.cate.vo.CommentVo;
import com.privania.user.widget.TitleView;

import java.io.Serializable;

import me.winds.widget.cluster.refresh.NestedRefreshLayout;

public class CommentActivity extends WrapperSwipeActivity<MvpBasePresenter> implements NestedRefreshLayout.OnRefreshListener, BaseQuickAdapter.RequestLoadMoreListener {

    @BindView(R.id.mNestedRefreshLayout)
    NestedRefreshLayout refreshLayout;
    @BindView(R.id.mRecyclerView)
    RecyclerView mRecyclerView;
    private CommentAdapter mAdapter;
    /**
     * One map is reused for every request. getData overwrites its three keys each time, so no
     * stale page value is sent.
     */
    private ArrayMap<String, Serializable> mParams;
    /**
     * The page number starts at 1: onRefresh sets it to 1 and each load-more request increments
     * it.
     */
    private int mPage;

    private String mGoodId;
    private int mSellerId;

    private CommentVo mCommentVo;

    @Override
    public int getViewLayout() {
        return R.layout.common_refresh;
    }

    /**
     * The seller id travels as an int extra, while the product id is a string.
     */
    public static Intent goIntent(Context context, String good_id, int sellerId) {
        Intent intent = new Intent(context, CommentActivity.class);
        intent.putExtra("good_id", good_id);
        intent.putExtra("sellerId", sellerId);
        return intent;
    }

    @Override
    protected void initView(Bundle savedInstanceState, TitleView titleView, Intent intent) {
        titleView.setCenterText("商品评价");
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mAdapter = new CommentAdapter();
        // The empty view is attached up front, so it shows whenever the adapter's list is empty.
        mAdapter.setEmptyView(getEmptyView());
        mAdapter.setOnLoadMoreListener(this, mRecyclerView);
        mRecyclerView.setAdapter(mAdapter);
        refreshLayout.setOnRefreshListener(this);
    }

    @Override
    protected void loadData(Bundle savedInstanceState, Intent intent) {
        mGoodId = intent.getStringExtra("good_id");
        // A missing seller id becomes 0 and is still sent as "oid".
        mSellerId = intent.getIntExtra("sellerId", 0);
        mParams = new ArrayMap<>();
        // Must come after mParams is created, because getData writes into that map.
        onRefresh();
    }

    private void getData() {
        mParams.put("id", mGoodId);
        mParams.put("oid", mSellerId);
        mParams.put("page", mPage);
        presenter.postData("api/product_product/evaluate", mParams, CommentVo.class);
    }

    @Override
    public void showContentView(String url, BaseVo dataVo) {
        if (url.contains("api/product_product/evaluate")) {
            // For example, if count is 25 and pages bring 10, 10 and 5 items, sizes 10 and 20 keep
            // load-more on, and 25 turns it off.
            mCommentVo = (CommentVo) dataVo;
            // Page 1 ends the pull-to-refresh spinner and replaces the data. Later pages append
            // their items and end the load-more footer.
            if (mPage == 1) {
                refreshLayout.refreshFinish();
                mAdapter.setNewData(mCommentVo.list);
            } else {
                mAdapter.addData(mCommentVo.list);
                mAdapter.loadMoreComplete();
            }
            //已加载全部评价时关闭加载更多
            mAdapter.setEnableLoadMore(mAdapter.getData().size() >= mCommentVo.count ? false : true);
        }
    }

    @Override
    public void onLoadMoreRequested() {
        // The page advances before the request is made, so the response arrives with mPage already
        // pointing at the page just fetched.
        mPage++;
        getData();
    }

    @Override
    public void onRefresh() {
        // The reset and request are posted to the RecyclerView's message queue, so they run after
        // the current callback returns.
        mRecyclerView.post(new Runnable() {
            @Override
            public void run() {
                mPage = 1;
                getData();
            }
        });
    }

    private View getEmptyView() {
        return getInflateView(mRecyclerView, R.layout.empty_common, new OnViewInflate() {
            @Override
            public void afterInflate(View view) {
                ((ImageView) view.findViewById(R.id.iv_flag)).setImageResource(R.drawable.no_record);
                ((TextView) view.findViewById(R.id.tv_tip)).setText("没有评价记录");
            }
        });
    }
}
