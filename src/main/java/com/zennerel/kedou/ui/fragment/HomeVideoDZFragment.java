package com.zennerel.kedou.ui.fragment;

import android.view.View;

import com.zennerel.kedou.R;
import com.zennerel.kedou.base.BaseFragment;

/**
 * Second video tab, plain.
 */
public class HomeVideoDZFragment extends BaseFragment {

    @Override
    protected int setContentView() {
        return R.layout.fm_plain;
    }

    @Override
    protected void initView(View view) {
    }
}
