/*
 * Shows the ranking screen: a ViewPager filled by HomeRankingChildPagerAdapter under a
 * MagicIndicator with four ranking tabs. initView binds the views, registers with BusUtils and
 * builds the tabs; lazyLoad then creates and sets the pager adapter. The fourth tab's label
 * depends on Constant.CHANGE_GAME_TYPE, and the bus events tagged TOP_SY and TOP_H5 rebuild the
 * whole tab strip so that label follows the current value. The registration made in initView is
 * undone in onDestroy.
 */
package com.zennerel.kedou.ui.fragment;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.TypedValue;
import android.view.View;
import android.view.animation.OvershootInterpolator;
import android.widget.LinearLayout;

import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.blankj.utilcode.util.AdaptScreenUtils;
import com.blankj.utilcode.util.BusUtils;
import com.zennerel.kedou.R;
import com.zennerel.kedou.adapter.pager.HomeRankingChildPagerAdapter;
import com.zennerel.kedou.base.BaseFragment;
import com.zennerel.kedou.tools.Constant;

import java.util.ArrayList;

import net.lucode.hackware.magicindicator.FragmentContainerHelper;
import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.ColorTransitionPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.SimplePagerTitleView;

/**
 * 首页榜单页面
 */
public class HomeRackingFragment extends BaseFragment {

    @BindView(R.id.magic_indicator)
    MagicIndicator magicIndicator;
    @BindView(R.id.view_pager)
    ViewPager viewPager;


    private HomeRankingChildPagerAdapter pagerAdapter;
    /**
     * Refilled by initMagicIndicator on every call; getCount and getTitleView read it, so it must
     * hold exactly the labels being shown.
     */
    private ArrayList<String> titleArr = new ArrayList<>();

    @Override
    protected int setContentView() {
        return R.layout.fm_home_ranking;
    }

    @Override
    protected void initView(View rootView) {
        // Fills the @BindView fields through HomeRackingFragment_ViewBinding; it has to run before
        // initMagicIndicator, which uses both fields.
        ButterKnife.bind(this,rootView);
        // Registration lets the @BusUtils.Bus methods below receive the TOP_SY and TOP_H5 events.
        BusUtils.register(this);

        // The tab strip is built here, before lazyLoad gives the pager an adapter, so the strip
        // depends only on titleArr and not on the adapter.
        initMagicIndicator();
    }

    @Override
    protected void lazyLoad() {
        pagerAdapter = new HomeRankingChildPagerAdapter(getChildFragmentManager());
        viewPager.setAdapter(pagerAdapter);
        // With four tabs a limit of 4 covers every other page, so none is destroyed when switching
        // tabs.
        viewPager.setOffscreenPageLimit(4);
    }

    private void initMagicIndicator() {
        // Clearing first keeps a rebuild from appending a second set of labels; after this block
        // the list always has exactly four entries.
        titleArr.clear();
        titleArr.add("热门榜");
        titleArr.add("新游榜");
        titleArr.add("推荐榜");
        // For example, a CHANGE_GAME_TYPE of 1 gives 热门榜, 新游榜, 推荐榜, 下载榜; any other value gives the
        // same list with 在玩榜 as the last label.
        if(Constant.CHANGE_GAME_TYPE == 1){
            titleArr.add("下载榜");
        } else {
            titleArr.add("在玩榜");
        }

        // A new navigator and adapter replace the old ones on each call, so the strip is rebuilt
        // from titleArr rather than updated in place.
        CommonNavigator commonNavigator = new CommonNavigator(getActivity());
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                return titleArr.size();
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                SimplePagerTitleView simplePagerTitleView = new ColorTransitionPagerTitleView(context);
                simplePagerTitleView.setNormalColor(Color.parseColor("#999999"));
                simplePagerTitleView.setSelectedColor(Color.parseColor("#018FFF"));
                simplePagerTitleView.setText(titleArr.get(index));
                simplePagerTitleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, AdaptScreenUtils.pt2Px(44));
                simplePagerTitleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        viewPager.setCurrentItem(index);
                    }
                });
                return simplePagerTitleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator indicator = new LinePagerIndicator(context);
                indicator.setMode(LinePagerIndicator.MODE_EXACTLY);
                // MODE_EXACTLY uses this fixed 160 pt line width regardless of each title's width.
                indicator.setLineWidth(AdaptScreenUtils.pt2Px(160));
                indicator.setLineHeight(AdaptScreenUtils.pt2Px(4));
                indicator.setColors(Color.parseColor("#018FFF"));
                return indicator;
            }
        });


        magicIndicator.setNavigator(commonNavigator);
        LinearLayout titleContainer = commonNavigator.getTitleContainer(); // must after setNavigator
        titleContainer.setShowDividers(LinearLayout.SHOW_DIVIDER_MIDDLE);
        titleContainer.setDividerDrawable(new ColorDrawable() {
            @Override
            public int getIntrinsicWidth() {
                // The transparent divider only adds a 60 pt gap between titles.
                return AdaptScreenUtils.pt2Px(60);
            }
        });
        // Each rebuild creates a new helper tied to the same MagicIndicator; the listener below is
        // the only thing that feeds it page selections.
        final FragmentContainerHelper fragmentContainerHelper = new FragmentContainerHelper(magicIndicator);
        fragmentContainerHelper.setInterpolator(new OvershootInterpolator(2.0f));
        fragmentContainerHelper.setDuration(300);
        // A rebuild replaces the listener of the previous set of tabs.
        viewPager.clearOnPageChangeListeners();
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                fragmentContainerHelper.handlePageSelected(position);
            }
        });
    }

    /**
     * Both bus handlers only rebuild the tabs, which re-reads CHANGE_GAME_TYPE to pick the fourth
     * label.
     */
    @BusUtils.Bus(tag = "TOP_SY")
    public void topSY() {
        initMagicIndicator();
    }

    @BusUtils.Bus(tag = "TOP_H5")
    public void topH5() {
        initMagicIndicator();
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in initView, so bus events no longer reach this fragment
        // once it is destroyed.
        BusUtils.unregister(this);
    }
}
