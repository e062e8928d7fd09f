/*
 * Scales resources so 1080pt spans the screen width; on a 720 px wide screen, 540pt is 360 px.
 */
package com.zennerel.kedou.tools;

import android.content.res.Resources;

import com.blankj.utilcode.util.AdaptScreenUtils;

/**
 * Screen adaptation: 1pt is one pixel of the 1080 px wide design.
 */
public class ScreenAdaptUtils {

    private static final int DESIGN_WIDTH = 1080;

    public static Resources adapt(Resources resources) {
        return AdaptScreenUtils.adaptWidth(resources, DESIGN_WIDTH);
    }
}
