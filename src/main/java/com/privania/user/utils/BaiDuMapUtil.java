/*
 * Wraps the Baidu location client and POI search, passing every result to a single ILocation
 * callback. The constructor registers this object as location listener and builds the options;
 * startLocation applies them and starts the client, and onReceiveLocation forwards GPS, network or
 * offline fixes, sends null with a toast for three error types, then stops the client. For
 * searches, mPoiSearch stays null until startPointSearch creates it, so it must run before
 * searchNearbyProcess or searchPoiDetail. The callback must be set through setiLocation before
 * results arrive, because both result handlers call it directly.
 */
package com.privania.user.utils;

import android.content.Context;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.poi.OnGetPoiSearchResultListener;
import com.baidu.mapapi.search.poi.PoiDetailResult;
import com.baidu.mapapi.search.poi.PoiDetailSearchOption;
import com.baidu.mapapi.search.poi.PoiIndoorResult;
import com.baidu.mapapi.search.poi.PoiNearbySearchOption;
import com.baidu.mapapi.search.poi.PoiResult;
import com.baidu.mapapi.search.poi.PoiSearch;
import com.baidu.mapapi.search.poi.PoiSortType;

import me.winds.widget.usage.ToastView;

public class BaiDuMapUtil implements BDLocationListener, OnGetPoiSearchResultListener {

    private Context mContext;
    private final int REQUEST_CONTACTS = 1;
    private LocationClient mLocationClient;
    private LocationClientOption mOption;
    /**
     * Single receiver of both location fixes and nearby search results.
     */
    private ILocation iLocation;
    private PoiSearch mPoiSearch;   //检索

    public BaiDuMapUtil(Context context) {
        mContext = context;
        mLocationClient = new LocationClient(mContext);
        mLocationClient.registerLocationListener(this);
        // Options are only built here; they take effect when startLocation hands them to the
        // client.
        initLocation();

    }

    public void setiLocation(ILocation iLocation) {
        this.iLocation = iLocation;
    }

    /**
     * 初始化定位参数
     */
    private void initLocation() {
        // A scan span of 0 set below, together with onReceiveLocation stopping the client, means
        // each start call yields one fix.
        mOption = new LocationClientOption();
        //可选，设置定位模式，默认高精度
        //LocationMode.Hight_Accuracy：高精度；
        //LocationMode. Battery_Saving：低功耗；
        //LocationMode. Device_Sensors：仅使用设备；
        mOption.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);

        //可选，设置返回的坐标类型
        mOption.setCoorType("");
        //可选，设置发起定位请求的间隔，int类型，单位ms
        //如果设置为0，则代表单次定位，即仅定位一次，默认为0
        //如果设置非0，需设置1000ms以上才有效
        mOption.setScanSpan(0);
        //可选，设置是否需要地址信息
        mOption.setIsNeedAddress(true);
        //可选，设置是否使用gps
        //使用高精度和仅用设备两种定位模式的，参数必须设置为true
        mOption.setOpenGps(true);
        //可选，设置是否当GPS有效时按照1S/1次频率输出GPS结果
        mOption.setLocationNotify(false);
        //可选，设置是否需要位置描述信息
        mOption.setIsNeedLocationDescribe(false);
        //可选，设置是否需要周边POI信息
        mOption.setIsNeedLocationPoiList(true);
        //可选，定位SDK内部是一个service，并放到了独立进程。
        //设置是否在stop的时候杀死这个进程，默认（建议）不杀死，即setIgnoreKillProcess(true)
        mOption.setIgnoreKillProcess(true);
        //可选，是否收集Crash信息，默认收集，即参数为false
        mOption.SetIgnoreCacheException(false);
        //可选，设置是否允许模拟GPS结果
        mOption.setEnableSimulateGps(false);
    }

    /**
     * Same as startLocation; each call reapplies the options and starts the client again.
     */
    public void requestLocation() {
        startLocation();
    }

    //开启定位
    public void startLocation() {
        //开启定位
        mLocationClient.setLocOption(mOption);
        //执行开启定位代码。
        mLocationClient.start();
    }

    /**
     * 检索
     */
    public void startPointSearch() {
        // Lazy creation means repeated calls neither make extra instances nor register the
        // listener twice.
        if (mPoiSearch == null) {
            mPoiSearch = PoiSearch.newInstance();
            mPoiSearch.setOnGetPoiSearchResultListener(this);
        }
    }

    /**
     * 附近检索
     *
     * @param keyWord 检索的关键字
     * @param latLng  中心点坐标 必传
     */
    public void searchNearbyProcess(final String keyWord, LatLng latLng) {
        // Results are ordered nearest first within a radius of 50 around latLng, with at most 10
        // per page.
        PoiNearbySearchOption nearbySearchOption = new PoiNearbySearchOption()
                .keyword(keyWord)
                .sortType(PoiSortType.distance_from_near_to_far)
                .location(latLng)
                .radius(50)
                .pageCapacity(10);
        // Asynchronous: the answer arrives later in onGetPoiResult, not as a return value.
        mPoiSearch.searchNearby(nearbySearchOption);
    }

    /**
     * 根据uid检索  不需要检索所以不用写
     *
     * @param uId
     */
    public void searchPoiDetail(String uId) {
        PoiDetailSearchOption detailSearchOption = new PoiDetailSearchOption()
                .poiUid("");
        // The answer arrives asynchronously in onGetPoiDetailResult.
        mPoiSearch.searchPoiDetail(detailSearchOption);
    }

    /**
     * 销毁检索
     */
    public void destroyPoi() {
        // The null check lets this be called even when no search was ever started.
        if (mPoiSearch != null) {
            mPoiSearch.destroy();
        }

    }

    @Override
    public void onReceiveLocation(BDLocation bdLocation) {

        // GPS, network and offline fixes are all treated as valid and passed through unchanged.
        if (bdLocation.getLocType() == BDLocation.TypeGpsLocation) {
            iLocation.setLocation(bdLocation);

        } else if (bdLocation.getLocType() == BDLocation.TypeNetWorkLocation) {
            iLocation.setLocation(bdLocation);

        } else if (bdLocation.getLocType() == BDLocation.TypeOffLineLocation) {
            iLocation.setLocation(bdLocation);

        } else if (bdLocation.getLocType() == BDLocation.TypeServerError) {
            // For the error types the callback gets null after a toast, so callers can tell a
            // failed attempt from a fix.
            ToastView.showToast(mContext, "");
            iLocation.setLocation(null);

        } else if (bdLocation.getLocType() == BDLocation.TypeNetWorkException) {
            ToastView.showToast(mContext, "");
            iLocation.setLocation(null);

        } else if (bdLocation.getLocType() == BDLocation.TypeCriteriaException) {
            ToastView.showToast(mContext, "无法获取有效定位依据导致定位失败");
            iLocation.setLocation(null);

        }
        // Runs after every result type, including types matched by no branch (those produce no
        // callback), so the client stops after each answer.
        mLocationClient.stop();
    }

    @Override
    public void onConnectHotSpotMessage(String connectWifiMac, int hotSpotState) {

    }

    @Override
    public void onGetPoiResult(PoiResult poiResult) {

        // A null or not-found result sends null to the callback; any other error code matches
        // neither branch and produces no callback.
        if (poiResult == null || poiResult.error == SearchResult.ERRORNO.RESULT_NOT_FOUND) {
            ToastView.showToast(mContext, "没有找到附近的结果");
            iLocation.setPoiResult(null);
            return;
        }
        if (poiResult.error == SearchResult.ERRORNO.NO_ERROR) {
            iLocation.setPoiResult(poiResult);
        }
    }

    @Override
    public void onGetPoiDetailResult(PoiDetailResult poiDetailResult) {
        // Same not-found handling as onGetPoiResult, but only a toast is shown; the callback is
        // not told.
        if (poiDetailResult == null || poiDetailResult.error == SearchResult.ERRORNO.RESULT_NOT_FOUND) {
            ToastView.showToast(mContext, "没有找到附近的结果");
            return;
        }
        if (poiDetailResult.error == SearchResult.ERRORNO.NO_ERROR) {
        }
    }

    @Override
    public void onGetPoiIndoorResult(PoiIndoorResult poiIndoorResult) {

    }

    /**
     * setLocation receives a fix or null on failure; setPoiResult receives nearby results or null
     * when nothing was found.
     */
    public interface ILocation {
        void setLocation(BDLocation bdLocation);

        void setPoiResult(PoiResult poiResult);
    }
}
