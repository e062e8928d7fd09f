/*
 * Robolectric tests for HomeGameFragment: which tabs it shows from the game menu config or,
 * without config, from the HOME_* flags; how its buttons, labels and pager pages stay in step; its
 * web tabs; leaving the bus on destroy; and the ranking sub-tabs filled from ApiServer data. setUp
 * parses the server's game_type into the static Constant menu fields and sets the type flags
 * before show() builds the fragment. Helpers read the fragment's root, and FragmentPagerAdapter
 * tags find the pages.
 */
package com.zennerel.kedou.game;

import static com.zennerel.kedou.TestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.blankj.utilcode.util.AdaptScreenUtils;
import com.blankj.utilcode.util.BusUtils;
import com.google.gson.Gson;
import com.zennerel.kedou.R;
import com.zennerel.kedou.bean.AppGameTypeBean;
import com.zennerel.kedou.http.HttpCom;
import com.zennerel.kedou.server.ApiServer;
import com.zennerel.kedou.tools.Constant;
import com.zennerel.kedou.ui.activity.GameDetActivity;
import com.zennerel.kedou.ui.activity.WebViewActivity;
import com.zennerel.kedou.ui.fragment.HomeGameFragment;
import com.zennerel.kedou.ui.fragment.HomeRackingFragment;
import com.zennerel.kedou.ui.fragment.PlainPageFragment;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class GameHomeTest {
    private FragmentActivity activity;
    private View root;

    @Before
    public void setUp() {
        startServer();
        // The config comes from the same server state the fragment later queries, so menus and
        // data match.
        AppGameTypeBean config = new Gson().fromJson(ApiServer.state().get("game_type"), AppGameTypeBean.class);
        Constant.GAME_MENU_CONFIG = config.getGame_menu();
        Constant.APP_MENU_CONFIG = config.getApp_menu();
        // These statics are set before any fragment is built; tests change them before calling
        // show() when they need other tabs.
        Constant.GAMET_TYPE = 3;
        Constant.GAME_SY_STATUS = 1;
        Constant.GAME_H5_STATUS = 1;
        Constant.CHANGE_GAME_TYPE = 1;
    }

    /**
     * Stores the host activity and the fragment's root view for the helpers below.
     */
    private HomeGameFragment show() {
        HomeGameFragment fragment = new HomeGameFragment();
        activity = attach(fragment).get();
        root = fragment.getView();
        return fragment;
    }

    /**
     * Shadows the statically imported TestSupport.click(View), so a click that no listener takes
     * does not fail here.
     */
    private void click(View view) {
        view.performClick();
        idle();
    }

    private void click(int id) {
        click(root.findViewById(id));
    }

    private boolean selected(int id) {
        // a selected label is drawn at 54pt, an unselected one at 42pt (or its layout size before any switch)
        return ((TextView) root.findViewById(id)).getTextSize() == AdaptScreenUtils.pt2Px(54);
    }

    private ViewPager pager() {
        return root.findViewById(R.id.game_pager);
    }

    /** Title i of the ranking tabs. */
    private static TextView title(Fragment ranking, int i) {
        MagicIndicator indicator = ranking.getView().findViewById(R.id.magic_indicator);
        // Title i is child i of the CommonNavigator's title container.
        return (TextView) ((CommonNavigator) indicator.getNavigator()).getTitleContainer().getChildAt(i);
    }

    /** The view of ranking tab i. */
    private static View tab(Fragment ranking, int i) {
        // FragmentPagerAdapter tags each page "android:switcher:<pager id>:<position>", which
        // finds the page for tab i.
        return ranking.getChildFragmentManager().findFragmentByTag("android:switcher:" + R.id.view_pager + ":" + i).getView();
    }

    @Test
    public void tabsFollowTheMenuConfigAndStayInStepWithThePages() {
        HomeGameFragment fragment = show();
        // With config, five buttons show, classification is hidden and the pager has five pages.
        int[] shown = {R.id.btn_tuijian, R.id.btn_server, R.id.btn_racking, R.id.btn_zhekou, R.id.btn_gift};
        for (int id : shown) assertEquals(View.VISIBLE, root.findViewById(id).getVisibility());
        assertEquals(View.GONE, root.findViewById(R.id.btn_classification).getVisibility());
        assertEquals(5, pager().getAdapter().getCount());
        assertTrue(selected(R.id.tv_tuijian));

        // Of the five child pages, four are plain pages and one is the ranking page.
        int plain = 0, ranking = 0;
        for (Fragment page : fragment.getChildFragmentManager().getFragments()) {
            if (page instanceof PlainPageFragment) plain++;
            if (page instanceof HomeRackingFragment) ranking++;
        }
        assertEquals(4, plain);
        assertEquals(1, ranking);

        // Page order follows the config, not this button array: racking is page 3, while zhekou is
        // page 1.
        click(R.id.btn_racking);
        assertEquals(3, pager().getCurrentItem());
        assertTrue(selected(R.id.tv_racking));
        assertTrue(root.findViewById(R.id.tv_racking).isSelected());
        assertFalse(selected(R.id.tv_tuijian));

        // Moving the pager directly also moves the selected label, so the sync works in both
        // directions.
        pager().setCurrentItem(1);
        idle();
        assertTrue(selected(R.id.tv_zhekou));
        assertFalse(selected(R.id.tv_racking));

        // the "攻略" menu entry under game becomes a web tab with its url joined to the domain
        LinearLayout webTabs = root.findViewById(R.id.layout_game_tabs);
        // The config yields exactly one web tab. Clicking it opens WebViewActivity with the path
        // joined to HttpCom.domainUrl.
        assertEquals(1, webTabs.getChildCount());
        click(webTabs.getChildAt(0));
        Intent web = shadowOf(activity).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), web.getComponent().getClassName());
        assertEquals(HttpCom.domainUrl + "/mobile/article/strategy", web.getStringExtra("url"));
    }

    @Test
    public void theTitleBarLeavesTheBusWithItsScreen() {
        HomeGameFragment fragment = new HomeGameFragment();
        ActivityController<FragmentActivity> host = attach(fragment);
        View h5 = fragment.getView().findViewById(R.id.btn_title_h5);
        // After destroy, posting TOP_H5 leaves the very same background Drawable, so the destroyed
        // screen no longer gets the event.
        host.destroy();
        Drawable before = h5.getBackground();
        BusUtils.post("TOP_H5");
        assertSame(before, h5.getBackground());
    }

    @Test
    public void withoutConfigTheFlagsGiveTheTabsInTheirFixedOrder() {
        // Without config the flags decide: recommend, class and server are off, so the pages are
        // discount 0, ranking 1 and gift 2. GAMET_TYPE 1 hides the title bar and shows the child
        // search.
        Constant.GAME_MENU_CONFIG = null;
        Constant.GAMET_TYPE = 1;
        Constant.HOME_RECOMMEND_STATUS = 0;
        Constant.HOME_CLASS_STATUS = 0;
        Constant.HOME_DISCOUNT_STATUS = 1;
        Constant.HOME_SERVER_STATUS = 0;
        Constant.HOME_RANKING_STATUS = 1;
        Constant.HOME_GIFT_STATUS = 1;
        show();
        assertEquals(View.GONE, root.findViewById(R.id.layout_title).getVisibility());
        assertEquals(View.VISIBLE, root.findViewById(R.id.layout_child_search).getVisibility());
        assertEquals(View.GONE, root.findViewById(R.id.btn_tuijian).getVisibility());
        assertEquals(3, pager().getAdapter().getCount());
        assertTrue(selected(R.id.tv_zhekou));
        click(R.id.btn_gift);
        assertEquals(2, pager().getCurrentItem());
        click(R.id.btn_racking);
        assertEquals(1, pager().getCurrentItem());
    }

    @Test
    public void rankingTabsFillThePodiumAndTheListAndFollowTheTypeSwitch() {
        HomeGameFragment fragment = show();
        click(R.id.btn_racking);
        // The ranking fragment is page 3 of game_pager, found by its switcher tag.
        Fragment ranking = fragment.getChildFragmentManager().findFragmentByTag("android:switcher:" + R.id.game_pager + ":3");
        View tab = tab(ranking, 0);
        // Waits for the server's ranking data; the three top names go to the podium.
        waitFor(() -> "星海远征".equals(text(tab, R.id.tv_name_one)));
        assertEquals("三国策", text(tab, R.id.tv_name_two));
        assertEquals("萌宠乐园", text(tab, R.id.tv_name_three));
        RecyclerView list = tab.findViewById(R.id.recy_game);
        // One game remains after the podium, so the list has one item and the no-data view stays
        // hidden.
        assertEquals(1, list.getAdapter().getItemCount());
        assertEquals(View.GONE, tab.findViewById(R.id.tv_no_data).getVisibility());
        assertEquals("下载榜", title(ranking, 3).getText().toString());

        // The second podium place opens GameDetActivity for game 102.
        click(tab.findViewById(R.id.ll_layout_top_two));
        Intent det = shadowOf(activity).getNextStartedActivity();
        assertEquals(GameDetActivity.class.getName(), det.getComponent().getClassName());
        assertEquals("102", det.getStringExtra("game_id"));

        // switching to H5 relabels the first tab and, through TOP_H5, the fourth ranking tab
        click(R.id.btn_title_h5);
        // The H5 button sets CHANGE_GAME_TYPE to 2 and relabels the first home tab and the fourth
        // ranking title.
        assertEquals(2, Constant.CHANGE_GAME_TYPE);
        assertEquals("H5", text(root, R.id.tv_tuijian));
        assertEquals("在玩榜", title(ranking, 3).getText().toString());

        // one H5 game on the new-games tab: one place on the podium, an empty list
        click(title(ranking, 1));
        View tab1 = tab(ranking, 1);
        waitFor(() -> "消除大作战".equals(text(tab1, R.id.tv_name_one)));
        assertEquals(View.INVISIBLE, tab1.findViewById(R.id.ll_layout_top_two).getVisibility());
        assertEquals(0, ((RecyclerView) tab1.findViewById(R.id.recy_game)).getAdapter().getItemCount());

        // no H5 game on the fourth tab: no data
        click(title(ranking, 3));
        View tab3 = tab(ranking, 3);
        waitFor(() -> tab3.findViewById(R.id.tv_no_data).getVisibility() == View.VISIBLE);
        assertEquals(View.INVISIBLE, tab3.findViewById(R.id.ll_layout_top_one).getVisibility());
    }
}
