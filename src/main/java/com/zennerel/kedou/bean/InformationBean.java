/*
 * Read-only entry: NewsRecyAdapter binds title, img and time to a row and opens url with title as
 * the page heading.
 */
package com.zennerel.kedou.bean;

/**
 * One news entry of HttpCom.HOME_INFORMATION: its title, picture, date and article page.
 */
public class InformationBean {

    private String title;
    private String img;
    private String time;
    private String url;

    public String getTitle() {
        return title;
    }

    public String getImg() {
        return img;
    }

    public String getTime() {
        return time;
    }

    public String getUrl() {
        return url;
    }
}
