// Plain stand-in for the Baidu location SDK, a device service that is not rebuilt here: after start() it reports
// one fix to its listener on the main thread: Tianhe, Guangzhou, unless a caller set another through
// setDefaultLocation.
package com.baidu.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class LocationClient {
    private static BDLocation defaultLocation = tianhe();
    private BDLocationListener listener;
    private boolean started;

    public LocationClient(Context context) {
    }

    /** Sets the fix that clients report from now on. */
    public static void setDefaultLocation(BDLocation location) {
        defaultLocation = location;
    }

    private static BDLocation tianhe() {
        BDLocation l = new BDLocation();
        l.setLatitude(23.137860);
        l.setLongitude(113.324520);
        l.setCity("广州市");
        l.setDistrict("天河区");
        l.setStreet("天河路");
        return l;
    }

    public void registerLocationListener(BDLocationListener listener) {
        this.listener = listener;
    }

    public void setLocOption(LocationClientOption option) {
    }

    public void start() {
        started = true;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (started) listener.onReceiveLocation(defaultLocation);
            }
        });
    }

    public void stop() {
        started = false;
    }
}
