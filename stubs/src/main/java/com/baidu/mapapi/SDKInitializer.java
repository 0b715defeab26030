// Plain stand-in for the Baidu map SDK, a service that is not rebuilt here: nothing needs initialising.
package com.baidu.mapapi;

import android.content.Context;

public class SDKInitializer {
    public static void initialize(Context context) {
    }
}
