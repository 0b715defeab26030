/*
 * Gets the device location through BaiDuMapUtil, searches for nearby points of interest and lists
 * them. loadData calls requestLocation; setLocation then starts the nearby search, whose result
 * comes back in setPoiResult and fills the adapter. Tapping an entry returns its coordinates,
 * address, city and district to the host activity as RESULT_OK and finishes it. A LocationEvent
 * shows a loading dialog and starts the same flow again.
 */
package com.privania.user.cate.view;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;

import com.baidu.location.BDLocation;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.poi.PoiResult;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.valrabex.wrapper.model.BaseVo;
import com.valrabex.wrapper.presenter.MvpBasePresenter;
import com.valrabex.wrapper.view.WrapperMvpFragment;
import com.privania.user.R;
import com.privania.user.basic.bean.event.LngEvent;
import com.privania.user.basic.bean.event.LocationEvent;
import com.privania.user.cate.adapter.PoiAdapter;
import com.privania.user.utils.BaiDuMapUtil;

import me.winds.widget.autolayout.utils.AutoUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 地图定位信息列表界面
 */
public class LocationFragment extends WrapperMvpFragment<MvpBasePresenter> implements BaiDuMapUtil.ILocation {

    @BindView(R.id.mRecyclerView)
    RecyclerView mRecyclerView;
    private PoiAdapter mAdapter;
    private BaiDuMapUtil baiDuMapUtil;
    /**
     * City from the last location fix; stays null until setLocation has run.
     */
    private String parentName;
    /**
     * District from the last location fix; stays null until setLocation has run.
     */
    private String regionName;


    @Override
    public int getViewLayout() {
        return R.layout.common_recycler;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        baiDuMapUtil = new BaiDuMapUtil(_mActivity);
        // This fragment receives the location and search result callbacks.
        baiDuMapUtil.setiLocation(this);
        mAdapter = new PoiAdapter();
        mRecyclerView.setLayoutManager(new LinearLayoutManager(_mActivity));
        mRecyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                // Every row, the first included, gets the same scaled top gap.
                outRect.set(0, AutoUtils.getPercentHeightSize(18), 0, 0);
            }
        });
        mRecyclerView.setAdapter(mAdapter);
        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                Intent intent = new Intent();
                intent.putExtra("longitude", mAdapter.getItem(position).location.longitude);
                intent.putExtra("latitude", mAdapter.getItem(position).location.latitude);
                intent.putExtra("address", mAdapter.getItem(position).address);
                intent.putExtra("parentName", parentName);
                intent.putExtra("regionName", regionName);
                // Posts a LngEvent with both values zero before returning the result.
                EventBus.getDefault().post(new LngEvent(0,0));
                _mActivity.setResult(Activity.RESULT_OK, intent);
                _mActivity.finish();
            }
        });
    }

    @Override
    protected void loadData(Bundle savedInstanceState) {
        baiDuMapUtil.requestLocation();
    }

    @Override
    public void showContentView(String url, BaseVo dataVo) {

    }

    @Override
    public void setLocation(BDLocation location) {
        // The search is started before the nearby query uses the fix's street and coordinates.
        baiDuMapUtil.startPointSearch();
        baiDuMapUtil.searchNearbyProcess(location.getStreet(), new LatLng(location.getLatitude(), location.getLongitude()));
        // Kept for the item click, which returns them with the chosen address.
        parentName = location.getCity();
        regionName = location.getDistrict();
    }

    @Override
    public void setPoiResult(PoiResult poiResult){
        // A null result keeps the current list, but the loading state is still ended.
        if (poiResult != null) {
            mAdapter.setNewData(poiResult.getAllPoi());
        }
        onStopLoading();
    }

    @Subscribe
    public void onEvent(LocationEvent locationEvent){
        showLoadingDialog();
        baiDuMapUtil.requestLocation();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Search resources are released after the fragment's own teardown.
        baiDuMapUtil.destroyPoi();
    }
}
