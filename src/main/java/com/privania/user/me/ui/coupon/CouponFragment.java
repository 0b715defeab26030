/*
 * Shows one paged, two-column list of coupons for a given kind (sign) and status (type), both read
 * from the arguments that newInstance sets. Each page is requested from the presenter with a page
 * size of 10: sign picks the cash endpoint or the coupon endpoint, and type picks the status
 * string. Replies come back through showContentView, which tells the endpoints apart by URL,
 * replaces the list on page 1 and appends on later pages. Refresh goes back to page 1, and
 * load-more asks for the next page until page reaches totalpage.
 */
package com.privania.user.me.ui.coupon;

import android.os.Bundle;
import android.support.v4.util.ArrayMap;
import android.support.v7.widget.GridLayoutManager;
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
import com.privania.user.me.adapter.CashFragmentAdapter;
import com.privania.user.me.adapter.CouponFragmentAdapter;
import com.privania.user.me.bean.vo.CashVo;
import com.privania.user.me.bean.vo.CouponListVo;
import com.privania.user.utils.CommonTools;
import com.privania.user.utils.ParamsMap;

import java.io.Serializable;

import me.winds.widget.cluster.refresh.NestedRefreshLayout;

/**
 * Description:优惠券/现金券
 */
public class CouponFragment extends WrapperMvpFragment<MvpBasePresenter> implements NestedRefreshLayout.OnRefreshListener, BaseQuickAdapter.RequestLoadMoreListener {

    //现金券/优惠券标识
    public static final int SIGN_CASH = 0, SIGN_VOUCHER = 1;
    //优惠券状态，0未使用，1已使用，2已失效
    public static final int TYPE_COUPON_UNUSED = 0, TYPE_COUPON_USED = 1, TYPE_COUPON_EXPIRED = 2;

    @BindView(R.id.mNestedRefreshLayout)
    NestedRefreshLayout mNestedRefreshLayout;
    @BindView(R.id.mRecyclerView)
    RecyclerView mRecyclerView;
    //适配器
    private CashFragmentAdapter adapter;
    /**
     * Only one of the two adapters is put on the RecyclerView, chosen by which endpoint answers,
     * and that follows sign.
     */
    private CouponFragmentAdapter mCouponFragmentAdapter;

    //当前页，总页数
    int page, totalpage;
    //标识位
    int type, sign;

    public static CouponFragment newInstance(int sign, int type) {
        CouponFragment fragment = new CouponFragment();
        Bundle args = new Bundle();
        args.putInt("sign", sign);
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
        // Missing arguments fall back to cash and unused.
        sign = getArguments().getInt("sign", 0);
        type = getArguments().getInt("type", 0);

        mNestedRefreshLayout.setOnRefreshListener(this);

        adapter = new CashFragmentAdapter(type);
        mCouponFragmentAdapter = new CouponFragmentAdapter(type);
        // Both adapters page through the same listener; the one that sign picks is attached.
        adapter.setOnLoadMoreListener(this, mRecyclerView);
        mCouponFragmentAdapter.setOnLoadMoreListener(this, mRecyclerView);

        mRecyclerView.setLayoutManager(new GridLayoutManager(_mActivity, 2));
    }

    @Override
    protected void loadData(Bundle savedInstanceState) {
        // The first load takes the same path as a pull to refresh.
        onRefresh();
    }

    @Override
    public void showContentView(String url, BaseVo dataVo) {
        // The reply is matched to an endpoint by a substring of its URL; replies from any other
        // URL leave the list unchanged.
        if (url.contains("api/member_assets/cash")) {
            CashVo mCashVo = (CashVo) dataVo;
            if (page == 1) {//第一次才重新设置
                mNestedRefreshLayout.refreshFinish();
                // With a count of 0, the empty view is shown and totalpage keeps its previous
                // value.
                if (mCashVo.count == 0) {
                    adapter.setNewData(mCashVo.list);
                    adapter.setEmptyView(getEmptyView());
                } else {
                    // totalpage comes from the count with a page size of 10, the same size getList
                    // sends.
                    totalpage = CommonTools.getTotalPage(mCashVo.count, 10);
                    adapter.setNewData(mCashVo.list);
                }
            } else {// 第一次之后
                // Later pages are appended, and the load-more footer is reset so the next request
                // can fire.
                adapter.addData(mCashVo.list);
                adapter.loadMoreComplete();
            }
            // The adapter is attached with the first page; appended pages keep the list where it is.
            if (page == 1) mRecyclerView.setAdapter(adapter);
        } else if (url.contains("api/member_assets/coupon")) {
            CouponListVo mCouponListVo = (CouponListVo) dataVo;
            if (page == 1) {//第一次才重新设置
                mNestedRefreshLayout.refreshFinish();
                if (mCouponListVo.count == 0) {
                    mCouponFragmentAdapter.setNewData(mCouponListVo.list);
                    mCouponFragmentAdapter.setEmptyView(getEmptyView());
                } else {
                    totalpage = CommonTools.getTotalPage(mCouponListVo.count, 10);
                    mCouponFragmentAdapter.setNewData(mCouponListVo.list);
                }
            } else {// 第一次之后
                mCouponFragmentAdapter.addData(mCouponListVo.list);
                mCouponFragmentAdapter.loadMoreComplete();
            }
            if (page == 1) mRecyclerView.setAdapter(mCouponFragmentAdapter);
        }
    }

    /***************************************刷新加载************************************************/

    @Override
    public void onRefresh() {
        // The reset is posted to the RecyclerView's queue, so it runs after the current frame;
        // page is set to 0 and then pre-incremented, so the request is for page 1.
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
        // Example: with totalpage 3, after page 2 the third page is requested; once page is 3, the
        // adapter for the current sign is told there is nothing more.
        if (totalpage > page) {
            getList(++page);
        } else {
            mNestedRefreshLayout.refreshFinish();
            (sign == SIGN_CASH ? adapter : mCouponFragmentAdapter).loadMoreEnd();
        }
    }

    /***************************************数据源************************************************/
    private void getList(int page) {
        // A type outside the three constants leaves the status empty.
        String state = "";
        switch (type) {
            case TYPE_COUPON_UNUSED:
                state = "normal";
                break;
            case TYPE_COUPON_USED:
                state = "used";
                break;
            case TYPE_COUPON_EXPIRED:
                state = "overdue";
                break;
        }
        ArrayMap<String, Serializable> params = new ParamsMap()
                .put("page", page)
                .put("pagesize", 10)
                .put("status", state)
                .get();
        // Without a presenter no request is sent.
        if (presenter != null) {
            switch (sign) {
                case SIGN_CASH:
                    presenter.postData("api/member_assets/cash", params, CashVo.class);
                    break;
                case SIGN_VOUCHER:
                    presenter.postData("api/member_assets/coupon", params, CouponListVo.class);
                    break;
            }
        }
    }

    private View getEmptyView() {
        // The empty view is inflated against the RecyclerView and filled with the voucher image
        // and a tip chosen by sign.
        return getInflateView(mRecyclerView, R.layout.empty_common, new OnViewInflate() {
            @Override
            public void afterInflate(View view) {
                ((ImageView) view.findViewById(R.id.iv_flag)).setImageResource(R.drawable.empty_voucher);
                ((TextView) view.findViewById(R.id.tv_tip)).setText(sign == SIGN_CASH ? "抱歉，现金券为空" : "抱歉，优惠券为空");
            }
        });
    }
}
