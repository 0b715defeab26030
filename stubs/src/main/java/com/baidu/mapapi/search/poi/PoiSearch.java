// Plain stand-in for the Baidu POI search, a service that is not rebuilt here: a nearby search answers, on the
// main thread, up to five places named after the keyword, spread within the radius around the centre and sorted
// near to far; an empty keyword or no centre finds nothing. A detail search finds nothing.
package com.baidu.mapapi.search.poi;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;

import java.util.ArrayList;
import java.util.List;

public class PoiSearch {
    private static final String[] SUFFIX = {"", "地铁站", "公交站", "购物中心", "小区"};
    private final Handler handler = new Handler(Looper.getMainLooper());
    private OnGetPoiSearchResultListener listener;

    private PoiSearch() {
    }

    public static PoiSearch newInstance() {
        return new PoiSearch();
    }

    public void setOnGetPoiSearchResultListener(OnGetPoiSearchResultListener listener) {
        this.listener = listener;
    }

    public boolean searchNearby(PoiNearbySearchOption option) {
        List<PoiInfo> places = null;
        if (!TextUtils.isEmpty(option.keyword) && option.location != null) {
            places = new ArrayList<>();
            // This gives at most five places whatever the page capacity, while the real search
            // returns up to the capacity asked.
            int count = Math.min(option.pageCapacity, SUFFIX.length);
            for (int i = 0; i < count; i++) {
                double metres = option.radius * i / (double) SUFFIX.length;
                double angle = i * 2.4;
                PoiInfo poi = new PoiInfo();
                poi.name = option.keyword + SUFFIX[i];
                poi.address = option.keyword + (i * 12 + 1) + "号";
                poi.location = new LatLng(option.location.latitude + metres * Math.cos(angle) / 111000,
                        option.location.longitude + metres * Math.sin(angle)
                                / (111000 * Math.cos(Math.toRadians(option.location.latitude))));
                places.add(poi);
            }
        }
        final PoiResult result = new PoiResult(places);
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) listener.onGetPoiResult(result);
            }
        });
        return true;
    }

    public boolean searchPoiDetail(PoiDetailSearchOption option) {
        final PoiDetailResult result = new PoiDetailResult();
        result.error = SearchResult.ERRORNO.RESULT_NOT_FOUND;
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) listener.onGetPoiDetailResult(result);
            }
        });
        return true;
    }

    public void destroy() {
        listener = null;
    }
}
