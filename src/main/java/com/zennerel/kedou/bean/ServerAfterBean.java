/*
 * Holds one game-server entry: game id and names, server id and name, a start time kept as a
 * String, relation ids, type, count, icon, tags and a notice status. Every field is private with a
 * plain getter and setter. getGame_name is the one accessor that chooses between two fields.
 */
package com.zennerel.kedou.bean;

import java.util.List;

public class ServerAfterBean {

    private int game_id;
    private String game_name;
    private String game_display_name;
    /**
     * server_id is a String while game_id and relation_game_id are ints, so keys that mix them
     * need a conversion.
     */
    private String server_id;
    private String server_name;
    /**
     * Kept as a String, so any ordering or date handling happens outside this class; HomeGiftBean
     * holds its start_time as an int.
     */
    private String start_time;
    private int relation_game_id;
    private String relation_game_name;
    private String game_type_name;
    private int dow_num;
    private String icon;
    private List<String> tag_name;
    /**
     * An int that defaults to 0; this class gives no meaning to its values and never changes it
     * except through the setter.
     */
    private int notice_status;

    public String getServer_id() {
        return server_id;
    }

    public void setServer_id(String server_id) {
        this.server_id = server_id;
    }

    public int getNotice_status() {
        return notice_status;
    }

    public void setNotice_status(int notice_status) {
        this.notice_status = notice_status;
    }

    public int getGame_id() {
        return game_id;
    }

    public void setGame_id(int game_id) {
        this.game_id = game_id;
    }

    public String getGame_name() {
        // A display name of "S1" returns "S1"; a null display name returns game_name, which is
        // null if never set.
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

    public String getServer_name() {
        return server_name;
    }

    public void setServer_name(String server_name) {
        this.server_name = server_name;
    }

    public String getStart_time() {
        return start_time;
    }

    public void setStart_time(String start_time) {
        this.start_time = start_time;
    }

    public int getRelation_game_id() {
        return relation_game_id;
    }

    public void setRelation_game_id(int relation_game_id) {
        this.relation_game_id = relation_game_id;
    }

    public String getGame_type_name() {
        return game_type_name;
    }

    public void setGame_type_name(String game_type_name) {
        this.game_type_name = game_type_name;
    }

    public int getDow_num() {
        return dow_num;
    }

    public void setDow_num(int dow_num) {
        this.dow_num = dow_num;
    }

    public String getRelation_game_name() {
        return relation_game_name;
    }

    public void setRelation_game_name(String relation_game_name) {
        this.relation_game_name = relation_game_name;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public List<String> getTag_name() {
        return tag_name;
    }

    public void setTag_name(List<String> tag_name) {
        this.tag_name = tag_name;
    }
}
