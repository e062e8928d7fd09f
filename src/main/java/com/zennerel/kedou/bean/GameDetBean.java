/*
 * Keeps only name and icon, with the same display-name rule as the other game beans.
 */
package com.zennerel.kedou.bean;

/**
 * Game detail (GAME_DETAIL); the games list reads only the name and icon.
 */
public class GameDetBean {

    private String game_name;
    private String game_display_name;
    private String icon;

    //显示名称判断
    public String getGame_name() {
        // Whitespace-only display names count as absent, so game_name is used.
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
