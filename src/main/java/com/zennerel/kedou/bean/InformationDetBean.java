/*
 * Carries a game's detail data, including name, icon, size, score, download state and links, with
 * two untyped lists for tags and screenshots. All state sits in private fields behind getters and
 * setters. Only getGame_name adds logic, falling back from the display name to game_name.
 */
package com.zennerel.kedou.bean;

import java.util.List;

public class InformationDetBean {

    /**
     * Stored as a String here, while several other beans in this package hold game_id as an int,
     * so callers moving values between them must convert.
     */
    private String game_id;
    private String game_name;
    private String game_display_name;
    private String features;
    private String icon;
    private String game_type_name;
    private int dow_num;
    private String game_size;
    /**
     * A float score with no range check; an unset bean reports 0.0.
     */
    private float game_score;
    private int down_status;
    private String down_url;
    private String article_url;
    /**
     * Declared as List<?>, so elements come out only as Object and nothing but null can be added
     * through this type; the same holds for screenshot.
     */
    private List<?> tag_name;
    private List<?> screenshot;

    public String getGame_id() {
        return game_id;
    }

    public void setGame_id(String game_id) {
        this.game_id = game_id;
    }

    public String getGame_name() {
        // A name of only whitespace, such as " ", counts as missing and game_name is returned.
        // trim() strips only characters up to U+0020.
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

    public String getFeatures() {
        return features;
    }

    public void setFeatures(String features) {
        this.features = features;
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

    public int getDow_num() {
        return dow_num;
    }

    public void setDow_num(int dow_num) {
        this.dow_num = dow_num;
    }

    public String getGame_size() {
        return game_size;
    }

    public void setGame_size(String game_size) {
        this.game_size = game_size;
    }

    public float getGame_score() {
        return game_score;
    }

    public void setGame_score(float game_score) {
        this.game_score = game_score;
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

    public String getArticle_url() {
        return article_url;
    }

    public void setArticle_url(String article_url) {
        this.article_url = article_url;
    }

    public List<?> getTag_name() {
        return tag_name;
    }

    public void setTag_name(List<?> tag_name) {
        this.tag_name = tag_name;
    }

    public List<?> getScreenshot() {
        return screenshot;
    }

    public void setScreenshot(List<?> screenshot) {
        this.screenshot = screenshot;
    }
}
