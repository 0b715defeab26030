// Plain stand-in for the Baidu search SDK, a service that is not rebuilt here.
package com.baidu.mapapi.search.poi;

public class PoiDetailSearchOption {
    public PoiDetailSearchOption poiUid(String uid) {
        return this;
    }
}
