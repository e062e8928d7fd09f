/*
 * Supplies two fixed tabs to a ViewPager: HomeVideoTJFragment at position 0 and
 * HomeVideoDZFragment at 1. Each is created on first request and cached in a field. vedioStop acts
 * only on the position-0 fragment.
 */
package com.zennerel.kedou.adapter.pager;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.zennerel.kedou.ui.fragment.HomeVideoDZFragment;
import com.zennerel.kedou.ui.fragment.HomeVideoTJFragment;

public class VideoPagerAdapter extends FragmentPagerAdapter {
    private HomeVideoTJFragment tjFragment;
    private HomeVideoDZFragment dzFragment;

    public VideoPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public Fragment getItem(int position) {
        // Any other position returns null; getCount limits the pager to two.
        if (position == 0) {
            if (tjFragment == null) {
                tjFragment = new HomeVideoTJFragment();
            }
            return tjFragment;
        } else if (position == 1) {
            if (dzFragment == null) {
                dzFragment = new HomeVideoDZFragment();
            }
            return dzFragment;
        }
        return null;
    }

    /**
     * Calls releaseVideo(0) on the position-0 fragment only and does nothing before getItem has
     * created it.
     */
    public void vedioStop(){
        if(tjFragment!=null){
            tjFragment.releaseVideo(0);
        }
    }

    @Override
    public int getCount() {
        return 2;
    }
}
