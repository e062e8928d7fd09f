/*
 * Supplies three fixed tabs to a ViewPager: YunGameFragment at position 0, MyGameDownFragment at 1
 * and MyGameCollectFragment at 2. Each fragment is created on first request and then reused from
 * its field. downHaveData and collectHaveData forward to the download and collect fragments and
 * return false until getItem has created them.
 */
package com.zennerel.kedou.adapter.pager;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.zennerel.kedou.ui.fragment.MyGameCollectFragment;
import com.zennerel.kedou.ui.fragment.MyGameDownFragment;
import com.zennerel.kedou.ui.fragment.YunGameFragment;

public class MyGamePagerAdapter extends FragmentPagerAdapter {

    private YunGameFragment yungameFragment;
    private MyGameDownFragment gameDownFragment;
    private MyGameCollectFragment gameCollectFragment;

    public MyGamePagerAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public Fragment getItem(int position) {
        // Positions outside 0 to 2 return null; getCount limits the pager to these three.
        if (position == 0) {
            if (yungameFragment == null) {
                yungameFragment = new YunGameFragment();
            }
            return yungameFragment;
        } else if (position == 1) {
            if (gameDownFragment == null) {
                gameDownFragment = new MyGameDownFragment();
            }
            return gameDownFragment;
        } else if (position == 2) {
            if (gameCollectFragment == null) {
                gameCollectFragment = new MyGameCollectFragment();
            }
            return gameCollectFragment;
        }
        return null;
    }
    /**
     * Returns false both when the download fragment reports no data and when it has not been
     * created through getItem.
     */
    public boolean downHaveData(){
        if(gameDownFragment!=null){
            return gameDownFragment.downHaveData();
        }
        return false;
    }
    public boolean collectHaveData(){
        if(gameCollectFragment!=null){
            return gameCollectFragment.collectHaveData();
        }
        return false;
    }

    @Override
    public int getCount() {
        // Must match the number of branches in getItem.
        return 3;
    }
}
