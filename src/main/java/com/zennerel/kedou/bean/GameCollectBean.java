/*
 * Two-level favourites data: the outer bean is a heading with its games, and ListBean adds a
 * mutable Select flag for the edit list.
 */
package com.zennerel.kedou.bean;

import java.util.List;

/**
 * One group of the user's favourites (MY_COLLECT): a heading and the games collected under it.
 */
public class GameCollectBean {

    private String time;
    private List<ListBean> list;

    public String getTime() {
        return time;
    }

    public List<ListBean> getList() {
        return list;
    }

    public static class ListBean {
        private String record_id;
        private String game_name;
        private String game_display_name;
        private String icon;

        /**
         * Starts false on every new bean; GameCollectGroupAdapter reads and flips it as the row's
         * tick.
         */
        public boolean Select = false;//是否选中

        public String getRecord_id() {
            return record_id;
        }

        //显示名称判断
        public String getGame_name() {
            // Blank display names such as "" or " " fall back to game_name.
            if (game_display_name != null && !game_display_name.trim().isEmpty()) {
                return game_display_name;
            } else {
                return game_name;
            }
        }

        public String getIcon() {
            return icon;
        }
    }
}
