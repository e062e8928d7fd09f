/*
 * Runs the three-tab my-games screen: the pager and the tab labels stay in step, and the manage
 * button shows whether the current tab's list has data. Edit mode is pushed into the two list
 * fragments through their static instances. Bus events from those fragments, or a delete,
 * recompute the button or leave edit mode. selectTab runs on every page change, so edit mode never
 * carries over to another tab.
 */
package com.zennerel.kedou.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.blankj.utilcode.util.BusUtils;
import com.zennerel.kedou.R;
import com.zennerel.kedou.adapter.pager.MyGamePagerAdapter;
import com.zennerel.kedou.base.BaseActivity;
import com.zennerel.kedou.ui.fragment.MyGameCollectFragment;
import com.zennerel.kedou.ui.fragment.MyGameDownFragment;

/**
 * 我的游戏: tabs 云游戏, 最近在玩 and 我的收藏. 管理 shows while the current tab has data and puts
 * that tab in edit mode (select-all, delete); a delete, a tab change or an empty list ends it.
 */
public class MyGameActivity extends BaseActivity {
    /**
     * Set in onCreate and cleared on destroy only if it still points here, so outside code can
     * reach the live screen.
     */
    public static MyGameActivity instace;

    private ViewPager viewPager;
    private TextView btnManage;
    private TextView[] tabs;
    private MyGamePagerAdapter pagerAdapter;
    private boolean isManage = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_my_game);
        instace = this;
        BusUtils.register(this);
        btnManage = findViewById(R.id.btn_manage);
        viewPager = findViewById(R.id.view_pager);
        tabs = new TextView[]{findViewById(R.id.tv_yun_game), findViewById(R.id.tv_down_game),
                findViewById(R.id.tv_collect_game)};
        pagerAdapter = new MyGamePagerAdapter(getSupportFragmentManager());
        // Keeps all three pages alive, so both list fragments keep views that setManage can reach.
        viewPager.setOffscreenPageLimit(2);
        viewPager.setAdapter(pagerAdapter);
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                selectTab(position);
            }
        });
        for (int i = 0; i < tabs.length; i++) {
            final int position = i;
            // Tab taps only move the pager; the colors and edit mode follow from onPageSelected.
            tabs[i].setOnClickListener(v -> viewPager.setCurrentItem(position));
        }
        findViewById(R.id.btn_back).setOnClickListener(v -> finish());
        btnManage.setOnClickListener(v -> setManage(!isManage));
        // The pager does not report its first page, so the first tab is selected by hand;
        // setManage skips fragments that have no view yet.
        selectTab(0);
    }

    private void selectTab(int position) {
        for (int i = 0; i < tabs.length; i++) {
            tabs[i].setTextColor(getResources().getColor(i == position ? R.color.lan : R.color.hei));
        }
        setManage(false);
        haveData();
    }

    /**
     * 管理 is shown only while the current tab has data; without data edit mode ends.
     */
    private void haveData() {
        int item = viewPager.getCurrentItem();
        // Tab 0 never has data here, so the button stays hidden on it; for example, tab 2 with an
        // empty collection gives false.
        boolean have = item == 1 ? pagerAdapter.downHaveData() : item == 2 && pagerAdapter.collectHaveData();
        // Edit mode ends before the button hides, so no tab is left in edit mode without a way to
        // leave it.
        if (!have && isManage) {
            setManage(false);
        }
        btnManage.setVisibility(have ? View.VISIBLE : View.GONE);
    }

    /**
     * Edit mode on for the current tab only; off for both lists. A fragment whose view is not
     * (or no longer) there is left alone.
     */
    private void setManage(boolean manage) {
        isManage = manage;
        btnManage.setText(manage ? "完成" : "管理");
        int item = viewPager.getCurrentItem();
        MyGameDownFragment down = MyGameDownFragment.instance;
        if (down != null && down.getView() != null) {
            // Only the current tab's fragment enters edit mode; for example, manage on tab 2 shows
            // the collect fragment and hides the down fragment.
            if (manage && item == 1) down.Show(); else down.Hind();
        }
        MyGameCollectFragment collect = MyGameCollectFragment.instance;
        if (collect != null && collect.getView() != null) {
            if (manage && item == 2) collect.Show(); else collect.Hind();
        }
    }

    /****
     * 删除成功, 退出管理
     */
    public void delSucc() {
        setManage(false);
    }

    /**
     * Every data event re-reads the adapter instead of trusting the tag, so each one refreshes the
     * button the same way.
     */
    @BusUtils.Bus(tag = "MY_COLLECT_HAVE_DATA")
    public void collectHaveData() {
        haveData();
    }

    @BusUtils.Bus(tag = "MY_COLLECT_NO_DATA")
    public void collectNoData() {
        haveData();
    }

    @BusUtils.Bus(tag = "MY_DOWN_HAVE_DATA")
    public void downHaveData() {
        haveData();
    }

    @BusUtils.Bus(tag = "MY_DOWN_NO_DATA")
    public void downNoData() {
        haveData();
    }

    @BusUtils.Bus(tag = "BTN_DELETE")
    public void btnDelete() {
        delSucc();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistered so bus events sent after destroy no longer reach this screen.
        BusUtils.unregister(this);
        if (instace == this) {
            instace = null;
        }
    }
}
