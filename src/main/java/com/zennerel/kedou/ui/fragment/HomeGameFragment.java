/*
 * Builds the home games screen: a row of fixed category buttons over a ViewPager whose pages
 * follow a tag list taken from a server menu config or, failing that, from on/off status flags.
 * initView binds views, registers for bus events, hides every category button and chooses between
 * a title bar with a game-type switcher and a plain search bar. lazyLoad later reveals the buttons
 * whose tags are present, appends extra web-link tabs and wires the pager. Button clicks and page
 * swipes keep the shown page's label selected by mapping each tag to its page position through
 * homeTopLableBeans.
 */
package com.zennerel.kedou.ui.fragment;

import android.content.Intent;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.blankj.utilcode.util.BarUtils;
import com.blankj.utilcode.util.BusUtils;
import com.zennerel.kedou.R;
import com.zennerel.kedou.adapter.pager.GamePagerAdapter;
import com.zennerel.kedou.base.BaseFragment;
import com.zennerel.kedou.bean.AppGameTypeBean;
import com.zennerel.kedou.bean.HomeTopLableBean;
import com.zennerel.kedou.db.SQLiteDbHelper;
import com.zennerel.kedou.http.HttpCom;
import com.zennerel.kedou.model.quicklogin.CHLLoginManager;
import com.zennerel.kedou.tools.Constant;
import com.zennerel.kedou.tools.StatusBarUtil;
import com.zennerel.kedou.tools.webview.WebViewUtil;
import com.zennerel.kedou.ui.activity.MyGameActivity;
import com.zennerel.kedou.ui.activity.SearchActivity;
import com.zennerel.kedou.ui.view.HomeTopTtitleView;
import com.zennerel.kedou.ui.view.TopLabelTextView;

import java.util.ArrayList;
import java.util.List;

/**
 * lazyLoad uses the views bound in initView, so it must run after initView; onDestroy undoes the
 * bus registration made there.
 */
public class HomeGameFragment extends BaseFragment {

    @BindView(R.id.img_line)
    ImageView imgLine;
    @BindView(R.id.layout_title)
    HomeTopTtitleView layoutTitle;
    @BindView(R.id.btn_sreach)
    RelativeLayout btnSreach;
    @BindView(R.id.layout_child_search)
    RelativeLayout layoutChildSearch;
    @BindView(R.id.btn_tuijian)
    RelativeLayout btnTuijian;
    @BindView(R.id.btn_server)
    RelativeLayout btnServer;
    @BindView(R.id.btn_racking)
    RelativeLayout btnRacking;
    @BindView(R.id.btn_zhekou)
    RelativeLayout btnZhekou;
    @BindView(R.id.btn_gift)
    RelativeLayout btnGift;
    @BindView(R.id.btn_classification)
    RelativeLayout btnClass;
    @BindView(R.id.tv_tuijian)
    TopLabelTextView tvTuijian;
    @BindView(R.id.tv_server)
    TopLabelTextView tvServer;
    @BindView(R.id.tv_racking)
    TopLabelTextView tvRacking;
    @BindView(R.id.tv_zhekou)
    TopLabelTextView tvZhekou;
    @BindView(R.id.tv_gift)
    TopLabelTextView tvGift;
    @BindView(R.id.tv_classification)
    TopLabelTextView tvClass;
    @BindView(R.id.game_pager)
    ViewPager gamePager;
    @BindView(R.id.btn_down)
    RelativeLayout btnDown;
    @BindView(R.id.layout_game_tabs)
    LinearLayout layoutGameTabs;
    /**
     * One entry per shown tag, where pos is the entry's index in this list and is used as the
     * pager page index by getPos and onPageSelected. It stays null until lazyLoad runs.
     */
    private ArrayList<HomeTopLableBean> homeTopLableBeans;
    private GamePagerAdapter gamePagerAdapter;

    @Override
    protected int setContentView() {
        return R.layout.fm_home_game;
    }

    @Override
    protected void initView(View v) {
        ButterKnife.bind(this, v);
        BusUtils.register(this);
        // Sizes the spacer to the status bar height so the content starts below the system bar.
        imgLine.getLayoutParams().height = BarUtils.getStatusBarHeight();
        StatusBarUtil.setIsHuaWei(imgLine, getContext());
        layoutTitle.setActivity(getActivity());
        // 切换游戏类型后更新标签文字并刷新子页面数据
        layoutTitle.setOnGameTypeChangedListener((type) -> {
            // Only type 2 maps to H5; any other value shows the mobile-games label.
            tvTuijian.setText(type == 2 ? "H5" : "手游");
            refreshChildFragments();
        });
        // 顶部按钮先全部隐藏，按菜单标签在 lazyLoad 中再显示
        btnTuijian.setVisibility(View.GONE);
        btnServer.setVisibility(View.GONE);
        btnRacking.setVisibility(View.GONE);
        btnZhekou.setVisibility(View.GONE);
        btnClass.setVisibility(View.GONE);
        btnGift.setVisibility(View.GONE);
        // The switchable title bar appears only when GAMET_TYPE is 3 and at least one of the two
        // statuses is 1, with the label following CHANGE_GAME_TYPE. Otherwise the plain search bar
        // shows, and a GAMET_TYPE other than 1 or 2 leaves the label text from the layout.
        if (Constant.GAMET_TYPE == 3 && (Constant.GAME_SY_STATUS == 1 || Constant.GAME_H5_STATUS == 1)) {
            layoutTitle.setVisibility(View.VISIBLE);
            layoutChildSearch.setVisibility(View.GONE);
            tvTuijian.setText(Constant.CHANGE_GAME_TYPE == 2 ? "H5" : "手游");
        } else {
            if (Constant.GAMET_TYPE == 1) {
                tvTuijian.setText("手游");
            }
            if (Constant.GAMET_TYPE == 2) {
                tvTuijian.setText("H5");
            }
            layoutTitle.setVisibility(View.GONE);
            layoutChildSearch.setVisibility(View.VISIBLE);
        }
    }

    private void refreshChildFragments() {
        // Bails out when detached, because getChildFragmentManager throws on a fragment with no
        // host.
        if (getActivity() == null) {
            return;
        }
        // Any failure from a child's refreshData is logged and swallowed, so a game-type switch
        // never crashes this screen.
        try {
            // Only children extending BaseFragment get refreshData; other fragments are ignored.
            for (Fragment f : getChildFragmentManager().getFragments()) {
                if (f instanceof BaseFragment) {
                    ((BaseFragment) f).refreshData();
                }
            }
        } catch (Exception e) {
            Log.e("LazyLoadFragment", "refreshChildFragments error:" + e);
        }
    }

    @Override
    protected void lazyLoad() {
        // The list is rebuilt on each call in getGameMenuTags order. For example, tags [TJ, PH]
        // give pos 0 and 1, and only the recommend and ranking buttons become visible.
        homeTopLableBeans = new ArrayList<>();
        int i = 0;
        for (String tag : getGameMenuTags()) {
            HomeTopLableBean homeTopLableBean = new HomeTopLableBean();
            homeTopLableBean.tag = tag;
            homeTopLableBean.pos = i++;
            if (Constant.TAG_TJ.equals(tag)) btnTuijian.setVisibility(View.VISIBLE);
            else if (Constant.TAG_FL.equals(tag)) btnClass.setVisibility(View.VISIBLE);
            else if (Constant.TAG_ZK.equals(tag)) btnZhekou.setVisibility(View.VISIBLE);
            else if (Constant.TAG_QF.equals(tag)) btnServer.setVisibility(View.VISIBLE);
            else if (Constant.TAG_PH.equals(tag)) btnRacking.setVisibility(View.VISIBLE);
            else if (Constant.TAG_LB.equals(tag)) btnGift.setVisibility(View.VISIBLE);
            homeTopLableBeans.add(homeTopLableBean);
        }
        // Web-link tabs are added before the empty check, so they show even when the pager has no
        // pages.
        addDynamicGameMenuButtons();
        // With no tags the pager is hidden and no adapter or page listener is set.
        if (homeTopLableBeans.isEmpty()) {
            gamePager.setVisibility(View.GONE);
            return;
        }
        // The offscreen limit equals the page count, so every page is kept alive once created; for
        // example, 4 tags give a limit of 4. The lower bound of 1 keeps the value valid.
        gamePager.setOffscreenPageLimit(Math.max(1, homeTopLableBeans.size()));
        if (!homeTopLableBeans.isEmpty()) {
            // The first entry is page 0 at start, and onPageSelected does not fire for the initial
            // page, so its label is selected here by hand.
            HomeTopLableBean homeTopLableBean = homeTopLableBeans.get(0);
            if (homeTopLableBean.tag.equals(Constant.TAG_TJ))
                tvTuijian.setSelected(true);
            else if (homeTopLableBean.tag.equals(Constant.TAG_FL))
                tvClass.setSelected(true);
            else if (homeTopLableBean.tag.equals(Constant.TAG_ZK))
                tvZhekou.setSelected(true);
            else if (homeTopLableBean.tag.equals(Constant.TAG_QF))
                tvServer.setSelected(true);
            else if (homeTopLableBean.tag.equals(Constant.TAG_PH))
                tvRacking.setSelected(true);
            else if (homeTopLableBean.tag.equals(Constant.TAG_LB))
                tvGift.setSelected(true);
        }
        // The adapter gets the same list, and its pages live in this fragment's child manager,
        // which is what refreshChildFragments walks.
        gamePagerAdapter = new GamePagerAdapter(homeTopLableBeans, getChildFragmentManager());
        gamePager.setAdapter(gamePagerAdapter);
        gamePager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                super.onPageSelected(position);
                // Finds the entry whose pos equals the new page, selects its label and clears the
                // other five; an unknown tag leaves the selection unchanged.
                for (int i = 0; i < homeTopLableBeans.size(); i++) {
                    HomeTopLableBean homeTopLableBean = homeTopLableBeans.get(i);
                    if (homeTopLableBean.pos == position) {
                        if (homeTopLableBean.tag.equals(Constant.TAG_TJ)) {
                            tvTuijian.setSelected(true);
                            tvZhekou.setSelected(false);
                            tvServer.setSelected(false);
                            tvRacking.setSelected(false);
                            tvClass.setSelected(false);
                            tvGift.setSelected(false);
                        } else if (homeTopLableBean.tag.equals(Constant.TAG_FL)) {
                            tvTuijian.setSelected(false);
                            tvZhekou.setSelected(false);
                            tvServer.setSelected(false);
                            tvRacking.setSelected(false);
                            tvClass.setSelected(true);
                            tvGift.setSelected(false);
                        } else if (homeTopLableBean.tag.equals(Constant.TAG_ZK)) {
                            tvTuijian.setSelected(false);
                            tvZhekou.setSelected(true);
                            tvServer.setSelected(false);
                            tvRacking.setSelected(false);
                            tvClass.setSelected(false);
                            tvGift.setSelected(false);
                        } else if (homeTopLableBean.tag.equals(Constant.TAG_QF)) {
                            tvTuijian.setSelected(false);
                            tvZhekou.setSelected(false);
                            tvServer.setSelected(true);
                            tvRacking.setSelected(false);
                            tvClass.setSelected(false);
                            tvGift.setSelected(false);
                        } else if (homeTopLableBean.tag.equals(Constant.TAG_PH)) {
                            tvTuijian.setSelected(false);
                            tvZhekou.setSelected(false);
                            tvServer.setSelected(false);
                            tvRacking.setSelected(true);
                            tvClass.setSelected(false);
                            tvGift.setSelected(false);
                        } else if (homeTopLableBean.tag.equals(Constant.TAG_LB)) {
                            tvTuijian.setSelected(false);
                            tvZhekou.setSelected(false);
                            tvServer.setSelected(false);
                            tvRacking.setSelected(false);
                            tvClass.setSelected(false);
                            tvGift.setSelected(true);
                        }
                    }
                }
            }
        });
    }

    /** 有菜单配置时按配置取标签（去重），否则按各开关状态取默认标签。 */
    private List<String> getGameMenuTags() {
        // Without a config, tags follow a fixed order (TJ, FL, ZK, QF, PH, LB) for each status
        // equal to 1. With a config, the order from enabledSorted is used, unmapped actions are
        // dropped and a repeated tag keeps only its first spot. For example, actions "rank", "推荐",
        // "ranking" give [PH, TJ].
        List<String> list = new ArrayList<>();
        if (Constant.GAME_MENU_CONFIG == null || Constant.GAME_MENU_CONFIG.isEmpty()) {
            if (Constant.HOME_RECOMMEND_STATUS == 1) list.add(Constant.TAG_TJ);
            if (Constant.HOME_CLASS_STATUS == 1) list.add(Constant.TAG_FL);
            if (Constant.HOME_DISCOUNT_STATUS == 1) list.add(Constant.TAG_ZK);
            if (Constant.HOME_SERVER_STATUS == 1) list.add(Constant.TAG_QF);
            if (Constant.HOME_RANKING_STATUS == 1) list.add(Constant.TAG_PH);
            if (Constant.HOME_GIFT_STATUS == 1) list.add(Constant.TAG_LB);
            return list;
        }
        for (AppGameTypeBean.MenuBean bean : AppGameTypeBean.enabledSorted(Constant.GAME_MENU_CONFIG)) {
            String tag = tagForAction(bean.getAction());
            if (tag != null && !list.contains(tag)) list.add(tag);
        }
        return list;
    }

    private void addDynamicGameMenuButtons() {
        // Reads APP_MENU_CONFIG, not the GAME_MENU_CONFIG used for pager tags. With no config, no
        // extra tabs are added.
        if (layoutGameTabs == null || Constant.APP_MENU_CONFIG == null) {
            return;
        }
        List<AppGameTypeBean.MenuBean> menus = AppGameTypeBean.enabledSorted(Constant.APP_MENU_CONFIG);
        for (AppGameTypeBean.MenuBean bean : menus) {
            // An entry is skipped when it is null, its parent is not a game parent, its name or
            // URL is empty, or the URL resolves to empty.
            if (bean == null || !isGameParent(bean.getParent())) {
                continue;
            }
            if (TextUtils.isEmpty(bean.getName()) || TextUtils.isEmpty(bean.getUrl())) {
                continue;
            }
            String targetUrl = resolveAppMenuUrl(bean.getUrl());
            if (TextUtils.isEmpty(targetUrl)) {
                continue;
            }

            // Each tab is 105dp wide and fills the row height, holding a centered single-line grey
            // label at 14sp.
            RelativeLayout layout = new RelativeLayout(getActivity());
            layout.setGravity(Gravity.CENTER);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    dp(105), ViewGroup.LayoutParams.MATCH_PARENT);
            layout.setLayoutParams(params);

            TopLabelTextView text = new TopLabelTextView(getActivity());
            text.setText(bean.getName());
            text.setTextSize(14);
            text.setTextColor(Color.parseColor("#444444"));
            text.setGravity(Gravity.CENTER);
            text.setSingleLine(true);
            RelativeLayout.LayoutParams textParams = new RelativeLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            layout.addView(text, textParams);

            // The lambda captures this iteration's bean and targetUrl; a tap opens a web view
            // titled with the menu name.
            layout.setOnClickListener(v -> WebViewUtil.openWebView(getActivity(), bean.getName(), targetUrl));
            layoutGameTabs.addView(layout);
        }
    }

    private boolean isGameParent(String parent) {
        // Accepts "game" or "games" in any case, or the Chinese word exactly. A null parent gives
        // false, since equalsIgnoreCase(null) and equals(null) are false.
        return "game".equalsIgnoreCase(parent)
                || "games".equalsIgnoreCase(parent)
                || "游戏".equals(parent);
    }

    private String resolveAppMenuUrl(String rawUrl) {
        // A null or blank URL becomes "", which the caller treats as "skip this entry".
        String url = rawUrl == null ? "" : rawUrl.trim();
        if (url.isEmpty()) {
            return "";
        }
        // Absolute http or https URLs, matched case-insensitively, are returned unchanged.
        // Anything else is joined to domainUrl with one slash, so both "/a/b" and "a/b" become
        // domainUrl + "/a/b".
        if (url.matches("(?i)^https?://.*")) {
            return url;
        }
        if (url.startsWith("/")) {
            return HttpCom.domainUrl + url;
        }
        return HttpCom.domainUrl + "/" + url;
    }

    private int dp(float value) {
        // Adding 0.5 before truncation rounds to the nearest pixel. For example, 105dp at density
        // 2.75 gives 288.75 + 0.5 = 289.25, which becomes 289.
        return (int) (value * getResources().getDisplayMetrics().density + 0.5f);
    }

    private String tagForAction(String action) {
        // Each tag matches its constant ignoring case, its English aliases ignoring case, or its
        // Chinese word exactly. A null or unmatched action returns null, and the caller drops it.
        if (action == null) return null;
        if (Constant.TAG_TJ.equalsIgnoreCase(action) || "recommend".equalsIgnoreCase(action)
                || "tuijian".equalsIgnoreCase(action) || "推荐".equals(action)) return Constant.TAG_TJ;
        if (Constant.TAG_FL.equalsIgnoreCase(action) || "class".equalsIgnoreCase(action)
                || "category".equalsIgnoreCase(action) || "classification".equalsIgnoreCase(action)
                || "分类".equals(action)) return Constant.TAG_FL;
        if (Constant.TAG_ZK.equalsIgnoreCase(action) || "discount".equalsIgnoreCase(action)
                || "zhekou".equalsIgnoreCase(action) || "折扣".equals(action)) return Constant.TAG_ZK;
        if (Constant.TAG_QF.equalsIgnoreCase(action) || "server".equalsIgnoreCase(action)
                || "kaifu".equalsIgnoreCase(action) || "开服".equals(action)) return Constant.TAG_QF;
        if (Constant.TAG_PH.equalsIgnoreCase(action) || "ranking".equalsIgnoreCase(action)
                || "rank".equalsIgnoreCase(action) || "paihang".equalsIgnoreCase(action)
                || "排行".equals(action)) return Constant.TAG_PH;
        if (Constant.TAG_LB.equalsIgnoreCase(action) || "gift".equalsIgnoreCase(action)
                || "libao".equalsIgnoreCase(action) || "礼包".equals(action)) return Constant.TAG_LB;
        return null;
    }

    @OnClick({R.id.btn_sreach, R.id.btn_tuijian, R.id.btn_server, R.id.btn_racking, R.id.btn_zhekou, R.id.btn_gift, R.id.btn_classification, R.id.btn_down, R.id.layout_child_search})
    public void onViewClicked(View view) {
        // The title-bar search button and the plain search bar both open the same search screen.
        switch (view.getId()) {
            case R.id.btn_sreach:
            case R.id.layout_child_search:
                startActivity(new Intent(getActivity(), SearchActivity.class));
                break;
            case R.id.btn_down:
                // 未登录时先拉起登录
                if (SQLiteDbHelper.getUser() == null) {
                    if (getActivity() != null) {
                        CHLLoginManager.getInstance().launcherLogin(getActivity());
                    }
                    break;
                }
                // Reached only when a stored user exists.
                startActivity(new Intent(getActivity(), MyGameActivity.class));
                break;
            case R.id.btn_tuijian:
                // Each category button moves the pager to its tag's page and selects only its
                // label. When the page actually changes, setCurrentItem also fires onPageSelected,
                // which applies the same selection again.
                gamePager.setCurrentItem(getPos(Constant.TAG_TJ));
                tvTuijian.setSelected(true);
                tvZhekou.setSelected(false);
                tvServer.setSelected(false);
                tvRacking.setSelected(false);
                tvClass.setSelected(false);
                tvGift.setSelected(false);
                break;
            case R.id.btn_zhekou:
                gamePager.setCurrentItem(getPos(Constant.TAG_ZK));
                tvTuijian.setSelected(false);
                tvZhekou.setSelected(true);
                tvServer.setSelected(false);
                tvRacking.setSelected(false);
                tvClass.setSelected(false);
                tvGift.setSelected(false);
                break;
            case R.id.btn_server:
                gamePager.setCurrentItem(getPos(Constant.TAG_QF));
                tvTuijian.setSelected(false);
                tvZhekou.setSelected(false);
                tvServer.setSelected(true);
                tvRacking.setSelected(false);
                tvClass.setSelected(false);
                tvGift.setSelected(false);
                break;
            case R.id.btn_racking:
                gamePager.setCurrentItem(getPos(Constant.TAG_PH));
                tvTuijian.setSelected(false);
                tvZhekou.setSelected(false);
                tvServer.setSelected(false);
                tvRacking.setSelected(true);
                tvClass.setSelected(false);
                tvGift.setSelected(false);
                break;
            case R.id.btn_gift:
                gamePager.setCurrentItem(getPos(Constant.TAG_LB));
                tvTuijian.setSelected(false);
                tvZhekou.setSelected(false);
                tvServer.setSelected(false);
                tvRacking.setSelected(false);
                tvClass.setSelected(false);
                tvGift.setSelected(true);
                break;
            case R.id.btn_classification:
                gamePager.setCurrentItem(getPos(Constant.TAG_FL));
                tvTuijian.setSelected(false);
                tvZhekou.setSelected(false);
                tvServer.setSelected(false);
                tvRacking.setSelected(false);
                tvClass.setSelected(true);
                tvGift.setSelected(false);
                break;
        }
    }

    /**
     * Returns the pos of the first entry with this tag, or 0 when the tag is absent, which sends
     * the pager to the first page.
     */
    private int getPos(String tag) {
        for (int i = 0; i < homeTopLableBeans.size(); i++) {
            HomeTopLableBean homeTopLableBean = homeTopLableBeans.get(i);
            if (homeTopLableBean.tag.equals(tag)) {
                return homeTopLableBean.pos;
            }
        }
        return 0;
    }

    /**
     * Bus events only relabel the first button; unlike the title-bar listener, they do not refresh
     * child pages.
     */
    @BusUtils.Bus(tag = "TOP_SY")
    public void topSY() {
        tvTuijian.setText("手游");
    }

    @BusUtils.Bus(tag = "TOP_H5")
    public void topH5() {
        tvTuijian.setText("H5");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in initView so the bus stops delivering TOP_SY and TOP_H5 to
        // a destroyed fragment.
        BusUtils.unregister(this);
    }

}
