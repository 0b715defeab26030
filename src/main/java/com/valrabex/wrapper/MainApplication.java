package com.valrabex.wrapper;

import android.app.Application;
import android.content.IntentFilter;
import android.net.ConnectivityManager;

import com.valrabex.wrapper.reveiver.NetworkStateChangeReceiver;

/**
 * Base application: keeps the instance so that code without a Context can reach the
 * application context.
 */
public class MainApplication extends Application {
    /** 购物车数量 (int) 的 SharedPreferences 键 */
    public static final String CART_NUM = "cart_num";

    private static MainApplication instance;

    public static MainApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Set first, so UIUtils.getContext() works from here on. Before this line, getInstance()
        // returns null.
        instance = this;
        // 网络变化 -> NetworkStateEvent; 自 API 24 起此广播只送达运行时注册的接收者
        registerReceiver(new NetworkStateChangeReceiver(), new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
    }
}
