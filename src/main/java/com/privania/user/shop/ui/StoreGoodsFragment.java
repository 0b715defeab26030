/*
 * Shows one store category's goods in a two-column grid that loads them page by page from the
 * product list endpoint. newInstance packs the category, store and news filter into arguments;
 * initView reads them back and wires the adapter, and loadData fetches page 1. Every response
 * arrives in showContentView and goes to setData, which either replaces the list (first page or
 * pull-to-refresh) or appends to it (load more), depending on mToLoadMore. mPage, mPageCount and
 * mToLoadMore are shared between the refresh path, the load-more callback and setData.
 */
package com.privania.user.shop.ui;

import android.os.Bundle;
import android.support.v4.util.ArrayMap;
import android.support.v7.widget.GridLayoutManager;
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
import com.valrabex.wrapper.view.WrapperMvpFragment;
import com.privania.user.R;
import com.privania.user.cate.view.GoodDetailActivity;
import com.privania.user.cate.vo.GoodListVo;
import com.privania.user.shop.adapter.GodsDetailsAdapter;
import com.privania.user.utils.PageCountUtil;

import java.io.Serializable;

import me.winds.widget.cluster.refresh.NestedRefreshLayout;

/**
 * 店铺货物列表
 */
public class StoreGoodsFragment extends WrapperMvpFragment<MvpBasePresenter> implements NestedRefreshLayout.OnRefreshListener, BaseQuickAdapter.OnItemClickListener {

    /**
     * Values for the "news" argument, sent to the server as "new": all goods, or new products only.
     */
    public static final int ALLBABY = 0;
    public static final int NEWPRODUCT = 1;

    /**
     * The bundle keys used here must match the reads in initView.
     */
    public static WrapperMvpFragment newInstance(int cateId, String store_id, String news) {
        StoreGoodsFragment fragment = new StoreGoodsFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("id", cateId);
        bundle.putString("store_id", store_id);
        bundle.putString("news", news);
        fragment.setArguments(bundle);
        return fragment;
    }

    @BindView(R.id.mRecyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.mNestedRefreshLayout)
    NestedRefreshLayout mNestedRefreshLayout;
    private GodsDetailsAdapter mGodsDetailsAdapter;
    private GoodListVo mGoodListVo;
    /**
     * Total pages, set only from a replace-mode response; load more stops once mPage reaches it.
     */
    private int mPageCount;
    private int mPage = 1;

    /**
     * True while responses should be appended instead of replacing the list; load more sets it,
     * and only onRefresh clears it.
     */
    private boolean mToLoadMore;
    private ArrayMap<String, Serializable> mParams;
    private String mStore_id;
    private String news;
    private int mCateId;

    @Override
    public int getViewLayout() {
        return R.layout.fragment_store_goods_details;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        mStore_id = getArguments().getString("store_id");
        mCateId = getArguments().getInt("id", 0);
        news = getArguments().getString("news");

        // Two items per row, scrolling vertically.
        GridLayoutManager manager = new GridLayoutManager(getActivity(), 2, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(manager);
        mGodsDetailsAdapter = new GodsDetailsAdapter();
        recyclerView.setAdapter(mGodsDetailsAdapter);
        mNestedRefreshLayout.setOnRefreshListener(this);
        mGodsDetailsAdapter.setOnItemClickListener(this);
    }

    @Override
    protected void loadData(Bundle savedInstanceState) {
        getData();
    }

    /**
     * Builds a fresh parameter map from the current fields on each call, so the page sent is
     * whatever mPage holds at that moment.
     */
    private void getData() {
        mParams = new ArrayMap<>();
        mParams.put("cateId", mCateId);
        mParams.put("storeId", mStore_id);
        mParams.put("page", mPage);
        mParams.put("new", news);
        presenter.postData("api/product_product/list", mParams, GoodListVo.class);
    }

    @Override
    public void showContentView(String url, BaseVo dataVo) {
        if (url.contains("api/product_product/list")) {
            setData(dataVo);
        }
    }

    private void setData(BaseVo dataVo) {
        mGoodListVo = (GoodListVo) dataVo;

        // Example with mPageCount 3: the page-2 answer is appended and, as 2 differs from 3,
        // loading stays open; the page-3 answer is appended and 3 equals 3, so the adapter shows
        // the end of the list.
        if (mToLoadMore) {
            mGodsDetailsAdapter.addData(mGoodListVo.list);
            if (mPage == mPageCount) {
                mGodsDetailsAdapter.loadMoreEnd();
            } else {
                mGodsDetailsAdapter.loadMoreComplete();
            }
        } else {
            // Each first page gives the page count of the store's goods as they are now.
            mPageCount = PageCountUtil.getPageCount(mGoodListVo.count);

            mGodsDetailsAdapter.setEnableLoadMore(true);
            mGodsDetailsAdapter.setNewData(mGoodListVo.list);
            mNestedRefreshLayout.refreshFinish();
            mGodsDetailsAdapter.setEmptyView(getEmptyView());

        }
        // A new listener replaces the old one after each response; it reads the field values
        // current at the time it fires.
        mGodsDetailsAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // The request is posted to run 10 ms later on the UI thread instead of running
                // inside the adapter's callback.
                recyclerView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Stops requests past the last page: when mPage already equals mPageCount,
                        // the adapter is told the list is complete.
                        if (mPage < mPageCount) {
                            mToLoadMore = true;
                            mPage++;
                            mParams.put("page", mPage);
                            getData();
                        } else {
                            mGodsDetailsAdapter.loadMoreEnd();
                        }

                    }
                }, 10);
            }
        });
    }

    @Override
    public void onRefresh() {
        // Going back to page 1 in replace mode; its answer sets mPageCount again.
        mToLoadMore = false;
        mPage = 1;
        mParams.put("page", mPage);
        getData();
    }

    /**
     * The adapter shows this view when the replaced list has no items.
     */
    private View getEmptyView() {
        return getInflateView(recyclerView, R.layout.empty_common, new OnViewInflate() {
            @Override
            public void afterInflate(View view) {
                ((ImageView) view.findViewById(R.id.iv_flag)).setImageResource(R.drawable.empty_search);
                ((TextView) view.findViewById(R.id.tv_tip)).setText("很抱歉,没有找到相关产品");
            }
        });
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // The detail screen gets the item's id as a string and its seller id; position indexes the
        // adapter's current data.
        startActivity(GoodDetailActivity.goIntent(getActivity(), String.valueOf(mGodsDetailsAdapter.getItem(position).id), mGodsDetailsAdapter.getItem(position).sellerId, null, false));
    }
}
