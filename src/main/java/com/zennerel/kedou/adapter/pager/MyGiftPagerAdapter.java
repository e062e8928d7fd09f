/*
 * Supplies two fixed tabs to a ViewPager: MyGiftHavedFragment at position 0 and
 * MyGiftExpiredFragment at 1. Each is created on first request and then reused from its field.
 */
package com.zennerel.kedou.adapter.pager;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.zennerel.kedou.ui.fragment.MyGiftExpiredFragment;
import com.zennerel.kedou.ui.fragment.MyGiftHavedFragment;

public class MyGiftPagerAdapter extends FragmentPagerAdapter {
    private MyGiftHavedFragment havedFragment;
    private MyGiftExpiredFragment expiredFragment;

    public MyGiftPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public Fragment getItem(int position) {
        // Any position other than 0 or 1 returns null; getCount keeps the pager to these two.
        if (position == 0) {
            if (havedFragment == null) {
                havedFragment = new MyGiftHavedFragment();
            }
            return havedFragment;
        } else if (position == 1) {
            if (expiredFragment == null) {
                expiredFragment = new MyGiftExpiredFragment();
            }
            return expiredFragment;
        }
        return null;
    }

    @Override
    public int getCount() {
        // Must match the number of positions handled in getItem.
        return 2;
    }
}
