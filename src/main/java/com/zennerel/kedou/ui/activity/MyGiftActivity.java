/*
 * Highlights the tab of the selected gift page. A ViewPager holds one page per tab, fed by
 * MyGiftPagerAdapter. Clicking a tab moves the pager, and the pager's page-selected callback is
 * the only place that changes the tab colours. A swipe or a click therefore both end in the same
 * selectTab call.
 */
package com.zennerel.kedou.ui.activity;

import android.os.Bundle;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.zennerel.kedou.R;
import com.zennerel.kedou.adapter.pager.MyGiftPagerAdapter;
import com.zennerel.kedou.base.BaseActivity;

/**
 * 我的礼包: tabs 已领取 and 已过期.
 */
public class MyGiftActivity extends BaseActivity {

    private ViewPager viewPager;
    private TextView[] tabs;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_my_gift);
        viewPager = findViewById(R.id.view_pager);
        // The array order must match the adapter's page order, because a tab's index is passed
        // straight to setCurrentItem and selectTab.
        tabs = new TextView[]{findViewById(R.id.tv_gift_haved), findViewById(R.id.tv_gift_expired)};
        viewPager.setAdapter(new MyGiftPagerAdapter(getSupportFragmentManager()));
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                selectTab(position);
            }
        });
        for (int i = 0; i < tabs.length; i++) {
            // The index is copied into a final local so each lambda keeps its own value rather
            // than the loop variable.
            final int position = i;
            tabs[i].setOnClickListener(v -> viewPager.setCurrentItem(position));
        }
        findViewById(R.id.btn_back).setOnClickListener(v -> finish());
        // Colours the first tab at start, since selecting the initial page through setAdapter does
        // not fire onPageSelected.
        selectTab(0);
    }

    private void selectTab(int position) {
        for (int i = 0; i < tabs.length; i++) {
            // The tab at the given index turns lan and every other tab hei. With two tabs and
            // position 1, tv_gift_expired is lan and tv_gift_haved is hei.
            tabs[i].setTextColor(getResources().getColor(i == position ? R.color.lan : R.color.hei));
        }
    }
}
