/*
 * Runs BaiDuMapUtil as a started service. onCreate builds the helper and registers this service as
 * its callback. Each start command asks for one location. setLocation turns the result into two
 * EventBus posts and stops the service, so the next startService creates the service and helper
 * again.
 */
package com.privania.user.basic;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.baidu.location.BDLocation;
import com.baidu.mapapi.search.poi.PoiResult;
import com.privania.user.basic.bean.event.HomeEvent;
import com.privania.user.basic.bean.event.LngEvent;
import com.privania.user.utils.BaiDuMapUtil;

import org.greenrobot.eventbus.EventBus;

/**
 * 定位一次: 百度定位成功后发出 HomeEvent (首页按此位置加载) 和 LngEvent (门店列表按此坐标排序), 然后停止.
 * 每次 startService 都重新定位 (如退出登录后).
 */
public class LocationService extends Service implements BaiDuMapUtil.ILocation {

    private BaiDuMapUtil baiDuMapUtil;

    @Override
    public void onCreate() {
        super.onCreate();
        baiDuMapUtil = new BaiDuMapUtil(this);
        baiDuMapUtil.setiLocation(this);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        baiDuMapUtil.startLocation();
        // If the process is killed, the system does not restart the service to locate again.
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void setLocation(BDLocation location) {
        // 定位失败时 BaiDuMapUtil 已提示, 传入 null
        if (location != null) {
            // The three parts are joined with no separator, e.g. parts A, B and C give "ABC". A
            // null part is concatenated as the text "null".
            String address = location.getCity() + location.getDistrict() + location.getStreet();
            EventBus.getDefault().post(new HomeEvent(location.getCity(), location.getDistrict(),
                    location.getLongitude(), location.getLatitude(), address));
            EventBus.getDefault().post(new LngEvent(location.getLongitude(), location.getLatitude()));
        }
        // The service stops on a null location as well as a real one, so a failed attempt does not
        // leave it running.
        stopSelf();
    }

    @Override
    public void setPoiResult(PoiResult poiResult) {
    }
}
