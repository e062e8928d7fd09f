/*
 * Shows a tabbed news screen: a ViewPager filled by InformationPagerAdapter, a MagicIndicator tab
 * strip above it, a search button and a status-bar spacer. initView only finds views and wires the
 * search button; lazyLoad installs the pager adapter and then builds the tab strip. Tapping a tab
 * label moves the pager to the same index, and pages selected by swiping are reported back to the
 * strip through a FragmentContainerHelper.
 */
package com.zennerel.kedou.ui.fragment;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.TypedValue;
import android.view.View;
import android.view.animation.OvershootInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.viewpager.widget.ViewPager;

import com.blankj.utilcode.util.AdaptScreenUtils;
import com.blankj.utilcode.util.BarUtils;
import com.zennerel.kedou.R;
import com.zennerel.kedou.adapter.pager.InformationPagerAdapter;
import com.zennerel.kedou.base.BaseBackFragment;
import com.zennerel.kedou.tools.StatusBarUtil;
import com.zennerel.kedou.ui.activity.SearchActivity;

import java.util.Arrays;
import java.util.List;

import net.lucode.hackware.magicindicator.FragmentContainerHelper;
import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.ColorTransitionPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.SimplePagerTitleView;

public class HomeNewsFragment extends BaseBackFragment {
    /**
     * One tab label per entry, in pager order; getCount and the tab click handler both use
     * positions in this list, so an entry's position is the page it selects.
     */
    private final List<String> titles = Arrays.asList("活动", "公告", "资讯", "攻略");
    private MagicIndicator magicIndicator;
    private ViewPager viewPager;


    @Override
    protected int setContentView() {
        return R.layout.fm_home_news;
    }

    @Override
    protected void initView(View rootView) {
        //顶部状态栏高度
        ImageView imgLine = rootView.findViewById(R.id.img_line);
        // Sizes the spacer image to the status bar height, so the content below it starts after
        // that height.
        imgLine.getLayoutParams().height = BarUtils.getStatusBarHeight();
        StatusBarUtil.setIsHuaWei(imgLine, getContext());
        //初始化控件
        magicIndicator = rootView.findViewById(R.id.magic_indicator);
        viewPager = rootView.findViewById(R.id.view_pager);

        // Opens SearchActivity from the hosting activity on every tap.
        rootView.findViewById(R.id.btn_search).setOnClickListener(v -> startActivity(new Intent(getActivity(), SearchActivity.class)));//搜索
    }

    /**
     * The tab strip is built from titles, not from the adapter, so tab count and page count agree
     * only while titles is kept in line with InformationPagerAdapter.
     */
    @Override
    protected void lazyLoad() {
        viewPager.setAdapter(new InformationPagerAdapter(getChildFragmentManager()));
        // A limit of 3 keeps up to three pages on each side of the current one; with four tabs
        // every page lies within three of any other, so none is destroyed while swiping.
        viewPager.setOffscreenPageLimit(3);
        initMagicIndicator();
    }

    /**
     * 顶部导航条设置
     */

    private void initMagicIndicator() {
        CommonNavigator commonNavigator = new CommonNavigator(getContext());
        CommonNavigatorAdapter adapter = new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                return titles.size();
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                // ColorTransitionPagerTitleView blends between the grey normal color and the blue
                // selected color as the selection changes.
                SimplePagerTitleView simplePagerTitleView = new ColorTransitionPagerTitleView(context);
                simplePagerTitleView.setNormalColor(Color.parseColor("#999999"));
                simplePagerTitleView.setSelectedColor(Color.parseColor("#018FFF"));
                simplePagerTitleView.setText(titles.get(index));
                // pt2Px turns the 46 pt design size into pixels for this screen, and
                // COMPLEX_UNIT_PX stops the result from being scaled a second time.
                simplePagerTitleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, AdaptScreenUtils.pt2Px(46));
                simplePagerTitleView.setOnClickListener(v -> viewPager.setCurrentItem(index));
                return simplePagerTitleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator indicator = new LinePagerIndicator(context);
                // MODE_EXACTLY draws the line at the fixed 120 pt width set below instead of
                // matching each title's width.
                indicator.setMode(LinePagerIndicator.MODE_EXACTLY);
                indicator.setLineWidth(AdaptScreenUtils.pt2Px(120));
                indicator.setLineHeight(AdaptScreenUtils.pt2Px(4));
                indicator.setColors(Color.parseColor("#2089FE"));
                return indicator;
            }
        };
        commonNavigator.setAdapter(adapter);
        magicIndicator.setNavigator(commonNavigator);
        LinearLayout titleContainer = commonNavigator.getTitleContainer(); // must after setNavigator
        titleContainer.setShowDividers(LinearLayout.SHOW_DIVIDER_MIDDLE);
        // A ColorDrawable with no color set is transparent, so the divider only adds a 50 pt gap
        // between titles; LinearLayout takes the divider's size from the overridden intrinsic
        // width.
        titleContainer.setDividerDrawable(new ColorDrawable() {
            @Override
            public int getIntrinsicWidth() {
                return AdaptScreenUtils.pt2Px(50);
            }
        });
        // The helper moves the indicator only when a page is selected, animating with an overshoot
        // over 300 ms, rather than tracking the pager while it scrolls.
        final FragmentContainerHelper fragmentContainerHelper = new FragmentContainerHelper(magicIndicator);
        fragmentContainerHelper.setInterpolator(new OvershootInterpolator(2.0f));
        fragmentContainerHelper.setDuration(300);
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                fragmentContainerHelper.handlePageSelected(position);
            }
        });
    }
}
