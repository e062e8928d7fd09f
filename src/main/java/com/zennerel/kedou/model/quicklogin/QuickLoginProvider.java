/*
 * Defines the contract for a one-tap login backend: init with a config, poll isReady, then login,
 * which reports a token, a cancel or a fallback message through Callback.
 */
package com.zennerel.kedou.model.quicklogin;

import android.app.Activity;

public interface QuickLoginProvider {

    String getProviderName();

    void init(Activity activity, QuickLoginConfig config);

    boolean isReady();

    void login(Activity activity, Callback callback);

    void logout();

    interface Callback {
        void onToken(String provider, String token);

        void onCancel();

        void onFallback(String message);
    }
}
