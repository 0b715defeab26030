// Plain stand-in for the Baidu search SDK, a service that is not rebuilt here.
package com.baidu.mapapi.search.poi;

public enum PoiSortType { distance_from_near_to_far }
