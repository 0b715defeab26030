/*
 * Shows the same paged review list as a fragment inside a host screen. The product and seller ids
 * come from the arguments Bundle built by newInstance. loadData only stores those ids and creates
 * the parameter map. Fetching starts in setUserVisibleHint, so each time the fragment becomes
 * visible it reloads page 1. Refresh resets the page to 1 and load-more advances it, both through
 * getData. showContentView replaces or appends the rows and stops load-more once the adapter holds
 * at least count items.
 */
package com.privania.user.cate.view;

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
import com.valrabex.wrapper.utils.UIUtils;
import com.valrabex.wrapper.view.WrapperMvpFragment;
import com.privania.user.R;
import com.privania.user.cate.adapter.CommentAdapter;
import com.privania.user.cate.vo.CommentVo;

import java.io.Serializable;

import me.winds.widget.cluster.refresh.NestedRefreshLayout;

public class CommentFragment extends WrapperMvpFragment<MvpBasePresenter> implements NestedRefreshLayout.OnRefreshListener, BaseQuickAdapter.RequestLoadMoreListener {

    @BindView(R.id.mNestedRefreshLayout)
    NestedRefreshLayout refreshLayout;
    @BindView(R.id.mRecyclerView)
    RecyclerView mRecyclerView;
    private CommentAdapter mAdapter;
    /**
     * The request map is shared by refresh and load-more. getData overwrites its id, oid and page
     * keys on every call.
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

    /**
     * Packs the product and seller ids into the arguments, where loadData reads them back.
     */
    public static CommentFragment newInstance(String good_id, int sellerId) {
        CommentFragment fragment = new CommentFragment();
        Bundle bundle = new Bundle();
        bundle.putString("good_id", good_id);
        bundle.putInt("sellerId", sellerId);
        fragment.setArguments(bundle);
        return fragment;
    }


    @Override
    public int getViewLayout() {
        return R.layout.common_refresh;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        mRecyclerView.setLayoutManager(new LinearLayoutManager(_mActivity));
        mAdapter = new CommentAdapter();
        mAdapter.setEmptyView(getEmptyView());
        mAdapter.setOnLoadMoreListener(this, mRecyclerView);
        mRecyclerView.setAdapter(mAdapter);
        refreshLayout.setOnRefreshListener(this);
    }

    @Override
    protected void loadData(Bundle savedInstanceState) {
        mGoodId = getArguments().getString("good_id");
        // getInt returns 0 when the seller key is absent.
        mSellerId = getArguments().getInt("sellerId");
        // Creates the map that getData writes into; no request is made here.
        mParams = new ArrayMap<>();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Each time the fragment becomes visible it refreshes from page 1, replacing any pages
        // loaded earlier.
        if (isVisibleToUser) {
            onRefresh();
        }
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
            mCommentVo = (CommentVo) dataVo;
            // Page 1 ends the refresh spinner and replaces the rows. Later pages append their
            // items and end the load-more footer.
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
        // Advances the page before asking for it; the next load-more continues from this number.
        mPage++;
        getData();
    }

    @Override
    public void onRefresh() {
        // The reset and request are deferred through UIUtils.post instead of running inside the
        // refresh callback.
        UIUtils.post(new Runnable() {
            @Override
            public void run() {
                mPage = 1;
                getData();
            }
        });
    }

    /**
     * Built once in initView, so it always shows the no-record image and the fixed "no reviews"
     * tip.
     */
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
