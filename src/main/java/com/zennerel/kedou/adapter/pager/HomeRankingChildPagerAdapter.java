/*
 * Supplies exactly four pages, each a HomeRankingChildFragment built from its page index, so tab
 * order is ranking-type order.
 */
package com.zennerel.kedou.adapter.pager;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.zennerel.kedou.ui.fragment.HomeRankingChildFragment;

/**
 * The four ranking tabs of HomeRackingFragment; page i lists ranking type i.
 */
public class HomeRankingChildPagerAdapter extends FragmentPagerAdapter {

    public HomeRankingChildPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public Fragment getItem(int position) {
        return HomeRankingChildFragment.newInstance(position);
    }

    @Override
    public int getCount() {
        // Fixed at 4, so positions 0 to 3 are the only type values passed on.
        return 4;
    }
}
