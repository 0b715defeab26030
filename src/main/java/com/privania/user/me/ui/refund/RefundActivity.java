/*
 * Lists the user's after-sales requests page by page, with pull-to-refresh and load-more. Tapping
 * a row or one of its child views opens the result screen for that row. onRefresh starts again
 * from page 1, and onLoadMoreRequested asks for the next page while page is below totalpage. Every
 * response goes through handle, which replaces the list for page 1 and appends for later pages. A
 * RefundChanged event reloads from page 1.
 */
package com.privania.user.me.ui.refund;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemChildClickListener;
import com.valrabex.wrapper.listener.OnViewInflate;
import com.valrabex.wrapper.model.BaseVo;
import com.valrabex.wrapper.presenter.MvpBasePresenter;
import com.valrabex.wrapper.view.WrapperSwipeActivity;
import com.privania.user.R;
import com.privania.user.basic.bean.event.RefundChanged;
import com.privania.user.me.adapter.RefundAdapter;
import com.privania.user.me.bean.vo.RefundListVo;
import com.privania.user.utils.CommonTools;
import com.privania.user.utils.ParamsMap;
import com.privania.user.widget.TitleView;
import com.privania.user.widget.WrapperLinearLayoutManager;

import me.winds.widget.cluster.refresh.NestedRefreshLayout;

import org.greenrobot.eventbus.Subscribe;

/**
 * Decription:退换货列表
 */
public class RefundActivity extends WrapperSwipeActivity<MvpBasePresenter> implements
        NestedRefreshLayout.OnRefreshListener,
        BaseQuickAdapter.RequestLoadMoreListener {
    RefundAdapter adapter;
    @BindView(R.id.mNestedRefreshLayout)
    protected NestedRefreshLayout mNestedRefreshLayout;
    @BindView(R.id.mRecyclerView)
    protected RecyclerView mRecyclerView;
    /**
     * Number of the page last requested, counted from 1. It is incremented before the request is
     * sent, so handle reads it to tell a first page from a later one.
     */
    protected int page;
    /**
     * Computed from the first page's count with a page size of 10. It keeps its previous value
     * when count is 0.
     */
    protected int totalpage;

    public static Intent getIntent(Context context) {
        return new Intent(context, RefundActivity.class);
    }

    @Override
    public int getViewLayout() {
        return R.layout.common_refresh;
    }

    @Override
    protected void initView(Bundle savedInstanceState, TitleView titleView, Intent intent) {
        titleView.setCenterText("退换货");
        adapter = new RefundAdapter();
        mNestedRefreshLayout.setOnRefreshListener(this);
        adapter.setOnLoadMoreListener(this, mRecyclerView);
        mRecyclerView.setLayoutManager(new WrapperLinearLayoutManager(this));
        mRecyclerView.setAdapter(adapter);
        // A row tap and a child-view tap both open the result screen for that row's id.
        mRecyclerView.addOnItemTouchListener(new OnItemChildClickListener() {
            @Override
            public void onSimpleItemChildClick(BaseQuickAdapter baseQuickAdapter, View view, int position) {
                startActivity(RefundResultActivity.getIntent(mActivity,
                        adapter.getItem(position).id));
            }

            @Override
            public void onItemClick(BaseQuickAdapter baseQuickAdapter, View view, int position) {
                startActivity(RefundResultActivity.getIntent(mActivity,
                        adapter.getItem(position).id));
            }
        });
    }

    @Override
    public void showContentView(String url, BaseVo dataVo) {
        if (url.contains("after/barter_order/getList")) {
            handle(dataVo);
        }
    }

    @Override
    protected void loadData(Bundle savedInstanceState, Intent intent) {
        onRefresh();
    }

    @Override
    public void onRefresh() {
        // Resetting to 0 and then pre-incrementing sends page 1 and leaves page at 1, which handle
        // treats as a fresh list.
        page = 0;
        getList(++page);
    }

    @Override
    public void onLoadMoreRequested() {
        // Example: with totalpage 3 and page 2, page 3 is requested. At page 3, loadMoreEnd stops
        // further requests.
        if (totalpage > page) {
            getList(++page);
        } else {
            adapter.loadMoreEnd();
        }
    }

    /**
     * Runs when a RefundChanged event is posted on the event bus and reloads the list from page 1.
     */
    @Subscribe
    public void refundChanged(RefundChanged refundChanged) {
        onRefresh();
    }

    private void getList(int page) {
        // isIncludeProduct is sent as 1 on every page request.
        presenter.getData("after/barter_order/getList",
                new ParamsMap().put("page", page)
                        .put("isIncludeProduct", 1)
                        .get(),
                RefundListVo.class);
    }

    private void handle(BaseVo dataVo) {
        RefundListVo listVo = (RefundListVo) dataVo;
        // A first page replaces the data and ends the pull-to-refresh spinner. Later pages append
        // and complete the load-more footer instead.
        if (page == 1) {
            // A count of 0 shows the empty view and leaves totalpage unchanged.
            if (listVo.count == 0) {
                adapter.setEmptyView(getEmptyView());
            } else {
                totalpage = CommonTools.getTotalPage(listVo.count, 10);
            }
            adapter.setNewData(listVo.list);
            mNestedRefreshLayout.refreshFinish();
        } else {
            adapter.addData(listVo.list);
            adapter.loadMoreComplete();
        }
    }

    /**
     * Empty view with an order image and a "no after-sales records" message, inflated into the
     * list.
     */
    private View getEmptyView() {
        return getInflateView(mRecyclerView, R.layout.empty_common, new OnViewInflate() {
            @Override
            public void afterInflate(View view) {
                ((ImageView) view.findViewById(R.id.iv_flag)).setImageResource(R.drawable.empty_order);
                ((TextView) view.findViewById(R.id.tv_tip)).setText("没有退换货记录");
            }
        });
    }

}
