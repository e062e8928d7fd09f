/*
 * Holds one game's identity, name fields, icon, type, size, tags, features, and download port and
 * status. Data moves only through getters and setters. getGame_name is the single accessor with
 * logic, preferring a non-blank display name.
 */
package com.zennerel.kedou.bean;

public class RankingBean {

    private int id;
    private String game_name;
    private String game_display_name;
    /**
     * A String here, whereas MyDownBean, ServerAfterBean and ServerAlreadyBean hold
     * relation_game_id as an int.
     */
    private String relation_game_id;
    private int sdk_version;
    private String relation_game_name;
    private String icon;
    /**
     * dow_num is a String in this class but an int in InformationDetBean and the server beans, so
     * it cannot be compared as a number without parsing.
     */
    private String dow_num;
    private String game_type_name;
    private String game_size;
    /**
     * A single String, unlike the List tag_name fields in other beans; no splitting is done here.
     */
    private String tag_name;
    private String features;
    /**
     * down_port and down_status are separate ints, and nothing here ties one to the other.
     */
    private int down_port;
    private int down_status;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getGame_name() {
        // For a display name of "Game" the result is "Game"; for a null or blank display name it
        // is game_name, which is null if never set.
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

    public String getRelation_game_id() {
        return relation_game_id;
    }

    public void setRelation_game_id(String relation_game_id) {
        this.relation_game_id = relation_game_id;
    }

    public int getSdk_version() {
        return sdk_version;
    }

    public void setSdk_version(int sdk_version) {
        this.sdk_version = sdk_version;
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

    public String getDow_num() {
        return dow_num;
    }

    public void setDow_num(String dow_num) {
        this.dow_num = dow_num;
    }

    public String getGame_type_name() {
        return game_type_name;
    }

    public void setGame_type_name(String game_type_name) {
        this.game_type_name = game_type_name;
    }

    public String getGame_size() {
        return game_size;
    }

    public void setGame_size(String game_size) {
        this.game_size = game_size;
    }

    public String getTag_name() {
        return tag_name;
    }

    public void setTag_name(String tag_name) {
        this.tag_name = tag_name;
    }

    public String getFeatures() {
        return features;
    }

    public void setFeatures(String features) {
        this.features = features;
    }

    public int getDown_port() {
        return down_port;
    }

    public void setDown_port(int down_port) {
        this.down_port = down_port;
    }

    public int getDown_status() {
        return down_status;
    }

    public void setDown_status(int down_status) {
        this.down_status = down_status;
    }
}
