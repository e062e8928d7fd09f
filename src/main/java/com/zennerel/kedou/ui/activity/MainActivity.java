/*
 * Runs the app's main screen: a pager of pages that the user cannot swipe, plus a bottom tab bar.
 * Its fixed buttons are shown or hidden by Constant switches, extra buttons are built at runtime
 * from Constant.APP_MENU_CONFIG, and the whole bar is then reordered by Constant.MAIN_MENU_CONFIG.
 * The pager adapter is created only after the first frame is drawn, so page selection calls made
 * before that do nothing while mainPagerAdapter is null. A tab click moves the pager, repaints
 * icons, label colours, the bar background and the status bar, and posts a BusUtils event. The
 * trade tab needs a login and a server check of real-name data and age, while onCreate fetches
 * server settings that fill globals, start quick login and may show an update dialog or open a
 * game detail screen.
 */
package com.zennerel.kedou.ui.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.blankj.utilcode.util.BusUtils;
import com.bumptech.glide.Glide;
import com.zennerel.kedou.R;
import com.zennerel.kedou.adapter.pager.MainPagerAdapter;
import com.zennerel.kedou.base.BaseActivity;
import com.zennerel.kedou.bean.AboutUsBean;
import com.zennerel.kedou.bean.AppGameTypeBean;
import com.zennerel.kedou.bean.UserInfoBean;
import com.zennerel.kedou.db.DBUser;
import com.zennerel.kedou.db.SQLiteDbHelper;
import com.zennerel.kedou.http.HttpCom;
import com.zennerel.kedou.http.okgo.JsonCallback;
import com.zennerel.kedou.http.okgo.McResponse;
import com.zennerel.kedou.http.okgo.OkGo;
import com.zennerel.kedou.http.okgo.model.Response;
import com.zennerel.kedou.model.quicklogin.CHLLoginManager;
import com.zennerel.kedou.tools.BarUtils;
import com.zennerel.kedou.tools.Constant;
import com.zennerel.kedou.tools.HandleBackUtil;
import com.zennerel.kedou.tools.MCLog;
import com.zennerel.kedou.tools.MCUtils;
import com.zennerel.kedou.tools.webview.WebUploadFileManager;
import com.zennerel.kedou.ui.dialog.RealNameTipDialog;
import com.zennerel.kedou.ui.dialog.UpdateDialog;
import com.zennerel.kedou.ui.view.NoSlidePager;

import java.util.Calendar;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * 首页 Activity
 */
public class MainActivity extends BaseActivity {
    private static final String TAG = "MainActivity";
    //双击退出
    private long exitTime;
    @BindView(R.id.img_game)
    ImageView imgGame;
    @BindView(R.id.btn_game)
    RelativeLayout btnGame;
    @BindView(R.id.img_seal)
    ImageView imgSeal;
    @BindView(R.id.btn_seal)
    RelativeLayout btnSeal;
    @BindView(R.id.img_mall)
    ImageView imgMall;
    @BindView(R.id.btn_mall)
    RelativeLayout btnMall;
    @BindView(R.id.img_my)
    ImageView imgMy;
    @BindView(R.id.btn_my)
    RelativeLayout btnMy;
    @BindView(R.id.img_video)
    ImageView imgVideo;
    @BindView(R.id.btn_video)
    RelativeLayout btnVideo;
    @BindView(R.id.tv_game)
    TextView tvGame;
    @BindView(R.id.tv_seal)
    TextView tvSeal;
    @BindView(R.id.tv_mall)
    TextView tvMall;
    @BindView(R.id.tv_my)
    TextView tvMy;
    @BindView(R.id.my_msg_weidu)
    ImageView myMsgWeiDu;  //我的页面，消息红点
    @BindView(R.id.pager_NoSlide)
    NoSlidePager pagerNoSlide;
    /**
     * Holds the bottom tab buttons. applyBottomMenuOrder rebuilds its child order, and
     * selectFirstBottomMenu reads its first child to choose the tab that starts highlighted.
     */
    @BindView(R.id.layout_bottom)
    LinearLayout layoutBottom;
    @BindView(R.id.line)
    View line;

    /**
     * Static handle to the live activity. onCreate sets it, and onDestroy clears it only if it
     * still points at this object, so destroying an older MainActivity does not wipe a newer one.
     */
    public static MainActivity instance;
    /**
     * Game id from the launching intent, 0 when the extra is absent. When the update check finds
     * no newer version, a nonzero id opens GameDetActivity.
     */
    private int game_id;

    /**
     * Stays null until initView runs after the first frame, so every caller checks it before
     * selecting or reloading pages.
     */
    private MainPagerAdapter mainPagerAdapter;
    /**
     * Decor view and draw listener used once to defer pager setup. removeFirstFrameDrawListener
     * nulls both.
     */
    private View firstFrameRoot;
    private ViewTreeObserver.OnDrawListener firstFrameDrawListener;
    /**
     * Guards initView so the adapter is never created twice.
     */
    private boolean pagerInitialized;
    /**
     * Set by the first draw callback so later frames do not post another init task.
     */
    private boolean pagerInitScheduled;
    /**
     * Runtime tabs keyed by customMenuKey. The three maps are filled together and share keys, so a
     * duplicate url, name and parent replaces the earlier entry in all three maps.
     */
    private final Map<String, View> dynamicBottomMenuViews = new HashMap<>();
    private final Map<String, ImageView> dynamicBottomMenuIcons = new HashMap<>();
    private final Map<String, TextView> dynamicBottomMenuLabels = new HashMap<>();

    /**
     * Order matters here. ButterKnife.bind must run before any bound view is used. Fixed-tab
     * visibility must be set before addDynamicAppMenuButtons, because applyBottomMenuOrder leaves
     * GONE views out. selectFirstBottomMenu must come last because it reads the final child order.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        instance = this;
        setContentView(R.layout.act_main);
        ButterKnife.bind(this);

        BarUtils.setTranslucentStatus2(this);
        setMainStatusBar(true, Color.WHITE);

        // Only registers a draw listener, so mainPagerAdapter is still null for the rest of
        // onCreate and the highlight below does not move the pager.
        initPagerAfterFirstFrame();

        Intent intent = getIntent();
        game_id = intent.getIntExtra("game_id", 0);

        //底部各菜单按开关显示（1:显示）
        if (Constant.MAIN_GAME_STATUS == 1) {
            btnGame.setVisibility(View.VISIBLE);
        } else {
            btnGame.setVisibility(View.GONE);
        }
        if (Constant.MAIN_SEAL_STATUS == 1) {
            btnSeal.setVisibility(View.VISIBLE);
        } else {
            btnSeal.setVisibility(View.GONE);
        }
        if (Constant.MAIN_VIDEO_STATUS == 1) {
            btnVideo.setVisibility(View.VISIBLE);
        } else {
            btnVideo.setVisibility(View.GONE);
        }
        if (Constant.MAIN_MALL_STATUS == 1) {
            btnMall.setVisibility(View.VISIBLE);
        } else {
            btnMall.setVisibility(View.GONE);
        }
        if (Constant.MAIN_MY_STATUS == 1) {
            btnMy.setVisibility(View.VISIBLE);
        } else {
            btnMy.setVisibility(View.GONE);
        }
        // Appends the runtime tabs to the bar and then, when a main menu config exists, reorders
        // all tabs.
        addDynamicAppMenuButtons();
        // Sets the visual highlight only; initView later shows page 0 of the adapter.
        selectFirstBottomMenu();
        checkUP();
    }

    /**
     * Builds the pager once. An offscreen limit of 1 keeps one neighbour on each side of the
     * current page alive. Page 0 is shown without animation, and an adapter with no pages leaves
     * the pager without a selection.
     */
    private void initView() {
        if (pagerInitialized) {
            return;
        }
        pagerInitialized = true;
        pagerNoSlide.setOffscreenPageLimit(1);
        mainPagerAdapter = new MainPagerAdapter(getSupportFragmentManager());
        pagerNoSlide.setAdapter(mainPagerAdapter);
        if (mainPagerAdapter.getCount() > 0) {
            pagerNoSlide.setCurrentItem(0, false);
        }
    }

    /**
     * The type goes through getPageIndex. A negative result means the adapter has no page for
     * it, and the pager stays where it is.
     */
    private void selectMainPage(int type) {
        if (mainPagerAdapter == null) {
            return;
        }
        int pagerPosition = mainPagerAdapter.getPageIndex(type);
        if (pagerPosition >= 0) {
            pagerNoSlide.setCurrentItem(pagerPosition);
        }
    }

    /**
     * Same lookup as the int overload, but for a runtime tab's customMenuKey string. A negative
     * index leaves the pager where it is.
     */
    private void selectMainPage(String pageKey) {
        if (mainPagerAdapter == null) {
            return;
        }
        int pagerPosition = mainPagerAdapter.getPageIndex(pageKey);
        if (pagerPosition >= 0) {
            pagerNoSlide.setCurrentItem(pagerPosition);
        }
    }

    /**
     * Builds one tab for each enabled entry in Constant.APP_MENU_CONFIG, in the order that
     * AppGameTypeBean.enabledSorted returns. An entry is skipped when it is null, has a parent,
     * has an empty name or url, or has a url that resolves to empty. Each tab copies the fixed tab
     * layout: a weighted cell holding an icon box and a one-line label, both aligned to the bottom
     * of the cell.
     */
    private void addDynamicAppMenuButtons() {
        for (AppGameTypeBean.MenuBean menuBean : AppGameTypeBean.enabledSorted(Constant.APP_MENU_CONFIG)) {
            if (menuBean == null) {
                continue;
            }
            // A non-empty parent marks a nested item, and nested items get no tab of their own.
            if (!TextUtils.isEmpty(menuBean.getParent())) {
                continue;
            }
            if (TextUtils.isEmpty(menuBean.getName()) || TextUtils.isEmpty(menuBean.getUrl())) {
                continue;
            }
            // Only tells whether the trimmed url is blank. A blank result drops the entry.
            String url = resolveAppMenuUrl(menuBean.getUrl());
            if (TextUtils.isEmpty(url)) {
                continue;
            }

            RelativeLayout menuView = new RelativeLayout(this);
            // Width 0 with weight 1 gives this tab a share of the bar's width by weight, alongside
            // the other buttons.
            LinearLayout.LayoutParams btnLp = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1.0f);
            menuView.setLayoutParams(btnLp);

            LinearLayout contentView = new LinearLayout(this);
            contentView.setOrientation(LinearLayout.VERTICAL);
            contentView.setGravity(Gravity.CENTER_HORIZONTAL);
            RelativeLayout.LayoutParams contentLp = new RelativeLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            contentLp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            // Lifts the icon and label 10pt above the bottom edge of the cell.
            contentLp.bottomMargin = pt(10);
            menuView.addView(contentView, contentLp);

            RelativeLayout iconBgLay = new RelativeLayout(this);
            // A 60pt box around a 56pt icon that is centred vertically and scaled down to fit
            // inside it.
            LinearLayout.LayoutParams iconBgLayParams = new LinearLayout.LayoutParams(pt(60), pt(60));
            iconBgLay.setLayoutParams(iconBgLayParams);

            ImageView icon = new ImageView(this);
            RelativeLayout.LayoutParams iconLp = new RelativeLayout.LayoutParams(pt(56), pt(56));
            iconLp.addRule(RelativeLayout.CENTER_VERTICAL);
            icon.setLayoutParams(iconLp);
            icon.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
            // A remote icon is loaded through Glide; without one, the game tab's unselected image
            // is used as the background.
            if (!TextUtils.isEmpty(menuBean.getIcon())) {
                Glide.with(this).load(menuBean.getIcon()).into(icon);
            } else {
                icon.setBackgroundResource(R.mipmap.my_tab_btn_game_n);
            }
            iconBgLay.addView(icon);
            contentView.addView(iconBgLay);

            TextView text = new TextView(this);
            text.setText(menuBean.getName());
            // The label size is given in points so it scales with the same pt unit as the pt()
            // helper.
            text.setTextSize(TypedValue.COMPLEX_UNIT_PT, 36);
            text.setTextColor(getResources().getColor(R.color.hei));
            text.setGravity(Gravity.CENTER);
            text.setMaxLines(1);
            text.setEllipsize(TextUtils.TruncateAt.END);
            LinearLayout.LayoutParams textLp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            contentView.addView(text, textLp);

            // The click handler looks up a page under this same key and does nothing when the
            // adapter has none, which includes taps made before the pager exists.
            String menuKey = customMenuKey(menuBean);
            // Starts dimmed at 0.72; updateDynamicBottomMenuSelection raises the selected tab to
            // 1.0.
            icon.setAlpha(0.72f);
            menuView.setOnClickListener(v -> {
                if (mainPagerAdapter == null || mainPagerAdapter.getPageIndex(menuKey) < 0) {
                    return;
                }
                MainActivity.this.setMainStatusBar(true, Color.WHITE);
                selectMainPage(menuKey);
                String tabName = menuBean.getName() == null ? "" : menuBean.getName().trim();
                // A tab whose trimmed name equals 游戏资讯 also reloads its page. The reload is posted
                // to the pager so it runs after this click handler has returned.
                if ("游戏资讯".equals(tabName)) {
                    pagerNoSlide.post(() -> mainPagerAdapter.reloadCustomHome(menuKey));
                }
                // Draws the fixed tabs unselected in the light style, which undoes the dark style
                // the video tab applies.
                imgGame.setBackgroundResource(R.mipmap.my_tab_btn_game_n);
                imgSeal.setBackgroundResource(R.mipmap.my_tab_btn_seal_n);
                imgMall.setBackgroundResource(R.mipmap.my_tab_btn_mall_n);
                imgMy.setBackgroundResource(R.mipmap.my_tab_btn_my_n);
                tvGame.setTextColor(getResources().getColor(R.color.hei));
                tvSeal.setTextColor(getResources().getColor(R.color.hei));
                tvMall.setTextColor(getResources().getColor(R.color.hei));
                tvMy.setTextColor(getResources().getColor(R.color.hei));
                layoutBottom.setBackgroundColor(getResources().getColor(R.color.bai));
                line.setBackgroundColor(Color.parseColor("#EDEDEE"));
                updateDynamicBottomMenuSelection(menuKey);
                // Clears the video flag and posts the same VIDEO_TJ_N event that the other
                // non-video tabs post.
                Constant.IS_CHECK_VIDEO = false;
                BusUtils.post("VIDEO_TJ_N");
            });
            layoutBottom.addView(menuView);
            dynamicBottomMenuViews.put(menuKey, menuView);
            dynamicBottomMenuIcons.put(menuKey, icon);
            dynamicBottomMenuLabels.put(menuKey, text);
        }
        applyBottomMenuOrder();
    }

    /**
     * Colours the label whose key matches in lan and every other label in hei, and sets the icon
     * alpha to 1.0 or 0.72 to match. Passing null, as the fixed tabs do, dims every runtime tab
     * because no key equals null.
     */
    private void updateDynamicBottomMenuSelection(String selectedKey) {
        for (Map.Entry<String, TextView> entry : dynamicBottomMenuLabels.entrySet()) {
            boolean selected = entry.getKey().equals(selectedKey);
            entry.getValue().setTextColor(getResources().getColor(selected ? R.color.lan : R.color.hei));
            ImageView icon = dynamicBottomMenuIcons.get(entry.getKey());
            if (icon != null) {
                icon.setAlpha(selected ? 1.0f : 0.72f);
            }
        }
    }

    /**
     * Highlights whichever view ends up first in the bar. Every tab is reset first; then a fixed
     * first child gets its _s image and a lan label, and a runtime first child gets the dynamic
     * selection style. btnVideo has no branch here, so when it comes first no tab is highlighted.
     */
    private void selectFirstBottomMenu() {
        // An empty bar has nothing to highlight, and every tab keeps its current look.
        if (layoutBottom == null || layoutBottom.getChildCount() == 0) {
            return;
        }
        imgGame.setBackgroundResource(R.mipmap.my_tab_btn_game_n);
        imgSeal.setBackgroundResource(R.mipmap.my_tab_btn_seal_n);
        imgMall.setBackgroundResource(R.mipmap.my_tab_btn_mall_n);
        imgMy.setBackgroundResource(R.mipmap.my_tab_btn_my_n);
        tvGame.setTextColor(getResources().getColor(R.color.hei));
        tvSeal.setTextColor(getResources().getColor(R.color.hei));
        tvMall.setTextColor(getResources().getColor(R.color.hei));
        tvMy.setTextColor(getResources().getColor(R.color.hei));
        updateDynamicBottomMenuSelection(null);

        View firstMenu = layoutBottom.getChildAt(0);
        if (firstMenu == btnGame) {
            imgGame.setBackgroundResource(R.mipmap.my_tab_btn_game_s);
            tvGame.setTextColor(getResources().getColor(R.color.lan));
        } else if (firstMenu == btnSeal) {
            imgSeal.setBackgroundResource(R.mipmap.my_tab_btn_seal_s);
            tvSeal.setTextColor(getResources().getColor(R.color.lan));
        } else if (firstMenu == btnMall) {
            imgMall.setBackgroundResource(R.mipmap.my_tab_btn_mall_s);
            tvMall.setTextColor(getResources().getColor(R.color.lan));
        } else if (firstMenu == btnMy) {
            imgMy.setBackgroundResource(R.mipmap.my_tab_btn_my_s);
            tvMy.setTextColor(getResources().getColor(R.color.lan));
        } else {
            for (Map.Entry<String, View> entry : dynamicBottomMenuViews.entrySet()) {
                if (entry.getValue() == firstMenu) {
                    updateDynamicBottomMenuSelection(entry.getKey());
                    break;
                }
            }
        }
    }

    /**
     * Rebuilds the bar in three passes. First come the views named by enabled MAIN_MENU_CONFIG
     * entries, in sorted order, then the remaining fixed tabs, then the remaining runtime tabs.
     * For example, a config of [my, game] with all tabs visible yields my, game, then the others.
     * addedViews stops a view from being added twice when several entries map to one key. With a
     * null or empty config, the layout order plus the appended runtime tabs stays as it is.
     */
    private void applyBottomMenuOrder() {
        if (Constant.MAIN_MENU_CONFIG == null || Constant.MAIN_MENU_CONFIG.isEmpty()) {
            return;
        }
        Map<String, View> defaultViews = new HashMap<>();
        defaultViews.put("game", btnGame);
        defaultViews.put("trade", btnSeal);
        defaultViews.put("video", btnVideo);
        defaultViews.put("mall", btnMall);
        defaultViews.put("my", btnMy);

        Map<String, View> allViews = new HashMap<>(dynamicBottomMenuViews);
        // The fixed keys are put after the runtime ones, so if keys ever clash, the fixed view
        // wins.
        allViews.putAll(defaultViews);

        // Every view is detached first so that addView does not throw for a child that already has
        // a parent. GONE views are not re-added at all.
        layoutBottom.removeAllViews();
        Set<View> addedViews = new HashSet<>();
        for (AppGameTypeBean.MenuBean menuBean : AppGameTypeBean.enabledSorted(Constant.MAIN_MENU_CONFIG)) {
            String key = mainMenuKey(menuBean);
            View view = allViews.get(key);
            if (view != null && view.getVisibility() != View.GONE && addedViews.add(view)) {
                layoutBottom.addView(view);
            }
        }
        // Leftover fixed tabs follow HashMap iteration order, which is not their layout order.
        for (View view : defaultViews.values()) {
            if (view.getVisibility() != View.GONE && addedViews.add(view)) {
                layoutBottom.addView(view);
            }
        }
        for (View view : dynamicBottomMenuViews.values()) {
            if (view.getVisibility() != View.GONE && addedViews.add(view)) {
                layoutBottom.addView(view);
            }
        }
    }

    /**
     * Maps an entry's action to one of the five reserved keys. English aliases match without
     * regard to case, and the Chinese labels must match exactly; for example, "Games" becomes
     * "game". A custom_url entry maps to its customMenuKey, so it places a runtime tab only when
     * its url, name and parent match an APP_MENU_CONFIG entry after trimming. Anything else,
     * including a null entry or action, yields "", which matches no view.
     */
    private String mainMenuKey(AppGameTypeBean.MenuBean menuBean) {
        if (menuBean == null) {
            return "";
        }
        String key = menuBean.getAction();
        if (key == null) {
            return "";
        }
        if ("game".equalsIgnoreCase(key) || "games".equalsIgnoreCase(key) || "游戏".equals(key)) {
            return "game";
        }
        if ("trade".equalsIgnoreCase(key) || "seal".equalsIgnoreCase(key) || "mall_trade".equalsIgnoreCase(key) || "交易".equals(key)) {
            return "trade";
        }
        if ("video".equalsIgnoreCase(key) || "视频".equals(key)) {
            return "video";
        }
        if ("mall".equalsIgnoreCase(key) || "money".equalsIgnoreCase(key) || "zhuanjin".equalsIgnoreCase(key) || "赚金".equals(key)) {
            return "mall";
        }
        if ("my".equalsIgnoreCase(key) || "mine".equalsIgnoreCase(key) || "我的".equals(key)) {
            return "my";
        }
        if ("custom_url".equalsIgnoreCase(key)) {
            return customMenuKey(menuBean);
        }
        return "";
    }

    /**
     * Trims the input and returns http or https urls, in any letter case, unchanged. Any other
     * value is joined to HttpCom.domainUrl, with a slash added only when the value lacks a leading
     * one. For example, both "page/a" and "/page/a" become domainUrl + "/page/a".
     */
    private String resolveAppMenuUrl(String url) {
        String value = url == null ? "" : url.trim();
        if (value.isEmpty()) {
            return "";
        }
        if (value.matches("(?i)^https?://.*")) {
            return value;
        }
        if (value.startsWith("/")) {
            return HttpCom.domainUrl + value;
        }
        return HttpCom.domainUrl + "/" + value;
    }

    /**
     * Joins the trimmed url, name and parent with "|", treating null fields as empty. For example,
     * url " /x ", name "A" and no parent give "custom:/x|A|"; a null bean gives "custom:".
     */
    private String customMenuKey(AppGameTypeBean.MenuBean menuBean) {
        if (menuBean == null) {
            return "custom:";
        }
        return "custom:" + (menuBean.getUrl() == null ? "" : menuBean.getUrl().trim())
                + "|" + (menuBean.getName() == null ? "" : menuBean.getName().trim())
                + "|" + (menuBean.getParent() == null ? "" : menuBean.getParent().trim());
    }

    /**
     * Converts points to pixels using the display's xdpi (value * xdpi / 72) and rounds to the
     * nearest pixel by adding 0.5 before truncating. For example, 10pt at xdpi 320 is 44.4, which
     * becomes 44.
     */
    private int pt(float value) {
        return (int) (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_PT,
                value, getResources().getDisplayMetrics()) + 0.5f);
    }

    /**
     * Leaves fullscreen first. On Lollipop and later, it swaps a translucent status bar for a
     * solid statusColor that the window draws. On Marshmallow and later, it lays content behind
     * the bar and, when lightStatus is true, asks for dark icons; below Marshmallow, lightStatus
     * has no effect.
     */
    private void setMainStatusBar(boolean lightStatus, int statusColor) {
        Window window = getWindow();
        window.clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(statusColor);
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            int visibility = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
            if (lightStatus) {
                visibility |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
            }
            window.getDecorView().setSystemUiVisibility(visibility);
        }
    }

    /**
     * Defers creating the pager and its fragments until the decor view draws its first frame. The
     * listener only sets a flag and posts a task, because a draw listener cannot be removed from
     * inside onDraw dispatch. The posted task removes the listener and builds the pager unless the
     * activity is already finishing or destroyed.
     */
    private void initPagerAfterFirstFrame() {
        firstFrameRoot = getWindow().getDecorView();
        firstFrameDrawListener = () -> {
            if (pagerInitScheduled) {
                return;
            }
            pagerInitScheduled = true;
            firstFrameRoot.post(() -> {
                removeFirstFrameDrawListener();
                if (!isFinishing() && !isDestroyed()) {
                    initView();
                }
            });
        };
        firstFrameRoot.getViewTreeObserver().addOnDrawListener(firstFrameDrawListener);
    }

    /**
     * Can be called repeatedly: once both fields are null, later calls do nothing. A dead observer
     * is skipped because removing a listener from it throws.
     */
    private void removeFirstFrameDrawListener() {
        if (firstFrameRoot != null && firstFrameDrawListener != null) {
            ViewTreeObserver observer = firstFrameRoot.getViewTreeObserver();
            if (observer.isAlive()) {
                observer.removeOnDrawListener(firstFrameDrawListener);
            }
        }
        firstFrameDrawListener = null;
        firstFrameRoot = null;
    }


    /**
     * Handles the five fixed tabs. IS_CHECK_VIDEO is cleared first, and only the video tab sets it
     * back. The video tab switches to the dark style: a dark status bar with light icons, _h
     * images, grey labels, a dark bar and divider, and a VIDEO_S event. The mall tab opens login
     * when no user is stored, and the my tab uses a transparent status bar with light icons.
     */
    @OnClick({R.id.btn_game, R.id.btn_seal, R.id.btn_mall, R.id.btn_my, R.id.btn_video})
    public void onViewClicked(View view) {
        Constant.IS_CHECK_VIDEO = false;
        switch (view.getId()) {
            case R.id.btn_video:
                updateDynamicBottomMenuSelection(null);
                selectMainPage(MainPagerAdapter.TYPE_VIDEO);
                Constant.IS_CHECK_VIDEO = true;
                setMainStatusBar(false, Color.parseColor("#18181d"));
                imgGame.setBackgroundResource(R.mipmap.my_tab_btn_game_h);
                imgSeal.setBackgroundResource(R.mipmap.my_tab_btn_seal_h);
                imgMall.setBackgroundResource(R.mipmap.my_tab_btn_mall_h);
                imgMy.setBackgroundResource(R.mipmap.my_tab_btn_my_h);
                tvGame.setTextColor(Color.parseColor("#7e8494"));
                tvSeal.setTextColor(Color.parseColor("#7e8494"));
                tvMall.setTextColor(Color.parseColor("#7e8494"));
                tvMy.setTextColor(Color.parseColor("#7e8494"));
                layoutBottom.setBackgroundColor(Color.parseColor("#18181d"));
                line.setBackgroundColor(Color.parseColor("#18181d"));
                BusUtils.post("VIDEO_S");
                break;

            case R.id.btn_game:
                openInformationPage();
                break;

            case R.id.btn_seal:
                // Without a stored user, the login screen opens and the tabs stay unchanged.
                if (!checkLogin()) {
                    return;
                }
                // The tab does not switch yet; the server check and its dialog decide whether the
                // trade page or the news page opens.
                checkRealQualification();
                break;

            case R.id.btn_mall:
                if (SQLiteDbHelper.getUser() == null) {
                    CHLLoginManager.getInstance().launcherLogin(this);
                } else {
                    setMainStatusBar(true, Color.WHITE);
                    updateDynamicBottomMenuSelection(null);
                    selectMainPage(MainPagerAdapter.TYPE_MALL);
                    imgGame.setBackgroundResource(R.mipmap.my_tab_btn_game_n);
                    imgSeal.setBackgroundResource(R.mipmap.my_tab_btn_seal_n);
                    imgMall.setBackgroundResource(R.mipmap.my_tab_btn_mall_s);
                    imgMy.setBackgroundResource(R.mipmap.my_tab_btn_my_n);
                    tvGame.setTextColor(getResources().getColor(R.color.hei));
                    tvSeal.setTextColor(getResources().getColor(R.color.hei));
                    tvMall.setTextColor(getResources().getColor(R.color.lan));
                    tvMy.setTextColor(getResources().getColor(R.color.hei));
                    layoutBottom.setBackgroundColor(getResources().getColor(R.color.bai));
                    line.setBackgroundColor(Color.parseColor("#EDEDEE"));
                    BusUtils.post("VIDEO_TJ_N");
                }
                break;
            case R.id.btn_my:
                updateDynamicBottomMenuSelection(null);
                selectMainPage(MainPagerAdapter.TYPE_MY);
                imgGame.setBackgroundResource(R.mipmap.my_tab_btn_game_n);
                imgSeal.setBackgroundResource(R.mipmap.my_tab_btn_seal_n);
                imgMall.setBackgroundResource(R.mipmap.my_tab_btn_mall_n);
                imgMy.setBackgroundResource(R.mipmap.my_tab_btn_my_s);
                tvGame.setTextColor(getResources().getColor(R.color.hei));
                tvSeal.setTextColor(getResources().getColor(R.color.hei));
                tvMall.setTextColor(getResources().getColor(R.color.hei));
                tvMy.setTextColor(getResources().getColor(R.color.lan));
                setMainStatusBar(false, Color.TRANSPARENT);
                layoutBottom.setBackgroundColor(getResources().getColor(R.color.bai));
                line.setBackgroundColor(Color.parseColor("#EDEDEE"));
                BusUtils.post("VIDEO_TJ_N");
                break;
            default:
                break;
        }
    }

    /**
     * Returns true when a user is stored; otherwise it launches login and returns false.
     */
    private boolean checkLogin() {
        if (SQLiteDbHelper.getUser() == null) {
            CHLLoginManager.getInstance().launcherLogin(this);
            return false;
        }
        return true;
    }

    /**
     * Fetches user info for the stored user id and ends in a dialog. A missing real name or ID
     * number, or an age under 18, gives a tip whose listener opens the news page. Otherwise the
     * tip's listener opens the trade page. An empty body or null data leaves the screen unchanged.
     */
    private void checkRealQualification() {
        final DBUser user = SQLiteDbHelper.getUser();
        if (user == null) {
            return;
        }

        OkGo.<McResponse<UserInfoBean>>post(HttpCom.GET_USER_INFO)
                .params("user_id", user.id)
                .execute(new JsonCallback<McResponse<UserInfoBean>>() {
                    @Override
                    public void onSuccess(Response<McResponse<UserInfoBean>> response) {
                        if (response.body() == null || response.body().data == null) {
                            return;
                        }
                        UserInfoBean data = response.body().data;
                        String realName = data.getReal_name() == null ? null : data.getReal_name().trim();
                        String idCard = data.getIdcard() == null ? null : data.getIdcard().trim();
                        if (TextUtils.isEmpty(realName) || TextUtils.isEmpty(idCard)) {
                            showRealNameTip("实名认证提示",
                                    "使用账号交易服务，需要完成实名认证。请您前往账号设置，完成实名核验，检验通过且年满18周岁方可使用交易服务。",
                                    false);
                            return;
                        }
                        // A result of -1 for an unparseable ID also fails the under-18 check.
                        int age = getAgeFromIdCard(idCard);
                        if (age < 18) {
                            showRealNameTip("服务限制提示",
                                    "根据《未成年人网络保护条例》，本平台不向未成年人提供游戏账号租售、交易服务，您无法进入交易板块。您可以继续浏览游戏资讯等其他内容。",
                                    false);
                            return;
                        }
                        showRealNameTip("交易服务提示",
                                "您已完成实名认证，年龄已满18周岁，可以使用账号交易相关服务。游戏账号交易存在账号找回、权属纠纷等风险，请您仔细阅读买家须知，谨慎交易。",
                                true);
                    }

                    @Override
                    public void onError(Response<McResponse<UserInfoBean>> response) {
                        // The error counts as an expired session when the exception message
                        // contains any of the listed phrases, such as token. In that case the
                        // stored user is deleted, a toast is shown and login is relaunched. Other
                        // errors show the server's error string, or a default message when that is
                        // empty.
                        Throwable throwable = response.getException();
                        String message = throwable == null || throwable.getMessage() == null ? "" : throwable.getMessage();
                        String errorMsg = MCUtils.getErrorString(response);
                        MCLog.e("获取用户信息失败", message);
                        boolean loginExpired = message.contains("用户不存在") || message.contains("登录失效")
                                || message.contains("token") || message.contains("Token") || message.contains("未登录");
                        if (loginExpired) {
                            SQLiteDbHelper.deleteLoginUser();
                            MCUtils.TS("登录状态已失效，请重新登录");
                            CHLLoginManager.getInstance().launcherLogin(MainActivity.this);
                        } else {
                            MCUtils.TS(TextUtils.isEmpty(errorMsg) ? "获取用户信息失败，请稍后重试" : errorMsg);
                        }
                    }
                });
    }

    /**
     * Reads the birth date from the ID number: characters 6 to 13 (yyyyMMdd) for 18 characters, or
     * characters 6 to 11 (yyMMdd) with 19 prefixed for 15 characters. The age is the difference in
     * years, minus one if this year's birthday has not yet come. For example, a 06/15 birthday
     * checked 18 years later on 06/14 gives 18 - 1 = 17. Other lengths, or non-digits that make
     * parseInt throw, return -1.
     */
    private int getAgeFromIdCard(String idCard) {
        String birthday;
        if (idCard.length() == 18) {
            birthday = idCard.substring(6, 14);
        } else if (idCard.length() == 15) {
            birthday = "19" + idCard.substring(6, 12);
        } else {
            return -1;
        }
        try {
            int year = Integer.parseInt(birthday.substring(0, 4));
            int month = Integer.parseInt(birthday.substring(4, 6));
            int day = Integer.parseInt(birthday.substring(6, 8));
            Calendar today = Calendar.getInstance();
            int age = today.get(Calendar.YEAR) - year;
            int currentMonth = today.get(Calendar.MONTH) + 1;
            int currentDay = today.get(Calendar.DAY_OF_MONTH);
            if (currentMonth < month || (currentMonth == month && currentDay < day)) {
                age--;
            }
            return age;
        } catch (Exception e) {
            return -1;
        }
    }

    /**
     * The listener passed to RealNameTipDialog opens the trade page when openTradeAfterConfirm is
     * true, and the news page otherwise.
     */
    private void showRealNameTip(String title, String message, final boolean openTradeAfterConfirm) {
        new RealNameTipDialog(this, R.style.MyDialogStyle, title, message,
                v -> {
                    if (openTradeAfterConfirm) {
                        openTradePage();
                    } else {
                        openInformationPage();
                    }
                }).show();
    }

    /**
     * Selects the TYPE_GAME page and draws the game tab as selected in the light style. It serves
     * both the game tab click and the non-trade result of the real-name dialog.
     */
    private void openInformationPage() {
        setMainStatusBar(true, Color.WHITE);
        updateDynamicBottomMenuSelection(null);
        selectMainPage(MainPagerAdapter.TYPE_GAME);
        imgGame.setBackgroundResource(R.mipmap.my_tab_btn_game_s);
        imgSeal.setBackgroundResource(R.mipmap.my_tab_btn_seal_n);
        imgMall.setBackgroundResource(R.mipmap.my_tab_btn_mall_n);
        imgMy.setBackgroundResource(R.mipmap.my_tab_btn_my_n);
        tvGame.setTextColor(getResources().getColor(R.color.lan));
        tvSeal.setTextColor(getResources().getColor(R.color.hei));
        tvMall.setTextColor(getResources().getColor(R.color.hei));
        tvMy.setTextColor(getResources().getColor(R.color.hei));
        layoutBottom.setBackgroundColor(getResources().getColor(R.color.bai));
        line.setBackgroundColor(Color.parseColor("#EDEDEE"));
        BusUtils.post("VIDEO_TJ_N");
    }

    /**
     * Works like openInformationPage but for TYPE_SEAL, and also asks the adapter to reload the
     * trade home page after switching.
     */
    private void openTradePage() {
        setMainStatusBar(true, Color.WHITE);
        updateDynamicBottomMenuSelection(null);
        selectMainPage(MainPagerAdapter.TYPE_SEAL);
        if (mainPagerAdapter != null) {
            mainPagerAdapter.reloadTradeHome();
        }
        imgGame.setBackgroundResource(R.mipmap.my_tab_btn_game_n);
        imgSeal.setBackgroundResource(R.mipmap.my_tab_btn_seal_s);
        imgMall.setBackgroundResource(R.mipmap.my_tab_btn_mall_n);
        imgMy.setBackgroundResource(R.mipmap.my_tab_btn_my_n);
        tvGame.setTextColor(getResources().getColor(R.color.hei));
        tvSeal.setTextColor(getResources().getColor(R.color.lan));
        tvMall.setTextColor(getResources().getColor(R.color.hei));
        tvMy.setTextColor(getResources().getColor(R.color.hei));
        layoutBottom.setBackgroundColor(getResources().getColor(R.color.bai));
        line.setBackgroundColor(Color.parseColor("#EDEDEE"));
        BusUtils.post("VIDEO_TJ_N");
    }

    /**
     * 检查更新
     */
    private void checkUP() {
        OkGo.<McResponse<AboutUsBean>>post(HttpCom.ABOUT_US)
                .tag(this)
                .execute(new JsonCallback<McResponse<AboutUsBean>>() {

                    @Override
                    public void onSuccess(Response<McResponse<AboutUsBean>> response) {
                        if (response.body() == null || response.body().data == null) {
                            return;
                        }
                        AboutUsBean info = response.body().data;
                        // These globals are all written before CHLLoginManager.onCreate runs
                        // below.
                        Constant.serverQQ = info.getQq();
                        Constant.appName = info.getApp_name();
                        Constant.SERVICE_SWITCH = info.getApp_xgkf_switch();
                        Constant.SERVICE_URL = info.getApp_xgkf_url();
                        Constant.QUICK_LOGIN_SHANYAN = info.getOne_click_login_switch();
                        Constant.SHANYAN_APPID = info.getOne_click_login_app_id();
                        Constant.COPYRIGHT = info.getApp_copyright() + "\n" + info.getApp_copyright_en();

                        //初始化闪验
                        CHLLoginManager.getInstance().onCreate(MainActivity.this);
                        // An empty server version shows a toast and skips both the update dialog
                        // and the game detail jump.
                        if (TextUtils.isEmpty(info.getVersion())) {
                            MCUtils.TS("请在后台设置app版本号");
                        } else {
                            try {
                                // A non-numeric version makes Integer.valueOf throw, which the
                                // catch reports with a toast. For example, a server version of 12
                                // against a local 11 shows the update dialog instead of opening
                                // the game detail screen. The game id is passed on as a string.
                                if (Integer.valueOf(info.getVersion()) > MCUtils.getVersionCode(MainActivity.this)) {
                                    new UpdateDialog(MainActivity.this, R.style.MyDialogStyle, info).show();
                                } else if (game_id != 0) {
                                    Intent intent = new Intent(MainActivity.this, GameDetActivity.class);
                                    intent.putExtra("game_id", game_id + "");
                                    startActivity(intent);
                                }
                                MCLog.w("后端配置的版本号：" + info.getVersion(), "本地的版本号：" + MCUtils.getVersionCode(MainActivity.this));
                            } catch (Exception e) {
                                MCUtils.TS("后台设置app版本号格式错误");
                            }
                        }
                    }

                    @Override
                    public void onError(Response<McResponse<AboutUsBean>> response) {
                        // Only errors that carry an exception are logged and shown.
                        if (response.getException() != null) {
                            MCLog.e("检查更新失败", MCUtils.getErrorString(response));
                            MCUtils.TS(MCUtils.getErrorString(response));
                        }
                    }
                });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards every result so that file choosers started from web pages can receive their
        // picked files.
        WebUploadFileManager.getInstance().onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Shows the unread-message dot over the my tab; hideMsgDots removes it from layout with GONE.
     */
    public void showMsgDots() {
        myMsgWeiDu.setVisibility(View.VISIBLE);
    }

    public void hideMsgDots() {
        myMsgWeiDu.setVisibility(View.GONE);
    }

    /**
     * Back is first offered to the current page through HandleBackUtil. While the download or
     * update service runs, back sends the app to the home screen instead of exiting. Otherwise two
     * presses within 2000 ms end the process.
     */
    @Override
    public void onBackPressed() {
        //首先交给页面处理返回
        if (HandleBackUtil.handleBackPress(this)) {
            return;
        }

        //判断是否有后台下载（游戏下载和应用更新）
        if (MCUtils.isServiceRunning(getPackageName() + ".service.DownLoadService", MainActivity.this)) {
            MCUtils.TS("后台下载游戏中...");
            // Sends the app to the launcher instead of finishing it, so the download keeps
            // running.
            Intent intent = new Intent(Intent.ACTION_MAIN);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.addCategory(Intent.CATEGORY_HOME);
            startActivity(intent);
            return;
        }
        if (MCUtils.isServiceRunning(getPackageName() + ".service.UpDataAppService", MainActivity.this)) {
            MCUtils.TS("后台下载更新中...");
            Intent intent = new Intent(Intent.ACTION_MAIN);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.addCategory(Intent.CATEGORY_HOME);
            startActivity(intent);
            return;
        }

        //双击退出
        if ((System.currentTimeMillis() - exitTime) > 2000) {
            MCUtils.TS("再按一次退出应用");
            exitTime = System.currentTimeMillis();
        } else {
            android.os.Process.killProcess(android.os.Process.myPid());
        }
    }

    @Override
    protected void onDestroy() {
        // Removes the draw listener in case the first frame never ran the posted init, then clears
        // instance only if it still refers to this activity.
        removeFirstFrameDrawListener();
        if (instance == this) {
            instance = null;
        }
        super.onDestroy();
    }
}
