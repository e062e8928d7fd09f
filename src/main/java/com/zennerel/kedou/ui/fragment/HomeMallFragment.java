package com.zennerel.kedou.ui.fragment;

import android.view.View;

import com.zennerel.kedou.R;
import com.zennerel.kedou.base.BaseFragment;

/**
 * Mall tab, plain.
 */
public class HomeMallFragment extends BaseFragment {

    @Override
    protected int setContentView() {
        return R.layout.fm_plain;
    }

    @Override
    protected void initView(View view) {
    }
}
