/*
 * Gives every activity that extends it screen-adapted resources, since layouts, dimensions and
 * strings are all read through getResources.
 */
package com.zennerel.kedou.base;

import android.content.res.Resources;

import androidx.fragment.app.FragmentActivity;

import com.zennerel.kedou.tools.ScreenAdaptUtils;

public class BaseActivity extends FragmentActivity {

    @Override
    public Resources getResources() {
        // Every resource lookup passes through the screen adaptation, as in SplashActivity.
        return ScreenAdaptUtils.adapt(super.getResources());
    }
}
