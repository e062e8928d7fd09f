/*
 * Maps tab positions to fragments: position 2 gets the news list fragment, and every other
 * position gets a plain page titled from TITLES.
 */
package com.zennerel.kedou.adapter.pager;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.zennerel.kedou.ui.fragment.PlainPageFragment;
import com.zennerel.kedou.ui.fragment.homen_information.IfmZiXunFragment;

/**
 * The four news tabs 活动/公告/资讯/攻略: the news list at position 2, plain pages elsewhere.
 */
public class InformationPagerAdapter extends FragmentPagerAdapter {

    private static final String[] TITLES = {"活动", "公告", "资讯", "攻略"};

    public InformationPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public Fragment getItem(int position) {
        // Position 2 matches 资讯 in TITLES, so the news list sits under its own title.
        if (position == 2) {
            return new IfmZiXunFragment();
        }
        return PlainPageFragment.newInstance(TITLES[position]);
    }

    @Override
    public int getCount() {
        // The page count follows TITLES, so adding a title adds a tab.
        return TITLES.length;
    }
}
