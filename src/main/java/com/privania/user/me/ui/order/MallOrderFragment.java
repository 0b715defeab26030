/*
 * Shows one tab of mall orders, chosen by the type given to newInstance, with pull-to-refresh and
 * load-more paging. onRefresh resets to page 1, and getList turns the tab type into status filters
 * for the base query. Every response comes back through showContentView, which routes by URL. It
 * replaces or appends list rows, posts an OrdersChanged event after a cancel or receipt
 * confirmation, or opens shipment tracking. ordersChanged reloads this tab only when the event's
 * flags can move orders into or out of its filter.
 */
package com.privania.user.me.ui.order;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.valrabex.wrapper.listener.OnAdapterChildClickListener;
import com.valrabex.wrapper.listener.OnAdapterClickListener;
import com.valrabex.wrapper.listener.OnViewInflate;
import com.valrabex.wrapper.model.BaseVo;
import com.valrabex.wrapper.presenter.MvpBasePresenter;
import com.privania.user.R;
import com.privania.user.basic.bean.event.OrdersChanged;
import com.privania.user.cart.view.PayActivity;
import com.privania.user.me.adapter.MallOrderAdapter;
import com.privania.user.me.bean.vo.OrderListVo;
import com.privania.user.utils.CommonTools;
import com.privania.user.widget.WrapperLinearLayoutManager;

import me.winds.widget.cluster.refresh.NestedRefreshLayout;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

@SuppressWarnings("WeakerAccess")
public class MallOrderFragment extends BaseOrderFragement<MvpBasePresenter> implements NestedRefreshLayout.OnRefreshListener, BaseQuickAdapter.RequestLoadMoreListener {

    /**
     * Tab types; both getList and ordersChanged switch on them, so a new type needs a case in
     * each, and OrderActivity creates its tabs in this order.
     */
    public final static int TYPE_ORDER_MALL_ALL = 0;
    public final static int TYPE_ORDER_MALL_WAIT_PAY = 1;
    public final static int TYPE_ORDER_MALL_WAIT_DELIVERY = 2;
    public final static int TYPE_ORDER_MALL_WAIT_RECEIPT = 3;
    public final static int TYPE_ORDER_MALL_WAIT_AVALUATE = 4;
    MallOrderAdapter adapter;
    int type;

    public static MallOrderFragment newInstance(int type) {
        MallOrderFragment fragment = new MallOrderFragment();
        Bundle args = new Bundle();
        args.putInt("type", type);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getViewLayout() {
        return R.layout.common_refresh;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        // The arguments read here are set by newInstance, so the fragment has to be created
        // through it.
        type = getArguments().getInt("type");
        mNestedRefreshLayout.setOnRefreshListener(this);
        adapter = new MallOrderAdapter();
        // Binding load-more to the RecyclerView lets the adapter call onLoadMoreRequested when the
        // user scrolls to the end of the list.
        adapter.setOnLoadMoreListener(this, mRecyclerView);
        mRecyclerView.setLayoutManager(new WrapperLinearLayoutManager(_mActivity));
        mRecyclerView.setAdapter(adapter);
        adapter.setOnAdapterChildClickListener(new OnAdapterChildClickListener() {
            @Override
            public void onAdapterChildClick(View view, int position) {
                OrderListVo.ListBean item = adapter.getItem(position);
                // Buttons are told apart by view id; clicks on any other child id are ignored.
                switch (view.getId()) {
                    case R.id.btn_delete:
                        showCancelDialog(item.id);
                        break;
                    case R.id.btn_pay:
                        // Payment is keyed by the seller id, order type and order number rather
                        // than the order id.
                        startActivity(PayActivity.goIntent(_mActivity, item.seller.id, item.type, item.no));
                        break;
                    case R.id.btn_comment:
                        startActivity(OrderCommentActivity.getIntent(_mActivity, item.id));
                        break;
                    case R.id.btn_confirm:
                        showConfirmDialog(item.id);
                        break;
                    case R.id.btn_details:
                        startActivity(MallOrderDetailsActivity.getIntent(_mActivity, item.id));
                        break;
                    case R.id.btn_trans_details:
                        // This only requests the shipping orders; tracking opens when the response
                        // reaches handleDelivery via showContentView.
                        getDeliveryList(item.no);
                        break;
                }
            }
        });
        adapter.setOnAdapterClickListener(new OnAdapterClickListener() {
            @Override
            public void onAdapterClick(View view, int position) {
                startActivity(MallOrderDetailsActivity.getIntent(_mActivity, adapter.getItem(position).id));
            }
        });
    }

    /**
     * Nothing loads here; the first request is made from onLazyInitView instead.
     */
    @Override
    protected void loadData(Bundle savedInstanceState) {
    }

    @Override
    public void onLazyInitView(@Nullable Bundle savedInstanceState) {
        super.onLazyInitView(savedInstanceState);
        onRefresh();
    }

    @Override
    public void showContentView(String url, BaseVo dataVo) {
        // Every request shares this one callback, so the response is matched to its request by a
        // substring of the URL.
        if (url.contains("sales/order/getList")) {
            handleOrderList(dataVo);
        } else if (url.contains("sales/order/cancel")) {
            // The list is not edited in place after a cancel; the posted event leads ordersChanged
            // to decide whether to reload.
            EventBus.getDefault().post(new OrdersChanged(OrdersChanged.SIGN_CANCEL));
        } else if (url.contains("sales/order/confirmAccept")) {
            EventBus.getDefault().post(new OrdersChanged(OrdersChanged.SIGN_RECEIPT));
        } else if (url.contains("carrier/shipping_order/getList")) {
            handleDelivery(dataVo);
        }
    }

    @Override
    public void onRefresh() {
        // The reset and request run as a posted task on the UI thread. page goes from 0 to 1, so
        // handleOrderList treats the response as a fresh first page.
        mRecyclerView.post(new Runnable() {
            @Override
            public void run() {
                page = 0;
                getList(++page);
            }
        });

    }

    @Override
    public void onLoadMoreRequested() {
        // With page 2 and totalpage 3, page 3 is requested next; once page reaches 3 the adapter
        // is told the end has been reached.
        if (totalpage > page) {
            getList(++page);
        } else {
            adapter.loadMoreEnd();
        }
    }

    @Subscribe
    public void ordersChanged(OrdersChanged ordersChanged) {
        // The all-orders tab reloads on every event. Each other tab reloads only for the flags
        // that can change which orders its status filter returns.
        switch (type) {
            case TYPE_ORDER_MALL_ALL:
                onRefresh();
                break;
            case TYPE_ORDER_MALL_WAIT_PAY:
                if (ordersChanged.pay || ordersChanged.cancel) onRefresh();
                break;
            case TYPE_ORDER_MALL_WAIT_DELIVERY:
                if (ordersChanged.cancel || ordersChanged.pay) onRefresh();
                break;
            case TYPE_ORDER_MALL_WAIT_RECEIPT:
                if (ordersChanged.refund || ordersChanged.receipt) onRefresh();
                break;
            case TYPE_ORDER_MALL_WAIT_AVALUATE:
                if (ordersChanged.refund || ordersChanged.avaluate || ordersChanged.receipt)
                    onRefresh();
                break;
        }
    }

    /**
     * The empty view is inflated on each call and is used only when a first page reports zero
     * orders.
     */
    private View getEmptyView() {
        return getInflateView(mRecyclerView, R.layout.empty_common, new OnViewInflate() {
            @Override
            public void afterInflate(View view) {
                ((ImageView) view.findViewById(R.id.iv_flag)).setImageResource(R.drawable.empty_order);
                ((TextView) view.findViewById(R.id.tv_tip)).setText("抱歉，没有订单记录");
            }
        });
    }

    private void handleOrderList(BaseVo dataVo) {
        OrderListVo listVo = (OrderListVo) dataVo;
        // page is incremented before the request goes out, so a value of 1 marks the answer to a
        // refresh rather than to a load-more.
        if (page == 1) {
            mNestedRefreshLayout.refreshFinish();
            // With zero orders totalpage keeps its earlier value, and the empty list passed to
            // setNewData clears any old rows behind the empty view.
            if (listVo.count == 0) {
                adapter.setEmptyView(getEmptyView());
            } else {
                // This uses the same page size of 10 that the base class sends with the request.
                totalpage = CommonTools.getTotalPage(listVo.count, 10);
            }
            adapter.setNewData(listVo.list);
        } else {
            // Later pages are appended and the load-more footer is released; the pull-to-refresh
            // spinner only needs finishing after a page-1 refresh.
            adapter.addData(listVo.list);
            adapter.loadMoreComplete();
        }
    }

    private void getList(int page) {
        // Every tab is limited to these four comma-joined order types; only the status filters
        // differ between tabs.
        String orderType = "MALL_ORDER,MALL_CASHIER_REGISTER,MALL_OVERSEAS,MALL_POINT";
        switch (type) {
            case TYPE_ORDER_MALL_ALL:
                getList(page, orderType, null, null, null, null);
                break;
            case TYPE_ORDER_MALL_WAIT_PAY:
                // Awaiting payment combines paymentStatus UNPAY with status PASS, while the other
                // filtered tabs use a single status or evaluation filter.
                getList(page, orderType, "UNPAY", null, null, "PASS");
                break;
            case TYPE_ORDER_MALL_WAIT_DELIVERY:
                getList(page, orderType, null, null, null, "WAIT_SEND");
                break;
            case TYPE_ORDER_MALL_WAIT_RECEIPT:
                getList(page, orderType, null, null, null, "SEND");
                break;
            case TYPE_ORDER_MALL_WAIT_AVALUATE:
                getList(page, orderType, null, null, "WAIT_EVALUATE", null);
                break;
        }
    }
}
