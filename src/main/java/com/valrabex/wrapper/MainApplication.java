package com.valrabex.wrapper;

import android.app.Application;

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
        instance = this;
    }
}
