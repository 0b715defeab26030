/*
 * Lists the member's favorite stores page by page from api/member_favoriteStore/index, with
 * pull-to-refresh, load-more, and a tap that opens the store's shop screen. getList posts the
 * current page number, and the presenter hands the reply to showContentView. That method passes it
 * to handle, which replaces the list for page 1 and appends to it for any other page. The fields
 * page and totalpage are shared by handle, onLoadMoreRequested, onRefresh and onResume, and decide
 * whether the next scroll fetches another page or ends load-more.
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

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.valrabex.wrapper.listener.OnViewInflate;
import com.valrabex.wrapper.model.BaseVo;
import com.valrabex.wrapper.presenter.MvpBasePresenter;
import com.valrabex.wrapper.view.WrapperSwipeActivity;
import com.privania.user.R;
import com.privania.user.me.adapter.PayCloseAttentionStoresAdapter;
import com.privania.user.me.bean.vo.FavoriteStoreVo;
import com.privania.user.shop.ui.ShopActivity;
import com.privania.user.utils.CommonTools;
import com.privania.user.utils.ParamsMap;
import com.privania.user.widget.TitleView;

import java.io.Serializable;

import me.winds.widget.cluster.refresh.NestedRefreshLayout;

public class PayCloseAttentionStoresActivity extends WrapperSwipeActivity<MvpBasePresenter>
        implements NestedRefreshLayout.OnRefreshListener, BaseQuickAdapter.RequestLoadMoreListener, BaseQuickAdapter.OnItemClickListener {
    @BindView(R.id.mNestedRefreshLayout)
    NestedRefreshLayout mNestedRefreshLayout;
    @BindView(R.id.mRecyclerView)
    RecyclerView mRecyclerView;
    /**
     * Page number sent with each request. It starts at 0, so the first loadData request goes out
     * as page 0, and its reply takes the append branch of handle.
     */
    int page = 0;
    public static Intent getIntent(Context context) {
        return new Intent(context, PayCloseAttentionStoresActivity.class);
    }

    private PayCloseAttentionStoresAdapter mPayCloseAttentionStoresAdapter;
    private int selectedPosition;

    @Override
    public int getViewLayout() {
        return R.layout.activity_payclase_attention_stores;
    }

    @Override
    protected void initView(Bundle savedInstanceState, TitleView titleView, Intent mIntent) {
        titleView.setCenterText("关注门店");
        mNestedRefreshLayout.setOnRefreshListener(this);
        mPayCloseAttentionStoresAdapter = new PayCloseAttentionStoresAdapter();
        mPayCloseAttentionStoresAdapter.setOnLoadMoreListener(this, mRecyclerView);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.setAdapter(mPayCloseAttentionStoresAdapter);
        mPayCloseAttentionStoresAdapter.setOnItemClickListener(this);
    }

    @Override
    public void showContentView(String url, BaseVo dataVo) {
        // Replies for other URLs are ignored. Matching uses contains, so any URL holding this path
        // is handled here.
        if (url.contains("api/member_favoriteStore/index")) {
            handle(dataVo);
        }
    }

    private void handle(BaseVo dataVo) {
        FavoriteStoreVo mFavoriteStoreVo = (FavoriteStoreVo) dataVo;
        // Only a page-1 reply replaces the adapter data and ends the refresh spinner. A count of 0
        // shows the empty view and leaves totalpage as it was.
        if (page == 1) {
            if (mFavoriteStoreVo.count == 0)
                mPayCloseAttentionStoresAdapter.setEmptyView(getEmptyView());
            else
                totalpage = CommonTools.getTotalPage(mFavoriteStoreVo.count,10);
            mPayCloseAttentionStoresAdapter.setNewData(mFavoriteStoreVo.list);
            mNestedRefreshLayout.refreshFinish();
        } else {
            // Later pages are appended, and the adapter's load-more state is completed so it can
            // trigger again at the next scroll end.
            mPayCloseAttentionStoresAdapter.addData(mFavoriteStoreVo.list);
            mPayCloseAttentionStoresAdapter.loadMoreComplete();
        }
    }

    @Override
    protected void loadData(Bundle savedInstanceState, Intent mIntent) {
        getList();
    }

    int totalpage = 0;

    @Override
    public void onLoadMoreRequested() {
        // Fetches the next page only while pages remain. With totalpage 3 and page 1, two more
        // scrolls load pages 2 and 3, and the third scroll reaches loadMoreEnd.
        if (totalpage > page) {
            page++;
            getList();
        } else {
            mPayCloseAttentionStoresAdapter.loadMoreEnd();
        }
    }

    @Override
    public void onRefresh() {
        // Posting to the RecyclerView defers the page reset and the request to a later pass of the
        // UI message queue instead of running them inside the callback.
        mRecyclerView.post(new Runnable() {
            @Override
            public void run() {
                page = 1;
                getList();
            }
        });
    }
    private void getList() {
        ArrayMap<String, Serializable> params = new ParamsMap().put("page", page).get();
        presenter.postData("api/member_favoriteStore/index", params, FavoriteStoreVo.class);
    }
    private View getEmptyView() {
        return getInflateView(mRecyclerView, R.layout.empty_common, new OnViewInflate() {
            @Override
            public void afterInflate(View view) {
                ((ImageView) view.findViewById(R.id.iv_flag)).setImageResource(R.drawable.empty_collection);
                ((TextView) view.findViewById(R.id.tv_tip)).setText("没有关注记录");
            }
        });
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // position indexes the adapter's current data, and that item's orgId is what the shop
        // screen is opened with.
        startActivity(ShopActivity.goIntent(mActivity, mPayCloseAttentionStoresAdapter.getItem(position).orgId));
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Each time the activity resumes, the list is reloaded from page 1, the same way a
        // pull-to-refresh reloads it.
        mRecyclerView.post(new Runnable() {
            @Override
            public void run() {
                page = 1;
                getList();
            }
        });
    }
}
