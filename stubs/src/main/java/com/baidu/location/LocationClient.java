// Plain stand-in for the Baidu location SDK, a device service that is not rebuilt here: after start() or
// requestLocation() it reports one fix, a copy of the default (Tianhe, Guangzhou, changeable through
// setDefaultLocation), to its listeners on the main thread.
package com.baidu.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class LocationClient {
    private static BDLocation defaultLocation = tianhe();
    private final List<BDLocationListener> listeners = new ArrayList<>();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private boolean started;

    public LocationClient(Context context) {
    }

    /** Sets the fix that every client reports from now on. */
    public static void setDefaultLocation(BDLocation location) {
        defaultLocation = new BDLocation(location);
    }

    private static BDLocation tianhe() {
        BDLocation l = new BDLocation();
        l.setLocType(BDLocation.TypeNetWorkLocation);
        l.setLatitude(23.137860);
        l.setLongitude(113.324520);
        l.setCity("广州市");
        l.setDistrict("天河区");
        l.setStreet("天河路");
        return l;
    }

    public void registerLocationListener(BDLocationListener listener) {
        if (listener != null && !listeners.contains(listener)) listeners.add(listener);
    }

    public void setLocOption(LocationClientOption option) {
    }

    public void start() {
        started = true;
        report();
    }

    public int requestLocation() {
        if (!started) return 1;
        report();
        return 0;
    }

    public void stop() {
        started = false;
    }

    private void report() {
        final BDLocation fix = new BDLocation(defaultLocation);
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (!started) return;
                for (BDLocationListener l : new ArrayList<>(listeners)) l.onReceiveLocation(fix);
            }
        });
    }
}
