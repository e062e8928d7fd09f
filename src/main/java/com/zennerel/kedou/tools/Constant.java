package com.zennerel.kedou.tools;

import com.zennerel.kedou.bean.AppGameTypeBean;
import com.zennerel.kedou.bean.HomeDataBean;

import java.util.List;

/**
 * All fields are static and, except FRAGMENT_TAG, reassignable. The values below are only starting
 * defaults, shared across the whole app.
 */
public class Constant {
    public static boolean CAN_PLAY_VIDEO;//true 限制时间播放    false 区分单机网游
    public static boolean IS_CHECK_VIDEO;

    //实名认证等级
    public static int REAL_REGISTER = 0;//默认 0     2 实名认证
    public static int MY_BALANCE_STATUS= 0;//弹窗设置     0开启弹窗 1关闭弹窗 默认0
    public static int MCCARD_STATUS= 0;//树脂券 默认开启     0开启 1关闭 默认0
    public static int VIP_STATUS= 0;//默认开启     0开启 1关闭 默认0
    public static int VIDEO_TITLE_POS = 0;//视频广告展示的位置 默认0    1顶部  2:二级分类下
    //充值首页管理
    public static int CHOOSE_GAME_TYPE= 0;//顶部导航：默认0	1：代表选择
    public static int CHANGE_GAME_TYPE= 0;//切换游戏列表：默认0	2：代表隐藏/隐藏入口，0：代表移除
    public static int GAMET_TYPE= 0;//游戏分类：默认0   0：代表移除，1：代表显示
    public static int MUST_UPDATA= 0;//本地更新    默认0   0：强制，1：可跳过更新，2：不更新

    /**
     * Starts null, so readers must allow for that.
     */
    public static HomeDataBean homeData = null;


    public static String serverQQ = "", SERVICE_URL = "", SERVICE_SWITCH = "";//客服QQ, 客服链接, 客服开关
    /**
     * Provider starts as "aliyun"; the other two start empty.
     */
    public static String QUICK_LOGIN_SHANYAN = "", QUICK_LOGIN_PROVIDER = "aliyun", SHANYAN_APPID = "";//闪验, 极光appId

    /**
     * These have no initializer, so they stay null until assigned, unlike the strings above, which
     * start empty.
     */
    public static String COPYRIGHT, AGREEMENT_TITLE, AGREEMENT_URL, YINSI_TITLE, YINSI_URL;//一级界面, 用户协议标题, 用户协议连接, 隐私协议标题, 隐私协议链接

    public static String EDT_ACCOUNT, EDT_PASSWORD, EDT_REALN_NAME, EDT_ID_CARD, EDT_PASSWORD_AGAIN;//注册, 密码, 实名验证, 身份验证, 更改密码, 再次输出密码提醒文字是否开启

    public static int MAIN_GAME_STATUS = 1, MAIN_MY_STATUS = 1, MAIN_MALL_STATUS = 0, MAIN_VIDEO_STATUS = 0, MAIN_SEAL_STATUS = 0;//游戏首页显示状态,我的界面最低的游戏分类的游戏, 我的界面游戏stutus控制, 我的界面按钮状态

    public static int HOME_RECOMMEND_STATUS=1,   HOME_GIFT_STATUS=1,   HOME_DISCOUNT_STATUS=0,   HOME_RANKING_STATUS=0,   HOME_CLASS_STATUS=0,   HOME_SERVER_STATUS=0;// 显示状态
    public static String TAG_TJ="GameRecommendFragment",TAG_LB="GameGiftFragment",TAG_ZK="GameDiscountFragment",TAG_PH="GameRackingFragment",TAG_FL="GameClassFragment",TAG_QF="GameServerFragment";// TabFragment 的TAG

    public static int GAME_H5_STATUS = 1;
    public static int GAME_SY_STATUS = 1;
    public final static String FRAGMENT_TAG = "shouyouapp_fragment";

    public static boolean CAN_SHOW_NET_WORK_TIPS = true;
    public static boolean IS_SHOW_DANMU = true;
    public static boolean IS_SHOW_DANMU_A = true;

    public static String appName ="";
    /**
     * These lists start null, not empty.
     */
    public static List<AppGameTypeBean.MenuBean> APP_MENU_CONFIG, MAIN_MENU_CONFIG;
    public static AppGameTypeBean.MyCenterBean MY_CENTER_CONFIG;
    public static List<AppGameTypeBean.MenuBean> GAME_MENU_CONFIG;
}
