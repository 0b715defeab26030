/*
 * Shows one store on a Baidu map together with its name, phone, address and photo strip, and also
 * drops a marker for every store in a list passed in the intent. initView reads the store id, the
 * map-only flag and that location list from the intent, and hides the details panel when the flag
 * is set. loadData then requests "api/store/info" with the id read in initView, and
 * showContentView routes the reply to setData, which sets up the map, adds the markers and fills
 * the views. onDestroy shuts down the map view and then frees the marker icon that every marker
 * shares.
 */
package com.privania.user.shop.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.util.ArrayMap;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.LogoPosition;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.model.LatLng;
import com.valrabex.wrapper.manager.ImageManager;
import com.valrabex.wrapper.model.BaseVo;
import com.valrabex.wrapper.presenter.MvpBasePresenter;
import com.valrabex.wrapper.view.WrapperMvpActivity;
import com.privania.user.R;
import com.privania.user.shop.adapter.PicAdapter;
import com.privania.user.shop.decoration.RecycleViewDivider;
import com.privania.user.shop.vo.AttachmentStoreGolLlatitudeVo;
import com.privania.user.shop.vo.StoreInfoVo;
import com.privania.user.widget.TitleView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import me.winds.widget.autolayout.utils.AutoUtils;

public class LookTheMapActivity extends WrapperMvpActivity<MvpBasePresenter> {

    @BindView(R.id.ll_look_the_map)
    LinearLayout mLLLookTheMap;
    @BindView(R.id.img_look_map_shop)
    ImageView imgLookMapShop;
    @BindView(R.id.tv_look_map_store_name)
    TextView tvLookMapStoreName;
    @BindView(R.id.tv_look_map_store_phone)
    TextView tvLookMapStorePhone;
    @BindView(R.id.tv_look_map_store_address)
    TextView tvLookMapStoreAddress;
    @BindView(R.id.splitLine)
    View splitLine;
    @BindView(R.id.rlv_look_map_store_environment)
    RecyclerView rlvLookMapStoreEnvironment;
    @BindView(R.id.fr_baidu_map)
    MapView mMapView;
    /**
     * Every marker on this screen uses this one icon, so it is recycled only in onDestroy, after
     * the map itself is shut down.
     */
    private BitmapDescriptor mBitmapDescriptor = BitmapDescriptorFactory.fromResource(R.drawable.positioning);
    /**
     * The store whose details are requested. It falls back to 0 when the intent carries no "id"
     * extra.
     */
    private int id;
    private ArrayMap<String, Serializable> mParams;
    private static LatLng sStoreLocation = null;
    private BaiduMap mBaiduMap;
    private LinearLayoutManager layoutManager;
    /**
     * When true, the details panel is hidden and the map fills the screen. goIntent without the
     * flag leaves it false.
     */
    private boolean mDisplayOnlyAllStoreMap;
    /**
     * initView replaces this empty list with the list carried in the intent.
     */
    private List<AttachmentStoreGolLlatitudeVo> mAllStoreLocations = new ArrayList<>();

    /**
     * The extra keys written here must match the ones initView reads. The list is cast to
     * Serializable, so the caller must pass a serializable list such as ArrayList; any other list
     * throws ClassCastException here.
     */
    public static Intent goIntent(Context context, int id,boolean storemap,List<AttachmentStoreGolLlatitudeVo> allStoreLocations) {
        Intent intent = new Intent(context, LookTheMapActivity.class);
        intent.putExtra("id", id);
        intent.putExtra("mDisplayOnlyAllStoreMap", storemap);
        intent.putExtra("mAttachmentStoreGolLlatitudeVoList", (Serializable)allStoreLocations);
        return intent;
    }

    /**
     * Sets no "mDisplayOnlyAllStoreMap" extra, so initView reads false and the details panel stays
     * visible.
     */
    public static Intent goIntent(Context context, int id, List<AttachmentStoreGolLlatitudeVo> allStoreLocations) {
        Intent intent = new Intent(context, LookTheMapActivity.class);
        intent.putExtra("id", id);
        intent.putExtra("mAttachmentStoreGolLlatitudeVoList", (Serializable)allStoreLocations);
        return intent;
    }

    @Override
    public int getViewLayout() {
        return R.layout.activity_look_the_map;
    }

    @Override
    protected void initView(Bundle savedInstanceState, TitleView titleView, Intent intent) {
        setTitle("查看地图");
        id = getIntent().getIntExtra("id", 0);
        mDisplayOnlyAllStoreMap = getIntent().getBooleanExtra("mDisplayOnlyAllStoreMap",false);
        // The cast is unchecked; the list's element type is not verified until entries are read in
        // setData.
        mAllStoreLocations = (List<AttachmentStoreGolLlatitudeVo>)getIntent().getSerializableExtra("mAttachmentStoreGolLlatitudeVoList");
        mLLLookTheMap.setVisibility(mDisplayOnlyAllStoreMap ? View.GONE : View.VISIBLE);
    }

    @Override
    public void showContentView(String url, BaseVo dataVo) {
        // Only the store-info reply is handled; replies for any other url are ignored.
        if (url.equals("api/store/info")) {
            setData(dataVo);
        }
    }

    private void setData(BaseVo dataVo) {
        StoreInfoVo mStoreInfoVo = (StoreInfoVo) dataVo;
        // Null for a store without a usable location: the map is then neither centred nor marked
        // for it. The field is static, so its last value outlives the activity.
        sStoreLocation = latLng(mStoreInfoVo.latitude, mStoreInfoVo.longitude);
        // The update is built before the null check, but it is applied only when the location is
        // non-null.
        MapStatusUpdate latLngUpdate = MapStatusUpdateFactory.newLatLng(sStoreLocation);

        // Zoom level 18 is applied with animation after the centre is set, so the map first jumps
        // to the store and then zooms in.
        MapStatusUpdate mapStatusUpdate = MapStatusUpdateFactory.zoomTo(18f);

        // 设置Logo位置到左下角
        mMapView.setLogoPosition(LogoPosition.logoPostionleftBottom);
        // 隐藏缩放控件
        mMapView.showZoomControls(false);
        //隐藏比例尺控件
        mMapView.showScaleControl(false);
        // 获取地图
        mBaiduMap = mMapView.getMap();
        if (sStoreLocation != null) {
            // 设置地图中心
            mBaiduMap.setMapStatus(latLngUpdate);
            // 设置地图缩放比例
            mBaiduMap.animateMapStatus(mapStatusUpdate);
            /**显示当前页面店铺位置*/
            MarkerOptions mMarkerOptions = new MarkerOptions().position(sStoreLocation).icon(mBitmapDescriptor).zIndex(0).period(7);
            //指定Marker生长动画效果
            mMarkerOptions.animateType(MarkerOptions.MarkerAnimateType.grow);
            mBaiduMap.addOverlay(mMarkerOptions);
        }

        /**显示全部店铺位置*/
        for (int i = 0; i < mAllStoreLocations.size(); i++){
            // Entries without a usable location are skipped.
            LatLng place = latLng(mAllStoreLocations.get(i).latitude, mAllStoreLocations.get(i).longitude);
            if (place != null){
                // The other stores get the same icon as the current store, but without the grow
                // animation.
                mBaiduMap.addOverlay(new MarkerOptions().position(place).icon(mBitmapDescriptor).zIndex(0).period(7));
            }
        }


        // The avatar image loads into the header image, and the three text views show the store's
        // name, contact number and address.
        ImageManager.load(this, mStoreInfoVo.avatar, imgLookMapShop);
        tvLookMapStoreName.setText(mStoreInfoVo.name);
        tvLookMapStorePhone.setText(mStoreInfoVo.contactWay);
        tvLookMapStoreAddress.setText(mStoreInfoVo.address);

        layoutManager = new LinearLayoutManager(this);
        // Horizontal orientation makes the store photos scroll sideways in a single row.
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        rlvLookMapStoreEnvironment.setLayoutManager(layoutManager);
        rlvLookMapStoreEnvironment.addItemDecoration(new RecycleViewDivider(this, LinearLayoutManager.VERTICAL, AutoUtils.getPercentHeightSize(0),
                Color.parseColor("#FFFFFF")));
        PicAdapter mPicAdpater = new PicAdapter(this);
        rlvLookMapStoreEnvironment.setAdapter(mPicAdpater);
        // The store's photo list is handed to the adapter, and the notify call redraws the strip
        // with it.
        mPicAdpater.setNewData(mStoreInfoVo.pics);
        mPicAdpater.notifyDataSetChanged();

    }

    /**
     * The place at these coordinates, or null when either is missing or not a number.
     */
    private static LatLng latLng(String latitude, String longitude) {
        try {
            // Double.valueOf throws NullPointerException for null and NumberFormatException for
            // text that is not a number. For example, ("31.2", "") gives null, while ("31.2",
            // "121.5") gives a point.
            return new LatLng(Double.valueOf(latitude), Double.valueOf(longitude));
        } catch (NullPointerException | NumberFormatException e) {
            return null;
        }
    }

    @Override
    protected void loadData(Bundle savedInstanceState, Intent intent) {
        // A fresh map is built on each load. Its only entry is the store id.
        mParams = new ArrayMap<>();
        mParams.put("id", id);
        presenter.getData("api/store/info", mParams, StoreInfoVo.class);
    }

    @Override
    protected void onDestroy() {
        //在activity执行onDestroy时执行mMapView.onDestroy()，实现地图生命周期管理
        mMapView.onDestroy();
        // The map view is destroyed before super.onDestroy. The shared icon is recycled last, once
        // no marker can still draw it.
        super.onDestroy();
        // 回收 bitmap 资源
        mBitmapDescriptor.recycle();
    }
}
