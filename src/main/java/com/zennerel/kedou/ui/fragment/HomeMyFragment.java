/*
 * Builds the "my" tab screen: the logged-in and logged-out headers, balance figures, a membership
 * card block, a VIP block and two four-column grids of menu entries. Grid entries come from
 * Constant.MY_CENTER_CONFIG when it supplies a list, else from built-in lists, and the lower grid
 * also gets custom entries from Constant.APP_MENU_CONFIG. initView creates both adapters, and
 * onResume and the request callbacks later call setShowPoint on them, so initView must run first.
 * Each onResume checks SQLiteDbHelper.getUser(): with a user it posts a user-info request whose
 * success callback fills the views, and without one it resets the views to defaults.
 */
package com.zennerel.kedou.ui.fragment;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.blankj.utilcode.util.BarUtils;
import com.bumptech.glide.Glide;
import com.zennerel.kedou.R;
import com.zennerel.kedou.adapter.MyCommonMoreRecyAdapter;
import com.zennerel.kedou.adapter.MyCommonWanjiaRecyAdapter;
import com.zennerel.kedou.base.BaseFragment;
import com.zennerel.kedou.bean.AppGameTypeBean;
import com.zennerel.kedou.bean.MyGridBean;
import com.zennerel.kedou.bean.UserInfoBean;
import com.zennerel.kedou.db.SQLiteDbHelper;
import com.zennerel.kedou.http.HttpCom;
import com.zennerel.kedou.http.okgo.JsonCallback;
import com.zennerel.kedou.http.okgo.McResponse;
import com.zennerel.kedou.http.okgo.OkGo;
import com.zennerel.kedou.http.okgo.model.Response;
import com.zennerel.kedou.interfaces.LoginNotice;
import com.zennerel.kedou.model.quicklogin.CHLLoginManager;
import com.zennerel.kedou.tools.BusManager;
import com.zennerel.kedou.tools.Constant;
import com.zennerel.kedou.tools.MCLog;
import com.zennerel.kedou.tools.MCUtils;
import com.zennerel.kedou.tools.SharedPreferencesUtils;
import com.zennerel.kedou.tools.StatusBarUtil;
import com.zennerel.kedou.ui.activity.BalanceActivity;
import com.zennerel.kedou.ui.activity.MainActivity;
import com.zennerel.kedou.ui.activity.RegisterPhoneActivity;
import com.zennerel.kedou.ui.activity.UserInfoActivity;
import com.zennerel.kedou.ui.view.NiceImageView;

import java.util.ArrayList;
import java.util.List;

/**
 * Fragment for the "my" tab. Most of its views are bound by ButterKnife in initView, and the card,
 * VIP and balance blocks are shown or hidden from the Constant status flags.
 */
public class HomeMyFragment extends BaseFragment {
    /**
     * Set to the status bar height in initView and used to stretch imgTop by the same amount.
     */
    @BindView(R.id.img_line)
    ImageView imgLine;
    @BindView(R.id.img_top)
    ImageView imgTop;
    @BindView(R.id.tv_ptb_balance)
    TextView tvPtbBalance;
    @BindView(R.id.btn_layout_ptb)
    LinearLayout btnLayoutPtb;
    @BindView(R.id.tv_bindPTB_balance)
    TextView tvBindPTBBalance;
    @BindView(R.id.btn_layout_bindPTB)
    LinearLayout btnLayoutBindPTB;
    @BindView(R.id.tv_point)
    TextView tvPoint;
    @BindView(R.id.btn_layout_point)
    LinearLayout btnLayoutPoint;
    @BindView(R.id.img_head_icon)
    NiceImageView imgHeadIcon;
    @BindView(R.id.tv_nickname)
    TextView tvNickname;
    @BindView(R.id.tv_account)
    TextView tvAccount;
    @BindView(R.id.tv_phone)
    TextView tvPhone;
    @BindView(R.id.layout_my_balance)
    LinearLayout layoutMyBalance;
    @BindView(R.id.btn_login)
    TextView btnLogin;
    @BindView(R.id.btn_register)
    TextView btnRegister;
    @BindView(R.id.scroll_my_services)
    ScrollView scrollMyServices;
    @BindView(R.id.layout_nologin)
    LinearLayout layoutNologin;
    @BindView(R.id.layout_logined)
    RelativeLayout layoutLogined;
    @BindView(R.id.layout_card)
    RelativeLayout layoutCard;
    @BindView(R.id.btn_open)
    TextView btnOpen;
    @BindView(R.id.tv_card_msg)
    TextView tvCardMsg;
    @BindView(R.id.tv_card_title)
    TextView tvCardTitle;
    @BindView(R.id.recy_view_common)
    RecyclerView recyViewCommon;
    @BindView(R.id.recy_view_common_wanjia)
    RecyclerView recyViewCommonWanjia;
    @BindView(R.id.img_ico_zun)
    ImageView imgIcoZun;
    @BindView(R.id.tv_card_Time)
    TextView tvCardTime;
    @BindView(R.id.img_vip_bg)
    ImageView imgVipBg;
    @BindView(R.id.tv_vip_live)
    TextView tvVipLive;
    @BindView(R.id.tv_vip_leve)
    TextView tvVipLeve;
    @BindView(R.id.layout_vip)
    RelativeLayout layoutVip;
    @BindView(R.id.btn_vip_layout)
    RelativeLayout btnVipLayout;
    @BindView(R.id.layout_more_service)
    LinearLayout layoutMoreService;
    @BindView(R.id.layout_player_service)
    LinearLayout layoutPlayerService;
    @BindView(R.id.layout_balance_values)
    LinearLayout layoutBalanceValues;

    private String TAG = "HomeMyFragment";

    @Override
    protected int setContentView() {
        return R.layout.fm_home_my;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Both adapters are created once in initView and then reused by onResume and getUserInfo to
     * toggle the message dot.
     */
    private MyCommonMoreRecyAdapter commonAdapter;
    private MyCommonWanjiaRecyAdapter wanjiaCommonAdapter;

    @Override
    protected void initView(View view) {
        ButterKnife.bind(this, view);
        // imgLine is made exactly as tall as the status bar. The next line reads that height, so
        // this order must stay.
        imgLine.getLayoutParams().height = BarUtils.getStatusBarHeight();
        StatusBarUtil.setIsHuaWei(imgLine, getContext());
        // Grows the header image by the status bar height so it reaches under the bar. For
        // example, a 200 px header with a 72 px bar becomes 272 px.
        imgTop.getLayoutParams().height = imgTop.getLayoutParams().height + imgLine.getLayoutParams().height;
        imgHeadIcon.setCornerRadius(100);
        // The VIP block, card icon and day count start hidden. onResume or the user-info callback
        // decides whether they appear.
        layoutVip.setVisibility(View.GONE);
        imgIcoZun.setVisibility(View.GONE);
        tvCardTime.setVisibility(View.GONE);
        updateMyBalanceLayout();
        // The VIP button needs both the balance flag and the VIP flag set to 1. onResume and
        // getUserInfo repeat this same rule.
        if (Constant.MY_BALANCE_STATUS == 1 && Constant.VIP_STATUS == 1) {
            btnVipLayout.setVisibility(View.VISIBLE);
        } else {
            btnVipLayout.setVisibility(View.GONE);
        }
        if (Constant.MCCARD_STATUS == 1) {
            layoutCard.setVisibility(View.VISIBLE);
        } else {
            layoutCard.setVisibility(View.GONE);
        }

        recyViewCommonWanjia.setLayoutManager(new GridLayoutManager(getActivity(), 4));
        // Nested scrolling is turned off, so the grid does not take part in nested scrolling with
        // its parent.
        recyViewCommonWanjia.setNestedScrollingEnabled(false);
        ArrayList<MyGridBean> wanjiaGridBeanList = getWanjiaCommonBeans();
        wanjiaCommonAdapter = new MyCommonWanjiaRecyAdapter(wanjiaGridBeanList, getActivity());
        recyViewCommonWanjia.setAdapter(wanjiaCommonAdapter);
        // The section is hidden only when the list is empty. That happens when the config gives a
        // non-null but empty player_service list, because defaults are then not used.
        layoutPlayerService.setVisibility(wanjiaGridBeanList.isEmpty() ? View.GONE : View.VISIBLE);

        recyViewCommon.setLayoutManager(new GridLayoutManager(getActivity(), 4));
        recyViewCommon.setNestedScrollingEnabled(false);
        ArrayList<MyGridBean> myGridBeanList = getCommonBeans();
        commonAdapter = new MyCommonMoreRecyAdapter(myGridBeanList, getActivity());
        recyViewCommon.setAdapter(commonAdapter);
        // With no config, this list holds at least the four built-in entries, so the section
        // shows. It hides only when the configured list and the custom menus together yield
        // nothing.
        layoutMoreService.setVisibility(myGridBeanList.isEmpty() ? View.GONE : View.VISIBLE);
    }

    /**
     * Shows the balance figures when MY_BALANCE_STATUS is 1. It shows the wrapping balance layout
     * when either that flag or MCCARD_STATUS is 1. It then re-anchors the services scroll view
     * under whichever top view is visible.
     */
    private void updateMyBalanceLayout() {
        boolean showBalanceValues = Constant.MY_BALANCE_STATUS == 1;
        boolean showCard = Constant.MCCARD_STATUS == 1;
        boolean showMyBalanceLayout = showBalanceValues || showCard;
        layoutBalanceValues.setVisibility(showBalanceValues ? View.VISIBLE : View.GONE);
        layoutMyBalance.setVisibility(showMyBalanceLayout ? View.VISIBLE : View.GONE);

        // The cast requires scrollMyServices to sit directly in a RelativeLayout. Otherwise it
        // throws ClassCastException.
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) scrollMyServices.getLayoutParams();
        lp.removeRule(RelativeLayout.BELOW);
        // With the balance layout gone, the scroll view is pinned under img_top instead, so it
        // sits right under the header.
        lp.addRule(RelativeLayout.BELOW, showMyBalanceLayout ? R.id.layout_my_balance : R.id.img_top);
        scrollMyServices.setLayoutParams(lp);
    }

    /**
     * Config wins whenever its player_service list is non-null, even if empty. Otherwise the seven
     * built-in entries are used in this fixed order. Unlike getCommonBeans, no custom menus are
     * appended here.
     */
    private ArrayList<MyGridBean> getWanjiaCommonBeans() {
        if (Constant.MY_CENTER_CONFIG != null && Constant.MY_CENTER_CONFIG.getPlayer_service() != null) {
            return buildMenuBeans(Constant.MY_CENTER_CONFIG.getPlayer_service());
        }

        ArrayList<MyGridBean> list = new ArrayList<>();
        addMenuBean(list, "代金券", "coupon", "", "");
        addMenuBean(list, "邀请奖励", "invite", "", "");
        addMenuBean(list, "试玩有奖", "tplay", "", "");
        addMenuBean(list, "小号管理", "trumpet", "", "");
        addMenuBean(list, "我的返利", "rebate", "", "");
        addMenuBean(list, "消息中心", "message", "", "");
        addMenuBean(list, "我的客服", "service", "", "");
        return list;
    }

    /**
     * Picks configured more_service entries when present, else four built-in ones. In both cases
     * it then appends the custom "my" menus, so custom entries always follow the base entries.
     */
    private ArrayList<MyGridBean> getCommonBeans() {
        ArrayList<MyGridBean> list;
        if (Constant.MY_CENTER_CONFIG != null && Constant.MY_CENTER_CONFIG.getMore_service() != null) {
            list = buildMenuBeans(Constant.MY_CENTER_CONFIG.getMore_service());
        } else {
            list = new ArrayList<>();
            addMenuBean(list, "我的游戏", "my_game", "", "");
            addMenuBean(list, "我的礼包", "my_gift", "", "");
            addMenuBean(list, "游戏账单", "game_bill", "", "");
            addMenuBean(list, "投诉反馈", "feedback", "", "");
        }

        appendCustomMyMenus(list);
        return list;
    }

    /**
     * Does nothing when APP_MENU_CONFIG is null. Each item from enabledSorted is added only when
     * it is non-null, belongs to the "my" parent and has both a name and a URL. It is added as a
     * "custom_url" action with its URL resolved against the domain.
     */
    private void appendCustomMyMenus(ArrayList<MyGridBean> list) {
        if (Constant.APP_MENU_CONFIG == null) {
            return;
        }
        for (AppGameTypeBean.MenuBean item : AppGameTypeBean.enabledSorted(Constant.APP_MENU_CONFIG)) {
            if (item != null && isMyParent(item.getParent())
                    && !TextUtils.isEmpty(item.getName())
                    && !TextUtils.isEmpty(item.getUrl())) {
                addMenuBean(list, item.getName(), "custom_url", resolveAppMenuUrl(item.getUrl()), item.getIcon());
            }
        }
    }

    /**
     * "my" and "mine" match in any letter case, so "MINE" passes. The third value must match
     * exactly. A null parent matches none of them and returns false.
     */
    private boolean isMyParent(String parent) {
        return "my".equalsIgnoreCase(parent)
                || "mine".equalsIgnoreCase(parent)
                || "我的".equals(parent);
    }

    private String resolveAppMenuUrl(String url) {
        String value = url == null ? "" : url.trim();
        if (!value.isEmpty() && !value.matches("(?i)^https?://.*")) {
            if (value.startsWith("/")) {
                value = HttpCom.domainUrl + value;
            } else {
                value = HttpCom.domainUrl + "/" + value;
            }
        }
        return value;
    }

    /**
     * Turns configured menu items into grid beans in the order enabledSorted returns. Entries with
     * an empty name or action are skipped.
     */
    private ArrayList<MyGridBean> buildMenuBeans(List<AppGameTypeBean.MenuBean> menus) {
        ArrayList<MyGridBean> list = new ArrayList<>();
        for (AppGameTypeBean.MenuBean item : AppGameTypeBean.enabledSorted(menus)) {
            if (TextUtils.isEmpty(item.getName()) || TextUtils.isEmpty(item.getAction())) {
                continue;
            }
            String actionUrl = item.getUrl();
            // Only "custom_url" actions get their URL resolved. Other actions keep the configured
            // URL untouched.
            if ("custom_url".equals(item.getAction())) {
                actionUrl = resolveAppMenuUrl(actionUrl);
            }
            addMenuBean(list, item.getName(), item.getAction(), actionUrl, item.getIcon());
        }
        return list;
    }

    /**
     * Stores the configured icon URL as it is and always also attaches a local drawable chosen by
     * action, so every bean has an image even without an icon URL.
     */
    private void addMenuBean(ArrayList<MyGridBean> list, String name, String action, String url, String icon) {
        MyGridBean my = new MyGridBean();
        my.name = name;
        my.action = action;
        my.url = url;
        my.iconUrl = icon;
        my.img = getResources().getDrawable(getDefaultMenuIcon(action));
        list.add(my);
    }

    /**
     * Maps each built-in action to its bundled icon. Any other action, including "custom_url",
     * falls back to the same icon as "service".
     */
    private int getDefaultMenuIcon(String action) {
        if ("coupon".equals(action)) return R.mipmap.my_ico_conpouns;
        if ("invite".equals(action)) return R.mipmap.my_ico_invite;
        if ("tplay".equals(action)) return R.mipmap.my_ico_demo;
        if ("trumpet".equals(action)) return R.mipmap.my_ico_account;
        if ("rebate".equals(action)) return R.mipmap.my_ico_back;
        if ("message".equals(action)) return R.mipmap.my_ico_message;
        if ("service".equals(action)) return R.mipmap.my_ico_server;
        if ("my_game".equals(action)) return R.mipmap.my_ico_game;
        if ("my_gift".equals(action)) return R.mipmap.my_ico_gift;
        if ("game_bill".equals(action)) return R.mipmap.my_ico_bill;
        if ("feedback".equals(action)) return R.mipmap.my_ico_complaint;
        return R.mipmap.my_ico_server;
    }

    @Override
    protected void lazyLoad() {
    }

    /**
     * Before any screen opens, the balance, bound balance, head icon, point, card and VIP clicks
     * need a stored user. Without one they open login, when the activity is attached, and stop.
     * Login, register and the logged-in header skip this check.
     */
    @OnClick({R.id.btn_layout_ptb, R.id.btn_layout_bindPTB, R.id.img_head_icon, R.id.btn_layout_point, R.id.btn_open,R.id.btn_login, R.id.btn_register,R.id.layout_logined, R.id.btn_vip_layout})
    public void onViewClicked(View view) {
        if(view.getId() == R.id.btn_layout_ptb || view.getId() == R.id.btn_layout_bindPTB || view.getId() == R.id.img_head_icon || view.getId() == R.id.btn_layout_point || view.getId() == R.id.btn_open || view.getId() == R.id.btn_vip_layout) {
            if (SQLiteDbHelper.getUser() == null) {
                if (getActivity()!=null) CHLLoginManager.getInstance().launcherLogin(getActivity());
                return;
            }
        }
        switch (view.getId()) {
            case R.id.btn_layout_ptb:
                Intent intent = new Intent(getActivity(), BalanceActivity.class);
                // BalanceActivity receives "type" 0 here and 1 for the bound balance below, and
                // that extra is the only difference between the two clicks.
                intent.putExtra("type", 0);
                getActivity().startActivity(intent);
                break;
            case R.id.btn_layout_bindPTB:
                Intent bindBalanceIntent = new Intent(getActivity(), BalanceActivity.class);
                bindBalanceIntent.putExtra("type", 1);
                getActivity().startActivity(bindBalanceIntent);
                break;
            case R.id.btn_layout_point: {
                MCUtils.getAuthCode(getActivity(), HttpCom.MALL_TASK_URL);
                break;
            }
            case R.id.img_head_icon:
                startActivity(new Intent(getActivity(), UserInfoActivity.class));
                break;
            case R.id.btn_open: {
                MCUtils.getAuthCode(getActivity(), HttpCom.MCCARD_URL);
                break;
            }
            case R.id.btn_login:
                if (getActivity()!=null) CHLLoginManager.getInstance().launcherLogin(getActivity());
                break;
            case R.id.btn_register:
                // Registration is not opened directly. It goes through the isBan request first,
                // which opens the register screen only on success.
                isBan();
                break;
            case R.id.btn_vip_layout:
                // The VIP button passes the same URL as the point button.
                MCUtils.getAuthCode(getActivity(), HttpCom.MALL_TASK_URL);
                break;
            case R.id.layout_logined:
                startActivity(new Intent(getActivity(),UserInfoActivity.class));
                break;
        }
    }

    /**
     * Runs on every resume, so returning to the tab always refetches user info when logged in and
     * resets the views when logged out.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (SQLiteDbHelper.getUser() != null) {
            layoutNologin.setVisibility(View.GONE);
            layoutLogined.setVisibility(View.VISIBLE);
            getUserInfo(SQLiteDbHelper.getUser().id);
            // Stores the current account name in shared preferences on every logged-in resume.
            SharedPreferencesUtils.setLoginAccount(getActivity(),SQLiteDbHelper.getUser().account);
        }else {
            layoutNologin.setVisibility(View.VISIBLE);
            layoutLogined.setVisibility(View.GONE);
            // Logged-out defaults: both balances and points show "0.00", the default head image is
            // shown, and every message dot is cleared on the grids and in MainActivity when it
            // exists.
            tvBindPTBBalance.setText("0.00");
            tvPtbBalance.setText("0.00");
            tvPoint.setText("0.00");
            imgHeadIcon.setImageDrawable(getResources().getDrawable(R.mipmap.my_img_head));
            wanjiaCommonAdapter.setShowPoint("");
            commonAdapter.setShowPoint("");
            if(MainActivity.instance != null) {
                MainActivity.instance.hideMsgDots();
            }

            // Shows the unopened card state, with the title, open button and promo text, and hides
            // the membership icon and day count.
            if (Constant.MCCARD_STATUS == 1){
                tvCardTitle.setText("尊享卡");
                btnOpen.setText("立即开通>>");
                tvCardMsg.setText("超值代金券天天领！");
                layoutCard.setVisibility(View.VISIBLE);
                tvCardTime.setVisibility(View.GONE);
                imgIcoZun.setVisibility(View.GONE);
            }else {
                layoutCard.setVisibility(View.GONE);
            }
            if (Constant.VIP_STATUS == 1){
                layoutVip.setVisibility(View.VISIBLE);
                // Shows the VIP block with level 0 text. The button still depends on the balance
                // flag, as in initView.
                btnVipLayout.setVisibility(Constant.MY_BALANCE_STATUS == 1 ? View.VISIBLE : View.GONE);
                tvVipLeve.setText("VIP0");
            }else {
                layoutVip.setVisibility(View.GONE);
                btnVipLayout.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Posts the user id to GET_USER_INFO, tagged with this fragment. On success it fills the
     * header, balances, message dots, VIP block and card block from the returned bean.
     */
    private void getUserInfo(String userId) {
        OkGo.<McResponse<UserInfoBean>>post(HttpCom.GET_USER_INFO)
                .tag(this).params("user_id", userId).execute(new JsonCallback<McResponse<UserInfoBean>>() {
            @Override
            public void onSuccess(Response<McResponse<UserInfoBean>> response) {
                UserInfoBean userInfoBean = response.body().data;
                tvNickname.setText(userInfoBean.getNickname());
                tvAccount.setText("账号："+userInfoBean.getAccount());
                tvPhone.setText("绑定手机："+userInfoBean.getPhone());
                tvPtbBalance.setText(userInfoBean.getBalance());
                // Only the bound balance is parsed to a Double and passed through MCUtils.format2.
                // The balance and point strings are shown exactly as returned.
                tvBindPTBBalance.setText(MCUtils.format2(Double.valueOf(userInfoBean.getBind_balance())));
                tvPoint.setText(userInfoBean.getPoint());
                if (!TextUtils.isEmpty(userInfoBean.getHead_img())) {
                    Glide.with(MCUtils.con).load(userInfoBean.getHead_img()).into(imgHeadIcon);
                }
                if(userInfoBean.getTip_status() == 1) {//1为有消息，其他没有,会显示小红点
                    // Passing "message" to both adapters marks that action's entry. An empty
                    // string clears it.
                    wanjiaCommonAdapter.setShowPoint("message");
                    commonAdapter.setShowPoint("message");
                    if(MainActivity.instance != null) {
                        MainActivity.instance.showMsgDots();
                    }
                }else{
                    wanjiaCommonAdapter.setShowPoint("");
                    commonAdapter.setShowPoint("");
                    if(MainActivity.instance != null) {
                        MainActivity.instance.hideMsgDots();
                    }
                }
                if (Constant.VIP_STATUS == 1){
                    layoutVip.setVisibility(View.VISIBLE);
                    btnVipLayout.setVisibility(Constant.MY_BALANCE_STATUS == 1 ? View.VISIBLE : View.GONE);
                    // The level is shown in two formats. For example, level 3 gives "V3" and
                    // "VIP3". Level 0 switches to a grey text color and the icon_vip_n background.
                    tvVipLive.setText("V"+userInfoBean.getVip_level());
                    tvVipLeve.setText("VIP"+userInfoBean.getVip_level());
                    if (userInfoBean.getVip_level()==0){
                        tvVipLive.setTextColor(Color.parseColor("#b7b7b7"));
                        imgVipBg.setBackgroundResource(R.mipmap.icon_vip_n);
                    }else {
                        tvVipLive.setTextColor(Color.parseColor("#ffffff"));
                        imgVipBg.setBackgroundResource(R.mipmap.icon_vip);
                    }

                }else {
                    layoutVip.setVisibility(View.GONE);
                    btnVipLayout.setVisibility(View.GONE);
                }
                // The day count and the card icon are hidden first and shown again only for
                // member_status 1.
                tvCardTime.setVisibility(View.GONE);
                imgIcoZun.setVisibility(View.GONE);
                // Status 0 shows the open button and promo text, and status 2 shows the renew
                // button with the end time marked expired. Any other status keeps the button and
                // message text already on screen.
                if (Constant.MCCARD_STATUS == 1){
                    layoutCard.setVisibility(View.VISIBLE);
                    tvCardTitle.setText(userInfoBean.getMcard_name());
                    switch (userInfoBean.getMember_status()){
                        case 0:
                            btnOpen.setText("立即开通>>");
                            tvCardMsg.setText("超值代金券天天领！");
                            break;
                        case 1:
                            imgIcoZun.setVisibility(View.VISIBLE);
                            tvCardTime.setVisibility(View.VISIBLE);
                            btnOpen.setText("去续费>>");
                            tvCardMsg.setText("有效期至："+userInfoBean.getEnd_time());
                            tvCardTime.setText("("+userInfoBean.getMember_days()+"天)");
                            break;
                        case 2:
                            btnOpen.setText("去续费>>");
                            tvCardMsg.setText("有效期至："+userInfoBean.getEnd_time()+"（已过期）");
                            break;
                    }
                }else {
                    layoutCard.setVisibility(View.GONE);
                }
            }

            @Override
            public void onError(Response<McResponse<UserInfoBean>> response) {
                // Any failure clears the stored login user. It then calls LogOutNotice on every
                // listener in BusManager's list, so the rest of the app sees a logout.
                SQLiteDbHelper.deleteLoginUser();
                ArrayList<LoginNotice> loginNotices = BusManager.getInstance().getBus();
                for (int i = 0; i < loginNotices.size(); i++) {
                    loginNotices.get(i).LogOutNotice();
                }
                // The error is logged and shown as a toast only when the response carries an
                // exception.
                if (response.getException() != null) {
                    MCLog.e("请求用户信息失败",MCUtils.getErrorString(response));
                    MCUtils.TS(MCUtils.getErrorString(response));
                }
            }
        });
    }

    private void isBan() {

        // The loading dialog opens before the request and is dismissed in both callbacks.
        MCUtils.ShowLoadDialog(getActivity());
        OkGo.<McResponse<Object>>post(HttpCom.USER_IS_BAN)
                .tag(this).execute(new JsonCallback<McResponse<Object>>() {
            @Override
            public void onSuccess(Response<McResponse<Object>> response) {
                Object banResult = response.body().data;
                MCUtils.DissLoadDialog();
                // Success opens RegisterPhoneActivity whatever the returned data holds. On error
                // the user stays on this screen.
                startActivity(new Intent(getActivity(), RegisterPhoneActivity.class));
            }

            @Override
            public void onError(Response<McResponse<Object>> response) {
                MCUtils.DissLoadDialog();
                if (response.getException() != null) {
                    MCLog.e("查询当前IP是否被禁用注册失败",MCUtils.getErrorString(response));
                    MCUtils.TS(MCUtils.getErrorString(response));
                }
            }
        });
    }

}
