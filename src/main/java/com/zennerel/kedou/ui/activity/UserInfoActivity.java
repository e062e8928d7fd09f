/*
 * Shows the signed-in user's account screen and lets the user edit profile data, change the
 * avatar, bind a phone, mail or QQ, clear the cache, check for updates, log out, and request or
 * cancel account deletion. onResume asks the server for user info each time, fills the views from
 * the returned bean and rebinds the click listeners that depend on it, while fixed buttons go
 * through the ButterKnife handler onViewClicked. Deletion state is kept in CHLLoginManager's
 * isLogout flag, which the user-info response, the deletion dialogs' success callback and the
 * cancel request all write, and tvAccountDelete's label follows it. An avatar change runs
 * ChooseAvatar, then the popup, then a permission check, then photo capture or selection, then
 * onActivityResult, then the helper's onFinish, and ends in the upload.
 */
package com.zennerel.kedou.ui.activity;

import android.Manifest;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.lljjcoder.citylist.Toast.ToastUtils;
import com.zennerel.kedou.R;
import com.zennerel.kedou.base.BaseActivity;
import com.zennerel.kedou.bean.AboutUsBean;
import com.zennerel.kedou.bean.LogoutAgreeEntity;
import com.zennerel.kedou.bean.UpIconBean;
import com.zennerel.kedou.bean.UserInfoBean;
import com.zennerel.kedou.db.SQLiteDbHelper;
import com.zennerel.kedou.http.HttpCom;
import com.zennerel.kedou.http.okgo.JsonCallback;
import com.zennerel.kedou.http.okgo.McResponse;
import com.zennerel.kedou.http.okgo.OkGo;
import com.zennerel.kedou.http.okgo.model.Response;
import com.zennerel.kedou.interfaces.LoginNotice;
import com.zennerel.kedou.interfaces.LogoutVerifyCallback;
import com.zennerel.kedou.model.quicklogin.CHLLoginManager;
import com.zennerel.kedou.tools.BarUtils;
import com.zennerel.kedou.tools.BusManager;
import com.zennerel.kedou.tools.CleanDataUtils;
import com.zennerel.kedou.tools.Constant;
import com.zennerel.kedou.tools.LQRPhotoSelectUtils;
import com.zennerel.kedou.tools.MCLog;
import com.zennerel.kedou.tools.MCUtils;
import com.zennerel.kedou.tools.PopupWindow_Paizhao;
import com.zennerel.kedou.tools.permissions.PermissionUtils;
import com.zennerel.kedou.tools.permissions.RxPermissions;
import com.zennerel.kedou.ui.dialog.BindQQDialog;
import com.zennerel.kedou.ui.dialog.TipsDialog;
import com.zennerel.kedou.ui.dialog.UpdateDialog;
import com.zennerel.kedou.ui.dialog.delaccount.DeleteAccountDialog;
import com.zennerel.kedou.ui.dialog.delaccount.DeleteSuccessDialog;
import com.zennerel.kedou.ui.dialog.logoutverify.LogoutVerifyDialog;
import com.zennerel.kedou.ui.view.NiceImageView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Views are injected by ButterKnife in onCreate, and bean stays null until the first successful
 * user-info response, so code that runs before that must handle a null bean.
 */
public class UserInfoActivity extends BaseActivity {

    @BindView(R.id.btn_back)
    RelativeLayout btnBack;
    @BindView(R.id.img_icon)
    NiceImageView imgIcon;
    @BindView(R.id.btn_head_icon)
    RelativeLayout btnHeadIcon;
    @BindView(R.id.btn_nick_name)
    RelativeLayout btnNickName;
    @BindView(R.id.tv_nickname)
    TextView tvNickname;
    @BindView(R.id.tv_account)
    TextView tvAccount;
    @BindView(R.id.btn_authentication)
    RelativeLayout btnAuthentication;
    @BindView(R.id.tv_realname)
    TextView tvRealname;
    @BindView(R.id.tv_phone)
    TextView tvPhone;
    @BindView(R.id.btn_bind_phone)
    RelativeLayout btnBindPhone;
    @BindView(R.id.btn_bind_mail)
    RelativeLayout btnBindMail;
    @BindView(R.id.tv_mail)
    TextView tvMail;
    @BindView(R.id.btn_change_password)
    RelativeLayout btnChangePassword;
    @BindView(R.id.btn_change_pay_password)
    RelativeLayout btnChangePayPass;
    @BindView(R.id.btn_addrese)
    RelativeLayout btnAddress;
    @BindView(R.id.btn_user_qq)
    RelativeLayout btnUserQq;
    @BindView(R.id.tv_qq)
    TextView tvQq;
    @BindView(R.id.btn_loginout)
    TextView btnLoginout;
    @BindView(R.id.tv_no_addrese)
    TextView tvNoAddress;
    @BindView(R.id.btn_clean_data)
    RelativeLayout btnCleanData;
    @BindView(R.id.tv_data)
    TextView tvData;
    @BindView(R.id.btn_updata)
    RelativeLayout btnUpdata;
    @BindView(R.id.tv_updata)
    TextView tvUpdata;
    @BindView(R.id.btn_tv_agreement)
    TextView btnAgreement;
    @BindView(R.id.btn_tv_yinsi)
    TextView btnYinsi;
    @BindView(R.id.layout_user)
    LinearLayout layoutUser;
    @BindView(R.id.tv_copyright)
    TextView tvCopyright;
    @BindView(R.id.txt_account_delete)
    TextView tvAccountDelete;
    @BindView(R.id.btn_account_delete)
    RelativeLayout btnAccountDelete;
    /**
     * Replaced on every successful getUserInfo response, and the listeners set there read this
     * field when clicked, so they always act on the latest loaded data.
     */
    private UserInfoBean bean;
    /**
     * Read once from the launching intent in onCreate, and when true the QQ binding dialog opens
     * right after creation.
     */
    private boolean isBindQQ;
    /**
     * Read once from the launching intent, and when true the avatar picker opens right after
     * creation.
     */
    private boolean isChangeHeadImg;
    /**
     * Created in ChooseAvatar and dismissed by itemsOnClick before the chosen action runs.
     */
    private PopupWindow_Paizhao menuWindow;
    private String TAG ="UserInfoActivity";
    /**
     * A new helper is built on each ChooseAvatar call, and onActivityResult forwards results to it
     * only when it is non-null.
     */
    private LQRPhotoSelectUtils mLqrPhotoSelectUtils;
    /**
     * tipsDialog holds the prompt to bind a phone before changing the pay password, and
     * permissionTipsDialog holds the explanation shown before permissions are requested.
     */
    private TipsDialog tipsDialog,permissionTipsDialog;
    /**
     * Gives other code static access to the live screen, and it can be null when no instance
     * exists.
     */
    public static UserInfoActivity instance;

    // 删除账号相关
    private String logoutTitle,logoutUrl;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_user_info);
        BarUtils.setStatusBarLightMode(this);
        ButterKnife.bind(this);
        // Stays hidden until getUserInfo decides whether an address exists.
        tvNoAddress.setVisibility(View.GONE);
        imgIcon.setCornerRadius(100);
        // Static handle to the most recently created instance; each onCreate overwrites it and
        // onDestroy clears it.
        instance=this;
        MCUtils.setAgreement(this,btnAgreement,btnYinsi);
        if (!TextUtils.isEmpty(Constant.COPYRIGHT))
            tvCopyright.setText(Constant.COPYRIGHT);

        //更新
        tvUpdata.setText(MCUtils.getVersionName(this));
        //缓存大小
        try{
            // Reading the cache size can throw, and the exception is caught so the screen still
            // opens with the label unfilled.
            tvData.setText(CleanDataUtils.getTotalCacheSize(this));
        }catch (Exception e){
            MCLog.e("获取缓存大小异常",e.toString());
        }

        //绑定QQ
        isBindQQ = getIntent().getBooleanExtra("isBindQQ",false);
        if (isBindQQ){
            // Posted with a 100 ms delay so the dialog is shown after onCreate returns rather than
            // during it.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    new BindQQDialog(UserInfoActivity.this, R.style.MyDialogStyle).show();
                }
            }, 100);
        }
        isChangeHeadImg = getIntent().getBooleanExtra("isChangeHeadImg",false);
        if (isChangeHeadImg){
            // Same 100 ms delay as the QQ dialog, so the popup is anchored to layoutUser after the
            // layout has been set up.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    ChooseAvatar();
                }
            }, 100);
        }

        // Uses the cached flag for the first label, and getUserInfo overwrites it once the server
        // reports the real state.
        tvAccountDelete.setText(CHLLoginManager.getInstance().isLogout?"取消注销":"注销账号");

        // Fetches the deletion agreement title and URL once per creation, ahead of any tap on
        // delete.
        qureyLogoutAgree();
    }

    /**
     * Listed IDs that have no case in the switch do nothing here, and the phone, mail,
     * authentication and QQ rows get their listeners only inside getUserInfo.
     */
    @OnClick({R.id.btn_back, R.id.btn_head_icon, R.id.btn_nick_name, R.id.btn_change_password, R.id.btn_loginout,
            R.id.btn_change_pay_password, R.id.btn_addrese, R.id.btn_tv_agreement, R.id.btn_tv_yinsi,
            R.id.btn_clean_data, R.id.btn_updata, R.id.btn_account_delete})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_account_delete:
                //注销账号
                accountManager();

                break;
            case R.id.btn_back:
                finish();
                break;
            case R.id.btn_head_icon:
                //更换头像
                ChooseAvatar();
                break;
            case R.id.btn_nick_name:
                //修改昵称
                Intent intent = new Intent(this, SettingNickname.class);
                // Passes null as the nickname when the user info has not loaded yet.
                intent.putExtra("nickname", bean == null ? null : bean.getNickname());
                startActivity(intent);
                break;
            case R.id.btn_addrese:
                // The address screen opens only when the loaded user info carries an address object.
                if (bean != null && bean.getReceive_address()!=null){
                    Intent addrese = new Intent(this, MyAddressActivity.class);
                    addrese.putExtra("address_bean", bean.getReceive_address());
                    startActivity(addrese);
                }
                break;
            case R.id.btn_updata:
                //检查更新
                checkUP();
                break;
            case R.id.btn_clean_data:
                //清理缓存
                try {
                    CleanDataUtils.clearAllCache(this);
                    tvData.setText(CleanDataUtils.getTotalCacheSize(this));
                    MCUtils.TS("清除成功");
                }catch (Exception e){
                    MCLog.e("清除缓存异常",e.toString());
                }
                break;
            case R.id.btn_loginout:
                //退出登录
                SQLiteDbHelper.deleteLoginUser();
                ArrayList<LoginNotice> bus = BusManager.getInstance().getBus();
                for (int i = 0; i < bus.size(); i++) {
                    bus.get(i).LogOutNotice();
                }
                CHLLoginManager.getInstance().launcherLogin(UserInfoActivity.this);
                finish();
                break;
            case R.id.btn_change_password:
                startActivity(new Intent(this, ChangePasswordActivity.class));
                break;
        }
    }

    //查询注销协议
    private void qureyLogoutAgree(){
        // The success path reads data directly, and no error override is defined here, so a failed
        // request leaves logoutTitle and logoutUrl unchanged.
        OkGo.<McResponse<LogoutAgreeEntity>>post(HttpCom.LOGOUT_Agree).tag(this).execute(new JsonCallback<McResponse<LogoutAgreeEntity>>() {
            @Override
            public void onSuccess(Response<McResponse<LogoutAgreeEntity>> response) {
                logoutTitle = response.body().data.getUnsubscribe_protocol_title();
                 logoutUrl = response.body().data.getUnsubscribe_protocol_url();
            }
        });
    }

    /**
     * 删除账号注销成功回调
     */
    private final View.OnClickListener deleteAccountClick=new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            tvAccountDelete.setText("取消注销");

            CHLLoginManager.getInstance().isLogout=true;

            // 延迟一点时间再展示弹框
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    showDelSuccessTip();
                }
            }, 500);
        }
    };

    /**
     * 选择验证方式后，展示注销验证弹框
     */
    private final LogoutVerifyCallback logoutVerifyClick = new LogoutVerifyCallback() {
        @Override
        public void onResult(final String type, final String phoneOrEmail) {

            // 延迟一点时间再展示弹框
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    new LogoutVerifyDialog.Builder()
                            .setVerifyType(type)
                            .setPhoneOrEmail(phoneOrEmail)
                            .setDelSuccessClick(deleteAccountClick)
                            .show(UserInfoActivity.this,getFragmentManager());
                }
            }, 500);

        }
    };

    /**
     * 注销账号或取消注销
     */
    private void accountManager(){
        // Branches on the current flag, so the same button cancels a pending deletion or starts a
        // new one.
        if (CHLLoginManager.getInstance().isLogout){
            // 当前已注销，则取消注销
            resetAccount();
        }else{
            // 当前未注销，则注销
            new DeleteAccountDialog.Builder()
                    .setDelSuccessClick(deleteAccountClick)
                    .setLogoutVerifyClick(logoutVerifyClick)
                    .setLogoutTitle(logoutTitle)
                    .setLogoutUrl(logoutUrl)
                    .show(this,getFragmentManager());
        }
    }

    /**
     * 取消注销
     */
    private void resetAccount() {
        // Only the success callback clears the flag and resets the label, and no error override is
        // defined here, so a failed request leaves both as they were.
        OkGo.<McResponse<Object>>post(HttpCom.LOGOUT_CACAL).tag(this).execute(new JsonCallback<McResponse<Object>>() {
            @Override
            public void onSuccess(Response<McResponse<Object>> response) {
                CHLLoginManager.getInstance().isLogout=false;
                tvAccountDelete.setText("注销账号");

                ToastUtils.showLongToast(UserInfoActivity.this,"取消成功");
            }
        });
    }


    /**
     * 账号注销完成成功的提示
     */
    private void showDelSuccessTip(){
        new DeleteSuccessDialog.Builder()
                .show(this,getFragmentManager());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the static reference only if it still points to this object, so a newer instance
        // created before this onDestroy keeps its reference.
        if (instance == this) {
            instance = null;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Asks for user info on every resume, so changes made in screens launched from here show
        // up when the user comes back.
        getUserInfo();

    }

    /**
     * 检查更新
     */
    private void checkUP() {
        // Besides comparing versions, the about-us response overwrites several global Constant
        // values before any version check runs.
        OkGo.<McResponse<AboutUsBean>>post(HttpCom.ABOUT_US).
                tag(this).
                execute(new JsonCallback<McResponse<AboutUsBean>>() {
                    @Override
                    public void onSuccess(Response<McResponse<AboutUsBean>> response) {
                        AboutUsBean aboutUsBean = response.body().data;
                        Constant.serverQQ = aboutUsBean.getQq();
                        Constant.appName=aboutUsBean.getApp_name();
                        Constant.COPYRIGHT=aboutUsBean.getApp_copyright()+aboutUsBean.getApp_copyright_en();

                        Constant.QUICK_LOGIN_SHANYAN = aboutUsBean.getOne_click_login_switch();
                        Constant.SHANYAN_APPID = aboutUsBean.getOne_click_login_app_id();
                        Constant.SERVICE_SWITCH=aboutUsBean.getApp_xgkf_switch();
                        Constant.SERVICE_URL=aboutUsBean.getApp_xgkf_url();
                        // An empty version stops here, after the Constant values have already been
                        // updated.
                        if (TextUtils.isEmpty(aboutUsBean.getVersion())){
                            MCUtils.TS("请在后台设置app版本号");
                            return;
                        }
                        try{
                            // The server version must parse as an integer. For example, "12"
                            // against a local code of 11 opens UpdateDialog, "12" against 12 shows
                            // the latest-version toast, and "1.2" throws and reaches the
                            // format-error toast.
                            if (Integer.valueOf(aboutUsBean.getVersion())>MCUtils.getVersionCode(UserInfoActivity.this)){
                                new UpdateDialog(UserInfoActivity.this, R.style.MyDialogStyle, aboutUsBean).show();
                            }else{
                                MCUtils.TS("已是最新版本");
                            }
                            // Logs both version values after either branch, and it is skipped only
                            // when the parse throws.
                            MCLog.w("后端配置的版本号："+aboutUsBean.getVersion(),"本地的版本号："+MCUtils.getVersionCode(UserInfoActivity.this));
                        }catch (Exception e){
                            MCUtils.TS("后台设置app版本号格式错误");
                        }
                    }

                    @Override
                    public void onError(Response<McResponse<AboutUsBean>> response) {
                        // Shows an error only when the response carries an exception.
                        if (response.getException() != null){
                            MCLog.e("检查更新失败",MCUtils.getErrorString(response));
                            MCUtils.TS(MCUtils.getErrorString(response));
                        }
                    }
                });
    }

    /**
     * 请求用户信息
     */
    public void getUserInfo() {
        OkGo.<McResponse<UserInfoBean>>post(HttpCom.GET_USER_INFO).
                tag(this).
                execute(new JsonCallback<McResponse<UserInfoBean>>() {
                    @Override
                    public void onSuccess(Response<McResponse<UserInfoBean>> response) {
                        bean = response.body().data;

                        // Only the exact string "1" marks the account as deleted, and any other
                        // value, including null, gives false, because equals is called on the
                        // literal.
                        CHLLoginManager.getInstance().isLogout= "1".equals(bean.getIs_unsubscribe());
                        tvAccountDelete.setText(CHLLoginManager.getInstance().isLogout?"取消注销":"注销账号");

                        // Nicknames longer than 18 characters are cut. A 20-character name, for
                        // example, shows its first 18 characters plus "...", which is 21
                        // characters in all.
                        if (!TextUtils.isEmpty(bean.getNickname()) && bean.getNickname().length() > 18) {
                            tvNickname.setText(bean.getNickname().substring(0, 18) + "...");
                        } else {
                            tvNickname.setText(bean.getNickname());
                        }

                        tvAccount.setText(bean.getAccount());
                        // Mail, phone, name and ID card are shown through MCUtils masking helpers
                        // rather than as raw values.
                        tvMail.setText(MCUtils.hiddenMail(bean.getEmail()));
                        tvPhone.setText(MCUtils.hiddenPhone(bean.getPhone()));
                        tvQq.setText(bean.getQq());
                        // Set only when both name and ID card are present, and otherwise the view
                        // keeps whatever text it already had.
                        if (!TextUtils.isEmpty(bean.getReal_name()) && !TextUtils.isEmpty(bean.getIdcard())){
                            tvRealname.setText(MCUtils.hiddenName(bean.getReal_name()) + "，" + MCUtils.hiddenIdCard(bean.getIdcard()));
                        }
                        // An empty avatar URL leaves the current image in place, and Glide is
                        // given MCUtils.con as its context.
                        if (!TextUtils.isEmpty(bean.getHead_img())) {
                            Glide.with(MCUtils.con).load(bean.getHead_img()).into(imgIcon);
                        }
                        // The "no address" hint is shown when there is no address or its name is
                        // empty, and hidden otherwise.
                        if (bean.getReceive_address() == null
                                || TextUtils.isEmpty(bean.getReceive_address().getAddress_name())) {
                            tvNoAddress.setVisibility(View.VISIBLE);
                        } else {
                            tvNoAddress.setVisibility(View.GONE);
                        }

                        // These listeners are set again on every successful load, each one
                        // replacing the previous listener on the same view.
                        btnBindPhone.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // With no phone the user goes to binding, and otherwise to
                                // unbinding, which receives the current phone number.
                                if (TextUtils.isEmpty(bean.getPhone())) {
                                    startActivity(new Intent(UserInfoActivity.this, BindPhoneActivity.class));
                                } else {
                                    Intent intent = new Intent(UserInfoActivity.this, UnBindPhoneActivity.class);
                                    intent.putExtra("bind_phone",bean.getPhone());
                                    startActivity(intent);
                                }
                            }
                        });
                        btnBindMail.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // A mail can be bound only after a phone is bound, and the binding
                                // screen receives that phone number.
                                if (TextUtils.isEmpty(bean.getPhone())){
                                    MCUtils.TS("绑定邮箱前需先绑定手机号");
                                }else{
                                    if (TextUtils.isEmpty(bean.getEmail())){
                                        Intent intent = new Intent(UserInfoActivity.this, BindMailActivity.class);
                                        intent.putExtra("bind_phone",bean.getPhone());
                                        startActivity(intent);
                                    }else{
                                        Intent intent = new Intent(UserInfoActivity.this, UnBindMailActivity.class);
                                        intent.putExtra("bind_mail",bean.getEmail());
                                        startActivity(intent);
                                    }
                                }
                            }
                        });

                        btnAuthentication.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                Intent intent = new Intent(UserInfoActivity.this, AuthenticationActivity.class);
                                // Passes the whole bean to the authentication screen as an extra.
                                intent.putExtra("bean", bean);
                                startActivity(intent);
                            }
                        });


                        btnUserQq.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                new BindQQDialog(UserInfoActivity.this, R.style.MyDialogStyle).show();
                            }
                        });
                        btnChangePayPass.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // With no bound phone, the user is asked to bind one first, and
                                // confirming goes through tipsDialogListener.
                                if (TextUtils.isEmpty(bean.getPhone())) {
                                    tipsDialog = new TipsDialog(UserInfoActivity.this, R.style.MyDialogStyle, tipsDialogListener, "您还未绑定手机号，需先绑定手机号", "去绑定");
                                    tipsDialog.show();
                                } else {
                                    Intent intent = new Intent(UserInfoActivity.this, ChangePayPasswordActivity.class);
                                    intent.putExtra("user_phone", bean.getPhone());
                                    startActivity(intent);
                                }
                            }
                        });
                    }

                    @Override
                    public void onError(Response<McResponse<UserInfoBean>> response) {
                        if (response.getException() != null){
                            MCLog.e("请求用户信息失败",MCUtils.getErrorString(response));
                            MCUtils.TS(MCUtils.getErrorString(response));
                        }
                    }
                });
    }

    /**
     * Acts only while tipsDialog is showing: it opens phone binding and then dismisses the dialog.
     */
    View.OnClickListener tipsDialogListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            if (tipsDialog != null && tipsDialog.isShowing()) {
                startActivity(new Intent(UserInfoActivity.this, BindPhoneActivity.class));
                tipsDialog.dismiss();
            }
        }
    };

    /**
     * 换头像
     */
    private void ChooseAvatar(){
        // onFinish rejects a missing file or URI, passes the file and imgIcon to toRoundBitmap,
        // saves the resulting bitmap, and uploads the saved path, showing a toast and stopping at
        // either failure.
        mLqrPhotoSelectUtils = new LQRPhotoSelectUtils(this, new LQRPhotoSelectUtils.PhotoSelectListener() {
            @Override
            public void onFinish(File outputFile, Uri outputUri) {
                if (outputFile==null || outputUri==null || !outputFile.exists()){
                    MCUtils.TS("图片处理失败，请重新选择");
                    return;
                }
                MCLog.e(TAG, "fun#ChooseAvatar 图片路径Uri："+outputUri.toString());
                MCLog.e(TAG, "fun#ChooseAvatar图片文件路径："+outputFile.getAbsolutePath());
                Bitmap bitmapFile = mLqrPhotoSelectUtils.toRoundBitmap(outputFile, imgIcon,UserInfoActivity.this,false);
                String filepath = mLqrPhotoSelectUtils.Savetolocal(bitmapFile);
                if (TextUtils.isEmpty(filepath)){
                    MCUtils.TS("图片保存失败，请重新选择");
                    return;
                }
                Upload(filepath);
            }
        },true);
        // The popup's two items are handled by itemsOnClick, and it is anchored at the bottom
        // centre of layoutUser.
        menuWindow = new PopupWindow_Paizhao(this, itemsOnClick);
        //显示窗口
        menuWindow.showAtLocation(layoutUser, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0); //设置layout在PopupWindow中显示的位置
    }

    private View.OnClickListener  itemsOnClick = new View.OnClickListener(){

        @Override
        public void onClick(View v) {
            // Dismisses the popup first so it is closed before any permission dialog or camera
            // screen opens.
            menuWindow.dismiss();
            if (R.id.mch_paizhao == v.getId()) {
                // The camera needs camera plus both storage permissions, while choosing from the
                // album needs only the storage permissions.
                requestAvatarPermissionIfNeeded("应用将申请相机和存储权限，仅用于拍摄、裁剪并上传头像。是否同意继续？",
                        "暂无权限，无法使用拍照功能", () -> mLqrPhotoSelectUtils.takePhoto(),
                        Manifest.permission.CAMERA,
                        Manifest.permission.READ_EXTERNAL_STORAGE,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE);
            }
            else if (R.id.mch_xiangce == v.getId()) {
                requestAvatarPermissionIfNeeded("应用将申请存储权限，仅用于选择、裁剪并上传头像。是否同意继续？",
                        "暂无权限，无法使用上传头像功能",
                        () -> mLqrPhotoSelectUtils.selectPhoto(),
                        Manifest.permission.READ_EXTERNAL_STORAGE,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE);
            }
        }

    };

    /**
     * On API 23 and above, if any listed permission is missing, the explanation dialog shows first
     * and the system request starts only after the user taps 同意. onGranted runs on success, and
     * both denied and permanently denied permissions lead to failureTip. Below API 23, or when
     * everything is already granted, onGranted runs at once.
     */
    private void requestAvatarPermissionIfNeeded(String tips, String failureTip, Runnable onGranted, String... permissions) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !isAvatarPermissionGranted(permissions)) {
            showAvatarPermissionTips(tips, () -> PermissionUtils.requestPermission(new PermissionUtils.RequestPermission() {
                @Override
                public void onSuccess() {
                    onGranted.run();
                }

                @Override
                public void onFailure(List<String> fail, List<String> forever) {
                    MCUtils.TS(failureTip);
                }
            }, new RxPermissions(UserInfoActivity.this), permissions));
        } else {
            onGranted.run();
        }
    }

    /**
     * Returns true only when every listed permission is granted, and an empty list counts as
     * granted.
     */
    private boolean isAvatarPermissionGranted(String... permissions) {
        RxPermissions rxPermissions = new RxPermissions(this);
        for (String permission : permissions) {
            if (!rxPermissions.isGranted(permission)) {
                return false;
            }
        }
        return true;
    }

    private void showAvatarPermissionTips(String tips, Runnable agree) {
        // Dismisses any dialog still showing so that only the newest one is tracked in the field.
        if (permissionTipsDialog != null && permissionTipsDialog.isShowing()) {
            permissionTipsDialog.dismiss();
        }
        // Tapping agree dismisses the dialog before running the action, so the system permission
        // prompt is not stacked on top of it.
        permissionTipsDialog = new TipsDialog(this, R.style.MyDialogStyle, v -> {
            if (permissionTipsDialog != null && permissionTipsDialog.isShowing()) {
                permissionTipsDialog.dismiss();
            }
            if (agree != null) {
                agree.run();
            }
        }, tips, "同意");
        permissionTipsDialog.show();
    }

    /**
     * 上传头像
     * @param filepath 头像图片的本地路径
     */
    private void Upload(String filepath){
        // Checks the path and file again, since Upload is a separate entry point from the checks
        // done in onFinish.
        if (TextUtils.isEmpty(filepath)) {
            MCUtils.TS("图片路径为空，请重新选择");
            return;
        }
        File file = new File(filepath);
        if (!file.exists()) {
            MCUtils.TS("图片文件不存在，请重新选择");
            return;
        }
        // Sends the saved image as a multipart form field named "head_imag".
        OkGo.<McResponse<UpIconBean>>post(HttpCom.USER_uploadHeadIcon).
                tag(this).
                headers("Content-Type", "multipart/form-data").
                params("head_imag", file).
                execute(new JsonCallback<McResponse<UpIconBean>>() {
                    @Override
                    public void onSuccess(Response<McResponse<UpIconBean>> response) {
                        UpIconBean iconBean = response.body().data;
                        // Shows the server's returned icon URL, replacing the local preview.
                        Glide.with(MCUtils.con).load(iconBean.getHead_icon()).into(imgIcon);
                        MCUtils.TS("上传成功");
                    }

                    @Override
                    public void onError(Response<McResponse<UpIconBean>> response) {
                        if (response.getException() != null){
                            MCLog.e("头像上传失败",MCUtils.getErrorString(response));
                            MCUtils.TS(MCUtils.getErrorString(response));
                        }
                    }
                });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards results only when a helper exists, meaning ChooseAvatar has run in this
        // instance, and the helper then calls its onFinish listener.
        if (mLqrPhotoSelectUtils != null){
            mLqrPhotoSelectUtils.attachToActivityForResult(requestCode, resultCode, data);
        }
    }

}
