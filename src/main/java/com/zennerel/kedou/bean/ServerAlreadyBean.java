/*
 * Holds one game-server entry much like ServerAfterBean, but without server_id or notice_status
 * and with down_status and sdk_version added. Fields are private with plain getters and setters.
 * getGame_name prefers a non-blank game_display_name and otherwise returns game_name.
 */
package com.zennerel.kedou.bean;

import java.util.List;

public class ServerAlreadyBean {

    private int game_id;
    private String game_name;
    private String game_display_name;
    private String server_name;
    /**
     * start_time is a String with no parsing here; compare times only after converting them.
     */
    private String start_time;
    private String game_type_name;
    private int dow_num;
    private String icon;
    /**
     * relation_game_id is an int here but a String in RankingBean.
     */
    private int relation_game_id;
    private String relation_game_name;
    /**
     * down_status and sdk_version are ints that default to 0, and no method in this class reads
     * them beyond their own getters.
     */
    private int down_status;
    private int sdk_version;
    /**
     * Null until setTag_name runs; getTag_name returns this same list, so edits to it show in the
     * bean.
     */
    private List<String> tag_name;

    public int getSdk_version() {
        return sdk_version;
    }

    public void setSdk_version(int sdk_version) {
        this.sdk_version = sdk_version;
    }

    public int getDown_status() {
        return down_status;
    }

    public void setDown_status(int down_status) {
        this.down_status = down_status;
    }

    public int getGame_id() {
        return game_id;
    }

    public void setGame_id(int game_id) {
        this.game_id = game_id;
    }

    public String getGame_name() {
        // trim() makes a display name of only spaces count as missing, so "   " falls back to
        // game_name, while " A " is returned untrimmed.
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
