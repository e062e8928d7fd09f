/*
 * Serializable so the whole bean can travel in an Intent extra; it carries a single value.
 */
package com.zennerel.kedou.bean;

import java.io.Serializable;

/**
 * 启动广告页, passed on to AdActivity as an Intent extra. data is the ad image url.
 */
public class AdvBean implements Serializable {

    private String data;

    public String getData() {
        return data;
    }
}
