package com.zennerel.kedou.ui.fragment;

import android.view.View;

import com.zennerel.kedou.R;
import com.zennerel.kedou.base.BaseFragment;

/**
 * 云游戏: a plain page (shows "~ 暂无数据 ~").
 */
public class YunGameFragment extends BaseFragment {

    @Override
    protected int setContentView() {
        return R.layout.fm_plain;
    }

    @Override
    protected void initView(View view) {
    }
}
