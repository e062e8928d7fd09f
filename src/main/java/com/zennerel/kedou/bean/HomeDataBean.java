package com.zennerel.kedou.bean;

/**
 * 首页数据. The splash only keeps the whole answer in Constant.homeData and checks it for null.
 */
public class HomeDataBean {
}
