/*
 * Builds every server address from one base, domainUrl. Api endpoints sit under domainUrl +
 * "/app/" and are called through OkGo, while the /mobile/ addresses are pages. All values are
 * computed once when the class loads, so kedou.server must be set before anything touches HttpCom;
 * a later change of the property is not seen.
 */
package com.zennerel.kedou.http;

/**
 * Server addresses. The server is set with the system property "kedou.server".
 */
public class HttpCom {

    public static boolean isDebug = true;

    public static final String domainUrl = System.getProperty("kedou.server", "http://127.0.0.1:8787");

    /**
     * With kedou.server set to a base B, GAME_TYPE becomes B + "/app/site/game_type"; a base
     * ending in a slash would give a double slash before app.
     */
    private static final String API = domainUrl + "/app/";

    // Start-up
    public static final String GAME_TYPE = API + "site/game_type";
    public static final String AGREEMENT = API + "site/agreement";
    public static final String GET_AD_PAGER = API + "site/ad_pager";
    public static final String HOME_DATA = API + "site/home_data";
    public static final String GET_GUIDE = API + "site/guide";
    public static final String ABOUT_US = API + "site/about_us";

    // Account
    public static final String ACCOUNT_QUICK_LOGIN = API + "user/quick_login";
    public static final String GET_USER_INFO = API + "user/user_info";
    public static final String USER_IS_BAN = API + "user/is_ban";
    public static final String USER_uploadHeadIcon = API + "user/upload_head_icon";
    public static final String BIND_QQ = API + "user/bind_qq";
    public static final String GET_AUTH_CODE = API + "user/auth_code";
    public static final String LOGOUT_Agree = API + "user/logout_agreement";
    public static final String LOGOUT_SEND_CODE = API + "user/logout_send_code";
    public static final String LOGOUT_VERIFY = API + "user/logout_verify";
    public static final String LOGOUT_CACAL = API + "user/logout_cancel";

    // Games and news
    public static final String MY_COLLECT = API + "game/my_collect";
    public static final String DEL_MY_COLLECT = API + "game/del_collect";
    public static final String GAME_DETAIL = API + "game/detail";
    public static final String RANKING_LIST = API + "game/ranking";
    public static final String GAME_SERVER_YUYUE = API + "server/reserve";
    public static final String SERVER_YUYUE_SMS = API + "server/reserve_sms";
    public static final String HOME_INFORMATION = API + "article/list";

    // Web pages
    public static final String TRADE = domainUrl + "/mobile/trade/index";
    public static final String MALL_TASK_URL = domainUrl + "/mobile/mall/task";
    public static final String MCCARD_URL = domainUrl + "/mobile/mcard/index";
    public static final String TPLAY_URL = domainUrl + "/mobile/tplay/index";
    public static final String COUPON_URL = domainUrl + "/mobile/coupon/index";
    public static final String INVITE_URL = domainUrl + "/mobile/invite/index";
    public static final String TRUMPET_URL = domainUrl + "/mobile/trumpet/index";
    public static final String REBATE_URL = domainUrl + "/mobile/rebate/index";
    public static final String FEEDBACK = domainUrl + "/mobile/feedback/index";
    /**
     * The only address ending in a slash, so text appended to it forms a further path segment.
     */
    public static final String MY_SERVICE = domainUrl + "/mobile/service/index/";
}
