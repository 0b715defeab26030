// Plain stand-in for the Baidu search SDK, a service that is not rebuilt here.
package com.baidu.mapapi.search.poi;

import com.baidu.mapapi.search.core.SearchResult;

public class PoiIndoorResult extends SearchResult {
}
