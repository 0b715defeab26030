/*
 * Turns each broadcast it receives into a NetworkStateEvent on the default EventBus: true when an
 * active network exists and is connected, otherwise false.
 */
package com.valrabex.wrapper.reveiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import org.greenrobot.eventbus.EventBus;

public class NetworkStateChangeReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        ConnectivityManager connectMgr = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connectMgr.getActiveNetworkInfo();
        // getActiveNetworkInfo returns null when there is no active network, so that case posts
        // false.
        if (networkInfo != null && networkInfo.isConnected()) {
            EventBus.getDefault().post(new NetworkStateEvent(true));
        } else {
            EventBus.getDefault().post(new NetworkStateEvent(false));
        }
    }
}
