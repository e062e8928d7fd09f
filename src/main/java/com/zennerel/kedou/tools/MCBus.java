/*
 * Declares only public string constants under short Chinese headings, with no methods or state.
 * Each value is the same text as its field name, and many come in pairs that differ only by an _H5
 * or _SY suffix, or by an ON/OFF or N/S split.
 */
package com.zennerel.kedou.tools;

/**
 * Since every value equals its field name, no two constants share a value, so code that matches on
 * the string alone can tell any two keys apart.
 */
public class MCBus {

    //刷新视频信息 点赞

    public static final String REFRESH_VIEDOS_DZ="REFRESH_VIEDOS_DZ";

    //支付微信回调

    public static final String PAY_WX_SUCCESS="PAY_WX_SUCCESS",PAY_WX_FAIL="PAY_WX_FAIL",PAY_WX_CANCEL="PAY_WX_CANCEL";


    //首页刷新

    public static final String TOP_H5="TOP_H5",TOP_SY="TOP_SY";
    //首页折扣刷新
    public static final String TOP_ZK_H5="TOP_ZK_H5",TOP_ZK_SY="TOP_ZK_SY";
    //首页推荐刷新
    public static final String TOP_TJ_H5="TOP_TJ_H5",TOP_TJ_SY="TOP_TJ_SY";
    //首页 礼物刷新
    public static final String TOP_GIFT_H5="TOP_GIFT_H5",TOP_GIFT_SY="TOP_GIFT_SY";
    //首页 福利刷新
    public static final String TOP_FL_H5="TOP_FL_H5",TOP_FL_SY="TOP_FL_SY";
    //首页 开服刷新
    public static final String TOP_KF_JR_H5="TOP_KF_JR_H5",TOP_KF_JR_SY="TOP_KF_JR_SY";
    /**
     * These two pairs have no heading of their own and follow the 开服 group's H5/SY pattern.
     */
    public static final String TOP_KF_JJ_H5="TOP_KF_JJ_H5",TOP_KF_JJ_SY="TOP_KF_JJ_SY";
    public static final String TOP_KF_YK_H5="TOP_KF_YK_H5",TOP_KF_YK_SY="TOP_KF_YK_SY";

    //排行榜 刷新
    public static final String TOP_PH_H5="TOP_PH_H5",TOP_PH_SY="TOP_PH_SY";


    //排行榜分组 刷新
    public static final String TOP_PH_GROUP_H5="TOP_PH_GROUP_H5",TOP_PH_GROUP_SY="TOP_PH_GROUP_SY";

    /**
     * Declared under no heading; as with the pairs above, only the _H5 or _SY suffix separates the
     * two values.
     */
    public static final String TOP_TOP_H5="TOP_TOP_H5",TOP_TOP_SY="TOP_TOP_SY";


    //视频推荐排行榜 刷新
    public static final String VIDEO_TJ_N="VIDEO_TJ_N",VIDEO_TJ_S="VIDEO_TJ_S";

    //弹幕开关
    public  static final String DANMU_OFF="DANMU_OFF",DANMU_ON="DANMU_ON";

    //刷新视频播放历史数据
    public  static final String VIDEO_S="VIDEO_S";

    //删除键
    public static final String BTN_DELETE="BTN_DELETE";


    //关闭h5游戏页 切换到sy
    public static final String FINISH_H5_GAME="FINISH_H5_GAME";

    //QQ/微信登录成功
   public static final String Login_qq_ok_for_PHONE="Login_qq_ok_for_PHONE",Login_wx_ok_for_PHONE="Login_wx_ok_for_PHONE",
    Login_qq_ok_for_ACCOUNT="Login_qq_ok_for_ACCOUNT",Login_wx_ok_for_ACCOUNT="Login_wx_ok_for_ACCOUNT";



    /**
     * One statement declares four keys: a MANGER/CANCEL pair and a HAVE_DATA/NO_DATA pair.
     */
    public static  final String MY_COLLECT_MANGER="MY_COLLECT_MANGER",MY_COLLECT_CANCEL="MY_COLLECT_CANCEL",
            MY_COLLECT_HAVE_DATA="MY_COLLECT_HAVE_DATA",MY_COLLECT_NO_DATA="MY_COLLECT_NO_DATA";


    public static  final String MY_GAME_MANGER="MY_GAME_MANGER",MY_GAME_CANCEL="MY_GAME_CANCEL";

    public static  final String MY_DOWN_NO_DATA="MY_DOWN_NO_DATA",MY_DOWN_HAVE_DATA="MY_DOWN_HAVE_DATA";


}
