/*
 * Holds one entry's target URL, drawable, name, action type and optional icon URL in public
 * fields, with string constants for the action values.
 */
package com.zennerel.kedou.bean;

import android.graphics.drawable.Drawable;

//我的页面list数据模型
public class MyGridBean {

    public String url;//跳转地址
    public Drawable img;//图片
    public String name;//名称
    public String action;//跳转类型
    public String iconUrl;//图标链接,默认null

    //跳转类型
    public final static String ACTION_MY_GIFT = "my_gift";
    /**
     * Each constant is a distinct string, so matching action against them with equals picks at
     * most one.
     */
    public final static String ACTION_GAME_BILL = "game_bill";
    public final static String ACTION_COUPON = "coupon";
    public final static String ACTION_TRUMPET = "trumpet";
    public final static String ACTION_TPLAY = "tplay";
    public final static String ACTION_INVITE = "invite";
    public final static String ACTION_SERVICE = "service";
    public final static String ACTION_FEEDBACK = "feedback";
    public final static String ACTION_REBATE = "rebate";
    public final static String ACTION_MESSAGE = "message";
    public final static String ACTION_MY_GAME = "my_game";
    public final static String ACTION_CUSTOM_URL = "custom_url";

}
