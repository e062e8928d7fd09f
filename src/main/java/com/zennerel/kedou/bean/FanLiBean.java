/*
 * Wraps the rebate-record list, and each record's name getter prefers the display name.
 */
package com.zennerel.kedou.bean;

import java.util.List;

/**
 * 返利记录
 */
public class FanLiBean {

    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private String game_name;
        private String game_display_name;
        private int ratio_amount;
        private String create_time;

        //显示名称判断
        public String getGame_name() {
            // A display name counts only if it has non-space text. For example, "  " falls back to
            // game_name, which may itself be null.
            if (game_display_name != null && !game_display_name.trim().isEmpty()) {
                return game_display_name;
            } else {
                return game_name;
            }
        }

        public int getRatio_amount() {
            return ratio_amount;
        }

        public String getCreate_time() {
            return create_time;
        }
    }
}
