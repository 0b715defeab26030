/*
 * Lists orders for invoicing in one of two modes picked by the launching intent, in progress or
 * not yet invoiced. Refresh and paging work as in InvoiceFragment: onRefresh resets mPage to 1,
 * onLoadMoreRequested bumps it, and showContentView replaces or appends rows. Alongside the first
 * list request, loadData fetches the invoice rule article. Clicking tv_more opens that article in
 * WebContentActivity once it has arrived. Any InvoiceEvent reloads from page 1.
 */
package com.privania.user.cart.view;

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
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.valrabex.wrapper.listener.OnViewInflate;
import com.valrabex.wrapper.model.BaseVo;
import com.valrabex.wrapper.presenter.MvpBasePresenter;
import com.valrabex.wrapper.view.WrapperSwipeActivity;
import com.privania.user.R;
import com.privania.user.cart.adapter.InvoiceAdapter;
import com.privania.user.cart.event.InvoiceEvent;
import com.privania.user.cart.vo.ArticlesVo;
import com.privania.user.me.bean.vo.OrderListVo;
import com.privania.user.utils.ParamsMap;
import com.privania.user.widget.TitleView;

import java.io.Serializable;

import me.winds.widget.cluster.refresh.NestedRefreshLayout;

import org.greenrobot.eventbus.Subscribe;

public class InvoiceRecordActivity extends WrapperSwipeActivity<MvpBasePresenter>
        implements NestedRefreshLayout.OnRefreshListener, BaseQuickAdapter.RequestLoadMoreListener {

    @BindView(R.id.mNestedRefreshLayout)
    NestedRefreshLayout mNestedRefreshLayout;
    @BindView(R.id.mRecyclerView)
    RecyclerView mRecyclerView;

    /**
     * Holds INVOICE_ING or INVOICE_NOT; it is read once in initView and decides both the title and
     * the invoicing request flag.
     */
    private int mInvoiceType;
    public static final int INVOICE_ING = 1;//开票中
    public static final int INVOICE_NOT = 2;//未开票

    private int mPage;
    private ArrayMap<String, Serializable> mParams;
    private InvoiceAdapter mAdapter;
    /**
     * Null until the article reply arrives.
     */
    private ArticlesVo mArticlesVo;

    public static Intent getIntent(Context context, int invoiceType) {
        Intent intent = new Intent(context, InvoiceRecordActivity.class);
        intent.putExtra("invoiceType", invoiceType);
        return intent;
    }

    @Override
    public int getViewLayout() {
        return R.layout.common_refresh;
    }

    @Override
    protected void initView(Bundle savedInstanceState, TitleView titleView, Intent intent) {
        // A missing extra falls back to INVOICE_ING, so the screen defaults to the in-progress
        // record view.
        mInvoiceType = intent.getIntExtra("invoiceType", INVOICE_ING);
        titleView.setCenterText(mInvoiceType == INVOICE_ING ? "开票记录" : "我要开票");
        titleView.setRightText("发票规则");
        findViewById(R.id.tv_more).setVisibility(View.VISIBLE);
        mNestedRefreshLayout.setOnRefreshListener(this);
        mAdapter = new InvoiceAdapter();
        mAdapter.setEmptyView(getEmptyView());
        mAdapter.setOnLoadMoreListener(this, mRecyclerView);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.setAdapter(mAdapter);
    }

    @Override
    protected void loadData(Bundle savedInstanceState, Intent intent) {
        mParams = new ArrayMap<>();
        onRefresh();
        // Sent alongside the posted list request; its reply lands in the else branch of
        // showContentView.
        presenter.getData("api/common/getArticle", new ParamsMap().put("code", "invoiceRole").get(), ArticlesVo.class);
    }

    private void getData() {
        mParams.put("page", mPage);
        mParams.put("isIncludeProduct", 1);
        // INVOICE_ING sends invoicing=1, and INVOICE_NOT or any other value sends 0.
        mParams.put("invoicing", mInvoiceType == INVOICE_ING ? 1 : 0);
        presenter.getData("sales/order/getList", mParams, OrderListVo.class);
    }

    @Override
    public void showContentView(String url, BaseVo dataVo) {
        if (url.contains("sales/order/getList")) {
            OrderListVo orderListVo = (OrderListVo) dataVo;
            // Page 1 stops the refresh spinner and replaces the rows; later pages append and end
            // the load-more state.
            if (mPage == 1) {
                mNestedRefreshLayout.refreshFinish();
                mAdapter.setNewData(orderListVo.list);
            } else {
                mAdapter.addData(orderListVo.list);
                mAdapter.loadMoreComplete();
            }
            // For example, 20 rows shown with a count of 20 disables load-more, while 10 of 20
            // keeps it on.
            mAdapter.setEnableLoadMore(mAdapter.getData().size() >= orderListVo.count ? false : true);
        } else {
            // Any reply whose url is not the list url is taken to be the rule article.
            mArticlesVo = (ArticlesVo) dataVo;
        }
    }

    @OnClick(R.id.tv_more)
    void onViewClick() {
        // the rule article may not have loaded yet
        if (mArticlesVo != null) {
            startActivity(WebContentActivity.getIntent(this, mArticlesVo.details, mArticlesVo.subject));
        }
    }

    @Override
    public void onLoadMoreRequested() {
        mPage++;
        getData();
    }

    @Override
    public void onRefresh() {
        // Posted so mPage is reset to 1 immediately before the request goes out.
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
                ((ImageView) view.findViewById(R.id.iv_flag)).setImageResource(R.drawable.empty_invoice);
                ((TextView) view.findViewById(R.id.tv_tip)).setText("您暂时没有已申请的发票");
            }
        });
    }

    @Subscribe
    public void onEvent(InvoiceEvent event) {
        // Unlike InvoiceFragment, every InvoiceEvent reloads here, whatever its type.
        onRefresh();
    }
}
