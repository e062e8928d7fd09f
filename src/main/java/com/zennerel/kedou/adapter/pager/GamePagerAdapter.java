/*
 * Builds the home tab pages from a list of label beans. getItem reads each bean's tag and returns
 * the ranking fragment for TAG_PH. For any other tag it finds the tag's slot in TAGS and uses the
 * title at the same slot in TITLES. The two arrays are parallel, so their orders must stay
 * matched.
 */
package com.zennerel.kedou.adapter.pager;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.zennerel.kedou.bean.HomeTopLableBean;
import com.zennerel.kedou.tools.Constant;
import com.zennerel.kedou.ui.fragment.HomeRackingFragment;
import com.zennerel.kedou.ui.fragment.PlainPageFragment;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * One page per label bean, in list order: the ranking tag gets HomeRackingFragment, every other tag
 * the plain page titled with its label.
 */
public class GamePagerAdapter extends FragmentPagerAdapter {

    private static final String[] TAGS = {Constant.TAG_TJ, Constant.TAG_FL, Constant.TAG_ZK, Constant.TAG_QF, Constant.TAG_LB};
    private static final String[] TITLES = {"推荐", "分类", "折扣", "开服", "礼包"};

    private final ArrayList<HomeTopLableBean> list;

    public GamePagerAdapter(ArrayList<HomeTopLableBean> list, FragmentManager fm) {
        super(fm);
        this.list = list;
    }

    @Override
    public Fragment getItem(int position) {
        String tag = list.get(position).tag;
        if (Constant.TAG_PH.equals(tag)) {
            return new HomeRackingFragment();
        }
        // Every tag other than TAG_PH must appear in TAGS. For example, TAG_ZK is at index 2 and
        // gets the title 折扣.
        return PlainPageFragment.newInstance(TITLES[Arrays.asList(TAGS).indexOf(tag)]);
    }

    @Override
    public int getCount() {
        return list.size();
    }
}
