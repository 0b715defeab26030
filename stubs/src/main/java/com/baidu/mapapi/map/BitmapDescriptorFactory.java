// Plain stand-in for the Baidu map SDK, a service that is not rebuilt here; needs no initialisation.
package com.baidu.mapapi.map;

public class BitmapDescriptorFactory {
    /**
     * The resource id is ignored, whereas the real factory loads that image.
     */
    public static BitmapDescriptor fromResource(int resId) {
        return new BitmapDescriptor();
    }
}
