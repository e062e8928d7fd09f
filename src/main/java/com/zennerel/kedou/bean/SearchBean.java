/*
 * Groups search results into three lists (games, gifts and articles), each of its own static
 * nested type. Each list is null until its setter runs and is returned by reference, so callers
 * should expect null and will see their edits reflected in the bean. All three nested types pick a
 * name the same way, returning a non-blank game_display_name over game_name. GameBean also appends
 * "H5" when sdk_version is 3.
 */
package com.zennerel.kedou.bean;

import java.util.List;

public class SearchBean {

    /**
     * Any of these lists may be null or empty; nothing here replaces null with an empty list.
     */
    private List<GameBean> game;
    private List<GiftBean> gift;
    private List<ArticleBean> article;

    public List<GameBean> getGame() {
        return game;
    }

    public void setGame(List<GameBean> game) {
        this.game = game;
    }

    public List<GiftBean> getGift() {
        return gift;
    }

    public void setGift(List<GiftBean> gift) {
        this.gift = gift;
    }

    public List<ArticleBean> getArticle() {
        return article;
    }

    public void setArticle(List<ArticleBean> article) {
        this.article = article;
    }

    /**
     * Static nested types, so each can be created and filled without a SearchBean instance.
     */
    public static class GameBean {

        private int game_id;
        private String game_name;
        private String game_display_name;
        private int sdk_version;

        public int getGame_id() {
            return game_id;
        }

        public void setGame_id(int game_id) {
            this.game_id = game_id;
        }

        public String getGame_name() {
            if (game_display_name != null && !game_display_name.trim().isEmpty()) {
                // The suffix depends on sdk_version, so call setSdk_version before reading the
                // name. Display "Tap" with sdk_version 3 gives "TapH5", and with any other value
                // gives "Tap".
                if (sdk_version == 3) {
                    return game_display_name + "H5";
                } else {
                    return game_display_name;
                }
            } else {
                // The fallback never gets the suffix: with a blank display name and sdk_version 3,
                // plain game_name is returned.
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

        public int getSdk_version() {
            return sdk_version;
        }

        public void setSdk_version(int sdk_version) {
            this.sdk_version = sdk_version;
        }
    }

    /**
     * Holds a gift id and name with the same display-name fallback as the outer game entries, but
     * it has no sdk_version, so its name never gets a suffix.
     */
    public static class GiftBean {

        private String game_name;
        private String game_display_name;
        private int gift_id;
        private String giftbag_name;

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

        public int getGift_id() {
            return gift_id;
        }

        public void setGift_id(int gift_id) {
            this.gift_id = gift_id;
        }

        public String getGiftbag_name() {
            return giftbag_name;
        }

        public void setGiftbag_name(String giftbag_name) {
            this.giftbag_name = giftbag_name;
        }
    }

    /**
     * Pairs an article id and title with a game name chosen by the same non-blank display-name
     * rule.
     */
    public static class ArticleBean {

        private int article_id;
        private String post_title;
        private String game_name;
        private String game_display_name;

        public int getArticle_id() {
            return article_id;
        }

        public void setArticle_id(int article_id) {
            this.article_id = article_id;
        }

        public String getPost_title() {
            return post_title;
        }

        public void setPost_title(String post_title) {
            this.post_title = post_title;
        }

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
    }
}
