// Plain stand-in for the Baidu map SDK, a service that is not rebuilt here: a marker icon.
package com.baidu.mapapi.map;

public class BitmapDescriptor {
    BitmapDescriptor() {
    }

    /**
     * This frees nothing, whereas the real descriptor releases its bitmap.
     */
    public void recycle() {
    }
}
