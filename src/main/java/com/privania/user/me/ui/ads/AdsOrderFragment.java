/*
 * Shows one tab of the user's ad orders as a paged list that is refreshed by pull-down and
 * extended by load-more. The tab type, passed in through the arguments, picks which status filters
 * getList adds to the list request. Every server reply comes back through showContentView, which
 * tells list pages from cancel results by URL, so the shared page and totalpage fields decide
 * whether a reply replaces or appends rows. A successful cancel posts an OrdersChanged event, and
 * only the all and reviewing tabs reload on that event.
 */
package com.privania.user.me.ui.ads;

import android.os.Bundle;
import android.support.annotation.Nullable;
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
import com.valrabex.wrapper.view.WrapperMvpFragment;
import com.privania.user.R;
import com.privania.user.basic.AlertTipsDialog;
import com.privania.user.basic.bean.event.OrdersChanged;
import com.privania.user.cart.event.AdsInfoEvent;
import com.privania.user.cart.view.PayActivity;
import com.privania.user.cate.view.AdsUploadActivity;
import com.privania.user.cate.view.GoodDetailActivity;
import com.privania.user.me.adapter.AdsOrderAdapter;
import com.privania.user.me.bean.vo.AdsListVo;
import com.privania.user.utils.CommonTools;
import com.privania.user.utils.ParamsMap;
import com.privania.user.widget.WrapperLinearLayoutManager;

import me.winds.widget.cluster.refresh.NestedRefreshLayout;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class AdsOrderFragment extends WrapperMvpFragment<MvpBasePresenter> implements NestedRefreshLayout.OnRefreshListener, BaseQuickAdapter.RequestLoadMoreListener {
    /**
     * Tab types read back in initView; getList maps each one except the all tab to status filters.
     */
    public static final int TYPE_ORDER_ADS_ALL = 0;
    public static final int TYPE_ORDER_ADS_REVIEWING = 1;
    public static final int TYPE_ORDER_ADS_REJECT = 2;
    public static final int TYPE_ORDER_ADS_SHOWING = 3;
    @BindView(R.id.mNestedRefreshLayout)
    protected NestedRefreshLayout mNestedRefreshLayout;
    @BindView(R.id.mRecyclerView)
    protected RecyclerView mRecyclerView;
    /**
     * page is the last page requested, starting from 1; totalpage is computed only from a
     * first-page reply with a nonzero count.
     */
    protected int page, totalpage;
    AdsOrderAdapter adapter;
    int type;

    public static AdsOrderFragment newInstance(int type) {
        AdsOrderFragment fragment = new AdsOrderFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("type", type);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public int getViewLayout() {
        return R.layout.common_refresh;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        // The type must be in the arguments before lists are requested, so use newInstance to
        // create this fragment.
        type = getArguments().getInt("type");
        mNestedRefreshLayout.setOnRefreshListener(this);
        adapter = new AdsOrderAdapter();
        adapter.setOnLoadMoreListener(this, mRecyclerView);
        mRecyclerView.setLayoutManager(new WrapperLinearLayoutManager(_mActivity));
        mRecyclerView.setAdapter(adapter);
        mRecyclerView.addOnItemTouchListener(new OnItemChildClickListener() {
            @Override
            public void onSimpleItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                AdsListVo.ListBean item = AdsOrderFragment.this.adapter.getItem(position);
                switch (view.getId()) {
                    case R.id.tv_cancel:
                        // A paid order offers a confirmed cancel, while an unpaid one opens
                        // payment using its order number.
                        if ("SUCCESS".equals(item.paymentStatus)) {
                            showCancelDialog(item.id);
                        } else {
                            startActivity(PayActivity.goIntent(_mActivity, 0, "ADS_ORDER", item.no));
                        }
                        break;
                }
            }

            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                AdsListVo.ListBean item = AdsOrderFragment.this.adapter.getItem(position);
                // Only showing and rejected ads react to a tap: showing opens the product page,
                // rejected reopens the upload screen; other statuses do nothing.
                switch (item.adsStatus) {
                    case "SHOW":
                        startActivity(GoodDetailActivity.goIntent(_mActivity, item.productId, item.sellerId, null, false));
                        break;
                    case "REJECT":
                        startActivity(AdsUploadActivity.getIntent(_mActivity, item.id));
                        break;
                }
            }
        });
    }

    @Override
    protected void loadData(Bundle savedInstanceState) {

    }

    @Override
    public void onLazyInitView(@Nullable Bundle savedInstanceState) {
        super.onLazyInitView(savedInstanceState);
        // The first list request waits until the fragment is first shown rather than running in
        // loadData.
        onRefresh();
    }

    @Override
    public void showContentView(String url, BaseVo dataVo) {
        // Replies are routed by URL substring, so both request paths here must stay in step with
        // getList and cancel.
        if (url.contains("api/member_adsOrder/getList")) {
            handleInfo((AdsListVo) dataVo);
        } else if (url.contains("api/member_adsOrder/cancel")) {
            showToast("取消成功");
            EventBus.getDefault().post(new OrdersChanged(OrdersChanged.SIGN_CANCEL));
        }
    }

    @Subscribe
    public void orderChanged(OrdersChanged changed) {
        if (type == TYPE_ORDER_ADS_ALL)
            onRefresh();
        else if (type == TYPE_ORDER_ADS_REVIEWING) {
            onRefresh();
        }
    }

    protected void showCancelDialog(int id) {
        new AlertTipsDialog(_mActivity).setContent("确定取消此条订单？").showImage().setCancel("暂不", null).setConfirm("确定", new AlertTipsDialog.OnAlertClickListener() {
            @Override
            public void onClick() {
                cancel(id);
            }
        }).show();
    }

    private void cancel(int id) {
        presenter.getData("api/member_adsOrder/cancel", new ParamsMap().put("id", id).get(), BaseVo.class);
    }

    private void handleInfo(AdsListVo dataVo) {
        // A page-1 reply comes from onRefresh, so it stops the refresh spinner and replaces the
        // rows; later pages append and end the load-more spinner.
        if (page == 1) {
            mNestedRefreshLayout.refreshFinish();
            if (dataVo.count == 0) {
                adapter.setEmptyView(getEmptyView());
            } else {
                // The page size of 10 must match the pagesize sent in getList, or load-more will
                // stop early or ask for pages that do not exist.
                totalpage = CommonTools.getTotalPage(dataVo.count, 10);
            }
            adapter.setNewData(dataVo.list);
        } else {
            adapter.addData(dataVo.list);
            adapter.loadMoreComplete();
        }
    }

    @Subscribe
    public void onEvent(AdsInfoEvent event) {
        onRefresh();
    }

    @Override
    public void onRefresh() {
        mRecyclerView.post(new Runnable() {
            @Override
            public void run() {
                // Resetting to 0 and pre-incrementing asks for page 1 and leaves page at 1, which
                // handleInfo treats as a fresh load; posting to the RecyclerView defers this until
                // its message queue runs.
                page = 0;
                getList(++page);
            }
        });
    }

    @Override
    public void onLoadMoreRequested() {
        // With totalpage 3, pages 2 and 3 are fetched, and when page is 3 the list shows its end
        // instead.
        if (totalpage > page) {
            getList(++page);
        } else {
            adapter.loadMoreEnd();
        }
    }

    private View getEmptyView() {
        return getInflateView(mRecyclerView, R.layout.empty_common, new OnViewInflate() {
            @Override
            public void afterInflate(View view) {
                ((ImageView) view.findViewById(R.id.iv_flag)).setImageResource(R.drawable.empty_order);
                ((TextView) view.findViewById(R.id.tv_tip)).setText("抱歉，没有订单记录");
            }
        });
    }

    private void getList(int page) {
        ParamsMap map = new ParamsMap().put("isIncludeAdsInfo", 1).put("page", page).put("pagesize", 10);
        // The all tab adds no status filter; the reviewing tab also requires order status FINISH,
        // so unfinished applications stay out of it.
        switch (type) {
            case TYPE_ORDER_ADS_REVIEWING:
                map.put("adsStatus", "APPLY").put("status", "FINISH");
                break;
            case TYPE_ORDER_ADS_REJECT:
                map.put("adsStatus", "REJECT");
                break;
            case TYPE_ORDER_ADS_SHOWING:
                map.put("adsStatus", "SHOW");
                break;
        }
        presenter.getData("api/member_adsOrder/getList", map.get(), AdsListVo.class);
    }
}
