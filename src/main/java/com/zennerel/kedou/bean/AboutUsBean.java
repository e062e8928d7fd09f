/*
 * Holds the about-us settings as strings only, with a getter per field and no setters. Switch
 * values and the version arrive as text, so any comparison must parse them or compare strings.
 */
package com.zennerel.kedou.bean;

/**
 * App settings from ABOUT_US. version is the newest versionCode as an integer string;
 * version_name and update_content are what the update dialog shows for it.
 */
public class AboutUsBean {

    private String qq;
    private String app_name;
    private String app_xgkf_switch;
    private String app_xgkf_url;
    private String one_click_login_switch;
    private String one_click_login_app_id;
    private String app_copyright;
    private String app_copyright_en;
    /**
     * Being text, it must be parsed before a numeric comparison. For example, "12" parses to 12,
     * which is above an installed versionCode of 11.
     */
    private String version;
    private String version_name;
    private String update_content;

    public String getQq() {
        return qq;
    }

    public String getApp_name() {
        return app_name;
    }

    public String getApp_xgkf_switch() {
        return app_xgkf_switch;
    }

    public String getApp_xgkf_url() {
        return app_xgkf_url;
    }

    public String getOne_click_login_switch() {
        return one_click_login_switch;
    }

    public String getOne_click_login_app_id() {
        return one_click_login_app_id;
    }

    public String getApp_copyright() {
        return app_copyright;
    }

    public String getApp_copyright_en() {
        return app_copyright_en;
    }

    public String getVersion() {
        return version;
    }

    public String getVersion_name() {
        return version_name;
    }

    public String getUpdate_content() {
        return update_content;
    }
}
