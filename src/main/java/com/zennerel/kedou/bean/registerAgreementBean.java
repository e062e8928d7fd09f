/*
 * Holds the registration agreement's and privacy policy's titles and page urls; with getters only
 * and no setters, its fields stay null unless filled by reflection.
 */
package com.zennerel.kedou.bean;

/**
 * 注册协议与隐私政策: titles and page urls.
 */
public class registerAgreementBean {

    private String post_title;
    private String url;
    private String privacy_title;
    private String privacy_url;

    public String getPost_title() {
        return post_title;
    }

    public String getUrl() {
        return url;
    }

    public String getPrivacy_title() {
        return privacy_title;
    }

    public String getPrivacy_url() {
        return privacy_url;
    }
}
