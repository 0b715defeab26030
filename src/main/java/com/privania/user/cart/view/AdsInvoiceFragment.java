/*
 * Shows ad orders page by page and lets the user pick orders to invoice. Each pick is stored in
 * the row's isSelect flag. isHasAll recomputes the chosen ids, their summed amount and the
 * select-all state. A refresh sets mPage to 1 and a load more request raises it. showContentView
 * then either replaces or appends rows depending on mPage. The go button opens InvoiceActivity
 * with the chosen ids as JSON, but only when the sum reaches 500. An InvoiceEvent of type 2
 * reloads from the first page.
 */
package com.privania.user.cart.view;

import android.graphics.Rect;
import android.os.Bundle;
import android.support.v4.util.ArrayMap;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.valrabex.wrapper.listener.OnViewInflate;
import com.valrabex.wrapper.model.BaseVo;
import com.valrabex.wrapper.network.ApiConfig;
import com.valrabex.wrapper.presenter.MvpBasePresenter;
import com.valrabex.wrapper.view.WrapperMvpFragment;
import com.privania.user.R;
import com.privania.user.cart.adapter.AdsInvoiceAdapter;
import com.privania.user.cart.event.InvoiceEvent;
import com.privania.user.cart.vo.AdsInvoiceVo;
import com.privania.user.widget.DrawableTextView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import me.winds.widget.cluster.refresh.NestedRefreshLayout;

import org.greenrobot.eventbus.Subscribe;

public class AdsInvoiceFragment extends WrapperMvpFragment<MvpBasePresenter> implements NestedRefreshLayout.OnRefreshListener, BaseQuickAdapter.RequestLoadMoreListener {


    @BindView(R.id.tv_all)
    DrawableTextView tvAll;
    @BindView(R.id.mRecyclerView)
    RecyclerView mRecyclerView;
    @BindView(R.id.rel_ads)
    RelativeLayout relAds;
    @BindView(R.id.mNestedRefreshLayout)
    NestedRefreshLayout mNestedRefreshLayout;

    private AdsInvoiceVo mAdsInvoiceVo;

    private AdsInvoiceAdapter adsAdapter;

    private int mPage;
    /**
     * Created in loadData, so getData depends on loadData having run first. The page key is
     * overwritten on each request.
     */
    private ArrayMap<String, Serializable> mParams;
    private List<Integer> mOrderIds = new ArrayList<>();
    private double mSumAmount;

    public static AdsInvoiceFragment newInstance() {
        AdsInvoiceFragment fragment = new AdsInvoiceFragment();
        return fragment;
    }

    @Override
    public int getViewLayout() {
        return R.layout.fragment_ads_invoice;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        mNestedRefreshLayout.setOnRefreshListener(this);
        adsAdapter = new AdsInvoiceAdapter();
        adsAdapter.setOnLoadMoreListener(this, mRecyclerView);
        adsAdapter.setEmptyView(getEmptyView());
        mRecyclerView.setLayoutManager(new LinearLayoutManager(_mActivity));
        mRecyclerView.setAdapter(adsAdapter);
        mRecyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                // The first row gets no gap; every later row is pushed down by 18 px.
                int pos = ((RecyclerView.LayoutParams) view.getLayoutParams()).getViewAdapterPosition();
                if (pos == 0)
                    outRect.set(0, 0, 0, 0);
                else
                    outRect.set(0, 18, 0, 0);
            }
        });
        adsAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                switch (view.getId()) {
                    case R.id.iv_ads_select:
                        // Flips only the tapped row and redraws the whole list.
                        adsAdapter.getItem(position).isSelect = !adsAdapter.getItem(position).isSelect;
                        adsAdapter.notifyDataSetChanged();
                        // isHasAll also rebuilds mOrderIds and mSumAmount, so every selection
                        // change must go through it before btn_go reads them.
                        tvAll.setSelected(isHasAll());
                        break;
                }
            }
        });
    }


    @Override
    protected void loadData(Bundle savedInstanceState) {
        mParams = new ArrayMap<>();
        onRefresh();
    }


    public void getData() {
        mParams.put("page", mPage);
        mParams.put("invoicing", -1);
        presenter.getData(ApiConfig.API_ADS_ORDER_LIST, mParams, AdsInvoiceVo.class);
    }

    @Override
    public void showContentView(String url, BaseVo dataVo) {
        mAdsInvoiceVo = (AdsInvoiceVo) dataVo;
        // Page 1 replaces the list, clears the choice and ends the pull refresh; later pages append
        // and end the load more.
        if (mPage == 1) {
            adsAdapter.setNewData(mAdsInvoiceVo.list);
            mNestedRefreshLayout.refreshFinish();
            // the new rows start unchosen, so the earlier choice and its sum go with the old ones
            mOrderIds.clear();
            mSumAmount = 0;
            tvAll.setSelected(false);
        } else {
            adsAdapter.addData(mAdsInvoiceVo.list);
            adsAdapter.loadMoreComplete();
        }
        // Load more stays on while fewer rows are held than the server count. With count 25,
        // holding 20 rows keeps it on, and holding 25 turns it off.
        adsAdapter.setEnableLoadMore(adsAdapter.getData().size() >= mAdsInvoiceVo.count ? false : true);
    }


    @OnClick({R.id.tv_all, R.id.btn_go})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_all:
                adsAll(!tvAll.isSelected());
                break;
            case R.id.btn_go:
                // The check includes the bound: a sum of exactly 500.00 opens the invoice screen.
                if (mSumAmount >= 500.00) {
                    // The ids go as a JSON array string such as [3,7].
                    startActivity(InvoiceActivity.getIntent(_mActivity, JSON.toJSONString(mOrderIds)));
                } else {
                    showToast("\u91d1\u989d\u4e0d\u8db3500,\u65e0\u6cd5\u5f00\u5e7f\u544a\u53d1\u7968");
                }
                break;
        }
    }

    /**
     * Sets every loaded row to the same state, then recomputes the sum, the ids and the button
     * state from them.
     */
    private void adsAll(boolean isAll) {
        for (AdsInvoiceVo.ListBean bean : adsAdapter.getData()) {
            bean.isSelect = isAll;
        }
        adsAdapter.notifyDataSetChanged();
        tvAll.setSelected(isHasAll());
    }

    private boolean isHasAll() {
        mOrderIds.clear();
        mSumAmount = 0;
        int count = 0;
        for (AdsInvoiceVo.ListBean bean : adsAdapter.getData()) {
            if (bean.isSelect) {
                count++;
                mOrderIds.add(bean.id);
                // An empty amount counts as 0, so "120.50" and "" sum to 120.5. Text that is not a
                // number makes parseDouble throw.
                mSumAmount += Double.parseDouble(TextUtils.isEmpty(bean.amount) ? "0.00" : bean.amount);
            }
        }
        // An empty list gives 0 == 0, so the select-all button shows as selected.
        return count == adsAdapter.getData().size();
    }

    private View getEmptyView() {
        return getInflateView(mRecyclerView, R.layout.empty_common, new OnViewInflate() {
            @Override
            public void afterInflate(View view) {
                ((ImageView) view.findViewById(R.id.iv_flag)).setImageResource(R.drawable.empty_invoice);
                ((TextView) view.findViewById(R.id.tv_tip)).setText("\u6682\u65e0\u6570\u636e");
            }
        });
    }

    @Override
    public void onLoadMoreRequested() {
        // The page is raised before the request, so page 1 asks for page 2 next.
        mPage++;
        getData();
    }

    @Override
    public void onRefresh() {
        // The reset and the request run later from the RecyclerView's message queue, not inside
        // this call.
        mRecyclerView.post(new Runnable() {
            @Override
            public void run() {
                mPage = 1;
                getData();
            }
        });
    }

    @Subscribe
    public void onEvent(InvoiceEvent event) {
        // Only type 2 events reload; other types are ignored.
        if (event.type == 2) {
            onRefresh();
        }
    }
}
