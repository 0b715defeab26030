/*
 * Reads package info through the application context from UIUtils, so it works only after the
 * application's onCreate has stored its instance.
 */
package com.valrabex.wrapper.utils;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

public class PackageUtils {

    /**
     * @return the package's info, or null when it is not installed
     */
    public static PackageInfo getPackageInfo(String packageName) {
        try {
            // Flags 0 request basic info only, which is enough for versionCode and versionName.
            return UIUtils.getContext().getPackageManager().getPackageInfo(packageName, 0);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    public static int getVersionCode() {
        PackageInfo info = getPackageInfo(UIUtils.getContext().getPackageName());
        // Zero stands for the app's own package not being found, which getPackageInfo reports as
        // null.
        return info == null ? 0 : info.versionCode;
    }

    public static String getVersionName() {
        PackageInfo info = getPackageInfo(UIUtils.getContext().getPackageName());
        return info == null ? "" : info.versionName;
    }
}
