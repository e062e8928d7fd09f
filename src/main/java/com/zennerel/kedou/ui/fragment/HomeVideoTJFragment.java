package com.zennerel.kedou.ui.fragment;

import android.view.View;

import com.zennerel.kedou.R;
import com.zennerel.kedou.base.BaseFragment;

/**
 * Recommended video tab, plain.
 */
public class HomeVideoTJFragment extends BaseFragment {

    @Override
    protected int setContentView() {
        return R.layout.fm_plain;
    }

    @Override
    protected void initView(View view) {
    }

    /**
     * Stops the video at this position. The plain page plays none, so there is nothing to stop.
     */
    public void releaseVideo(int position) {
    }
}
