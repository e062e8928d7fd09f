/*
 * Hosts a pager of the two video pages and stops their playback when the bus reports a switch to
 * another bottom tab. Registration happens in initView and ends in onDestroy.
 */
package com.zennerel.kedou.ui.fragment;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

import com.blankj.utilcode.util.BusUtils;
import com.zennerel.kedou.R;
import com.zennerel.kedou.adapter.pager.VideoPagerAdapter;
import com.zennerel.kedou.base.BaseFragment;

/**
 * Video tab: the two pages of VideoPagerAdapter.
 */
public class HomeVideoFragment extends BaseFragment {

    private VideoPagerAdapter videoPagerAdapter;

    @Override
    protected int setContentView() {
        return R.layout.fm_home_video;
    }

    @Override
    protected void initView(View view) {
        BusUtils.register(this);
        ViewPager viewPager = view.findViewById(R.id.view_pager);
        // The child fragment manager nests the pages inside this fragment, so they follow its
        // lifecycle.
        videoPagerAdapter = new VideoPagerAdapter(getChildFragmentManager());
        viewPager.setAdapter(videoPagerAdapter);
    }

    /**
     * Another bottom tab was chosen: the playing video stops.
     */
    @BusUtils.Bus(tag = "VIDEO_TJ_N")
    public void videoTjN() {
        // The event can arrive before initView has built the adapter.
        if (videoPagerAdapter != null) {
            videoPagerAdapter.vedioStop();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        BusUtils.unregister(this);
    }
}
