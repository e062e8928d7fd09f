/*
 * Holds one game's gift listing: game identity fields, counts and int time values at the top
 * level, plus a list of per-gift entries in the nested GblistBean type. Every field is private and
 * reached through a matching getter and setter, except that getGame_name prefers the display name
 * over the stored game_name. Both classes start with null references and zero numbers until their
 * setters run. Nothing here checks ranges or links the outer game_id to the game_id values of the
 * gift entries.
 */
package com.zennerel.kedou.bean;

import java.util.List;

public class HomeGiftBean {

    /**
     * Returned by getGame_name only when game_display_name is null or blank; no other getter
     * returns it.
     */
    private String game_name;
    private String game_display_name;
    private String icon;
    private int game_id;
    private int gbnum;
    /**
     * Start and end times are plain ints, with no conversion here and no check that one comes
     * before the other.
     */
    private int start_time;
    private int end_time;
    private int remain_num;
    private String relation_game_name;
    private int vip;
    /**
     * Null until setGblist is called; the getter hands back this same list, so changes made to it
     * change the bean.
     */
    private List<GblistBean> gblist;

    /**
     * Returns game_display_name unless it is null or only whitespace. For example, a display name
     * of "  " trims to empty, so game_name is returned instead, and game_name may itself be null.
     */
    public String getGame_name() {
        if (game_display_name != null && !game_display_name.trim().isEmpty()) {
            return game_display_name;
        } else {
            return game_name;
        }
    }

    public void setGame_name(String game_name) {
        this.game_name = game_name;
    }

    public String getGame_display_name() {
        return game_display_name;
    }

    public void setGame_display_name(String game_display_name) {
        this.game_display_name = game_display_name;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public int getGame_id() {
        return game_id;
    }

    public void setGame_id(int game_id) {
        this.game_id = game_id;
    }

    public int getGbnum() {
        return gbnum;
    }

    public void setGbnum(int gbnum) {
        this.gbnum = gbnum;
    }

    public int getStart_time() {
        return start_time;
    }

    public void setStart_time(int start_time) {
        this.start_time = start_time;
    }

    public int getEnd_time() {
        return end_time;
    }

    public void setEnd_time(int end_time) {
        this.end_time = end_time;
    }

    public int getRemain_num() {
        return remain_num;
    }

    public void setRemain_num(int remain_num) {
        this.remain_num = remain_num;
    }

    public String getRelation_game_name() {
        return relation_game_name;
    }

    public void setRelation_game_name(String relation_game_name) {
        this.relation_game_name = relation_game_name;
    }

    public int getVip() {
        return vip;
    }

    public void setVip(int vip) {
        this.vip = vip;
    }

    public List<GblistBean> getGblist() {
        return gblist;
    }

    public void setGblist(List<GblistBean> gblist) {
        this.gblist = gblist;
    }

    /**
     * Static nested class, so an entry can be built without a HomeGiftBean and keeps no reference
     * to one. It has no display name, so every getter returns its field exactly as set.
     */
    public static class GblistBean {

        private String desribe;
        private String novice;
        private String giftbag_version;
        private String giftbag_name;
        private int start_time;
        private int end_time;
        private int gift_id;
        private int game_id;
        private int remain_num;
        private String digest;
        private int vip;
        /**
         * Kept as an int, with no meaning or range enforced in this class.
         */
        private int geted;

        public int getGame_id() {
            return game_id;
        }

        public void setGame_id(int game_id) {
            this.game_id = game_id;
        }

        public String getGiftbag_name() {
            return giftbag_name;
        }

        public void setGiftbag_name(String giftbag_name) {
            this.giftbag_name = giftbag_name;
        }

        public int getGift_id() {
            return gift_id;
        }

        public void setGift_id(int gift_id) {
            this.gift_id = gift_id;
        }

        public String getDesribe() {
            return desribe;
        }

        public void setDesribe(String desribe) {
            this.desribe = desribe;
        }

        public String getNovice() {
            return novice;
        }

        public void setNovice(String novice) {
            this.novice = novice;
        }

        public String getGiftbag_version() {
            return giftbag_version;
        }

        public void setGiftbag_version(String giftbag_version) {
            this.giftbag_version = giftbag_version;
        }

        public int getStart_time() {
            return start_time;
        }

        public void setStart_time(int start_time) {
            this.start_time = start_time;
        }

        public int getEnd_time() {
            return end_time;
        }

        public void setEnd_time(int end_time) {
            this.end_time = end_time;
        }

        public int getRemain_num() {
            return remain_num;
        }

        public void setRemain_num(int remain_num) {
            this.remain_num = remain_num;
        }

        public String getDigest() {
            return digest;
        }

        public void setDigest(String digest) {
            this.digest = digest;
        }

        public int getVip() {
            return vip;
        }

        public void setVip(int vip) {
            this.vip = vip;
        }

        public int getGeted() {
            return geted;
        }

        public void setGeted(int geted) {
            this.geted = geted;
        }
    }
}
