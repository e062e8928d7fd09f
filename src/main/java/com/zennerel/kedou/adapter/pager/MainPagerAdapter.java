/*
 * Builds the ordered list of main-screen tabs from the configuration held in Constant and supplies
 * one fragment per tab to a ViewPager. The constructor fills pages from MAIN_MENU_CONFIG when it
 * is non-empty. Each menu action maps to a fixed tab type, or a top-level entry with a url becomes
 * a custom web page. Otherwise the per-tab status switches decide the tabs, and top-level
 * APP_MENU_CONFIG entries are then appended. Duplicates are skipped by type or key, so the first
 * occurrence fixes a tab's position. getItem creates fragments lazily, instantiateItem re-captures
 * restored ones so the reload methods reach the shown fragments, and getPageIndex finds tabs by
 * type or key.
 */
package com.zennerel.kedou.adapter.pager;

import android.text.TextUtils;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.zennerel.kedou.bean.AppGameTypeBean;
import com.zennerel.kedou.http.HttpCom;
import com.zennerel.kedou.tools.Constant;
import com.zennerel.kedou.ui.fragment.HomeGameFragment;
import com.zennerel.kedou.ui.fragment.HomeMallFragment;
import com.zennerel.kedou.ui.fragment.HomeMyFragment;
import com.zennerel.kedou.ui.fragment.HomeSealFragment;
import com.zennerel.kedou.ui.fragment.HomeVideoFragment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MainPagerAdapter extends FragmentPagerAdapter {

    /**
     * These values are stored in PageItem.type and passed to getPageIndex(int) and hasPage; they
     * are not positions, since a tab's index depends on which pages were added before it.
     */
    public static final int TYPE_GAME = 0;
    public static final int TYPE_SEAL = 1;
    public static final int TYPE_VIDEO = 2;
    public static final int TYPE_MALL = 3;
    public static final int TYPE_MY = 4;

    /**
     * Any number of pages may carry this type; they are told apart only by their custom key.
     */
    private static final int TYPE_CUSTOM_WEB = 100;

    /**
     * One tab. The key is unique within pages, and menu is the source entry for custom web tabs
     * and null for fixed tabs.
     */
    private static final class PageItem {
        final int type;
        final String key;
        final AppGameTypeBean.MenuBean menu;

        PageItem(int type, String key, AppGameTypeBean.MenuBean menu) {
            this.type = type;
            this.key = key;
            this.menu = menu;
        }
    }

    /**
     * Tab order as shown: position i in getItem, instantiateItem and getCount is index i here.
     */
    private final List<PageItem> pages = new ArrayList<>();
    /**
     * Holds only custom pages whose trimmed name is 游戏资讯, keyed by their custom key;
     * reloadCustomHome looks pages up here.
     */
    private final Map<String, HomeSealFragment> customWebFragments = new HashMap<>();

    /**
     * Each fixed type can be added once, so each of these cached fragments backs at most one
     * position.
     */
    private HomeGameFragment homeGameFragment;
    private HomeSealFragment homeSealFragment;
    private HomeVideoFragment homeVideoFragment;
    private HomeMallFragment homeMallFragment;
    private HomeMyFragment homeMyFragment;

    public MainPagerAdapter(FragmentManager fm) {
        super(fm);
        if (Constant.MAIN_MENU_CONFIG != null && !Constant.MAIN_MENU_CONFIG.isEmpty()) {
            // Entries are added in the order enabledSorted returns them, so that order becomes the
            // tab order.
            List<AppGameTypeBean.MenuBean> sorted = AppGameTypeBean.enabledSorted(Constant.MAIN_MENU_CONFIG);
            for (AppGameTypeBean.MenuBean item : sorted) {
                addMenuPage(item);
            }
            // 菜单中没有「我的」时，按开关补上
            if (Constant.MAIN_MY_STATUS == 1 && !containsType(TYPE_MY)) {
                addFixedPage(TYPE_MY);
            }
        } else {
            // Fallback when there is no main menu config: the fixed tabs in a set order (game,
            // seal, video, mall, my), each gated by its own switch.
            if (Constant.MAIN_GAME_STATUS == 1) {
                addFixedPage(TYPE_GAME);
            }
            if (Constant.MAIN_SEAL_STATUS == 1) {
                addFixedPage(TYPE_SEAL);
            }
            if (Constant.MAIN_VIDEO_STATUS == 1) {
                addFixedPage(TYPE_VIDEO);
            }
            if (Constant.MAIN_MALL_STATUS == 1) {
                addFixedPage(TYPE_MALL);
            }
            if (Constant.MAIN_MY_STATUS == 1) {
                addFixedPage(TYPE_MY);
            }
        }

        // App menu entries always come after the main tabs. An entry that maps to a fixed type
        // already present, or repeats a custom key, adds nothing.
        if (Constant.APP_MENU_CONFIG != null) {
            List<AppGameTypeBean.MenuBean> appMenus = AppGameTypeBean.enabledSorted(Constant.APP_MENU_CONFIG);
            for (AppGameTypeBean.MenuBean appMenu : appMenus) {
                if (appMenu != null && TextUtils.isEmpty(appMenu.getParent())) {
                    addMenuPage(appMenu);
                }
            }
        }
    }

    /**
     * A mapped action wins even when the entry also has a url. For example, action "Video" with
     * MAIN_VIDEO_STATUS 1 gives TYPE_VIDEO. With status 0 it maps to -1, and the entry becomes a
     * custom web page only if it is top-level and has a url. Otherwise it is silently dropped.
     */
    private void addMenuPage(AppGameTypeBean.MenuBean item) {
        if (item == null) {
            return;
        }
        int mappedType = typeForAction(item.getAction());
        if (mappedType >= 0) {
            addFixedPage(mappedType);
            return;
        }
        // 未映射到固定页的顶级菜单，有 url 时作为自定义网页页
        if (TextUtils.isEmpty(item.getParent()) && !TextUtils.isEmpty(item.getUrl())) {
            // The key combines trimmed url, name and parent, so the same entry reached through
            // both configs yields one tab, while two entries with the same url but different names
            // get two.
            String key = customKey(item);
            if (!containsKey(key)) {
                pages.add(new PageItem(TYPE_CUSTOM_WEB, key, item));
            }
        }
    }

    /**
     * Keeps at most one page per fixed type; later requests for the same type keep the earlier
     * position.
     */
    private void addFixedPage(int type) {
        if (!containsType(type)) {
            pages.add(new PageItem(type, fixedKey(type), null));
        }
    }

    private boolean containsType(int type) {
        for (PageItem item : pages) {
            if (item.type == type) {
                return true;
            }
        }
        return false;
    }

    private boolean containsKey(String key) {
        for (PageItem item : pages) {
            if (item.key.equals(key)) {
                return true;
            }
        }
        return false;
    }

    /**
     * A null url becomes "" and every url is trimmed. An absolute http or https url in any letter
     * case is returned unchanged, and an empty one stays empty. Anything else is prefixed with
     * HttpCom.domainUrl, with a slash added only when missing: "news/list" and "/news/list" both
     * become domainUrl + "/news/list".
     */
    private String resolveUrl(String url) {
        if (url == null) {
            url = "";
        } else {
            url = url.trim();
        }
        if (!url.isEmpty() && !url.matches("(?i)^https?://.*")) {
            if (url.startsWith("/")) {
                url = HttpCom.domainUrl + url;
            } else {
                url = HttpCom.domainUrl + "/" + url;
            }
        }
        return url;
    }

    private String resolvePageUrl(AppGameTypeBean.MenuBean item) {
        return resolveUrl(item == null ? "" : item.getUrl());
    }

    /**
     * Example: url " a ", name "B", parent null gives "custom:a|B|"; the "custom:" prefix keeps
     * these keys apart from the fixed keys.
     */
    private String customKey(AppGameTypeBean.MenuBean item) {
        if (item == null) {
            return "custom:";
        }
        return "custom:" + (item.getUrl() == null ? "" : item.getUrl().trim()) + "|"
                + (item.getName() == null ? "" : item.getName().trim()) + "|"
                + (item.getParent() == null ? "" : item.getParent().trim());
    }

    /**
     * These strings are the keys matched by getPageIndex(String); note that the seal tab's key is
     * "trade".
     */
    private String fixedKey(int type) {
        switch (type) {
            case TYPE_GAME:
                return "game";
            case TYPE_SEAL:
                return "trade";
            case TYPE_VIDEO:
                return "video";
            case TYPE_MALL:
                return "mall";
            case TYPE_MY:
                return "my";
            default:
                return "";
        }
    }

    /**
     * English aliases match ignoring case and Chinese aliases match exactly. Game, seal, video and
     * mall return -1 when their switch is not 1, but "my" returns TYPE_MY regardless of
     * MAIN_MY_STATUS. A null or unknown action also returns -1.
     */
    private int typeForAction(String action) {
        if (action == null) {
            return -1;
        }
        if ("game".equalsIgnoreCase(action) || "games".equalsIgnoreCase(action) || "游戏".equals(action)) {
            return Constant.MAIN_GAME_STATUS == 1 ? TYPE_GAME : -1;
        }
        if ("trade".equalsIgnoreCase(action) || "seal".equalsIgnoreCase(action) || "mall_trade".equalsIgnoreCase(action)
                || "交易".equals(action)) {
            return Constant.MAIN_SEAL_STATUS == 1 ? TYPE_SEAL : -1;
        }
        if ("video".equalsIgnoreCase(action) || "视频".equals(action)) {
            return Constant.MAIN_VIDEO_STATUS == 1 ? TYPE_VIDEO : -1;
        }
        if ("mall".equalsIgnoreCase(action) || "money".equalsIgnoreCase(action)
                || "zhuanjin".equalsIgnoreCase(action) || "赚金".equals(action)) {
            return Constant.MAIN_MALL_STATUS == 1 ? TYPE_MALL : -1;
        }
        if ("my".equalsIgnoreCase(action) || "mine".equalsIgnoreCase(action) || "我的".equals(action)) {
            return TYPE_MY;
        }
        return -1;
    }

    @Override
    public Fragment getItem(int position) {
        // Out-of-range positions yield null; getCount keeps the pager within range in normal use.
        if (position < 0 || position >= pages.size()) {
            return null;
        }
        PageItem item = pages.get(position);
        switch (item.type) {
            case TYPE_GAME:
                if (homeGameFragment == null) {
                    homeGameFragment = new HomeGameFragment();
                }
                return homeGameFragment;
            case TYPE_SEAL:
                if (homeSealFragment == null) {
                    homeSealFragment = new HomeSealFragment();
                }
                return homeSealFragment;
            case TYPE_VIDEO:
                if (homeVideoFragment == null) {
                    homeVideoFragment = new HomeVideoFragment();
                }
                return homeVideoFragment;
            case TYPE_MALL:
                if (homeMallFragment == null) {
                    homeMallFragment = new HomeMallFragment();
                }
                return homeMallFragment;
            case TYPE_MY:
                if (homeMyFragment == null) {
                    homeMyFragment = new HomeMyFragment();
                }
                return homeMyFragment;
            case TYPE_CUSTOM_WEB:
                // Title falls back to the menu name when the title is empty.
                String title = item.menu == null ? "" : item.menu.getTitle();
                if (TextUtils.isEmpty(title) && item.menu != null) {
                    title = item.menu.getName();
                }
                String name = item.menu == null || item.menu.getName() == null
                        ? "" : item.menu.getName().trim();
                // 「游戏资讯」页按 key 缓存，供 reloadCustomHome 重新加载
                if ("游戏资讯".equals(name)) {
                    HomeSealFragment f = customWebFragments.get(item.key);
                    if (f == null) {
                        f = HomeSealFragment.newCustomInstance(resolvePageUrl(item.menu), title);
                        customWebFragments.put(item.key, f);
                    }
                    return f;
                }
                // Other custom pages get a new instance on each call and are not kept here, so
                // reloadCustomHome cannot reach them.
                return HomeSealFragment.newCustomInstance(resolvePageUrl(item.menu), title);
            default:
                return null;
        }
    }

    /**
     * A recreated activity gets its pages back from the FragmentManager without getItem, so the
     * pages that reloadTradeHome and reloadCustomHome reach are taken from here as well.
     */
    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // Returns the fragment already held by the FragmentManager for this position, or one
        // obtained through getItem.
        Object page = super.instantiateItem(container, position);
        PageItem item = pages.get(position);
        if (item.type == TYPE_SEAL) {
            homeSealFragment = (HomeSealFragment) page;
        } else if (item.type == TYPE_CUSTOM_WEB && item.menu.getName() != null
                && "游戏资讯".equals(item.menu.getName().trim())) {
            customWebFragments.put(item.key, (HomeSealFragment) page);
        }
        return page;
    }

    @Override
    public int getCount() {
        return pages.size();
    }

    /**
     * Returns the first index holding the type, or -1 when the tab was not added.
     */
    public int getPageIndex(int type) {
        for (int i = 0; i < pages.size(); i++) {
            if (pages.get(i).type == type) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Accepts fixed keys such as "trade" or "my" and custom keys built by customKey; returns -1
     * when there is no match.
     */
    public int getPageIndex(String key) {
        for (int i = 0; i < pages.size(); i++) {
            if (pages.get(i).key.equals(key)) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Does nothing until the seal page has been created or restored.
     */
    public void reloadTradeHome() {
        if (homeSealFragment != null) {
            homeSealFragment.reloadTradeHome();
        }
    }

    /**
     * 重新加载 key 对应的已缓存自定义网页页。
     */
    public void reloadCustomHome(String key) {
        // Keys of pages not named 游戏资讯, or of pages not yet created or restored, find nothing and
        // the call does nothing.
        HomeSealFragment f = customWebFragments.get(key);
        if (f != null) {
            f.reloadCustomHome();
        }
    }

    /**
     * True only if the constructor added a page of this type.
     */
    public boolean hasPage(int type) {
        return getPageIndex(type) >= 0;
    }
}
