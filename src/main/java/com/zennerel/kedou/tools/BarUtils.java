/*
 * Thin wrappers that pass the activity straight to com.blankj.utilcode.util.BarUtils; this class
 * shares that name, which is why the calls are fully qualified.
 */
package com.zennerel.kedou.tools;

import android.app.Activity;

/**
 * Status bar helpers of the app's own, on utilcodex's BarUtils.
 */
public class BarUtils {

    /**
     * A transparent status bar with the content drawn under it.
     */
    public static void setTranslucentStatus2(Activity activity) {
        com.blankj.utilcode.util.BarUtils.transparentStatusBar(activity);
    }

    /**
     * Dark status bar icons for a light page (API 23 and up).
     */
    public static void setStatusBarLightMode(Activity activity) {
        com.blankj.utilcode.util.BarUtils.setStatusBarLightMode(activity, true);
    }
}
