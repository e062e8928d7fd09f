/*
 * On devices of one maker, grows a status bar spacer to the notch height, which it asks of the
 * maker's notch class through reflection.
 */
package com.zennerel.kedou.tools;

import android.content.Context;
import android.os.Build;
import android.view.View;

/**
 * On Huawei notch screens the notch can be taller than the status bar: the status bar spacer view
 * is grown to the notch height there.
 */
public class StatusBarUtil {

    public static void setIsHuaWei(View view, Context context) {
        if (!"HUAWEI".equalsIgnoreCase(Build.MANUFACTURER)) {
            return;
        }
        try {
            // Reflection lets the code run on any device: a missing class or method, or a view
            // without layout params, ends in the catch and is only logged.
            Class<?> util = context.getClassLoader().loadClass("com.huawei.android.util.HwNotchSizeUtil");
            if ((Boolean) util.getMethod("hasNotchInScreen").invoke(null)) {
                int[] size = (int[]) util.getMethod("getNotchSize").invoke(null);
                // size[1] is taken as the notch height, and the view only grows: a 72 px spacer
                // with size[1] of 80 becomes 80, while at 60 it stays 72.
                if (size[1] > view.getLayoutParams().height) {
                    view.getLayoutParams().height = size[1];
                    view.requestLayout();
                }
            }
        } catch (Exception e) {
            MCLog.e("StatusBarUtil", e.toString());
        }
    }
}
