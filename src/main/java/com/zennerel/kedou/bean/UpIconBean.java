/*
 * Single-field holder read through getHead_icon.
 */
package com.zennerel.kedou.bean;

/**
 * USER_uploadHeadIcon data: the URL of the uploaded head icon.
 */
public class UpIconBean {
    private String head_icon;

    public String getHead_icon() {
        return head_icon;
    }
}
