/*
 * Drives one-tap phone-number login through PhoneNumberAuthHelper and reports each attempt to a
 * QuickLoginProvider callback. init stores the config and starts an environment check; a passing
 * check triggers page pre-acceleration, and only its success sets ready. login re-runs init when
 * no helper exists and falls back when not ready. Otherwise it styles the page through
 * AliyunAuthPageConfig, installs a token listener and requests the token. Page clicks and token
 * results share the authResultDelivered flag, so each login call delivers at most one of onToken,
 * onCancel or onFallback.
 */
package com.zennerel.kedou.model.quicklogin.aliyun;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.mobile.auth.gatewayauth.PhoneNumberAuthHelper;
import com.mobile.auth.gatewayauth.PreLoginResultListener;
import com.mobile.auth.gatewayauth.TokenResultListener;
import com.mobile.auth.gatewayauth.model.TokenRet;
import com.zennerel.kedou.model.quicklogin.QuickLoginConfig;
import com.zennerel.kedou.model.quicklogin.QuickLoginProvider;
import com.zennerel.kedou.tools.MCLog;

/**
 * Aliyun implementation of the quick login provider.
 */
public class AliyunQuickLoginProvider implements QuickLoginProvider {

    private static final String TAG = "AliyunQuickLoginProvider";
    /**
     * Timeout handed to getLoginToken; PRE_LOGIN_TIMEOUT goes to accelerateLoginPage instead.
     */
    private static final int LOGIN_TIMEOUT = 5000;
    private static final int PRE_LOGIN_TIMEOUT = 8000;
    private final AliyunAuthPageConfig authPageConfig = new AliyunAuthPageConfig();
    private PhoneNumberAuthHelper phoneNumberAuthHelper;
    private QuickLoginConfig config;
    /**
     * Turns true only in the pre-login success callback, and every other setup outcome sets it
     * false.
     */
    private boolean ready = false;
    /**
     * Reset at the start of each login and set by the first takeAuthResult call of that attempt.
     */
    private boolean authResultDelivered = false;

    @Override
    public void init(Activity activity, QuickLoginConfig config) {
        // A null argument marks the provider not ready but leaves any earlier config and helper in
        // place.
        if (activity == null || config == null) {
            this.ready = false;
            return;
        }
        this.config = config;
        String authInfo = config.getAuthInfo();
        if (TextUtils.isEmpty(authInfo)) {
            ready = false;
            MCLog.e(TAG, "阿里云一键登录认证密钥为空");
            return;
        }
        // ready is changed only by the SDK callbacks started here, never directly by init.
        initSdk(activity.getApplicationContext(), authInfo);
    }

    @Override
    public void login(final Activity activity, final Callback callback) {
        if (activity == null || callback == null) {
            return;
        }
        // Setup is retried only when no helper was ever created but a config is stored. An
        // existing helper whose check failed is not checked again, so login falls back.
        if (phoneNumberAuthHelper == null && config != null) {
            init(activity, config);
        }
        if (!ready || phoneNumberAuthHelper == null) {
            callback.onFallback("请检查是否安装SIM卡或连接移动网络");
            return;
        }
        // Cleared before anything can call back, so the first page click, token success or token
        // failure wins. For example, tapping the close view calls callback.onCancel, and a later
        // onTokenFailed finds the flag set and returns without a second call.
        authResultDelivered = false;
        authPageConfig.apply(activity.getApplicationContext(), phoneNumberAuthHelper, new AliyunAuthPageConfig.Action() {
            @Override
            public void onCancel() {
                if (takeAuthResult()) {
                    callback.onCancel();
                }
            }

            @Override
            public void onSwitchAccount() {
                if (takeAuthResult()) {
                    callback.onFallback("");
                }
            }
        });
        phoneNumberAuthHelper.userControlAuthPageCancel();
        phoneNumberAuthHelper.setAuthPageUseDayLight(true);
        phoneNumberAuthHelper.keepAuthPageLandscapeFullSreen(false);
        phoneNumberAuthHelper.expandAuthPageCheckedScope(true);
        // Replaces the environment-check listener given to getInstance, so token results from here
        // on arrive in this listener.
        phoneNumberAuthHelper.setAuthListener(new TokenResultListener() {
            @Override
            public void onTokenSuccess(String json) {
                try {
                    TokenRet tokenRet = TokenRet.fromJson(json);
                    // 600001 only reports that the page opened and delivers nothing. 600000 counts
                    // only with a non-empty token. Any other success code is ignored and leaves
                    // the flag free for a later result.
                    if ("600001".equals(tokenRet.getCode())) {
                        MCLog.e(TAG, "阿里云授权页拉起成功");
                    } else if ("600000".equals(tokenRet.getCode()) && !TextUtils.isEmpty(tokenRet.getToken())) {
                        if (takeAuthResult()) {
                            callback.onToken(getProviderName(), tokenRet.getToken());
                            // Detaching after delivery stops later token results from reaching
                            // this attempt's callback.
                            phoneNumberAuthHelper.setAuthListener(null);
                        }
                    }
                } catch (Exception e) {
                    // Success JSON that cannot be parsed ends the attempt with a fallback carrying
                    // an empty message.
                    MCLog.e(TAG, "阿里云一键登录结果解析失败");
                    if (takeAuthResult()) {
                        callback.onFallback("");
                    }
                }
            }

            @Override
            public void onTokenFailed(String json) {
                if (phoneNumberAuthHelper != null) {
                    // The loading state is hidden before the gate, so it also clears when a result
                    // was already delivered.
                    phoneNumberAuthHelper.hideLoginLoading();
                }
                String code = getResultCode(json);
                MCLog.e(TAG, "阿里云一键登录失败：" + code);
                if (!takeAuthResult()) {
                    return;
                }
                // Uses the same three cancel codes as the page click listener. Every other code,
                // including the empty string from unparseable JSON, falls back with the SIM or
                // network hint.
                if ("700000".equals(code) || "700010".equals(code) || "700011".equals(code)) {
                    callback.onCancel();
                } else {
                    callback.onFallback("请检查是否安装SIM卡或连接移动网络");
                }
            }
        });
        phoneNumberAuthHelper.getLoginToken(activity, LOGIN_TIMEOUT);
    }

    @Override
    public void logout() {
        if (phoneNumberAuthHelper != null) {
            try {
                // The listener is detached before the page is closed, so closing it no longer
                // reaches the old callback. Any exception is logged and swallowed.
                phoneNumberAuthHelper.setAuthListener(null);
                phoneNumberAuthHelper.quitLoginPage();
            } catch (Exception e) {
                MCLog.e(TAG, "关闭阿里云授权页失败");
            }
        }
    }

    @Override
    public boolean isReady() {
        return ready;
    }

    private void initSdk(Context context, String authSdkInfo) {
        // This listener handles only the environment check: 600024 starts pre-login, and every
        // other outcome leaves ready false.
        phoneNumberAuthHelper = PhoneNumberAuthHelper.getInstance(context, new TokenResultListener() {
            @Override
            public void onTokenSuccess(String json) {
                try {
                    TokenRet tokenRet = TokenRet.fromJson(json);
                    if ("600024".equals(tokenRet.getCode())) {
                        // Stays false even on a passing check, because ready waits for
                        // accelerateLoginPage's success callback.
                        ready = false;
                        accelerateLoginPage(PRE_LOGIN_TIMEOUT);
                        MCLog.e(TAG, "阿里云一键登录环境检查成功");
                    } else {
                        ready = false;
                        MCLog.e(TAG, "阿里云一键登录环境检查返回：" + tokenRet.getCode());
                    }
                } catch (Exception e) {
                    ready = false;
                    MCLog.e(TAG, "阿里云一键登录环境检查解析失败");
                }
            }

            @Override
            public void onTokenFailed(String json) {
                ready = false;
                MCLog.e(TAG, "阿里云一键登录环境检查失败：" + getResultCode(json));
            }
        });

        try {
            // Switching off the reporter's logging is optional, so a failure is logged and setup
            // continues.
            phoneNumberAuthHelper.getReporter().setLoggerEnable(false);
        } catch (Exception e) {
            MCLog.e(TAG, "阿里云日志开关设置失败");
        }
        // The auth key is set before the check is requested, and the check's result arrives in the
        // listener above.
        phoneNumberAuthHelper.setAuthSDKInfo(authSdkInfo);
        phoneNumberAuthHelper.checkEnvAvailable(PhoneNumberAuthHelper.SERVICE_TYPE_LOGIN);
    }

    private void accelerateLoginPage(int timeout) {
        if (phoneNumberAuthHelper == null) {
            return;
        }
        // Only the vendor string is logged, and the ret detail on failure is dropped.
        phoneNumberAuthHelper.accelerateLoginPage(timeout, new PreLoginResultListener() {
            @Override
            public void onTokenSuccess(String vendor) {
                ready = true;
                MCLog.e(TAG, "阿里云一键登录预取号成功");
            }

            @Override
            public void onTokenFailed(String vendor, String ret) {
                ready = false;
                MCLog.e(TAG, "阿里云一键登录预取号失败：" + vendor);
            }
        });
    }

    /**
     * Returns true for the first caller after login resets the flag and false for every later
     * caller in the same attempt.
     */
    private boolean takeAuthResult() {
        if (authResultDelivered) {
            return false;
        }
        authResultDelivered = true;
        return true;
    }

    /**
     * Returns an empty string on any parse failure, which onTokenFailed routes to the fallback
     * branch.
     */
    private String getResultCode(String json) {
        try {
            return TokenRet.fromJson(json).getCode();
        } catch (Exception e) {
            return "";
        }
    }

    @Override
    public String getProviderName() {
        // Also sent as the first argument of callback.onToken together with the token.
        return "aliyun";
    }
}
