/*
 * Holds one game's id, names, icon, type, server, features, download status and URL, sdk_version
 * and a string tag list, all behind getters and setters. getGame_name alone has logic, choosing a
 * non-blank display name over game_name.
 */
package com.zennerel.kedou.bean;

import java.util.List;

public class SearchHotGameBean {

    private int game_id;
    private String game_name;
    private String game_display_name;
    private String icon;
    private String game_type_name;
    private String server;
    private String features;
    /**
     * An int that stays 0 until set; no values are interpreted here.
     */
    private int down_status;
    private String down_url;
    /**
     * Stored and returned as set. Unlike SearchBean.GameBean, getGame_name here adds no suffix for
     * any sdk_version value.
     */
    private int sdk_version;
    /**
     * Null until setTag_name runs; the getter returns the same list object.
     */
    private List<String> tag_name;

    public int getSdk_version() {
        return sdk_version;
    }

    public void setSdk_version(int sdk_version) {
        this.sdk_version = sdk_version;
    }

    public int getGame_id() {
        return game_id;
    }

    public void setGame_id(int game_id) {
        this.game_id = game_id;
    }

    public String getGame_name() {
        // Example: a display name of "  " is blank after trim(), so game_name is returned; a
        // display name of "Tap" returns "Tap" whatever sdk_version holds.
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

    public String getGame_type_name() {
        return game_type_name;
    }

    public void setGame_type_name(String game_type_name) {
        this.game_type_name = game_type_name;
    }

    public String getServer() {
        return server;
    }

    public void setServer(String server) {
        this.server = server;
    }

    public String getFeatures() {
        return features;
    }

    public void setFeatures(String features) {
        this.features = features;
    }

    public int getDown_status() {
        return down_status;
    }

    public void setDown_status(int down_status) {
        this.down_status = down_status;
    }

    public String getDown_url() {
        return down_url;
    }

    public void setDown_url(String down_url) {
        this.down_url = down_url;
    }

    public List<String> getTag_name() {
        return tag_name;
    }

    public void setTag_name(List<String> tag_name) {
        this.tag_name = tag_name;
    }
}
