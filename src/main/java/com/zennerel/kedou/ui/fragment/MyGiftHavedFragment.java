package com.zennerel.kedou.ui.fragment;

import android.view.View;

import com.zennerel.kedou.R;
import com.zennerel.kedou.base.BaseFragment;

/**
 * 已领取的礼包: a plain page (shows "~ 暂无数据 ~").
 */
public class MyGiftHavedFragment extends BaseFragment {

    @Override
    protected int setContentView() {
        return R.layout.fm_plain;
    }

    @Override
    protected void initView(View view) {
    }
}
