/*
 * Shows a paged list of stores from api/store/list, ten per page, sent with the last coordinates
 * received through LngEvent. The first request is made in onLazyInitView, which also sets loaded.
 * After that, each new LngEvent restarts the list from page 1; before it, an event only stores the
 * coordinates. Pull-to-refresh and the adapter's load-more both go through getList.
 * showContentView replaces the list for page 1 and appends for later pages, judging by the page
 * field at the moment the response arrives.
 */
package com.privania.user.shop;

import android.os.Bundle;
import android.support.annotation.Nullable;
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
import com.privania.user.basic.bean.event.LngEvent;
import com.privania.user.shop.adapter.ShopAdapter;
import com.privania.user.shop.ui.LookTheMapActivity;
import com.privania.user.shop.ui.ShopActivity;
import com.privania.user.shop.vo.AttachmentStoreGolLlatitudeVo;
import com.privania.user.shop.vo.StoreListVo;
import com.privania.user.utils.CommonTools;
import com.privania.user.utils.ParamsMap;

import java.util.ArrayList;
import java.util.List;

import me.winds.widget.cluster.refresh.NestedRefreshLayout;

import org.greenrobot.eventbus.Subscribe;

/**
 * 门店 tab: 按当前坐标 (LngEvent) 由近到远的门店列表, 点门店进入店铺, 点"查看地图"在地图上查看.
 */
public class ShopFragment extends WrapperMvpFragment<MvpBasePresenter>
        implements NestedRefreshLayout.OnRefreshListener, BaseQuickAdapter.RequestLoadMoreListener {
    @BindView(R.id.mNestedRefreshLayout)
    NestedRefreshLayout mNestedRefreshLayout;
    @BindView(R.id.mRecyclerView)
    RecyclerView mRecyclerView;
    private ShopAdapter adapter;
    /**
     * page is the page most recently requested, reset to 1 by onRefresh; totalpage is set only
     * from a page 1 response, so load-more compares against the count seen on the last refresh.
     */
    private int page, totalpage;
    /**
     * Both stay 0 until the first LngEvent; putWithoutEmpty leaves out any number not above 0, so
     * the request then carries no coordinates.
     */
    private double longitude, latitude;
    /** 列表已在首次显示时加载过, 之后坐标变化才重新加载 */
    private boolean loaded;

    public static ShopFragment newInstance() {
        return new ShopFragment();
    }

    @Override
    public int getViewLayout() {
        return R.layout.fragment_shop;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        mNestedRefreshLayout.setOnRefreshListener(this);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(_mActivity));
        adapter = new ShopAdapter();
        adapter.setOnLoadMoreListener(this, mRecyclerView);
        mRecyclerView.setAdapter(adapter);
        // One listener serves every row's child views; the tapped view's id picks the target
        // screen, and other ids are ignored.
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter baseQuickAdapter, View view, int position) {
                StoreListVo.ListBean store = adapter.getItem(position);
                switch (view.getId()) {
                    case R.id.rl_iten_store:
                        startActivity(ShopActivity.goIntent(_mActivity, store.id));
                        break;
                    case R.id.rl_check_map:
                        // The map screen gets the tapped store's id together with the coordinates
                        // of every store loaded so far, not just this one.
                        startActivity(LookTheMapActivity.goIntent(_mActivity, store.id, getStoreLocations()));
                        break;
                    default:
                        break;
                }
            }
        });
    }

    /**
     * Makes no request; the first list request waits for onLazyInitView.
     */
    @Override
    protected void loadData(Bundle savedInstanceState) {
    }

    @Override
    public void onLazyInitView(@Nullable Bundle savedInstanceState) {
        // Set before the first refresh so that later LngEvents reload the list; events that arrive
        // earlier only store coordinates for this request.
        loaded = true;
        onRefresh();
    }

    @Override
    public void showContentView(String url, BaseVo dataVo) {
        // The current value of the page field, not anything in the response, decides between
        // replacing and appending.
        if (url.contains("api/store/list")) {
            StoreListVo vo = (StoreListVo) dataVo;
            if (page == 1) {
                // Ten per page, matching the pagesize sent in getList: a count of 25 gives 3
                // pages, and a count of 0 gives 0.
                totalpage = CommonTools.getTotalPage(vo.count, 10);
                if (vo.count == 0) {
                    adapter.setEmptyView(getEmptyView());
                }
                adapter.setNewData(vo.list);
                mNestedRefreshLayout.refreshFinish();
            } else {
                adapter.addData(vo.list);
                adapter.loadMoreComplete();
            }
        }
    }

    @Override
    public void onRefresh() {
        page = 1;
        getList();
    }

    @Override
    public void onLoadMoreRequested() {
        // With totalpage 3: at page 2 this requests page 3, and at page 3 it tells the adapter
        // nothing more remains. A count of 0 leaves totalpage 0, so load-more ends at once.
        if (totalpage > page) {
            page++;
            getList();
        } else {
            adapter.loadMoreEnd();
        }
    }

    /**
     * 新的坐标 (定位或选择地址后); 0 表示无坐标, 列表不按距离排序.
     */
    @Subscribe
    public void onEvent(LngEvent event) {
        longitude = event.longitude;
        latitude = event.latitude;
        if (loaded) {
            onRefresh();
        }
    }

    private void getList() {
        // Sends the page and a fixed pagesize of 10; latitude and longitude go through
        // putWithoutEmpty, so zero or negative values are left out.
        presenter.getData("api/store/list", new ParamsMap().put("page", page).put("pagesize", 10)
                .putWithoutEmpty("longitude", longitude).putWithoutEmpty("latitude", latitude).get(), StoreListVo.class);
    }

    /**
     * 已加载门店的坐标, 地图上标出全部门店.
     */
    private List<AttachmentStoreGolLlatitudeVo> getStoreLocations() {
        List<AttachmentStoreGolLlatitudeVo> list = new ArrayList<>();
        // Reads the adapter's data, so the order matches the list and only the pages loaded so far
        // are included.
        for (StoreListVo.ListBean store : adapter.getData()) {
            AttachmentStoreGolLlatitudeVo vo = new AttachmentStoreGolLlatitudeVo();
            vo.latitude = store.latitude;
            vo.longitude = store.longitude;
            list.add(vo);
        }
        return list;
    }

    private View getEmptyView() {
        return getInflateView(mRecyclerView, R.layout.empty_common, new OnViewInflate() {
            @Override
            public void afterInflate(View view) {
                ((ImageView) view.findViewById(R.id.iv_flag)).setImageResource(R.drawable.no_record);
                ((TextView) view.findViewById(R.id.tv_tip)).setText("附近没有门店");
            }
        });
    }
}
