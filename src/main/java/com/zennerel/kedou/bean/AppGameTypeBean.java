/*
 * Gson fills these fields from the app-type answer, and @SerializedName maps the JSON key model
 * onto modelX. When their keys are absent, int switches stay 0 and menu lists stay null. The menu
 * lists all share MenuBean, and enabledSorted turns any of them into the visible entries in
 * display order.
 */
package com.zennerel.kedou.bean;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * App游戏类型: the switches of each page and the menus the server configures.
 */
public class AppGameTypeBean {

    @SerializedName("model")
    private int modelX;//1为单手游平台，2为单H5平台，3为手游H5双平台
    private int game_show;
    private int sy_show;
    private int h5_show;
    private int my_show;
    private int default_show_sy_h5;
    private int forced_update;
    private int discount_show;
    private int server_show;
    private int rank_show;
    private int category_show;
    private int recommend_show;
    private int gift_show;
    private int video_show;
    private int trade_show;
    private int zhuanjin;
    private int real_register;
    private int mcard_status;
    private int vip_status;
    private int my_balance_status;
    /**
     * Nested object holding the two personal-center menu lists; null if the key is absent.
     */
    private MyCenterBean my_center;
    /**
     * Raw lists as sent, hidden and unsorted entries included; pass them through enabledSorted
     * before display.
     */
    private List<MenuBean> main_menu;
    private List<MenuBean> game_menu;
    private List<MenuBean> app_menu;

    /**
     * The entries with status 1, by ascending sort (stable). Null in gives an empty list; null
     * entries are dropped.
     */
    public static List<MenuBean> enabledSorted(List<MenuBean> menus) {
        // A new list, so sorting never reorders the bean's own list.
        List<MenuBean> list = new ArrayList<>();
        if (menus != null) {
            for (MenuBean menu : menus) {
                // Any status other than 1, including the default 0 from a missing key, hides the
                // entry.
                if (menu != null && menu.status == 1) {
                    list.add(menu);
                }
            }
        }
        // Integer.compare avoids the overflow that subtracting sort values could hit, and the
        // stable sort keeps server order among equal sorts. For example, status-1 entries A (sort
        // 3), C (sort 1) and D (sort 1) come out as C, D, A.
        Collections.sort(list, (a, b) -> Integer.compare(a.sort, b.sort));
        return list;
    }

    public int getModelX() {
        return modelX;
    }

    public int getGame_show() {
        return game_show;
    }

    public int getSy_show() {
        return sy_show;
    }

    public int getH5_show() {
        return h5_show;
    }

    public int getMy_show() {
        return my_show;
    }

    public int getDefault_show_sy_h5() {
        return default_show_sy_h5;
    }

    public int getForced_update() {
        return forced_update;
    }

    public int getDiscount_show() {
        return discount_show;
    }

    public int getServer_show() {
        return server_show;
    }

    public int getRank_show() {
        return rank_show;
    }

    public int getCategory_show() {
        return category_show;
    }

    public int getRecommend_show() {
        return recommend_show;
    }

    public int getGift_show() {
        return gift_show;
    }

    public int getVideo_show() {
        return video_show;
    }

    public int getTrade_show() {
        return trade_show;
    }

    public int getZhuanjin() {
        return zhuanjin;
    }

    public int getReal_register() {
        return real_register;
    }

    public int getMcard_status() {
        return mcard_status;
    }

    public int getVip_status() {
        return vip_status;
    }

    public int getMy_balance_status() {
        return my_balance_status;
    }

    public MyCenterBean getMy_center() {
        return my_center;
    }

    public List<MenuBean> getMain_menu() {
        return main_menu;
    }

    public List<MenuBean> getGame_menu() {
        return game_menu;
    }

    public List<MenuBean> getApp_menu() {
        return app_menu;
    }

    /**
     * One menu entry. status 1 shows it; sort orders it; parent names the entry it sits under
     * (empty at the top level).
     */
    public static class MenuBean {
        private String action;
        private String name;
        private String title;
        private String url;
        private String icon;
        private String parent;
        /**
         * status and sort have no getters; only enabledSorted reads them.
         */
        private int status;
        private int sort;

        public String getAction() {
            return action;
        }

        public String getName() {
            return name;
        }

        public String getTitle() {
            return title;
        }

        public String getUrl() {
            return url;
        }

        public String getIcon() {
            return icon;
        }

        public String getParent() {
            return parent;
        }
    }

    /**
     * 个人中心: the player-service and more-service menus.
     */
    public static class MyCenterBean {
        /**
         * Same MenuBean shape as the main menus, so enabledSorted applies to these lists too.
         */
        private List<MenuBean> player_service;
        private List<MenuBean> more_service;

        public List<MenuBean> getPlayer_service() {
            return player_service;
        }

        public List<MenuBean> getMore_service() {
            return more_service;
        }
    }
}
