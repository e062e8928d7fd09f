/*
 * Runs a one-tap login from start to finish and falls back to the normal phone login screen
 * whenever the one-tap login cannot finish. onCreate builds a QuickLoginConfig, picks a provider
 * through QuickLoginProviderFactory and starts its init. launcherLogin then either starts the
 * provider login at once or shows a loading dialog and polls readiness on the main looper. A
 * provider token goes to PlatformQuickLoginApi, and the resulting LoginBean goes to
 * QuickLoginSessionHandler. The isLogining and waitingForProvider flags are shared by every step
 * and guard against re-entry and stale polls, and exit resets them; onCreate may run after
 * launcherLogin, in which case it restarts the poll.
 */
package com.zennerel.kedou.model.quicklogin;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.zennerel.kedou.bean.LoginBean;
import com.zennerel.kedou.tools.MCLog;
import com.zennerel.kedou.tools.MCUtils;
import com.zennerel.kedou.ui.activity.LoginAccountActivity;
import com.zennerel.kedou.ui.activity.LoginPhoneActivity;

public class CHLLoginManager {

    private static final String TAG = "CHLLoginManager";
    /**
     * Delay between readiness polls after the first one, which launcherLogin posts with no delay.
     */
    private static final long READY_CHECK_INTERVAL_MS = 100;
    /**
     * Measured from readyWaitStartTime, which launcherLogin sets, so a provider that never becomes
     * ready gets about 120 polls at the 100 ms interval.
     */
    private static final long READY_TIMEOUT_MS = 12000;
    private Activity mActivity;
    private QuickLoginConfig config;
    private QuickLoginProvider provider;
    private final PlatformQuickLoginApi platformQuickLoginApi = new PlatformQuickLoginApi();
    private final QuickLoginSessionHandler sessionHandler = new QuickLoginSessionHandler();

    private static CHLLoginManager instance;
    private final Handler readyHandler = new Handler(Looper.getMainLooper());
    /**
     * Tells "onCreate has not run yet" apart from "config is disabled": before onCreate a null
     * config does not force a fallback, so polling keeps waiting for a provider.
     */
    private boolean configLoaded = false;
    /**
     * True from launcherLogin until startProviderLogin or exit; readyCheckRunnable and onCreate
     * act only while both this and isLogining are set.
     */
    private boolean waitingForProvider = false;
    private long readyWaitStartTime;
    public boolean isLogout = false;

    private CHLLoginManager() {
    }

    /**
     * Creates the single shared instance lazily on first use; every later call returns it, so the
     * login state outlives any one activity.
     */
    public static CHLLoginManager getInstance() {
        if (instance == null) {
            instance = new CHLLoginManager();
        }
        return instance;
    }

    /**
     * A null activity leaves all state untouched; otherwise configLoaded is set before the enable
     * check, so later polls treat a disabled or unsupported config as final.
     */
    public void onCreate(Activity activity) {
        if (activity == null) {
            return;
        }
        configLoaded = true;
        config = QuickLoginConfig.fromConstants();
        if (!config.isEnabled()) {
            provider = null;
            MCLog.e(TAG, "一键登录开关未开启");
            return;
        }
        provider = QuickLoginProviderFactory.create(config);
        if (provider == null) {
            MCLog.e(TAG, "一键登录供应商未支持：" + config.getProvider());
            return;
        }
        provider.init(activity, config);
        // A login started before this call is still polling, so the check runs now instead of
        // waiting out the interval.
        if (isLogining && waitingForProvider) {
            scheduleReadyCheck(0);
        }
    }

    public boolean isAgree = false;
    public boolean isLogining = false;
    public void launcherLogin(Activity activity) {
        if (activity == null) {
            return;
        }
        MCLog.e(TAG, "isLogining==" + isLogining);
        // A second call while a login is in flight is ignored until exit clears isLogining.
        if (isLogining) {
            return;
        }
        mActivity = activity;
        isLogining = true;
        waitingForProvider = true;
        readyWaitStartTime = System.currentTimeMillis();
        // Falls back here only once onCreate has run; before that the poll waits for onCreate or
        // for the timeout.
        if (configLoaded && (config == null || !config.isEnabled())) {
            changeToNormalLogin();
            return;
        }
        if (provider != null && provider.isReady()) {
            startProviderLogin();
            return;
        }
        // The dialog is dismissed later by startProviderLogin or exit.
        MCUtils.ShowLoadDialog(activity);
        scheduleReadyCheck(0);
    }

    public void logout() {
        if (provider != null) {
            provider.logout();
        }
    }

    public void exit() {
        // Removing the pending poll first keeps a queued check from running against the cleared
        // state.
        readyHandler.removeCallbacks(readyCheckRunnable);
        waitingForProvider = false;
        isLogining = false;
        MCUtils.DissLoadDialog();
        logout();
        mActivity = null;
    }

    public void changeToNormalLogin() {
        // The activity is captured before exit nulls mActivity, so the fallback screen can still
        // be started from it.
        Activity activity = mActivity;
        exit();
        showOtherLogin(activity);
    }

    public boolean isInitRes() {
        return provider != null && provider.isReady();
    }

    private void showOtherLogin(Activity activity) {
        MCLog.e(TAG, "showOtherLogin==" + (activity != null));
        if (activity == null || activity.isFinishing()) {
            return;
        }
        // When already on one of the normal login screens, no second copy is stacked on top.
        if (activity instanceof LoginPhoneActivity || activity instanceof LoginAccountActivity) {
            return;
        }
        Intent intent = new Intent(activity, LoginPhoneActivity.class);
        activity.startActivity(intent);
    }

    private void scheduleReadyCheck(long delayMillis) {
        // Removing before posting keeps at most one check pending.
        readyHandler.removeCallbacks(readyCheckRunnable);
        readyHandler.postDelayed(readyCheckRunnable, delayMillis);
    }

    private void startProviderLogin() {
        // Clearing the wait state before the login starts keeps a late poll from starting a second
        // login.
        readyHandler.removeCallbacks(readyCheckRunnable);
        waitingForProvider = false;
        MCUtils.DissLoadDialog();
        if (mActivity == null || mActivity.isFinishing() || provider == null) {
            changeToNormalLogin();
            return;
        }
        provider.login(mActivity, providerCallback);
    }

    /**
     * The checks run in a fixed order: stale run, activity gone, config disabled, provider
     * unsupported, provider ready, timeout, reschedule. For example, a provider that becomes ready
     * 350 ms after launcherLogin is picked up by the poll at 400 ms.
     */
    private final Runnable readyCheckRunnable = new Runnable() {
        @Override
        public void run() {
            if (!isLogining || !waitingForProvider) {
                return;
            }
            if (mActivity == null || mActivity.isFinishing()) {
                exit();
                return;
            }
            if (configLoaded && (config == null || !config.isEnabled())) {
                changeToNormalLogin();
                return;
            }
            // An enabled config with no provider means the factory did not recognise the
            // configured provider string.
            if (configLoaded && config != null && config.isEnabled() && provider == null) {
                MCUtils.TS("一键登录暂不可用，请使用其他方式登录");
                changeToNormalLogin();
                return;
            }
            if (provider != null && provider.isReady()) {
                startProviderLogin();
                return;
            }
            // For example, at 12000 ms elapsed with the provider still not ready, the user sees a
            // toast and the app falls back.
            if (System.currentTimeMillis() - readyWaitStartTime >= READY_TIMEOUT_MS) {
                MCUtils.TS("一键登录初始化超时，请使用其他方式登录");
                changeToNormalLogin();
                return;
            }
            scheduleReadyCheck(READY_CHECK_INTERVAL_MS);
        }
    };

    private final QuickLoginProvider.Callback providerCallback = new QuickLoginProvider.Callback() {
        @Override
        public void onToken(String providerName, String accessToken) {
            // These defaults are the same values fromConstants sets, and the request is tagged
            // with this manager.
            String sdkVersion = config == null ? "1" : config.getSdkVersion();
            String siteType = config == null ? "2" : config.getSiteType();
            platformQuickLoginApi.login(providerName, accessToken, sdkVersion, siteType, CHLLoginManager.this, platformCallback);
        }

        @Override
        public void onCancel() {
            // A cancel only resets state, so no fallback screen is opened.
            exit();
        }

        @Override
        public void onFallback(String message) {
            if (!TextUtils.isEmpty(message)) {
                MCUtils.TS(message);
            }
            changeToNormalLogin();
        }
    };

    private final PlatformQuickLoginApi.Callback platformCallback = new PlatformQuickLoginApi.Callback() {
        @Override
        public void onSuccess(LoginBean loginBean) {
            // The session is stored before exit clears the in-flight state.
            sessionHandler.handleLoginSuccess(loginBean);
            exit();
        }

        @Override
        public void onError(String message) {
            MCUtils.DissLoadDialog();
            if (!TextUtils.isEmpty(message)) {
                MCLog.e("登录失败", message);
                MCUtils.TS(message);
            }
            changeToNormalLogin();
        }
    };

}
