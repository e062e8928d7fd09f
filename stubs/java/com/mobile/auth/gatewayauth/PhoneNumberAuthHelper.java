/*
 * Stand-in for the number-auth SDK's helper (the SDK is not served). It shows no auth page: the
 * environment check answers 600024, pre-login succeeds, and getLoginToken answers 600001 (page up)
 * then 600000 with a token. Answers arrive later on the main thread, at the listener set by then.
 */
package com.mobile.auth.gatewayauth;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class PhoneNumberAuthHelper {
    public static final int SERVICE_TYPE_LOGIN = 2;

    private static PhoneNumberAuthHelper instance;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final PnsReporter reporter = new PnsReporter();
    private TokenResultListener authListener;
    // Kept as the SDK keeps it: the page's buttons report here (700000 back, 700001 other login).
    private AuthUIControlClickListener uiClickListener;

    // One helper per process; like the SDK, each call re-points the token listener.
    public static PhoneNumberAuthHelper getInstance(Context context, TokenResultListener listener) {
        if (instance == null) {
            instance = new PhoneNumberAuthHelper();
        }
        instance.setAuthListener(listener);
        return instance;
    }

    public PnsReporter getReporter() {
        return reporter;
    }

    /**
     * The key is ignored; no call in this stub depends on it.
     */
    public void setAuthSDKInfo(String authInfo) {
    }

    public void checkEnvAvailable(int serviceType) {
        answer("{\"code\":\"600024\"}");
    }

    /**
     * The timeout is ignored and onTokenFailed is never called; success arrives on a later turn of
     * the main loop.
     */
    public void accelerateLoginPage(int timeout, final PreLoginResultListener listener) {
        handler.post(() -> listener.onTokenSuccess("stub"));
    }

    /**
     * Only stored: no method of this stub calls it, so the 700000 and 700001 button codes never
     * arrive.
     */
    public void setUIClickListener(AuthUIControlClickListener listener) {
        uiClickListener = listener;
    }

    public void removeAuthRegisterViewConfig() {
    }

    public void removeAuthRegisterXmlConfig() {
    }

    public void removePrivacyAuthRegisterViewConfig() {
    }

    public void removePrivacyRegisterXmlConfig() {
    }

    public void addAuthRegistViewConfig(String id, AuthRegisterViewConfig config) {
    }

    public void setAuthUIConfig(AuthUIConfig config) {
    }

    public void userControlAuthPageCancel() {
    }

    public void setAuthPageUseDayLight(boolean dayLight) {
    }

    public void keepAuthPageLandscapeFullSreen(boolean keep) {
    }

    public void expandAuthPageCheckedScope(boolean expand) {
    }

    public void setAuthListener(TokenResultListener listener) {
        authListener = listener;
    }

    public void getLoginToken(Context context, int timeout) {
        answer("{\"code\":\"600001\"}");
        answer("{\"code\":\"600000\",\"token\":\"stub-number-token\"}");
    }

    public void hideLoginLoading() {
    }

    public void quitLoginPage() {
    }

    private void answer(final String json) {
        handler.post(() -> {
            if (authListener != null) {
                authListener.onTokenSuccess(json);
            }
        });
    }
}
