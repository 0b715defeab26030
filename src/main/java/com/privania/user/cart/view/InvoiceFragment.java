/*
 * Shows a paged, pull-to-refresh list of orders from "sales/order/getList" requested with
 * invoicing set to 0. initView wires the refresh layout and the InvoiceAdapter's load-more hook.
 * loadData creates the shared request map and starts a refresh. onRefresh resets mPage to 1 and
 * onLoadMoreRequested bumps it, both going through getData. showContentView then replaces or
 * appends rows depending on whether mPage is 1.
 */
package com.privania.user.cart.view;

import android.graphics.Rect;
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
import com.valrabex.wrapper.view.WrapperMvpFragment;
import com.privania.user.R;
import com.privania.user.cart.adapter.InvoiceAdapter;
import com.privania.user.cart.event.InvoiceEvent;
import com.privania.user.me.bean.vo.OrderListVo;

import java.io.Serializable;

import me.winds.widget.cluster.refresh.NestedRefreshLayout;

import org.greenrobot.eventbus.Subscribe;

public class InvoiceFragment extends WrapperMvpFragment<MvpBasePresenter> implements NestedRefreshLayout.OnRefreshListener,
        BaseQuickAdapter.RequestLoadMoreListener {

	@BindView(R.id.mNestedRefreshLayout)
	NestedRefreshLayout mNestedRefreshLayout;
	@BindView(R.id.mRecyclerView)
	RecyclerView mRecyclerView;

	/**
	 * Reused for every list request; each getData call overwrites the same three keys, so it must
	 * exist, as loadData ensures, before the first request runs.
	 */
	private ArrayMap<String, Serializable> mParams;
	/**
	 * 1-based page number; showContentView reads it to tell a refresh reply from a load-more
	 * reply.
	 */
	private int mPage;
	private InvoiceAdapter mAdapter;

	public static InvoiceFragment newInstance() {
		InvoiceFragment invoiceFragment = new InvoiceFragment();
		return invoiceFragment;
	}

	@Override
	public int getViewLayout() {
		return R.layout.common_refresh;
	}

	@Override
	protected void initView(Bundle savedInstanceState) {
		mNestedRefreshLayout.setOnRefreshListener(this);
		mAdapter = new InvoiceAdapter();
		mAdapter.setEmptyView(getEmptyView());
		mAdapter.setOnLoadMoreListener(this, mRecyclerView);
		mRecyclerView.setLayoutManager(new LinearLayoutManager(_mActivity));
		mRecyclerView.setAdapter(mAdapter);
		mRecyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
			@Override
			public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
				int viewAdapterPosition = ((RecyclerView.LayoutParams) view.getLayoutParams()).getViewAdapterPosition();
				// Only the first row gets an offset, a negative top of 18 pixels that pulls it
				// upward; other rows keep zero offsets.
				if (viewAdapterPosition == 0) {
					outRect.set(0, -18, 0, 0);
				}
			}
		});
	}

	@Override
	protected void loadData(Bundle savedInstanceState) {
		mParams = new ArrayMap<>();
		onRefresh();
	}

	private void getData() {
		mParams.put("page", mPage);
		mParams.put("isIncludeProduct", 1);
		mParams.put("invoicing", 0);
		presenter.getData("sales/order/getList", mParams, OrderListVo.class);
	}

	@Override
	public void showContentView(String url, BaseVo dataVo) {
		if (url.contains("sales/order/getList")) {
			OrderListVo orderListVo = (OrderListVo) dataVo;
			// Page 1 means a refresh, so the spinner stops and rows are replaced; later pages
			// append and end the load-more state.
			if (mPage == 1) {
				mNestedRefreshLayout.refreshFinish();
				mAdapter.setNewData(orderListVo.list);
			} else {
				mAdapter.addData(orderListVo.list);
				mAdapter.loadMoreComplete();
			}
			// Load-more stays on while fewer rows are shown than the server's count; for example,
			// 10 of 25 keeps it on, and 25 of 25 turns it off.
			mAdapter.setEnableLoadMore(mAdapter.getData().size() >= orderListVo.count ? false : true);
		}
	}

	@Override
	public void onLoadMoreRequested() {
		mPage++;
		getData();
	}

	@Override
	public void onRefresh() {
		// Posted to the RecyclerView's queue, so mPage is reset to 1 just before the request goes
		// out, after pending layout work.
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
				((TextView) view.findViewById(R.id.tv_tip)).setText("暂无数据");
			}
		});
	}

	@Subscribe
	public void onEvent(InvoiceEvent event) {
		// Other event types are ignored here.
		if (event.type == 1) onRefresh();
	}
}
