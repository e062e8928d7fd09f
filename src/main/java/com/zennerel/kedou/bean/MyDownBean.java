/*
 * Describes one entry with ids, name fields, display settings, play-time data and a download
 * status, plus three public boolean flags for list state. Private fields go through getters and
 * setters. The fields show, Select and isYunGame are read and written directly, and each starts
 * false for every new instance.
 */
package com.zennerel.kedou.bean;

/*
 * 我的下载 item 数据模型
 */

public class MyDownBean {

    private String id;
    private String user_id;
    /**
     * relation_game_id is an int while game_id and id are Strings, so compare them only after
     * converting one side.
     */
    private int relation_game_id;
    private String features;
    private String icon;
    private String game_id;
    private String game_name;
    private String game_display_name;
    private int sdk_version;
    private int screen_type;
    private int fullscreen;
    /**
     * play_time is a boolean read through isPlay_time and is separate from the String
     * total_play_time; neither is derived from the other here.
     */
    private boolean play_time;
    private String total_play_time;
    private String redirect_url;
    /**
     * Named in camelCase unlike the other fields, with accessors getDownStatus and setDownStatus;
     * defaults to 0.
     */
    private int downStatus;

    public int getDownStatus() {
        return downStatus;
    }

    public void setDownStatus(int downStatus) {
        this.downStatus = downStatus;
    }

    public String getGame_id() {
        return game_id;
    }

    public void setGame_id(String game_id) {
        this.game_id = game_id;
    }

    public boolean show = false;//是否显示勾选
    /**
     * Public and starting false; no accessor wraps it, so any code holding the bean can change it.
     */
    public boolean Select = false;

    /**
     * Despite its getter-like name this is a field, not a method, and no setter in this class
     * changes it.
     */
    public boolean isYunGame = false;//这个app 是否是云游戏

    //显示名称判断
    public String getGame_name() {
        // Example: display name "Tap" returns "Tap"; a display name of null or "  " returns
        // game_name as it was set.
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

    public String getFeatures() {
        return features;
    }

    public void setFeatures(String features) {
        this.features = features;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public int getRelation_game_id() {
        return relation_game_id;
    }

    public void setRelation_game_id(int relation_game_id) {
        this.relation_game_id = relation_game_id;
    }

    public int getSdk_version() {
        return sdk_version;
    }

    public void setSdk_version(int sdk_version) {
        this.sdk_version = sdk_version;
    }

    public int getScreen_type() {
        return screen_type;
    }

    public void setScreen_type(int screen_type) {
        this.screen_type = screen_type;
    }

    public int getFullscreen() {
        return fullscreen;
    }

    public void setFullscreen(int fullscreen) {
        this.fullscreen = fullscreen;
    }

    public boolean isPlay_time() {
        return play_time;
    }

    public void setPlay_time(boolean play_time) {
        this.play_time = play_time;
    }

    public String getTotal_play_time() {
        return total_play_time;
    }

    public void setTotal_play_time(String total_play_time) {
        this.total_play_time = total_play_time;
    }

    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public String getRedirect_url() {
        return redirect_url;
    }

    public void setRedirect_url(String redirect_url) {
        this.redirect_url = redirect_url;
    }
}
